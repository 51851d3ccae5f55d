package com.lorvetec.pjd.history;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lorvetec.pjd.android.common.DatabaseHelper;
import com.lorvetec.pjd.android.common.dao.CollectDao;
import com.lorvetec.pjd.android.common.entity.HotelPost;
import com.lorvetec.pjd.bootstrap.FlagConverter;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.model2.RecordState;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The local user's collected posts (table collect). Every method opens its own database handle
 * and closes it in finally.
 */
public final class PostRepository {
    private PostRepository() {
    }

    /**
     * The image folder and the image names are kept together in imageUrl, separated by commas.
     */
    private static HotelPost toRow(PjdPost post) {
        HotelPost row = new HotelPost();
        row.setSharedId(post.getId());
        String images = post.getImagePath();
        if (post.getImages() != null && post.getImages().length > 0) {
            images = (images == null ? "" : images) + "," + TextUtils.join(",", post.getImages());
        }
        row.setImageUrl(images);
        row.setHotelName(post.getHotelName());
        if (post.getLocation() != null) {
            row.setHotelAddress(post.getLocation().getAddress());
            row.setCity(post.getLocation().getCityName());
        }
        if (post.getCheckinDate() != null) {
            row.setCheckInDate(DateUtils.formatDate(post.getCheckinDate()));
        }
        row.setDays(post.getDays());
        if (post.getCost() != null) {
            row.setCost(String.valueOf(post.getCost()));
        }
        if (post.getState() != null) {
            row.setStatus(String.valueOf(post.getState().getCode()));
        }
        row.setSubject(post.getSubject());
        if (post.getPublishTime() != null) {
            row.setPublishTime(post.getPublishTime().getTime());
        }
        MemberBasicInfo member = post.getMember();
        if (member != null) {
            if (member.getId() != null) {
                row.setPublisherUserId(member.getId().intValue());
            }
            row.setNickName(member.getNickname());
            if (member.getAge() != null) {
                row.setAge(member.getAge().intValue());
            }
            row.setSex(FlagConverter.formatFlag(member.getSex()));
            row.setSign(member.getSign());
        }
        return row;
    }

    private static PjdPost toPost(HotelPost row) {
        PjdPost post = new PjdPost();
        post.setId(row.getSharedId());
        if (!TextUtils.isEmpty(row.getImageUrl())) {
            String[] parts = row.getImageUrl().split(",");
            post.setImagePath(parts[0]);
            if (parts.length > 1) {
                String[] images = new String[parts.length - 1];
                System.arraycopy(parts, 1, images, 0, images.length);
                post.setImages(images);
            }
        }
        post.setHotelName(row.getHotelName());
        post.getLocation().setAddress(row.getHotelAddress());
        post.getLocation().setCityName(row.getCity());
        if (!TextUtils.isEmpty(row.getCheckInDate())) {
            post.setCheckinDate(DateUtils.parseDate(row.getCheckInDate()));
        }
        post.setDays(row.getDays());
        if (!TextUtils.isEmpty(row.getCost())) {
            post.setCost(Double.valueOf(row.getCost()));
        }
        if (!TextUtils.isEmpty(row.getStatus())) {
            post.setState(RecordState.fromCode(Integer.parseInt(row.getStatus())));
        }
        post.setSubject(row.getSubject());
        post.setPublishTime(new Date(row.getPublishTime()));
        MemberBasicInfo member = new MemberBasicInfo();
        member.setId(Integer.valueOf(row.getPublisherUserId()));
        member.setNickname(row.getNickName());
        member.setAge(Integer.valueOf(row.getAge()));
        member.setSex(FlagConverter.parseFlag(row.getSex()));
        member.setSign(row.getSign());
        post.setMember(member);
        post.setCollected(true);
        return post;
    }

    /**
     * Collected posts, latest check-in first.
     */
    public static List<PjdPost> loadPosts() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            List<PjdPost> result = new ArrayList<PjdPost>();
            for (Iterator it = new CollectDao(database).getCollects().iterator(); it.hasNext();) {
                result.add(toPost((HotelPost) it.next()));
            }
            return result;
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    public static boolean isCollected(Long postId) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            return new CollectDao(database).isCollected(postId.longValue());
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * favourite true stores the post (replacing an earlier copy), false removes it.
     */
    public static void savePost(PjdPost post, boolean favourite) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            CollectDao dao = new CollectDao(database);
            dao.removeCollect(post.getId().longValue());
            if (favourite) {
                dao.addCollect(toRow(post));
            }
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }
}

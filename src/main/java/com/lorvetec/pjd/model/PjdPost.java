package com.lorvetec.pjd.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvetec.pjd.helper.ParcelUtils;
import com.lorvetec.pjd.location.MapLocation;
import com.lorvetec.pjd.model2.RecordState;

import java.util.Date;

/**
 * The Parcel layout is fixed by writeToParcel and readFromParcel. Any field added, removed or
 * reordered must change in both.
 */
public class PjdPost implements Parcelable {

    private Long postId;
    private String title;
    private MapLocation mapLocation;
    private String content;
    private String[] tags;
    private String summary;
    private Date createdAt;
    private Date updatedAt;
    private String locationName;
    private int viewCount;
    private int likeCount;
    private MemberBasicInfo author;
    private Double score;
    private Integer replyCount;
    private Boolean pinned;
    private boolean locked;
    private String source;

    /**
     * A new post always has a MapLocation, but one read from a Parcel can have null.
     */
    public PjdPost() {
        mapLocation = new MapLocation();
    }

    PjdPost(Parcel src) {
        readFromParcel(src);
    }

    /**
     * Reads in exactly writeToParcel's order, including the 0/1 presence flags before author and
     * mapLocation.
     */
    private void readFromParcel(Parcel in) {
        postId = ParcelUtils.readLong(in);
        source = in.readString();
        score = ParcelUtils.readDouble(in);
        replyCount = ParcelUtils.readInteger(in);
        createdAt = ParcelUtils.readDate(in);
        content = in.readString();
        pinned = ParcelUtils.readBoolean(in);
        updatedAt = ParcelUtils.readDate(in);
        summary = in.readString();
        title = in.readString();
        visible = ParcelUtils.readBoolean(in);
        // A null state was written as RecordState.Unknown's code, so it reads back as Unknown, not
        // null.
        state = RecordState.fromCode(in.readInt());
        locationName = in.readString();
        // null means no tags. An empty array was written as null, and a tag containing a comma
        // splits in two.
        String tmp = in.readString();
        if (tmp != null) {
            tags = TextUtils.split(tmp, ",");
        } else {
            tags = null;
        }
        // 1 means an author follows; 0 means null. Only MemberBasicInfo fields were written, so
        // subclass extras of the author are lost.
        int ok = in.readInt();
        if (ok == 1) {
            author = (MemberBasicInfo) MemberBasicInfo.CREATOR.createFromParcel(in);
        } else {
            author = null;
        }
        // Same flag scheme for mapLocation. A 0 leaves the post with a null location.
        ok = in.readInt();
        if (ok == 1) {
            mapLocation = (MapLocation) MapLocation.CREATOR.createFromParcel(in);
        } else {
            mapLocation = null;
        }
        locked = in.readInt() == 1;
        likeCount = in.readInt();
        viewCount = in.readInt();
    }

    public Double getScore() {
        return score;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setState(RecordState state) {
        this.state = state;
    }

    public void setAuthor(MemberBasicInfo author) {
        this.author = author;
    }

    public void setPinned(Boolean pinned) {
        this.pinned = pinned;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public void setPostId(Long recordId) {
        this.postId = recordId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public MapLocation getMapLocation() {
        return mapLocation;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public static final Parcelable.Creator CREATOR = new PjdPostCreator();

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String[] getTags() {
        return tags;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getSummary() {
        return summary;
    }

    public Long getPostId() {
        return postId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public MemberBasicInfo getAuthor() {
        return author;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Boolean getPinned() {
        return pinned;
    }

    public RecordState getState() {
        return state;
    }

    public String getSource() {
        return source;
    }

    /**
     * Field initializers run before any constructor body whatever their position, so visible
     * starts false and state starts Unknown.
     */
    private boolean visible = false;
    private RecordState state = RecordState.Unknown;

    /**
     * Needs a non-null locationName and at least one tag. An empty locationName still passes.
     */
    public boolean hasLocationAndTags() {
        return locationName != null && tags != null && tags.length > 0;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Write order must match readFromParcel field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeLong(dest, postId);
        dest.writeString(source);
        ParcelUtils.writeDouble(dest, score);
        ParcelUtils.writeInteger(dest, replyCount);
        ParcelUtils.writeDate(dest, createdAt);
        dest.writeString(content);
        ParcelUtils.writeBoolean(dest, pinned);
        ParcelUtils.writeDate(dest, updatedAt);
        dest.writeString(summary);
        dest.writeString(title);
        ParcelUtils.writeBoolean(dest, visible);
        // A null state is written as Unknown's code, so readers never see null.
        dest.writeInt(state == null ? RecordState.Unknown.getCode() : state
                .getCode());
        dest.writeString(locationName);
        if (tags == null || tags.length == 0) {
            dest.writeString(null);
        } else {
            dest.writeString(TextUtils.join(",", tags));
        }
        // A presence flag of 0 or 1 precedes each nullable nested object.
        if (author == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            MemberBasicInfo.writeBasicInfo(dest, flags, author);
        }
        if (mapLocation == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            mapLocation.writeToParcel(dest, flags);
        }
        dest.writeInt(locked ? 1 : 0);
        dest.writeInt(likeCount);
        dest.writeInt(viewCount);
    }
}

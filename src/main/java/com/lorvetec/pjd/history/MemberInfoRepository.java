/*
 * Reads and writes the local user's profile row through UserDao, and converts between the stored
 * User entity and the MemberInfo model. Each database method opens a connection from
 * DatabaseHelper and closes it in a finally block. Methods that act on the current user take its
 * id from MemberManager at call time. loadCurrentMemberInfo chains loadCurrentMemberRow and
 * toMemberInfo, and saveMemberInfo goes the other way through copyToRow.
 */
package com.lorvetec.pjd.history;

import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.common.DatabaseHelper;
import com.lorvetec.pjd.android.common.dao.UserDao;
import com.lorvetec.pjd.android.common.entity.User;
import com.lorvetec.pjd.bootstrap.FlagConverter;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.session.MemberManager;

import org.apache.http.util.TextUtils;

public final class MemberInfoRepository {
    /**
     * Returns whatever UserDao.getUser yields for the local user id; loadCurrentMemberInfo treats
     * a null result as no stored profile.
     */
    public static User loadCurrentMemberRow() {
        int currentId = MemberManager.getLocalUserId();
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            UserDao userDao = new UserDao(database);
            return userDao.getUser(currentId);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Copies the row field by field. The birthday is parsed only when the stored string is
     * non-empty, so a null or empty birth leaves it unset and never reaches DateUtils.parseDate.
     */
    public static MemberInfo toMemberInfo(User row) {
        MemberInfo info = new MemberInfo();
        info.setId(Integer.valueOf(row.getUid()));
        info.setNickname(row.getNickName());
        info.setAge(row.getAge());
        info.setCityId(Integer.valueOf(row.getCityId()));
        if (!TextUtils.isEmpty(row.getBirth())) {
            info.setBirthday(DateUtils.parseDate(row.getBirth()));
        }
        info.setSex(FlagConverter.parseFlag(row.getSex()));
        info.setSign(row.getSign());
        info.setInvitationCode(row.getInvitationCode());
        info.setOnlyReceiveSameSexMsg(Boolean.valueOf(row.isOnlyReceiveSameSexMsg()));
        return info;
    }

    /**
     * Stores the given value for the local user through updateLastMsgId.
     */
    public static void updateTimestamp(long timestamp) {
        int localUserId = MemberManager.getLocalUserId();
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            UserDao userDao = new UserDao(database);
            userDao.updateLastMsgId(localUserId, timestamp);
            DatabaseHelper.closeDatabase(database);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    public static void saveMemberInfo(MemberInfo info) {
        // A null info, null id or id 0 is ignored, so nothing is written without a usable key.
        if (info == null || info.getId() == null || info.getId().intValue() == 0) {
            return;
        }
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            UserDao userDao = new UserDao(database);
            User existing = userDao.getUser(info.getId().intValue());
            // Starting from the existing row makes this a merge: fields left null in info keep
            // their stored values, because copyToRow copies only non-null ones.
            User target = existing != null ? existing : new User();
            copyToRow(info, target);
            target.setUid(info.getId().intValue());
            // The old row is deleted and the merged one is saved again, so the write replaces the
            // row for this uid rather than adding a second one.
            userDao.deleteUser(info.getId());
            // When neither info nor the stored row supplied a mobile, "unknown" is written in its
            // place.
            if (target.getMobile() == null) {
                target.setMobile("unknown");
            }
            userDao.saveUser(target);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Only non-null fields overwrite the row; for example, an info with just a nickname set
     * changes only NickName. The birthday is formatted with DateUtils and sex with FlagConverter
     * before storing.
     */
    private static void copyToRow(MemberInfo info, User row) {
        if (info.getAge() != null) {
            row.setAge(info.getAge());
        }
        if (info.getBirthday() != null) {
            row.setBirth(DateUtils.formatDate(info.getBirthday()));
        }
        if (info.getCityId() != null) {
            row.setCityId(info.getCityId().intValue());
        }
        if (info.getMobile() != null) {
            row.setMobile(info.getMobile());
        }
        if (info.getNickname() != null) {
            row.setNickName(info.getNickname());
        }
        if (info.getRealName() != null) {
            row.setRealName(info.getRealName());
        }
        if (info.getSex() != null) {
            row.setSex(FlagConverter.formatFlag(info.getSex()));
        }
        if (info.getSign() != null) {
            row.setSign(info.getSign());
        }
        if (info.getInvitationCode() != null) {
            row.setInvitationCode(info.getInvitationCode());
        }
        if (info.getOnlyReceiveSameSexMsg() != null) {
            row.setOnlyReceiveSameSexMsg(info.getOnlyReceiveSameSexMsg().booleanValue());
        }
    }

    /**
     * Persists the only-same-sex-messages setting for the local user.
     */
    public static void updateFlag(boolean flag) {
        int localUserId = MemberManager.getLocalUserId();
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            UserDao userDao = new UserDao(database);
            userDao.updateOnlyReceiveSameSexMsg(localUserId, flag);
            DatabaseHelper.closeDatabase(database);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Returns null when the local user has no row, and otherwise the converted profile.
     */
    public static MemberInfo loadCurrentMemberInfo() {
        User row = loadCurrentMemberRow();
        if (row == null) {
            return null;
        }
        return toMemberInfo(row);
    }
}

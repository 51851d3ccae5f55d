/*
 * Maps MemberInfo to and from three stored row types: Friend rows for friends, UserProfile rows
 * for the blacklist and UserSummary rows for friend requests, each through a pair of private
 * converters. Public methods either convert members and write them through FriendDao, BlackDao or
 * NewFriendDao, or read rows and convert them back, setting friendStatus by the table or stored
 * state they came from. Saves that add one member first delete that user's old row, and the
 * replace methods clear a table before adding. Null ages and dates are stored as 0 and read back
 * as 0 and null.
 */
package com.lorvetec.pjd.history;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lorvetec.pjd.android.common.DatabaseHelper;
import com.lorvetec.pjd.android.common.dao.BlackDao;
import com.lorvetec.pjd.android.common.dao.FriendDao;
import com.lorvetec.pjd.android.common.dao.NewFriendDao;
import com.lorvetec.pjd.android.common.entity.Friend;
import com.lorvetec.pjd.android.common.entity.UserProfile;
import com.lorvetec.pjd.android.common.entity.UserSummary;
import com.lorvetec.pjd.bootstrap.FlagConverter;
import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.FriendStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The local user's relations with other members: profiles are the friends (table friends),
 * member records the blacklist (table blacks) and relations the friend requests (table
 * new_friends). Every method opens its own database handle and closes it in finally.
 */
public final class MemberRepository {
    /** 新的朋友列表的显示上限 */
    private static final int RELATION_LIMIT = 100;

    private MemberRepository() {
    }

    /**
     * State stored in new_friends: 1 = waiting for the other side, 2 = waiting for me (counted as
     * new), 3 = accepted.
     */
    private static int toRelationState(FriendStatus status) {
        // Any status other than these three, such as Stranger or InBlacklist, is stored as 0.
        if (status == FriendStatus.WaitHeAccept) {
            return 1;
        } else if (status == FriendStatus.WaitMeAccept) {
            return 2;
        } else if (status == FriendStatus.Friend) {
            return 3;
        }
        return 0;
    }

    private static FriendStatus fromRelationState(Integer state) {
        // A null or unknown state, including the 0 written for other statuses, reads back as
        // Stranger; e.g. InBlacklist stored as 0 returns as Stranger.
        if (state != null) {
            if (state.intValue() == 1) {
                return FriendStatus.WaitHeAccept;
            } else if (state.intValue() == 2) {
                return FriendStatus.WaitMeAccept;
            } else if (state.intValue() == 3) {
                return FriendStatus.Friend;
            }
        }
        return FriendStatus.Stranger;
    }

    private static Date toDate(long time) {
        // 0 is the stored form of "no date", so a Date at exactly 0 ms also reads back as null.
        return time == 0 ? null : new Date(time);
    }

    private static long toTime(Date date) {
        // Inverse of toDate: a null Date is written as 0.
        return date == null ? 0 : date.getTime();
    }

    private static int toInt(Integer value) {
        // A null age is stored as 0 and later reads back as 0, not null.
        return value == null ? 0 : value.intValue();
    }

    private static Friend toProfile(MemberInfo info) {
        // Only this converter and its inverse carry the remark name; the blacklist and request
        // rows have none.
        Friend friend = new Friend();
        friend.setUserId(info.getId());
        friend.setRemarkName(info.getRemarkName());
        // formatFlag and parseFlag convert the sex between MemberInfo's form and the stored form
        // in all three row types.
        friend.setSex(FlagConverter.formatFlag(info.getSex()));
        friend.setNickName(info.getNickname());
        friend.setSign(info.getSign());
        friend.setAge(toInt(info.getAge()));
        friend.setDateOfBirth(toTime(info.getBirthday()));
        friend.setNickFist(info.getLetter());
        return friend;
    }

    /**
     * Returns null for a null profile.
     */
    public static MemberInfo toMemberInfoFromProfile(Friend friend) {
        if (friend == null) {
            return null;
        }
        MemberInfo info = new MemberInfo();
        info.setId(friend.getUserId());
        info.setRemarkName(friend.getRemarkName());
        info.setSex(FlagConverter.parseFlag(friend.getSex()));
        info.setNickname(friend.getNickName());
        info.setSign(friend.getSign());
        // The age always comes back boxed, so a stored 0 reads as Integer 0 rather than null.
        info.setAge(Integer.valueOf(friend.getAge()));
        info.setBirthday(toDate(friend.getDateOfBirth()));
        info.setLetter(friend.getNickFist());
        // Every row from the friends table is reported as Friend, whatever request row the user
        // has.
        info.setFriendStatus(FriendStatus.Friend);
        return info;
    }

    private static UserProfile toMemberRecord(MemberInfo info) {
        // The blacklist row keeps no remark name or real name.
        UserProfile profile = new UserProfile();
        profile.setUserId(info.getId());
        profile.setSex(FlagConverter.formatFlag(info.getSex()));
        profile.setNickName(info.getNickname());
        profile.setSign(info.getSign());
        profile.setAge(toInt(info.getAge()));
        profile.setDateOfBirth(toTime(info.getBirthday()));
        profile.setNickFist(info.getLetter());
        return profile;
    }

    private static MemberInfo fromMemberRecord(UserProfile profile) {
        MemberInfo info = new MemberInfo();
        info.setId(profile.getUserId());
        info.setSex(FlagConverter.parseFlag(profile.getSex()));
        info.setNickname(profile.getNickName());
        info.setSign(profile.getSign());
        info.setAge(Integer.valueOf(profile.getAge()));
        info.setBirthday(toDate(profile.getDateOfBirth()));
        info.setLetter(profile.getNickFist());
        // Rows from the blacklist are always reported as InBlacklist.
        info.setFriendStatus(FriendStatus.InBlacklist);
        return info;
    }

    private static UserSummary toRelation(MemberInfo info, FriendStatus status) {
        // The status is stored as the number from toRelationState, and this row also carries the
        // real name.
        UserSummary summary = new UserSummary();
        summary.setUserId(info.getId());
        summary.setSex(FlagConverter.formatFlag(info.getSex()));
        summary.setNickName(info.getNickname());
        summary.setNickFist(info.getLetter());
        summary.setSign(info.getSign());
        summary.setState(Integer.valueOf(toRelationState(status)));
        summary.setRealName(info.getRealName());
        summary.setAge(toInt(info.getAge()));
        summary.setDateOfBirth(toTime(info.getBirthday()));
        return summary;
    }

    private static MemberInfo fromRelation(UserSummary summary) {
        MemberInfo info = new MemberInfo();
        info.setId(summary.getUserId());
        info.setSex(FlagConverter.parseFlag(summary.getSex()));
        info.setNickname(summary.getNickName());
        info.setLetter(summary.getNickFist());
        info.setSign(summary.getSign());
        info.setAge(Integer.valueOf(summary.getAge()));
        info.setBirthday(toDate(summary.getDateOfBirth()));
        // The stored state decides the status, e.g. 2 becomes WaitMeAccept.
        info.setFriendStatus(fromRelationState(summary.getState()));
        return info;
    }

    // ---- profiles (friends) ----

    public static Friend findFriend(int userId) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            // isFriend and fillNickname treat a null result as "not a friend".
            return new FriendDao(database).getFriend(userId);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    public static boolean isFriend(int userId) {
        return findFriend(userId) != null;
    }

    /**
     * Stores each member as a friend, replacing a stored copy.
     */
    public static void saveProfiles(MemberInfo[] members) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            FriendDao dao = new FriendDao(database);
            // Each member needs a non-null id, since intValue() is called on it; an empty array
            // writes nothing.
            for (MemberInfo member : members) {
                // Deleting first keeps one friends row per user.
                dao.removeFriend(member.getId().intValue());
                dao.addFriend(toProfile(member));
            }
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Replaces the whole friend list.
     */
    public static void replaceProfiles(List<MemberInfo> members) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            FriendDao dao = new FriendDao(database);
            // The old list is cleared before the new rows are added, so an empty list leaves no
            // friends.
            dao.clearFriends();
            for (MemberInfo member : members) {
                dao.addFriend(toProfile(member));
            }
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * The friends' user ids (Integer).
     */
    public static List loadProfiles() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            return new FriendDao(database).getFriendUserIds();
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * The friends, sorted by their initial and nickname.
     */
    public static List<MemberInfo> loadSortedProfiles() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            List<MemberInfo> result = new ArrayList<MemberInfo>();
            // The order comes from FriendDao.getFriends; this loop only converts.
            for (Iterator it = new FriendDao(database).getFriends().iterator(); it.hasNext();) {
                result.add(toMemberInfoFromProfile((Friend) it.next()));
            }
            return result;
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    public static void deleteProfile(int userId) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            // Removes only the friends row; the user's request and blacklist rows stay.
            new FriendDao(database).removeFriend(userId);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Sets a friend's remark name and the initial it sorts under.
     */
    public static void updateProfile(int userId, String remark, String nickFirst) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            new FriendDao(database).updateRemark(userId, remark, nickFirst);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Shows a friend's remark name in place of the nickname.
     */
    public static void fillNickname(MemberBasicInfo member) {
        // Does nothing for a null member or id; otherwise makes one database lookup per call.
        if (member == null || member.getId() == null) {
            return;
        }
        Friend friend = findFriend(member.getId().intValue());
        // An empty remark leaves the nickname as it is.
        if (friend != null && !TextUtils.isEmpty(friend.getRemarkName())) {
            member.setNickname(friend.getRemarkName());
        }
    }

    /**
     * Batch form of fillNickname: one query for all friends, then a map lookup per member.
     */
    public static void fillNicknames(List members) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            Map<Integer, String> remarks = new HashMap<Integer, String>();
            for (Iterator it = new FriendDao(database).getFriends().iterator(); it.hasNext();) {
                Friend friend = (Friend) it.next();
                // Only non-empty remarks enter the map, so friends without one keep their
                // nickname.
                if (!TextUtils.isEmpty(friend.getRemarkName())) {
                    remarks.put(friend.getUserId(), friend.getRemarkName());
                }
            }
            for (Iterator it = members.iterator(); it.hasNext();) {
                MemberBasicInfo member = (MemberBasicInfo) it.next();
                // Null entries are skipped; every element must be a MemberBasicInfo or the cast
                // throws.
                if (member != null && remarks.containsKey(member.getId())) {
                    member.setNickname(remarks.get(member.getId()));
                }
            }
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    // ---- member records (blacklist) ----

    /**
     * Adds the member to the blacklist; a blocked member is no friend.
     */
    public static void saveMember(MemberInfo member) {
        // The member's id must be non-null; all three writes share this one handle.
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            BlackDao dao = new BlackDao(database);
            // Removing first keeps one blacklist row per user.
            dao.removeBlack(member.getId().intValue());
            dao.addBlack(toMemberRecord(member));
            // Also drops the friends row; the request row in new_friends is left alone.
            new FriendDao(database).removeFriend(member.getId().intValue());
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Replaces the whole blacklist.
     */
    public static void replaceMemberRecords(List<MemberInfo> members) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            BlackDao dao = new BlackDao(database);
            // Clears before adding, so afterwards the blacklist holds exactly the given members.
            dao.clearBlacks();
            for (MemberInfo member : members) {
                dao.addBlack(toMemberRecord(member));
            }
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    public static void removeRecords(int[] userIds) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            BlackDao dao = new BlackDao(database);
            // An empty array opens and closes the database without writing.
            for (int userId : userIds) {
                dao.removeBlack(userId);
            }
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * The blacklisted user ids (Integer).
     */
    public static List loadMemberRecords() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            return new BlackDao(database).getBlackUserIds();
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    public static boolean isBlacklisted(int userId) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            return new BlackDao(database).isBlack(userId);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * The blacklisted members.
     */
    public static List<MemberInfo> loadAllMembers() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            List<MemberInfo> result = new ArrayList<MemberInfo>();
            // The order is whatever BlackDao.getBlacks returns.
            for (Iterator it = new BlackDao(database).getBlacks().iterator(); it.hasNext();) {
                result.add(fromMemberRecord((UserProfile) it.next()));
            }
            return result;
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    // ---- relations (friend requests) ----

    /**
     * Records the members' request state; a stored request is updated in place.
     */
    public static void setRelation(FriendStatus status, MemberInfo[] members) {
        // One status applies to every member in the array; an empty array writes nothing.
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            NewFriendDao dao = new NewFriendDao(database);
            for (MemberInfo member : members) {
                // Rather than an update, the old row is deleted and a new one added, so every
                // column comes from the new MemberInfo.
                dao.removeNewFriend(member.getId().intValue());
                dao.addNewFriend(toRelation(member, status));
            }
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Marks the members' requests as accepted and stores the members as friends.
     */
    public static void deleteMembers(MemberInfo[] members) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            NewFriendDao dao = new NewFriendDao(database);
            for (MemberInfo member : members) {
                // An existing request row only has its state changed to 3 and keeps its other
                // columns; a missing one is created from the member.
                if (dao.getNewFriend(member.getId().intValue()) != null) {
                    dao.updateState(member.getId().intValue(), toRelationState(FriendStatus.Friend));
                } else {
                    dao.addNewFriend(toRelation(member, FriendStatus.Friend));
                }
            }
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
        // Runs after this method's handle is closed; saveProfiles opens its own handle and writes
        // each member to friends.
        saveProfiles(members);
    }

    /**
     * The member with the state of its request, or null without a request.
     */
    public static MemberInfo loadMember(Integer userId) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            // userId must not be null, since intValue() is called on it.
            UserSummary summary = new NewFriendDao(database).getNewFriend(userId.intValue());
            // The friends and blacklist tables are not consulted; only the request row decides the
            // result.
            return summary == null ? null : fromRelation(summary);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * The requests, newest first.
     */
    public static List<MemberInfo> loadRelations() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            List<MemberInfo> result = new ArrayList<MemberInfo>();
            // Null is passed as the state argument, and at most RELATION_LIMIT (100) rows are
            // returned.
            for (Iterator it = new NewFriendDao(database).getNewFriendsByState(null, RELATION_LIMIT)
                    .iterator(); it.hasNext();) {
                // Each row's status comes from its stored state through fromRelationState.
                result.add(fromRelation((UserSummary) it.next()));
            }
            return result;
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * True while some request waiting for me is unseen.
     */
    public static boolean hasRelations() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            // True when countNew reports at least one row; the count comes from NewFriendDao.
            return new NewFriendDao(database).countNew() > 0;
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    public static void deleteRelation(int userId) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            // Drops only the request row; a friends row for the user stays.
            new NewFriendDao(database).removeNewFriend(userId);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    public static void clearRelations() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            // Empties new_friends; the friends and blacklist tables are untouched.
            new NewFriendDao(database).clearNewFriends();
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Marks every request as seen.
     */
    public static void clearMemberRecords() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            // The rows stay in place; only their new flags are cleared.
            new NewFriendDao(database).clearNewFlags();
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }
}

/*
 * Maps private chat messages between PrivateMessage rows, read and written through
 * PrivateMessageDao, and the ChatMessage and ContentSource models. convertRecord turns stored rows
 * into messages for loadAll and loadRange, and toRecordRow builds rows from sources for saveAll
 * and insertRecord. Every public method opens a database from DatabaseHelper and closes it in
 * finally. saveAll and insertRecord are both synchronized on the class, so their write-then-read
 * of getMaxMessageId cannot interleave between the two.
 */
package com.lorvetec.pjd.history;

import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.common.DatabaseHelper;
import com.lorvetec.pjd.android.common.dao.FriendDao;
import com.lorvetec.pjd.android.common.dao.PrivateMessageDao;
import com.lorvetec.pjd.android.common.entity.Friend;
import com.lorvetec.pjd.android.common.entity.PrivateMessage;
import com.lorvetec.pjd.model.ChatMessage;
import com.lorvetec.pjd.model.ContentSource;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model.MessageSlot;
import com.lorvetec.pjd.model2.SendState;
import com.lorvetec.pjd.session.MemberManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class RecordRepository {
    private RecordRepository() {
    }

    /**
     * The recieve column gives the direction: "1" means received (what PrivateMessageDao counts
     * and marks read) and "0" sent by the local user. A sent row puts the local user in count
     * (the sender) and the peer in subType and author; a received row swaps them. toRecordRow
     * writes the same convention.
     */
    private static ChatMessage convertRecord(PrivateMessage row) {
        boolean outgoing = "0".equals(row.getRecieve());
        ChatMessage result = new ChatMessage();
        // The row id, when present, is carried through setTime; a null id leaves it unset.
        if (row.getId() != null) {
            result.setTime((long) row.getId().intValue());
        }
        result.setTitle(row.getContent());
        result.setDate(new Date(row.getTime()));
        result.setType(row.getType().intValue());
        if (outgoing) {
            result.setSubType(row.getUserId().intValue());
            result.setAuthor(row.getNickName());
            result.setCount(MemberManager.getLocalUserId());
        } else {
            result.setCount(row.getUserId().intValue());
            result.setSummary(row.getNickName());
            result.setSubType(MemberManager.getLocalUserId());
        }
        // Stored state 1 maps to Success, and any other value maps to Failed.
        result.setPriority(row.getState().intValue() == 1 ? SendState.Success.getCode()
                : SendState.Failed.getCode());
        // A stored read of 0 means read, so a value of 1 yields false.
        result.setRead(row.getRead() == 0);
        return result;
    }

    /**
     * Builds one MessageSlot per row from getConversations and returns null, not an empty list,
     * when there are none. Each slot carries the row's read value as its index and a MemberInfo
     * for the peer.
     */
    public static List loadAll() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            PrivateMessageDao messageDao = new PrivateMessageDao(database);
            FriendDao friendDao = new FriendDao(database);
            List rows = messageDao.getConversations();
            if (rows.size() == 0) {
                return null;
            }
            List result = new ArrayList();
            for (Iterator it = rows.iterator(); it.hasNext();) {
                PrivateMessage row = (PrivateMessage) it.next();
                ChatMessage message = convertRecord(row);
                MessageSlot slot = new MessageSlot();
                slot.setIndex(row.getRead());
                slot.setMessage(message);
                result.add(slot);
                // Direction is recomputed from the converted message: getTotal equal to the local
                // id marks it outgoing, and the peer id is then getOrder, otherwise getTotal.
                boolean outgoing = message.getTotal() == MemberManager
                        .getLocalUserId();
                int otherId = outgoing ? message.getOrder() : message
                        .getTotal();
                Friend friend = friendDao.getFriend(otherId);
                // Without a Friend row, the peer info is built from the message's own id and
                // nickname fields. With one, MemberRepository supplies it, and a null result
                // leaves the slot's member info as it was.
                if (friend == null) {
                    MemberInfo info = new MemberInfo();
                    if (outgoing) {
                        info.setId(Integer.valueOf(message.getOrder()));
                        info.setNickname(message.getTag());
                    } else {
                        info.setId(Integer.valueOf(message.getTotal()));
                        info.setNickname(message.getName());
                    }
                    slot.setMemberInfo(info);
                } else {
                    MemberInfo info = MemberRepository
                            .toMemberInfoFromProfile(friend);
                    if (info != null) {
                        slot.setMemberInfo(info);
                    }
                }
            }
            return result;
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Messages with ids below startId, newest first. startId is narrowed to int before the query.
     */
    public static List loadRange(int userId, long startId, int count) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            PrivateMessageDao messageDao = new PrivateMessageDao(database);
            List rows = messageDao.getMessages(userId, (int) startId, count);
            // Rows are converted one to one, so an empty query yields an empty list, unlike
            // loadAll, which returns null.
            List result = new ArrayList();
            for (Iterator it = rows.iterator(); it.hasNext();) {
                result.add(convertRecord((PrivateMessage) it.next()));
            }
            return result;
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    public static void markAllRead(int userId) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            new PrivateMessageDao(database).markRead(userId);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    public static void removeById(long messageId) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            new PrivateMessageDao(database).removeMessageById(messageId);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * The source id is narrowed to int, and its flags collapse to state 1 for Success or 2 for
     * anything else. That is the same coding convertRecord reads back.
     */
    public static void updateStatus(ContentSource source) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            new PrivateMessageDao(database)
                    .updateMessageState(
                            (int) source.getId(),
                            source.getFlags() == SendState.Success.getCode() ? 1 : 2);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Each source is turned into a row, handed to removeMessage and then given an id through
     * setTime. For example, with three sources and getMaxMessageId returning 40 after the first,
     * the values set are 40, 41 and 42.
     */
    public static synchronized void saveAll(List sources) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            PrivateMessageDao messageDao = new PrivateMessageDao(database);
            int cachedId = -1;
            for (Iterator it = sources.iterator(); it.hasNext();) {
                ContentSource source = (ContentSource) it.next();
                PrivateMessage row = toRecordRow(source);
                messageDao.removeMessage(row);
                // only the first id is read back; the following rows are assumed to be consecutive
                if (cachedId == -1) {
                    cachedId = messageDao.getMaxMessageId();
                } else {
                    cachedId++;
                }
                source.setTime((long) cachedId);
            }
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    public static void removeByType(int type) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            new PrivateMessageDao(database).removeMessagesWithUser(type);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Uses the same state mapping as updateStatus and writes the source's content alongside it.
     */
    public static void updateStatusWithNote(ContentSource source) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            new PrivateMessageDao(database)
                    .updateMessageContent(
                            (int) source.getId(),
                            source.getFlags() == SendState.Success.getCode() ? 1
                                    : 2, source.getContent());
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Writes one row as saveAll does, sets the source's time from getMaxMessageId, then returns
     * source.getId().
     */
    public static synchronized long insertRecord(ContentSource source) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            PrivateMessageDao messageDao = new PrivateMessageDao(database);
            PrivateMessage row = toRecordRow(source);
            messageDao.removeMessage(row);
            source.setTime((long) messageDao.getMaxMessageId());
            return source.getId();
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * A row is outgoing when the local user id equals getTotal (the sender). In that case the peer
     * comes from getOrder and getTag, otherwise from getTotal and getName. Stored codes are
     * recieve "1" (received) / "0" (sent), state 1 for Success and 2 otherwise, and read 0 when
     * read.
     */
    private static PrivateMessage toRecordRow(ContentSource source) {
        boolean outgoing = MemberManager.getLocalUserId() == source.getTotal();
        PrivateMessage row = new PrivateMessage();
        row.setContent(source.getContent());
        // getDate must be non-null, since its time is read without a check.
        row.setTime(source.getDate().getTime());
        row.setType(Integer.valueOf(source.getLevel()));
        // For local id 7 and a source whose getTotal is 7 and getOrder is 12, the row gets userId
        // 12 and recieve "0". Had getTotal been 12 instead, the row would get userId 12 with
        // recieve "1".
        if (outgoing) {
            row.setUserId(Integer.valueOf(source.getOrder()));
            row.setNickName(source.getTag());
        } else {
            row.setUserId(Integer.valueOf(source.getTotal()));
            row.setNickName(source.getName());
        }
        row.setRecieve(outgoing ? "0" : "1");
        row.setState(Integer.valueOf(source.getFlags() == SendState.Success.getCode() ? 1 : 2));
        row.setRead(source.isRead() ? 0 : 1);
        return row;
    }
}

/*
 * Stores system notices as SystemMessage rows through SystemMessageDao and converts them to
 * ChatMessage for display. toRow maps incoming MessageItem objects for saveMessages, and
 * toSystemMessage maps rows back for loadMessages, loadLatestEntry and loadLatestMessage. Each
 * public method opens a database from DatabaseHelper and releases it in finally. The read column
 * uses 0 for read and 1 for unread in both directions.
 */
package com.lorvetec.pjd.history;

import android.database.sqlite.SQLiteDatabase;

import com.lorvetec.pjd.android.common.DatabaseHelper;
import com.lorvetec.pjd.android.common.dao.SystemMessageDao;
import com.lorvetec.pjd.android.common.entity.SystemMessage;
import com.lorvetec.pjd.helper.NumberParser;
import com.lorvetec.pjd.model.ChatMessage;
import com.lorvetec.pjd.model.MessageItem;
import com.lorvetec.pjd.model.MessageSlot;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class SystemMessageRepository {
    private static SystemMessage toRow(MessageItem msg) {
        SystemMessage entity = new SystemMessage();
        entity.setMessageId(msg.getId());
        entity.setContent(msg.getContent());
        entity.setTime(msg.getDate().getTime());
        // The level is stored as text and parsed back with NumberParser in toSystemMessage; for
        // example, level 3 is stored as "3" and returns as 3.
        entity.setType(String.valueOf(msg.getLevel()));
        entity.setParams(msg.getBody());
        entity.setRead(msg.isRead() ? 0 : 1);
        return entity;
    }

    private static ChatMessage toSystemMessage(SystemMessage entity) {
        ChatMessage msg = new ChatMessage();
        // The stored message id is carried through setTime, mirroring toRow's use of getId.
        msg.setTime(entity.getMessageId());
        msg.setTitle(entity.getContent());
        msg.setDate(new Date(entity.getTime()));
        msg.setType(NumberParser.parseInt(entity.getType()));
        msg.setParams(entity.getParams());
        msg.setRead(entity.getRead() == 0);
        return msg;
    }

    /**
     * Wraps each row returned by getRecentMessages(count) in a MessageSlot that has only its
     * message set.
     */
    public static List loadMessages(int count) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            SystemMessageDao dao = new SystemMessageDao(database);
            List list = dao.getRecentMessages(count);
            ArrayList list2 = new ArrayList();
            for (Iterator it = list.iterator(); it.hasNext();) {
                SystemMessage entity = (SystemMessage) it.next();
                MessageSlot slot = new MessageSlot();
                slot.setMessage(toSystemMessage(entity));
                list2.add(slot);
            }
            return list2;
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Calls the DAO's markAllUnread rather than deleting rows; clearSystemMessages is the method
     * that calls clearMessages.
     */
    public static void clearAll() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            SystemMessageDao dao = new SystemMessageDao(database);
            dao.markAllUnread();
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    public static void saveMessages(List items) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            SystemMessageDao dao = new SystemMessageDao(database);
            Iterator iterator = items.iterator();
            for (;iterator.hasNext();) {
                MessageItem item = (MessageItem) iterator.next();
                SystemMessage entity = toRow(item);
                // hasMessage is checked first so that a notice already stored is not saved a
                // second time.
                if (!dao.hasMessage(entity)) {
                    dao.saveMessage(entity);
                }
            }
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    public static void clearSystemMessages() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            SystemMessageDao dao = new SystemMessageDao(database);
            dao.clearMessages();
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Returns null when there is no stored notice. Otherwise it returns one slot with a fixed
     * nickname, whose index holds the unread count from countUnread.
     */
    public static MessageSlot loadLatestEntry() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            SystemMessageDao dao = new SystemMessageDao(database);
            SystemMessage entity = dao.getLatestMessage();
            if (entity == null) {
                return null;
            }
            MessageSlot slot = new MessageSlot();
            // Relies on a new MessageSlot already holding a MemberInfo, since it is used without a
            // null check.
            slot.getMemberInfo().setNickname("系统消息");
            slot.setIndex(dao.countUnread());
            slot.setMessage(toSystemMessage(entity));
            return slot;
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }

    /**
     * Performs the same lookup as loadLatestEntry but returns the converted message alone, without
     * the unread count or label.
     */
    public static MessageItem loadLatestMessage() {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        try {
            SystemMessageDao dao = new SystemMessageDao(database);
            SystemMessage entity = dao.getLatestMessage();
            if (entity == null) {
                return null;
            }
            return toSystemMessage(entity);
        } finally {
            DatabaseHelper.closeDatabase(database);
        }
    }
}

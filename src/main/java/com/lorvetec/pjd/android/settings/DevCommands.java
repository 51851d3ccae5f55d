/*
 * handleDevInput strips the @dev prefix, runDevCommand picks the command, and the reply replaces
 * the typed text. backup_db exports the database to external storage. create_private_msg builds a
 * fake conversation with the first sorted member profile and saves it. Any other text returns the
 * command list. The conversation is built with two calendars, one for sent and one for received
 * messages, so that offsets between the two sides can be simulated.
 */
package com.lorvetec.pjd.android.settings;

import android.os.Environment;
import android.widget.EditText;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.bootstrap.PjdDatabaseHelper;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.history.RecordRepository;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.model.ChatMessage;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.ContentType;
import com.lorvetec.pjd.model2.SendState;
import com.lorvetec.pjd.session.MemberManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/* Developer commands typed as "@dev ..." into the suggestion box of debug builds. */
public final class DevCommands {
    /**
     * Builds a text message marked as successfully sent and read, with the local user id in count
     * and the member's id and nickname in subType and author. It is appended to messages and
     * returned so the caller can retitle it. Its title is S plus the serial and the formatted
     * date.
     */
    private static ChatMessage buildSentMessage(int localUserId, MemberInfo whom, List<ChatMessage> messages, Date date, int serial) {
        ChatMessage record = new ChatMessage();
        record.setType(ContentType.Text.getType());
        record.setPriority(SendState.Success.getCode());
        record.setRead(true);
        record.setDate(date);
        record.setCount(localUserId);
        record.setSubType(whom.getId().intValue());
        record.setAuthor(whom.getNickname());
        record.setTitle("S" + serial + " " + DateUtils.formatDateTime(record.getDate()));
        messages.add(record);
        return record;
    }

    private static String runDevCommand(String cmd) {
        String tip = "可用命令如下：\n@dev backup_db\n@dev create_private_msg";
        if ("backup_db".equals(cmd)) {
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/pjd/dev");
            dir.mkdirs();
            File newFile = new File(dir, "pjd.db");
            PjdDatabaseHelper helper = new PjdDatabaseHelper(AppManager.getApp());
            helper.exportDatabase(newFile);
            return "数据库备份到：" + newFile.getAbsolutePath();
        } else if (!"create_private_msg".equals(cmd)) {
            return tip;
        } else {
            List<MemberInfo> list = MemberRepository.loadSortedProfiles();
            // An empty profile list makes get(0) throw; handleDevInput catches the exception and
            // shows it as an error.
            MemberInfo whom = list.get(0);
            int localUserId = MemberManager.getLocalUserId();
            List<ChatMessage> messages = buildFakeConversation(localUserId, whom);
            RecordRepository.removeByType(whom.getId().intValue());
            RecordRepository.saveAll(messages);
            return "私信已创建";
        }
    }

    /**
     * Builds 102 messages in five blocks. First come 20 sent messages (S1 to S20) starting five
     * hours ago, since 60000 * 5 * 60 ms is five hours. Then come 20 received messages (R21 to
     * R40). Next are a marker and 30 random messages with the sent clock one hour ahead, and last
     * a marker and 30 random messages with it one hour behind.
     */
    private static List<ChatMessage> buildFakeConversation(int localUserId, MemberInfo whom) {
        List<ChatMessage> messages = new ArrayList<>();
        int serial = 0;
        Calendar c = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        long millis = System.currentTimeMillis();
        c.setTimeInMillis(millis - 60000 * 5 * 60);
        for (int i = 0; i < 20; i++) {
            Date date = c.getTime();
            serial++;
            ChatMessage record = buildSentMessage(localUserId, whom, messages, date, serial);
            // Only the first message of each of the two opening blocks gets its title replaced
            // with a label for the block.
            if (i == 0) {
                record.setTitle(String.valueOf(record.getContent()) + " 20条发送的消息");
            }
            // Sent messages are one minute apart, so 20 of them span 20 minutes.
            c.add(Calendar.SECOND, 60);
        }
        // Received messages start ten minutes after the sent clock stops, i.e. five hours ago plus
        // twenty minutes plus ten, four and a half hours before now.
        c2.setTimeInMillis(c.getTimeInMillis() + 60000 * 10);
        for (int i2 = 0; i2 < 20; i2++) {
            Date date2 = c2.getTime();
            serial++;
            ChatMessage record2 = buildReceivedMessage(localUserId, whom, messages, date2, serial);
            if (i2 == 0) {
                record2.setTitle(String.valueOf(record2.getContent()) + " 20条接收的消息");
            }
            c2.add(Calendar.SECOND, 60);
        }
        // The sent clock is set one hour ahead of the received clock,
        // imitating a local clock that runs fast.
        c2.add(Calendar.HOUR, 1);
        // Trace: c2 stops at now minus 4h10m and moves to now minus 3h10m, then c becomes now
        // minus 2h10m.
        c.setTime(c2.getTime());
        c.add(Calendar.HOUR, 1);
        Date date3 = c.getTime();
        int serial2 = serial + 1;
        // The marker takes serial 41 but does not advance c, so the first random sent message
        // shares its time.
        buildSentMessage(localUserId, whom, messages, date3, serial2).setTitle("本地时间比服务器时间快1个小时");
        for (int i3 = 0; i3 < 30; i3++) {
            // A rough coin flip chooses a sent or received message, and each branch advances only
            // its own clock by 100 seconds, so the two sides drift apart independently.
            if (((long) (Math.random() * System.currentTimeMillis())) % 2 == 0) {
                Date date4 = c.getTime();
                serial2++;
                buildSentMessage(localUserId, whom, messages, date4, serial2);
                c.add(Calendar.SECOND, 100);
            } else {
                Date date5 = c2.getTime();
                serial2++;
                buildReceivedMessage(localUserId, whom, messages, date5, serial2);
                c2.add(Calendar.SECOND, 100);
            }
        }
        c2.add(Calendar.HOUR, 1);
        // c is set to c2's time before its extra hour, which leaves the sent clock one hour behind
        // the received clock; this marker takes serial 72 and the loop runs 73 to 102.
        c.setTime(c2.getTime());
        c.add(Calendar.HOUR, -1);
        Date date6 = c.getTime();
        int serial3 = serial2 + 1;
        buildSentMessage(localUserId, whom, messages, date6, serial3).setTitle("本地时间比服务器时间慢1个小时");
        for (int i4 = 0; i4 < 30; i4++) {
            if (((long) (Math.random() * System.currentTimeMillis())) % 2 == 0) {
                Date date7 = c.getTime();
                serial3++;
                buildSentMessage(localUserId, whom, messages, date7, serial3);
                c.add(Calendar.SECOND, 100);
            } else {
                Date date8 = c2.getTime();
                serial3++;
                buildReceivedMessage(localUserId, whom, messages, date8, serial3);
                c2.add(Calendar.SECOND, 100);
            }
        }
        return messages;
    }

    public static void handleDevInput(EditText view) {
        String reply;
        try {
            String text = view.getText().toString().trim();
            if (text.startsWith("@dev") && (reply = runDevCommand(text.substring("@dev".length()).trim())) != null) {
                view.setText(reply);
            }
        } catch (Exception ex) {
            NetworkErrors.showError(ex, view.getContext());
        }
    }

    /**
     * Counterpart of buildSentMessage for an incoming message: unread, with the local user id in
     * subType, the member's id in count and the nickname in summary, titled R plus serial and
     * date.
     */
    private static ChatMessage buildReceivedMessage(int localUserId, MemberInfo whom, List<ChatMessage> messages, Date date, int serial) {
        ChatMessage record = new ChatMessage();
        record.setRead(false);
        record.setType(ContentType.Text.getType());
        record.setPriority(SendState.Success.getCode());
        record.setDate(date);
        record.setSubType(localUserId);
        record.setCount(whom.getId().intValue());
        record.setSummary(whom.getNickname());
        record.setTitle("R" + serial + " " + DateUtils.formatDateTime(record.getDate()));
        messages.add(record);
        return record;
    }
}

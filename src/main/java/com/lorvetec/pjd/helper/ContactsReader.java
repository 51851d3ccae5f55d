/*
 * Reads the device's phone-number contacts into (number, name) pairs and keeps each normalized
 * mobile number once. A first query with all columns detects refused access, then a second query
 * with a two-column projection feeds the loop, which cleans, deduplicates and validates each
 * number.
 */
package com.lorvetec.pjd.helper;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.lorvetec.pjd.model.StringPair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ContactsReader {

    private static final String[] projection = new String[] {"display_name", // 联系人姓名
            "data1", // 联系人手机号码
    };

    public static List<StringPair> readContacts(final ContentResolver contentResolver) {
        final List<StringPair> result = new ArrayList<StringPair>();
        final Set<String> seenNumbers = new HashSet<String>();
        // A null cursor or fewer than two columns is treated as refused access and throws before
        // any data is read.
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                null, null, null);
        if (cursor == null) {
            throw new RuntimeException("读取手机联系人被拒绝");
        }
        int columnCount = cursor.getColumnCount();
        cursor.close();
        if (columnCount < 2) {
            throw new RuntimeException("读取手机联系人被拒绝");
        }

        cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                null);
        if (cursor != null && cursor.getColumnCount() == projection.length) {
            while (cursor.moveToNext()) {
                String phoneNumber = cursor.getString(1);
                // Example: "+86 130-0000-0000" becomes "8613000000000", 13 characters, which the
                // next step cuts to "13000000000".
                phoneNumber = phoneNumber.replaceAll("[ +-]", "");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // strip the "86" country code in front of an 11-digit number
                    if (phoneNumber.length() == 13 && phoneNumber.startsWith("86")) {
                        phoneNumber = phoneNumber.substring(2);
                    }
                    // The set is filled before validation, so a repeated number, valid or not, is
                    // skipped, and only the first contact's name is kept.
                    if (!seenNumbers.add(phoneNumber)) {
                        continue;
                    }
                    if (!PhoneValidator.isMobileNumber(phoneNumber)) {
                        continue;
                    }
                    String phoneName = cursor.getString(0); // 获取联系人姓名
                    // The number is the first element of the pair and the name the second.
                    result.add(new StringPair(phoneNumber, phoneName));
                }
            }
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            throw new RuntimeException("获取手机联系人失败");
        }
        return result;
    }

}

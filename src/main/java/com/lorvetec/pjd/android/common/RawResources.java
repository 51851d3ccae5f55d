/*
 * Reads a raw resource as text line by line and adds a newline after each line, so CRLF endings
 * come out as plain newlines and non-empty output ends with one.
 */
package com.lorvetec.pjd.android.common;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.net.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Raw 资源读取工具.
 *
 */
public class RawResources {

    public static String readRaw(int resId) {
        StringBuffer buffer = new StringBuffer();

        InputStream in = AppManager.getApp().getResources().openRawResource(resId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }
        }
        catch (IOException e) {
            // On a read error the text read so far is returned.
            AppLog.warn("FileReader", e);
        }

        return buffer.toString();
    }
}

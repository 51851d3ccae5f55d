/*
 * Stream and file helpers built on one copy loop. copy moves bytes in 4096-byte chunks, and
 * readFileToString, copyFile and copyToFile wrap it with the opening and closing of the streams
 * they use.
 */
package com.lorvetec.pjd.helper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class IoUtils2 {

    /**
     * Reads to end of stream, flushes the output and returns the byte total as an int; neither
     * stream is closed.
     */
    public static int copy(final InputStream input, final OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        int n = 0;
        int count = 0;
        while (-1 != (n = input.read(buffer, 0, buffer.length))) {
            output.write(buffer, 0, n);
            count += n;
        }
        output.flush();
        return count;
    }

    public static File toFile(final String sourceFile) {
        String file = sourceFile;
        if (file.startsWith("file://")) {
            file = file.substring("file://".length());
        }
        return new File(file);
    }

    /**
     * The whole file is held in memory and decoded as UTF-8.
     */
    public static String readFileToString(final File file) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
                file));
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        final byte[] data;
        try {
            copy(bis, byteOutput);
            data = byteOutput.toByteArray();
        } finally {
            closeQuietly(bis);
        }
        byteOutput.close();
        String json = new String(data, Charset.forName("UTF-8"));
        return json;
    }



    /**
     * A null argument is ignored, and any IOException from close is swallowed.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static void copyFile(final File from, final File to) throws IOException {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            copy(in, out);
        } finally {
            // Both streams are closed even when opening the output or copying throws.
            closeQuietly(in);
            closeQuietly(out);
        }

    }

    public static void copyToFile(final InputStream inputStream, final File file) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            copy(inputStream, fileOutputStream);
        } finally {
            // The caller's input stream is closed here too, so it can't be reused after this call.
            closeQuietly(inputStream);
            closeQuietly(fileOutputStream);
        }
    }
}

/*
 * Writes log lines to files under the external storage directory. Calls to log go to one
 * background thread, which runs a LogTask per message and writes through writeLine. Each file is
 * rotated when it grows past a size limit. The static block sets the file paths and creates the
 * log directory, and the disabled flag turns off all writing for the rest of the process.
 * readErrorLog hands the error log to ExceptionReporter and deletes it.
 */
package com.lorvetec.pjd.bootstrap;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.helper.IoUtils2;

/**
 * 文件日志记录
 *
 */
public class FileLogger {

    /**
     * Created on the first log call; being a single-thread executor, it writes messages one at a
     * time in the order they were submitted.
     */
    private static ExecutorService executor = null;

    private static final String logDir;
    static final String logFile;
    static final String errorLogFile;
    /**
     * Set when the log directory can't be made or a write fails; log and writeLine then return at
     * once.
     */
    static boolean disabled = false;

    static {
        logDir = Environment.getExternalStorageDirectory().getPath() + "/pjd/logs/";
        logFile = logDir + "pjd.log";
        errorLogFile = logDir + "pjd_error.log";

        try {
            // 初始化目录
            File dir = new File(logDir);
            if (!dir.exists()) {
                // mkdirs returns false when the directory can't be created, which turns logging
                // off. An existing directory leaves logging on.
                disabled = !dir.mkdirs();
            }
        } catch (Exception e) {
            disabled = true;
        }
    }

    private static File openLogFile(String name) throws IOException {
        File file = new File(name);
        if (file.exists() == true) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Returns the error log's contents and deletes the file, or null when there is no file.
     * Exceptions are swallowed and return whatever was read before the failure.
     */
    public static String readErrorLog() {
        String log = null;
        try {
            File file = new File(errorLogFile);
            if (file.exists()) {
                log = IoUtils2.readFileToString(file);
                file.delete();
            }
        } catch (Exception e) {
        }
        return log;
    }

    /**
     * Synchronized so that two threads calling it first can't each create an executor.
     */
    public static synchronized void log(String message, String level) {
        if (disabled) {
            return;
        }

        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        if (executor != null) {
            executor.execute(new LogTask(message, level));
        }
    }

    static void writeLine(String filepath, String content) throws IOException {
        if (disabled) {
            return;
        }

        File of = openLogFile(filepath);
        // 存储空间有限制
        if (of.length() + content.length() > 8249344L) {
            of.renameTo(new File(filepath + "." + DateUtils.formatDate(new Date(), "yyyyMMddHHmmss")));
            of = openLogFile(filepath);
        }

        PrintWriter out = null;
        try {
            out = new PrintWriter(new BufferedWriter(new FileWriter(of, true)));
            out.println(content);
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}

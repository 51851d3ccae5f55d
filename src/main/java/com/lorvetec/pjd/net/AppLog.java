/*
 * Static logging front end over Android's Log, where LogFormatter builds each line so that it
 * carries the caller's location and may also be written to the file log. Debug and info output
 * appear only when EnvConfig.isDebug() is true, while warnings and errors are written in every
 * mode. Verbose goes only through LogFormatter.format and never reaches Logcat.
 */
package com.lorvetec.pjd.net;

import android.util.Log;

import com.lorvetec.pjd.bootstrap.EnvConfig;

/**
 * 应用日志. 用于记录日志. 如记录操作、错误等.
 */
public final class AppLog {
	private AppLog() {
	}
	
	/**
	 * 自定义日志级别记录.
	 */
	public static void log(int priority, String tag, String msg) {
		// Priorities other than DEBUG, INFO, WARN and ERROR, such as Log.VERBOSE, are dropped
		// without output.
		if (priority == Log.DEBUG) {
			debug(tag, msg);
		} else if (priority == Log.INFO) {
			info(tag, msg);
		} else if (priority == Log.WARN) {
			warn(tag, msg);
		} else if (priority == Log.ERROR) {
			error(tag, msg);
		}
	}
	
	/**
	 * 记录调试信息到日志.
	 */
	public static void debug(String msg) {
		debug("pjdapp", msg);
	}
	
	/**
	 * 记录调试信息到日志.
	 */
	public static void debug(String tag, String msg) {
		if (EnvConfig.isDebug()) {
			String formattedMessage = LogFormatter.buildLogMessage("D", tag, msg, null);
			Log.d(tag, formattedMessage);
		}
	}
	
	/**
	 * 记录信息到日志.
	 */
	public static void info(String msg) {
		info("pjdapp", msg);
	}
	
	/**
	 * 记录信息到日志.
	 */
	public static void info(String tag, String msg) {
		if (EnvConfig.isDebug()) {
			String formattedMessage = LogFormatter.buildLogMessage("I", tag, msg, null);
			Log.i(tag, formattedMessage);
		}
	}
	
	/**
	 * 记录警告信息到日志.
	 */
	public static void warn(String msg) {
		warn("pjdapp", msg);
	}
	
	/**
	 * 记录警告信息到日志.
	 */
	public static void warn(String tag, String msg) {
		warn(tag, msg, null);
	}
	
	public static void warn(String tag, Throwable throwable) {
		warn(tag, null, throwable);
	}
	
	/**
	 * 记录警告信息到日志.
	 */
	public static void warn(String tag, String msg, Throwable ex) {
		if (EnvConfig.isDebug()) {
			String formattedMessage = LogFormatter.buildLogMessage("W", tag, msg, ex);
			Log.w(tag, formattedMessage);
		} else {
			// Outside debug mode, warnings bypass LogFormatter and go straight to Log.w with the
			// raw message and exception, so no caller location is added.
			Log.w(tag, msg, ex);
		}
	}
	
	/**
	 * 记录错误信息到日志中, 通常仅用于跟踪错误源. 而不用于向用户做错误报告, 给用户错误报告请使用{@link com.lorvetec.pjd.helper.ErrorHandler}
	 */
	public static void error(Throwable ex) {
		error("pjdapp", null, ex);
	}
	
	/**
	 * 记录错误信息到日志.
	 */
	public static void error(String msg) {
		error("pjdapp", msg, null);
	}
	
	/**
	 * 记录错误信息到日志.
	 */
	public static void error(String tag, String msg) {
		error(tag, msg, null);
	}
	
	/**
	 * 记录错误信息到日志.
	 */
	public static void error(String tag, String msg, Throwable ex) {
		// Errors are formatted and logged in every mode; LogFormatter decides whether the prefix,
		// stack frames and file copy are included.
		String formattedMessage = LogFormatter.buildLogMessage("E", tag, msg, ex);
		Log.e(tag, formattedMessage);
	}
	
	public static void verbose(String msg) {
		if (EnvConfig.isDebug()) {
			// The line returned by format is discarded, so its only effect here is the file write
			// inside format.
			LogFormatter.format("V", msg);
		}
	}
}

/*
 * Builds the text lines that AppLog sends to Logcat and, in some cases, to FileLogger. Each line
 * finds its caller by walking a fresh stack trace past the logging helpers listed in
 * ignoredClasses, then appends that frame's class, method, file and line. buildLogMessage then
 * adds the message or exception summary, the root cause's class, and the exception's stack trace
 * unless it is an ignorable release-mode error. For calls without a throwable it also adds the
 * chain of app frames above the caller. In release builds, only non-network errors get the
 * timestamped prefix and the file copy.
 */
package com.lorvetec.pjd.net;

import android.util.Log;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.common.BaseDao;
import com.lorvetec.pjd.bootstrap.EnvConfig;
import com.lorvetec.pjd.bootstrap.FileLogger;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.helper.ErrorHandler;
import com.lorvetec.pjd.net2.RequestException;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 格式化日志.
 * 
 */
final class LogFormatter {
	/**
	 * Class names whose frames are skipped when finding the caller; filled once in the static
	 * block and only read afterwards.
	 */
	private static final List ignoredClasses = new ArrayList();

	private static String rootPackage;

	static {
		ignoredClasses.add(LogFormatter.class.getName());
		ignoredClasses.add(AppLog.class.getName());
		ignoredClasses.add(NetworkErrors.class.getName());
		ignoredClasses.add(ErrorHandler.class.getName());
		ignoredClasses.add(BaseDao.class.getName());

		String[] pkgs = LogFormatter.class.getName().split("\\.");
		// Takes the first three name segments, e.g. com.lorvetec.pjd, to tell app frames from
		// library frames.
		rootPackage = pkgs[0] + "." + pkgs[1] + "." + pkgs[2];
	}

	private LogFormatter() {
	}

	private static String currentTimestamp() {
		return DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss.SSS");
	}

	public static String format(String level, String msg) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(currentTimestamp()).append(", ").append(level).append(", ").append(msg);

		StackTraceElement[] current = new Throwable().fillInStackTrace().getStackTrace();
		int i = 0;
		for (; i < current.length; i++) {
			if (!ignoredClasses.contains(current[i].getClassName())) {
				break;
			}
		}

		// If every frame belongs to an ignored class, the last frame is used instead of indexing
		// past the end.
		StackTraceElement element = i < current.length ? current[i] : current[current.length - 1];
		buffer.append(", ");
		appendElement(element, buffer);

		FileLogger.log(buffer.toString(), level);
		return buffer.toString();
	}

	public static String buildLogMessage(String level, String tag, String msg, Throwable throwable) {
		// 时间, 级别, sdk版本, 调用位置 : 消息
		StackTraceElement[] current = new Throwable().fillInStackTrace().getStackTrace();
		int i = 0;
		for (; i < current.length; i++) {
			if (!ignoredClasses.contains(current[i].getClassName())) {
				break;
			}
		}

		StackTraceElement element = i < current.length ? current[i] : current[current.length - 1];
		// needCut controls both the timestamp, level and SDK version prefix and the file write
		// below; for example, a release-mode warning gets neither and only reaches Logcat.
		boolean needCut = shouldIncludeStack(level, throwable);

		StringBuffer buffer = new StringBuffer();
		if (needCut) {
			buffer.append(currentTimestamp());
			buffer.append(", ").append(level).append(", ");
			// append sdk version
			buffer.append(AppManager.getSdkVersion()).append(", ");
		}
		appendElement(element, buffer);
		buffer.append(" : ");
		// An explicit message takes precedence; otherwise the exception gives its simple class
		// name plus its message, for example IOException:timeout.
		if (msg != null) {
			buffer.append(msg);
		} else if (throwable != null) {
			buffer.append(throwable.getClass().getSimpleName());
			String exmsg = throwable.getMessage();
			if (exmsg != null) {
				buffer.append(":").append(exmsg);
			}
		}

		if (throwable != null) {
			// The deepest cause's fully qualified class name is appended, so wrapped errors still
			// show their origin.
			Throwable cause = NetworkErrors.getRootCause(throwable);
			buffer.append(", ").append(cause.getClass().getName());
		}

		// add stack info
		boolean isIgnorable = false;
		// Ignorable exceptions are only recognised in release mode, so in debug the full stack
		// trace is always appended.
		if (!EnvConfig.isDebug() && throwable != null) {
			isIgnorable = isIgnorable(throwable);
		}

		if (throwable != null && !isIgnorable) {
			buffer.append(System.getProperty("line.separator"));
			buffer.append(Log.getStackTraceString(throwable));
		}

		// Extra caller frames are added in debug mode or for non-ignorable release errors, and
		// only when no throwable supplies its own trace.
		if (EnvConfig.isDebug() || ("E".equals(level) && !isIgnorable)) {
			if (throwable == null && current.length > 4) {
				// debug模式，除了throwable，需要堆栈。
				for (int k = i + 1; k < current.length; k++) {
					final StackTraceElement ste = current[k];
					// The walk stops at the first frame outside the app's root package, so only
					// the app-side call chain is listed.
					if (!ste.getClassName().startsWith(rootPackage)) {
						break;
					}
					// 跳过内部类/匿名类的帧
					if (ste.getClassName().indexOf("$") < 0) {
						buffer.append(System.getProperty("line.separator"));
						buffer.append("\t ++ at ");

						appendElement(ste, buffer);
					}
				}
			}
		}

		// Save to log file
		if (needCut) {
			// Only prefixed lines are persisted, so in release buildLogMessage writes to the file
			// only for E level without a network error.
			FileLogger.log(buffer.toString(), level);
		}

		return buffer.toString();
	}

	private static void appendElement(StackTraceElement element, StringBuffer buffer) {
		buffer.append(element.getClassName());
		buffer.append(".");
		buffer.append(element.getMethodName());
		buffer.append("( ");
		buffer.append(element.getFileName());
		buffer.append(": ");
		buffer.append(element.getLineNumber());
		buffer.append(")");
	}

	/**
	 * In debug mode this returns true for every level; in release it returns true for E with no
	 * throwable or a non-network throwable, and false for everything else.
	 */
	private static boolean shouldIncludeStack(String level, Throwable throwable) {
		if (EnvConfig.isDebug()) {
			return true;
		}

		if ("E".equals(level)) {
			if (throwable != null && NetworkErrors.isNetworkError(throwable)) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * For network errors, request failures and missing files, release logs leave out the stack
	 * trace and the extra caller frames.
	 */
	private static boolean isIgnorable(Throwable throwable) {
		return NetworkErrors.isNetworkError(throwable) ||
				throwable instanceof RequestException ||
				throwable instanceof FileNotFoundException;
	}

}

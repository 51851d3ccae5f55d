/*
 * One queued write for FileLogger. In debug builds every message goes to the main log. Level "E"
 * messages go to the error log unless they contain "_avatar". Any exception turns file logging off
 * for good.
 */
package com.lorvetec.pjd.bootstrap;

final class LogTask implements Runnable {

    final String message;
    final String level;

    LogTask(String message, String level) {
        this.message = message;
        this.level = level;
    }

    @Override
    public void run() {
        try {
            if (EnvConfig.isDebug()) {
                FileLogger.writeLine(FileLogger.logFile, message);
            }
            // 所有错误
            if (level.equals("E")) {
                if (message.indexOf("_avatar") < 0) {
                    FileLogger.writeLine(FileLogger.errorLogFile, message);
                }
            }
        } catch (Exception e) {
            FileLogger.disabled = true;
        }
    }
}

/*
 * Sends each message to the AppLog method for its priority. While UserSession reports file logging
 * enabled, it also appends a formatted line to a log file named after the current date. Crash text
 * goes through logCrash to a file of the same name in a separate crash directory, and that path
 * does not check the setting. InstanceInitializer builds one shared instance lazily, and callers
 * reach it through Companion.getInstance(). The directory getters create missing folders on every
 * call, so no write has to prepare its path first.
 */
package app.oss.download;

import android.util.Log;

import androidx.annotation.Size;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Writes log messages to logcat and, when enabled, appends them to daily log files.
 */
public final class AppLogger extends ConstantPaths {

    public static final AppLoggerCompanion Companion = new AppLoggerCompanion(null);
    /**
     * SYNCHRONIZED mode lets only one thread run InstanceInitializer, so concurrent first calls to
     * getInstance() all receive the same AppLogger.
     */
    private static final Lazy<AppLogger> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceInitializer.INSTANCE);

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    public final void log(int priority, @Size(max = 20) @NotNull String tag, @NotNull String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        // A priority outside the six Log levels writes nothing here, and logToFile has no branch
        // for it either, so nothing reaches the file.
        switch (priority) {
            case Log.DEBUG:
                AppLog.debug(tag, msg);
                break;
            case Log.INFO:
                AppLog.info(tag, msg);
                break;
            case Log.WARN:
                AppLog.warn(tag, msg);
                break;
            case Log.ERROR:
                AppLog.error(tag, msg);
                break;
            case Log.VERBOSE:
                AppLog.verbose(tag, msg);
                break;
            case Log.ASSERT:
                AppLog.assertLog(tag, msg);
                break;
        }
        if (!UserSession.isLogFileEnabled()) {
            return;
        }
        // The file name depends only on the date, so every message logged on one day lands in the
        // same file, and a new day starts a new file.
        String strDate = DateFormatter.format(new Date(), DateFormatter.DATE_PATTERN);
        String fileName = strDate + ".log";
        File logFile = new File(getLogDir(), fileName);
        logToFile(priority, tag, msg, logFile);
    }

    public final void logToFile(int priority, @Size(max = 20) @NotNull String tag, @NotNull String msg, @NotNull File file) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(file, "file");
        // Checked again because logToFile is public and can be called directly with any file,
        // bypassing log().
        if (!UserSession.isLogFileEnabled()) {
            return;
        }

        String logString = null;
        switch (priority) {
            case Log.DEBUG:
                // Columns are left-aligned and padded: time to 12 characters, level to 12 and tag
                // to 20, then two spaces and the message. A tag of "Net" gets 17 trailing spaces,
                // and a tag longer than 20 widens its column rather than being cut.
                logString = String.format(Locale.getDefault(), "%-12s%-12s%-20s  %s", DateFormatter.format(new Date(), DateFormatter.TIME_PATTERN), "DEBUG", tag, msg);
                Intrinsics.checkNotNull(logString, "format(locale, format, *args)");
                break;
            case Log.INFO:
                logString = String.format(Locale.getDefault(), "%-12s%-12s%-20s  %s", DateFormatter.format(new Date(), DateFormatter.TIME_PATTERN), "INFO", tag, msg);
                Intrinsics.checkNotNull(logString, "format(locale, format, *args)");
                break;
            case Log.WARN:
                logString = String.format(Locale.getDefault(), "%-12s%-12s%-20s  %s", DateFormatter.format(new Date(), DateFormatter.TIME_PATTERN), "WARN", tag, msg);
                Intrinsics.checkNotNull(logString, "format(locale, format, *args)");
                break;
            case Log.ERROR:
                logString = String.format(Locale.getDefault(), "%-12s%-12s%-20s  %s", DateFormatter.format(new Date(), DateFormatter.TIME_PATTERN), "ERROR", tag, msg);
                Intrinsics.checkNotNull(logString, "format(locale, format, *args)");
                break;
            case Log.VERBOSE:
                logString = String.format(Locale.getDefault(), "%-12s%-12s%-20s  %s", DateFormatter.format(new Date(), DateFormatter.TIME_PATTERN), "VERBOSE", tag, msg);
                Intrinsics.checkNotNull(logString, "format(locale, format, *args)");
                break;
            case Log.ASSERT:
                logString = String.format(Locale.getDefault(), "%-12s%-12s%-20s  %s", DateFormatter.format(new Date(), DateFormatter.TIME_PATTERN), "ASSERT", tag, msg);
                Intrinsics.checkNotNull(logString, "format(locale, format, *args)");
                break;
        }

        // Stays null only when the priority matched no case.
        if (logString != null) {
            appendLine(file, logString);
        }
    }

    public final void logCrash(@NotNull String log) {
        Intrinsics.checkNotNullParameter(log, "log");
        String strDate = DateFormatter.format(new Date(), DateFormatter.DATE_PATTERN);
        String fileName = strDate + ".log";

        // Unlike log(), this path never consults UserSession, so crash text is written even when
        // file logging is off.
        File crashFile = new File(getCrashDir(), fileName);
        AppLogger.this.appendLine(crashFile, log);
    }

    /**
     * Opens the file in append mode for each line, writes the line with the platform line
     * separator, flushes and closes. Any exception is printed and swallowed, so callers never see
     * a logging failure, and the finally block still closes the writer after a failed write.
     */
    private final void appendLine(File file, String line) {
        BufferedWriter writer = null;
        try {
            try {
                writer = new BufferedWriter(new FileWriter(file, true));
                writer.write(line);
                writer.newLine();
                writer.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @NotNull
    public File getBaseDir() {
        // The mkdirs result is ignored. If creation fails, the returned directory still does not
        // exist and later appends fail inside appendLine's catch.
        File dir = ConstantPaths.Storage.Companion.getRootDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    @NotNull
    public final File getLogDir() {
        // The subfolder name comes from UserSession, so a different name there sends later log
        // files to a different folder.
        File file = new File(getBaseDir(), UserSession.getLogDirName());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    @NotNull
    public final File getCrashDir() {
        File file = new File(getBaseDir(), "crash");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private AppLogger() {

    }

    /**
     * InstanceInitializer builds the instance through this constructor, passing null for the
     * marker, and it only delegates to the private one.
     */
    public AppLogger(DefaultConstructorMarker marker) {
        this();
    }

    public static final class AppLoggerCompanion {

        private AppLoggerCompanion() {

        }

        @NotNull
        public final AppLogger getInstance() {
            return (AppLogger) AppLogger.getInstanceLazy().getValue();
        }

        public AppLoggerCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

/*
 * Splits a long string into consecutive 4000-character slices and sends each, in order, to the
 * Android log at a level chosen by a number.
 */
package app.oss.download;

import android.util.Log;

/**
 * 用于分块打印长字符串日志的工具类
 */
public class LogChunker {

    /**
     * Slice length in chars; it sets both the loop step and where the tail starts.
     */
    private static final int MAX_LOG_SIZE = 4000;

    /**
     * 分块打印长字符串
     *
     * @param priority   日志级别（1-6 依次对应 v/d/i/w/e/wtf）
     * @param tag        日志标签
     * @param fullString 完整字符串
     */
    public static void printChunked(int priority, String tag, String fullString) {
        // A null fullString throws NullPointerException here.
        int length = fullString.length();
        // For example, 9500 characters gives 2 full slices, 0 to 4000 and 4000 to 8000, then a
        // 1500-character tail printed after the loop; 3999 characters gives 0 slices and one
        // direct call.
        int chunkCount = length / MAX_LOG_SIZE;  // 计算要分成几块

        if (chunkCount > 0) {
            // 如果字符串超过最大长度，分块打印
            for (int i = 0; i < chunkCount; i++) {
                int start = i * MAX_LOG_SIZE;
                int end = start + MAX_LOG_SIZE;
                printLevel(priority, tag, fullString.substring(start, end));
            }
            // 打印剩余部分
            printLevel(priority, tag, fullString.substring(chunkCount * MAX_LOG_SIZE, length));
        } else {
            // 如果字符串不超过最大长度，直接打印
            printLevel(priority, tag, fullString);
        }
    }

    /**
     * 根据日志级别打印日志
     *
     * @param priority 日志级别（1-6 依次对应 v/d/i/w/e/wtf）
     * @param tag      日志标签
     * @param message  日志内容
     */
    private static void printLevel(int priority, String tag, String message) {
        // Any priority outside 1 to 6 falls to default, and nothing is logged.
        switch (priority) {
            case 1:
                Log.v(tag, message);
                break;
            case 2:
                Log.d(tag, message);
                break;
            case 3:
                Log.i(tag, message);
                break;
            case 4:
                Log.w(tag, message);
                break;
            case 5:
                Log.e(tag, message);
                break;
            case 6:
                Log.wtf(tag, message);
                break;
            default:
                break;
        }
    }
}

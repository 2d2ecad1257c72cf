/*
 * Static helper that returns a NotificationChannel's conversation id by delegating to
 * getConversationId on the given channel.
 */
package app.oss.download;

import android.app.NotificationChannel;

/**
 * NotificationChannel帮助类。
 */
public final class NotificationChannelUtils {
    /**
     * 获取指定NotificationChannel的Conversation id
     */
    public static String conversationIdOf(NotificationChannel channel) {
        return channel.getConversationId();
    }
}

/*
 * Provides static wrappers that read a notification channel's parent channel id and set its
 * conversation id.
 */
package app.oss.download;

import android.app.NotificationChannel;

public final class NotificationChannelHelper {
    public static String parentChannelIdOf(NotificationChannel channel) {
        return channel.getParentChannelId();
    }

    public static void setConversationId(NotificationChannel channel, String parentChannelId, String conversationId) {
        // The parent channel id is passed first and the conversation id second.
        channel.setConversationId(parentChannelId, conversationId);
    }
}

package app.oss.download;

import android.app.NotificationChannel;

public final class NotificationChannelHelper {

    public static void setConversationId(NotificationChannel channel, String parentChannelId, String conversationId) {
        // NotificationChannel.setConversationId exists only from API 30.
        channel.setConversationId(parentChannelId, conversationId);
    }
}

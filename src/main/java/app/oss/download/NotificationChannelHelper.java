package app.oss.download;

import android.app.NotificationChannel;

public final class NotificationChannelHelper {
    /**
     * Returns the channel's parent channel id straight from the platform call.
     */
    public static String parentChannelIdOf(NotificationChannel channel) {
        return channel.getParentChannelId();
    }
}

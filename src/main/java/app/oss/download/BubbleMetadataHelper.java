/*
 * Reads the shortcut id from a notification's bubble metadata in one static call.
 */
package app.oss.download;

import android.app.Notification;

public final class BubbleMetadataHelper {
    public static String shortcutIdOf(Notification.BubbleMetadata metadata) {
        return metadata.getShortcutId();
    }
}

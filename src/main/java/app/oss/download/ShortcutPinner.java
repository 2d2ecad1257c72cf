/*
 * Forwards a request to pin one shortcut to ShortcutManager and returns its result. The
 * IntentSender, when given, is sent once the shortcut is pinned.
 */
package app.oss.download;

import android.content.IntentSender;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

public final class ShortcutPinner {
    public static boolean requestPinShortcut(ShortcutManager manager, ShortcutInfo shortcut, IntentSender callback) {
        return manager.requestPinShortcut(shortcut, callback);
    }
}

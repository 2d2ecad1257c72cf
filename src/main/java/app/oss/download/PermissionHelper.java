/*
 * Strips the "MDroidS.permission-group." prefix from each group name, maps it to one Android
 * permission, and makes a single utilcode PermissionUtils request for the whole list. The
 * request's rationale, grant and deny steps are forwarded to the given callback.
 */
package app.oss.download;

import android.Manifest;
import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the Android permissions behind the app's permission-group names
 * ("MDroidS.permission-group.X") and reports the result to the callback.
 */
public final class PermissionHelper {
    private static final String PREFIX = "MDroidS.permission-group.";

    public interface PermissionCallback {
        void onGranted();

        /**
         * The empty defaults let callers implement only onGranted.
         */
        default void onDenied() {
        }

        default void onShowRationale() {
        }
    }

    public static void requestPermission(Activity activity, PermissionCallback callback, String... groups) {
        List<String> permissions = new ArrayList<>();
        for (String group : groups) {
            switch (group.replace(PREFIX, "")) {
                // UNITY_CAMERA and ALBUM are the two names that do not match a platform permission
                // name directly.
                case "UNITY_CAMERA": permissions.add(Manifest.permission.CAMERA); break;
                case "ALBUM": permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE); break;
                // Example: "MDroidS.permission-group.RECORD_AUDIO" becomes
                // "android.permission.RECORD_AUDIO"; a name without the prefix passes into the
                // same rule unchanged.
                default: permissions.add("android.permission." + group.replace(PREFIX, ""));
            }
        }
        PermissionUtils.permission(permissions.toArray(new String[0]))
                .rationale((a, shouldRequest) -> {
                    callback.onShowRationale();
                    // The request always continues after the rationale, so onShowRationale can
                    // only inform the caller, not stop the request.
                    shouldRequest.again(true);
                })
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        callback.onGranted();
                    }

                    @Override
                    public void onDenied() {
                        callback.onDenied();
                    }
                }).request();
    }
}

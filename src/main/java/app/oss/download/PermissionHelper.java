package app.oss.download;

import android.Manifest;
import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions of the app's groups ("...permission-group.CAMERA", ALBUM,
 * READ_MEDIA_IMAGES, UNITY_CAMERA, WRITE_EXTERNAL_STORAGE) and answers through the callback.
 */
public final class PermissionHelper {
    public interface PermissionCallback {
        void onGranted();

        default void onDenied() {
        }

        /** The user turned the permission down before: explain, the request is not repeated. */
        default void onShowRationale() {
        }
    }

    private PermissionHelper() {
    }

    public static void requestPermission(Activity activity, PermissionCallback callback, String... groups) {
        List<String> permissions = new ArrayList<>();
        for (String group : groups) {
            String name = group.substring(group.lastIndexOf('.') + 1);
            switch (name) {
                case "CAMERA":
                case "UNITY_CAMERA":
                    permissions.add(Manifest.permission.CAMERA);
                    break;
                case "READ_MEDIA_IMAGES":
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                    break;
                case "ALBUM":
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    break;
                default:
                    permissions.add("android.permission." + name);
            }
        }
        PermissionUtils.permission(permissions.toArray(new String[0]))
                .rationale((transActivity, shouldRequest) -> {
                    shouldRequest.again(false);
                    callback.onShowRationale();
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
                })
                .request();
    }
}

/*
 * Static helper that returns whatever getLifecycle yields for the given LifecycleRegistryOwner; a
 * null owner throws.
 */
package app.oss.download;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

public final class LifecycleUtil {
    @NonNull
    public static Lifecycle lifecycleOf(LifecycleRegistryOwner lifecycleRegistryOwner) {
        return lifecycleRegistryOwner.getLifecycle();
    }
}

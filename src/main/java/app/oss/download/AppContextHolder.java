/*
 * Holds one process-wide application Context in a static field set by init, and derives storage
 * locations from it; getContext, and every lookup built on it, throws until init has run.
 */
package app.oss.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppContextHolder {
    @NotNull
    public static final AppContextHolder INSTANCE;
    @Nullable
    private static Context appContext;

    @NotNull
    public final Context getContext() {
        Context context = appContext;
        if (context == null) {
            // The message names this class so the caller knows init must run before any lookup.
            String message = String.format("must call %s.init() first.", Arrays.copyOf(new Object[]{AppContextHolder.class.getName()}, 1));
            throw new RuntimeException(message);
        } else {
            return context;
        }
    }

    @Nullable
    public final File getExternalFilesDir2() {
        // Passing null asks for the root of the app-specific external files directory rather than
        // a typed subfolder; the result may be null when that storage is not available.
        return this.getContext().getExternalFilesDir((String) null);
    }

    @NotNull
    public final String getDcimPath() {
        // The result always ends with a slash, as in the storage root followed by "/DCIM/".
        StringBuilder builder = (new StringBuilder()).append(Environment.getExternalStorageDirectory().toString()).append("/");
        String dcimDir = Environment.DIRECTORY_DCIM;
        return builder.append(dcimDir).append("/").toString();
    }

    public final void init(@NotNull Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not retained; a later call replaces the earlier value.
        appContext = context.getApplicationContext();
    }

    private AppContextHolder() {
    }

    static {
        AppContextHolder holder = new AppContextHolder();
        INSTANCE = holder;
    }
}

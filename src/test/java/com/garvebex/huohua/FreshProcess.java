package com.garvebex.huohua;

import com.squareup.picasso.Picasso;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric creates App anew for every test in one JVM, where Android would start a new process:
 * clear the library singletons App.onCreate installs, as a new process would have them clear.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (App.getMemoryCache() == null) {
            return; // no App has run in this sandbox yet, so Picasso holds nothing
        }
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

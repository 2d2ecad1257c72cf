/*
 * Tracks the application's activities, keyed by hashCode, so that all but one can be finished. The
 * instance initializer registers lifecycle callbacks on Utils.getApp() that add an activity when
 * it is created and remove it when it is destroyed. A single instance is built lazily through
 * instanceLazy and InstanceFactory, and is reached with Companion.getInstance(). Only activities
 * created after that first getInstance call are tracked.
 */
package com.garvebex.huohua.util;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.Lazy;
import com.blankj.utilcode.util.Utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;



import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityTaskUtil {

    /**
     * Declared as a HashMap but built as a LinkedHashMap, so finishOtherActivities iterates in
     * creation order. Two activities with the same hashCode would share one key, with the later
     * one replacing the earlier.
     */
    @NotNull
    private final HashMap<Integer, Activity> activities = new LinkedHashMap<>();

    {
        Utils.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
                activities.put(activity.hashCode(), activity);
            }

            @Override
            public void onActivityStarted(@NotNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NotNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NotNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NotNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle p1) {
            }

            @Override
            public void onActivityDestroyed(@NotNull Activity activity) {
                activities.remove(activity.hashCode());
            }
        });
    }

    /**
     * Calls finish on each tracked activity whose key differs from keepHash; pass the hashCode of
     * the activity to keep. Entries are removed only by onActivityDestroyed, never by this loop.
     */
    public void finishOtherActivities(int keepHash) {
        for (Map.Entry<Integer, Activity> entry : activities.entrySet()) {
            int key = entry.getKey();
            Activity activity = entry.getValue();
            if (key != keepHash) {
                activity.finish();
            }
        }
    }

    @NotNull
    private static final Lazy<ActivityTaskUtil> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);

    @NotNull
    public static final InstanceHolder Companion = new InstanceHolder();

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        @NotNull
        public final ActivityTaskUtil getInstance() {
            return instanceLazy.getValue();
        }
    }
}

/*
 * Tracks which activity is in front and how many activities are started, using lifecycle callbacks
 * registered on the application. A resume stores the activity in a weak reference that
 * getCurrentActivity reads, and a destroy clears that reference only when the destroyed activity
 * is still the stored one. Start and stop move a shared static counter up and down. A start that
 * finds the counter at zero or below posts a ForegroundEvent on the default EventBus, and a stop
 * that brings it to zero posts a BackgroundEvent. Nothing changes until onCreate registers the
 * callbacks, and each call to it registers another set.
 */
package com.garvebex.huohua;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.oss.download.BackgroundEvent;
import app.oss.download.ForegroundEvent;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityManager {
    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means none is
     * visible, so the app counts as in the background.
     */
    private static int startedActivityCount;

    @Nullable
    private static WeakReference<Activity> currentActivityRef;

    @NotNull
    public static final ActivityManager INSTANCE = new ActivityManager();

    private ActivityManager() {
    }

    public static final int getStartedActivityCount() {
        return startedActivityCount;
    }

    public static final WeakReference getCurrentActivityRef() {
        return currentActivityRef;
    }

    public static final void setStartedActivityCount(int i) {
        startedActivityCount = i;
    }

    public static final void setCurrentActivityRef(WeakReference weakReference) {
        currentActivityRef = weakReference;
    }

    @Nullable
    public final Activity getCurrentActivity() {
        Activity activity;
        // Returns null both when nothing was stored and when the referenced activity has already
        // been collected.
        WeakReference<Activity> weakReference = currentActivityRef;
        if (weakReference != null) {
            Intrinsics.checkNotNull(weakReference);
            activity = weakReference.get();
        } else {
            activity = null;
        }
        return activity;
    }

    public final boolean hasStartedActivities() {
        // True while at least one activity is started; after two starts and one stop the count is
        // 1, so this returns true.
        return startedActivityCount > 0;
    }

    public final void onCreate(@NotNull Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        // Registering on the application makes these callbacks fire for every activity in this
        // process.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle bundle) {
                Intrinsics.checkNotNullParameter(activity, "p0");
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(@NotNull Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                // Compares with the stored activity so that destroying an older activity after a
                // newer one resumed leaves the newer reference in place.
                if (Intrinsics.areEqual(ActivityManager.INSTANCE.getCurrentActivity(), activity)) {
                    Reference reference = ActivityManager.getCurrentActivityRef();
                    if (reference != null) {
                        reference.clear();
                    }
                    ActivityManager.setCurrentActivityRef(null);
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(@NotNull Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(@NotNull Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                // The most recently resumed activity becomes current, so moving from A to B
                // replaces A's reference with B's.
                ActivityManager.INSTANCE.setCurrentActivity(activity);
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
                Intrinsics.checkNotNullParameter(activity, "p0");
                Intrinsics.checkNotNullParameter(outState, "p1");
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(@NotNull Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                // first started activity: the app came to the foreground
                if (ActivityManager.getStartedActivityCount() <= 0) {
                    EventBus.getDefault().post(new ForegroundEvent());
                }
                // The increment comes after the check, so the first start sees 0 and posts, while
                // a second start sees 1 and posts nothing.
                ActivityManager.setStartedActivityCount(ActivityManager.getStartedActivityCount() + 1);
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(@NotNull Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                // With two started activities, stopping one leaves 1 and posts nothing; stopping
                // the other leaves 0 and posts the background event.
                ActivityManager.setStartedActivityCount(ActivityManager.getStartedActivityCount() - 1);
                // last started activity stopped: the app went to the background
                if (ActivityManager.getStartedActivityCount() == 0) {
                    EventBus.getDefault().post(new BackgroundEvent());
                }
            }
        });
    }

    public final void setCurrentActivity(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Wraps the activity in a fresh weak reference on each call; the previous reference is
        // simply replaced, not cleared.
        currentActivityRef = new WeakReference<>(activity);
    }
}

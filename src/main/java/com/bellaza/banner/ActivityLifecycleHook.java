/*
 * Ties banner queues to activity lifetimes: once registered with the Application, this hook
 * receives every activity's lifecycle events and, only on destruction, passes the activity to
 * BannerQueue.releaseActivity; all other callbacks do nothing.
 */
package com.bellaza.banner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Drops an activity's banner queue when the activity is destroyed.
 */
class ActivityLifecycleHook implements LifecycleHook, Application.ActivityLifecycleCallbacks {
    /**
     * Stays true for the life of this instance, since nothing here unregisters; a second
     * registerCallbacks call on the same instance then does nothing.
     */
    private boolean registered = false;

    @Override
    public void registerCallbacks(Application application) {
        // once: the queues of all activities share this one hook
        if (!registered) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BannerQueue.releaseActivity(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

/*
 * BannerQueue calls registerCallbacks with the activity's Application on Ice Cream Sandwich and
 * later.
 */
package com.bellaza.banner;

import android.app.Application;

interface LifecycleHook {
    void registerCallbacks(Application application);
}

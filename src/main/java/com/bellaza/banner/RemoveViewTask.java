/*
 * Runnable that BannerAnimListener posts to a parent view, so that running it removes the banner's
 * view from that parent.
 */
package com.bellaza.banner;

import android.view.View;
import android.view.ViewGroup;

class RemoveViewTask implements Runnable {
    final BannerAnimListener listener;
    private final ViewGroup parent;
    private final View view;

    RemoveViewTask(BannerAnimListener listener, ViewGroup parent, View view) {
        this.listener = listener;
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void run() {
        parent.removeView(view);
    }
}

/*
 * Handles the end of a banner's out animation, which BannerQueue.removeBanner starts. Views built
 * by makeText (parentAttached true) are detached from their parent, while other views are only
 * hidden.
 */
package com.bellaza.banner;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * A listener for when the out animation is complete
 */
class BannerAnimListener implements Animation.AnimationListener {

    private final Banner banner;

    BannerAnimListener(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        final View displayedView = banner.getView();
        if (banner.isParentAttached()) {
            final ViewGroup viewParent = (ViewGroup) displayedView.getParent();
            if (viewParent != null) {
                // Remove the AppMsg from the view parent
                viewParent.post(new RemoveViewTask(this, viewParent, displayedView));
            }
        } else {
            // The view stays in its parent, so isShowing, which checks visibility in this mode,
            // reports false.
            displayedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}

package com.bellaza.banner;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.WeakHashMap;

/**
 * Help class that ensures that not more than one {@link com.bellaza.banner.Banner} is displayed at a time.
 * {@link com.bellaza.banner.Banner}s are maintained in a Queue and displayed one at a time.
 */
class BannerQueue extends Handler implements Comparator<Banner> {

    /**
     * These codes only have to differ from each other; dismiss removes pending messages by code
     * and banner object.
     */
    private static final int ADD_BANNER = -1040157475;
    private static final int DISPLAY_BANNER = -1040155167;
    private static final int DISPLAY_COMPLETED = 794631;

    /**
     * One instance per {@link android.app.Activity}
     */
    private static WeakHashMap<Activity, BannerQueue> instances;

    /**
     * Pending messages
     */
    private final Queue<Banner> pending = new PriorityQueue<Banner>(1, this);

    /**
     * Messages that are being displayed or had been previously
     */
    private final Queue<Banner> displayed = new LinkedList<Banner>();

    /**
     * The order is reversed: compareInts(2, 5) returns 1, so priority 5 sits at the PriorityQueue
     * head. Equal priorities have no guaranteed FIFO order.
     */
    static int compareInts(int lhsInt, int rhsInt) {
        return lhsInt < rhsInt ? 1 : (lhsInt == rhsInt ? 0 : -1);
    }

    private static LifecycleHook lifecycleHook;

    /**
     * Private constructor that creates a new AppMsgQueue.
     */
    private BannerQueue() {

    }

    /**
     * There is one queue per activity. Lifecycle registration runs each time a new queue is
     * created, not once per application.
     */
    static synchronized BannerQueue getInstance(Activity activity) {

        if(instances == null) {
            instances = new WeakHashMap<Activity, BannerQueue>(1);
        }
        BannerQueue instance = instances.get(activity);
        if (instance == null) {
            instance = new BannerQueue();
            registerLifecycle(activity);
            instances.put(activity, instance);
        }

        return instance;
    }

    static void collectVisible(Collection<Banner> from, Collection<Banner> to) {
        for (Banner banner : from) {
            if (banner.isShowing()) {
                to.add(banner);
            }
        }
    }

    static void registerLifecycle(Activity activity) {
        // Application activity lifecycle callbacks exist only from API 14; on older versions
        // nothing is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (lifecycleHook == null) {
                lifecycleHook = new ActivityLifecycleHook();
            }
            lifecycleHook.registerCallbacks(activity.getApplication());
        }
    }

    /**
     * Only the head is examined. If it is hidden, a show is posted. If it is timed and showing,
     * the queue is rechecked later, e.g. after 3000 ms plus the in and out animation lengths. Both
     * animations must already be set.
     */
    private void processQueue() {
        if (!pending.isEmpty()) {
            final Banner currentMsg = pending.peek();
            if (!currentMsg.isShowing()) {
                Message message = obtainMessage(ADD_BANNER);
                message.obj = currentMsg;
                sendMessage(message);
            } else if (currentMsg.getDuration() != -1) {
                // -1 means the banner stays until it is dismissed
                sendMessageDelayed(obtainMessage(DISPLAY_COMPLETED),
                        currentMsg.getDuration() + currentMsg.inAnimation.getDuration()
                                + currentMsg.outAnimation.getDuration());
            }

        }
    }

    /**
     * The queue's messages and visible banners are cleared before it is dropped, so no delayed
     * show runs for a gone activity.
     */
    static synchronized void releaseActivity(Activity activity) {
        if (instances != null) {
            BannerQueue instance = instances.remove(activity);
            if (instance != null) {
                instance.clearAll();
            }
        }
    }

    /**
     * Remove a message from view
     */
    private void removeBanner(final Banner banner) {

        // Force dismiss
        dismiss(banner);

        final View displayedView = banner.getView();

        // Only a view still in the hierarchy gets the out animation; BannerAnimListener detaches
        // or hides it when the animation ends.
        if (((ViewGroup) displayedView.getParent()) != null) {

            Animation outAnimation = banner.outAnimation;
            outAnimation.setAnimationListener(new BannerAnimListener(banner));

            displayedView.clearAnimation();
            displayedView.startAnimation(outAnimation);
        }

        // This lets the next pending banner start.
        processQueue();
    }

    private void showBanner(final Banner banner) {

        final View viewToDisplay = banner.getView();

        // A view is added only once; a banner that is only hidden stays attached and is made
        // visible again.
        if (viewToDisplay.getParent() == null) {

            ViewGroup parentView = banner.getParentView();
            ViewGroup.LayoutParams params = banner.getLayoutParams();

            if (parentView != null) {
                parentView.addView(viewToDisplay, params);
            } else {
                banner.getActivity().addContentView(viewToDisplay, params);
            }
        }

        // clearAnimation stops a running out animation before the in animation starts.
        viewToDisplay.clearAnimation();
        viewToDisplay.startAnimation(banner.inAnimation);

        if (viewToDisplay.getVisibility() != View.VISIBLE) {
            viewToDisplay.setVisibility(View.VISIBLE);
        }

        int duration = banner.getDuration();

        // A timed banner stays at the pending head until DISPLAY_BANNER removes it. An untimed one
        // moves to displayed, so it no longer blocks the head.
        if (duration != -1) {
            Message message = obtainMessage(DISPLAY_BANNER);
            message.obj = banner;
            sendMessageDelayed(message, duration);

        } else {
            // this is to avoid infinite duration messages stucked at the head of the queue
            displayed.add(pending.poll());
        }

    }

    @Override
    public int compare(Banner lhs, Banner rhs) {
        return compareByPriority(lhs, rhs);
    }

    public int compareByPriority(Banner lhs, Banner rhs) {
        return compareInts(lhs.priority, rhs.priority);
    }

    /**
     * Messages are removed last, so no show that dismissing posts for the next pending banner runs
     * against banners being cleared.
     */
    void clearAll() {

        // dismiss all in queue
        dismissAll();

        // empty queue
        pending.clear();
        displayed.clear();

        // clear messages
        removeMessages(DISPLAY_COMPLETED);
        removeMessages(ADD_BANNER);
        removeMessages(DISPLAY_BANNER);
    }

    /**
     * Add a {@link com.bellaza.banner.Banner} to the queue.
     *
     * @param crouton
     *            The {@link com.bellaza.banner.Banner} to queue.
     */
    void enqueue(Banner crouton) {

        this.pending.add(crouton);

        // Assign default animations if they were not passed
        Animation inAnimation = crouton.inAnimation;
        if (inAnimation == null) {
            inAnimation = AnimationUtils.loadAnimation(crouton.getActivity(), android.R.anim.fade_in);
            crouton.inAnimation = inAnimation;
        }
        Animation outAnimation = crouton.outAnimation;
        if (outAnimation == null) {
            outAnimation = AnimationUtils.loadAnimation(crouton.getActivity(), android.R.anim.fade_out);
            crouton.outAnimation = outAnimation;
        }
        // The default animations must be assigned before this call, because processQueue reads
        // their durations.
        processQueue();
    }

    /**
     * immediately dismiss currently visible Croutons
     */
    void dismissAll() {
        // Iterating a copy is required because dismiss removes from pending and displayed; the set
        // also dismisses a banner found in both only once.
        Collection<Banner> visibleCrouton = new HashSet<Banner>();
        collectVisible(pending, visibleCrouton);
        collectVisible(displayed, visibleCrouton);

        for (Banner crouton : visibleCrouton) {
            dismiss(crouton);
        }

    }

    /**
     * immediately dismiss a {@link com.bellaza.banner.Banner}.
     *
     * @param crouton
     *            The {@link com.bellaza.banner.Banner} to dismiss.
     */
    void dismiss(Banner crouton) {
        // An unknown banner is ignored. Messages are removed per banner so other banners' timers
        // stay scheduled.
        if (this.pending.contains(crouton) || this.displayed.contains(crouton)) {
            // Because Croutons can vary in duration, make sure that you remove
            // the right one
            removeMessages(DISPLAY_COMPLETED, crouton);
            removeMessages(ADD_BANNER, crouton);
            removeMessages(DISPLAY_BANNER, crouton);

            this.pending.remove(crouton);
            this.displayed.remove(crouton);
            removeBanner(crouton);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs on the looper of the thread that created the queue.
        switch (msg.what) {
            case ADD_BANNER:
                showBanner((Banner) msg.obj);
                break;

            case DISPLAY_COMPLETED:
                processQueue();
                break;

            case DISPLAY_BANNER:
                removeBanner((Banner) msg.obj);
                break;

            default:
                super.handleMessage(msg);
        }
    }

}

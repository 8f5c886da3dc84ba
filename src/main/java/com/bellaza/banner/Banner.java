package com.bellaza.banner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Class that displays cool notifications ;-)
 */
public class Banner {

	/**
	 * Durations are in milliseconds (BannerQueue passes them to sendMessageDelayed); the alert
	 * style stays 5000 ms, the other two 3000 ms.
	 */
	public final static BannerStyle STYLE_ALERT = new BannerStyle(5000, 2131296403);
	public final static BannerStyle STYLE_INFO = new BannerStyle(3000, 2131296404);
	public final static BannerStyle STYLE_CONFIRM = new BannerStyle(3000, 2131296405);

	private final Activity activity;
	private View view;
	private ViewGroup parentView;

	/**
	 * This Animation displayed in the onScreen method.
	 */
	Animation inAnimation;

	/**
	 * This Animation displayed in the dismiss method.
	 */
	Animation outAnimation;

	// Options

	private int duration = 3000;

	private ViewGroup.LayoutParams layoutParams;

	/**
	 * True removes the view from its parent after the out animation; false only sets it GONE, and
	 * isShowing then checks visibility instead of the parent.
	 */
	private boolean parentAttached;

    /**
     * A higher value is shown first; BannerQueue orders pending banners in descending priority,
     * and 0 is the default.
     */
    int priority = 0;

	public Banner(Activity activity) {
		this.activity = activity;
	}

    /**
     * Custom layout {@link android.view.View}.
     * The duration is taken from the style.
     *
     * @param activity  The {@link android.app.Activity} that represents the context in which the
     *                  AppMsg should exist.
     * @param text      The AppMsg text.
     * @param style     A style object.
     * @param customView The layout resource of the {@link android.view.View} to be displayed.
     *
     * @return A {@link com.bellaza.banner.Banner} that can be {@link com.bellaza.banner.Banner#show} immediately or
     *         queued to be shown in sequence
     */
    public static Banner makeText(Activity activity, CharSequence text, BannerStyle style, int customView) {
        // The inflated layout must contain a TextView with id android.R.id.message, because
        // createBanner sets the text on it without a null check.
        return makeTextWithView(activity, text, style,
                ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(customView, null), true);
    }


    /**
     * Produce an {@link com.bellaza.banner.Banner} that can be {@link Banner#show} immediately or queued
     * to be shown in sequence.
     *
     * @param activity  The {@link android.app.Activity} that represents the context in which the
     *                  AppMsg should exist.
     * @param text      The AppMsg text.
     * @param style     A style object.
     * @param customView A passed-in {@link android.view.View}
     * @param allowReuse {@code true} if you don't plan on reusing this view, {@code false} if otherwise.
     *
     * @return An {@link com.bellaza.banner.Banner} that can be {@link com.bellaza.banner.Banner#show} immediately or
     *         queued to be shown in sequence
     */
    private static Banner makeTextWithView(Activity activity, CharSequence text, BannerStyle style,
                                           View customView, boolean allowReuse) {

        return createBanner(activity, text, style, customView, allowReuse, 0);
    }

	/**
	 * Construct the {@link com.bellaza.banner.Banner} with a object that is designed to house a custom
	 * {@link android.view.View}.
	 *
	 * @param activity  The {@link android.app.Activity} that represents the context in which the
	 *                  AppMsg should exist.
	 * @param text      The AppMsg text.
	 * @param style     A style object.
	 * @param customView A passed-in {@link android.view.View}
	 * @param allowReuse {@code true} if you don't plan on reusing this view, {@code false} if otherwise.
	 * @param textSize	The size of the text in density-independent pixels,
	 * 					or {@code 0} to use the default size.
	 *
	 * @return An {@link com.bellaza.banner.Banner} that can be {@link com.bellaza.banner.Banner#show} immediately or
	 *         queued to be shown in sequence
	 */
	private static Banner createBanner(Activity activity, CharSequence text, BannerStyle style, View customView,
			boolean allowReuse, float textSize) {

		Banner banner = new Banner(activity);
		customView.setBackgroundResource(style.backgroundRes);

		TextView outputTextView = (TextView) customView.findViewById(android.R.id.message);
		// A size of 0 or less keeps the text size the layout defines; makeText always passes 0.
		if (textSize > 0) {
			outputTextView.setTextSize(textSize);
		}
		outputTextView.setText(text);

		banner.view = customView;
        banner.duration = style.duration;
        // allowReuse is stored as parentAttached, which decides whether dismissal detaches the
        // view or only hides it.
        banner.parentAttached = allowReuse;

        return banner;
    }

    /**
     * Display the {@link Banner} in it's quoted
     * style for the default duration or the duration set.
     */
    public void show() {
        // This only queues the banner; it appears when it reaches the head of the activity's
        // queue.
        BannerQueue.getInstance(activity).enqueue(this);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Set the text of the {@link Banner}
     *
     * @param text
     *            The text to set.
     */
    public void setText(CharSequence text) {
        if (view == null) {
            throw new RuntimeException("This AppMsg was not created with AppMsg.makeText()");
        }

        TextView tv = (TextView) view.findViewById(android.R.id.message);
        if (tv == null) {
            throw new RuntimeException("This AppMsg was not created with AppMsg.makeText()");
        }

        tv.setText(text);
    }

	/**
	 * Get whether this particular {@link com.bellaza.banner.Banner} is
	 * currently showing or not.
	 *
	 * @return True if the {@link Banner} is showing, otherwise false.
	 */
	public boolean isShowing() {
        // In attached mode a null view counts as not showing; otherwise view must already be set.
        if (parentAttached) {
            return ((view != null) && (view.getParent() != null));
        } else {
            return view.getVisibility() == View.VISIBLE;
        }
	}

	/**
	 * Close the view if it's showing, remove it from the queue and then destroy it.
	 */
	public void cancel() {
        // This does nothing unless the banner is still pending or displayed in that activity's
        // queue.
        BannerQueue.getInstance(activity).dismiss(this);
	}

    public Activity getActivity() {
        return activity;
    }

    public View getView() {
        return view;
    }

    public int getDuration() {
        return duration;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        // Created lazily once, then the same params are reused on every show.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return layoutParams;
    }

    public boolean isParentAttached() {
        return parentAttached;
    }

    /**
     * When this is null, showBanner adds the view through Activity.addContentView.
     */
    public ViewGroup getParentView() {
        return parentView;
    }

}

package com.bellaza.invoice.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog builder class. Collects a title, message, views and buttons and
 * builds the dialog from them when it is shown.
 */
public class DialogBuilder {

    Context context;
    CharSequence message;
    CharSequence title;
    int messageResId;
    List<Button> buttons = new ArrayList<Button>();
    LinearLayout.LayoutParams buttonParams;
    Button positiveButton;
    Button negativeButton;
    int titleResId;
    int backgroundResId;
    Drawable background;
    View listView;
    View customView;

    AlertDialog dialog;
    private DialogController controller;
    private boolean shown = false;
    private int minHeight = 20;
    DialogInterface.OnDismissListener dismissListener;
    boolean cancelable;

	public DialogBuilder(Context context) {
		this.context = context;
	}
	
	public DialogBuilder() {
	}

	/**
	 * Rounds to the nearest pixel: 9 dp at density 1.5 gives 13.5 + 0.5, so 14. Needs a context,
	 * which the no-argument constructor leaves null.
	 */
	int dpToPx(float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}


	/**
	 * Sets the height of a {@link ListView} to exactly its content.
	 * 
	 * @param list
	 *            The list to set the height of.
	 */
	public static void setListViewHeight(ListView list) {
		ListAdapter listAdapter = list.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// measure(0, 0) passes UNSPECIFIED on both axes, so each item reports its natural
			// height.
			View listItem = listAdapter.getView(i, null, list);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = list.getLayoutParams();
		// Adds one divider between each pair of items: 4 items of 40 px with 2 px dividers give
		// 160 + 6 = 166.
		params.height = totalHeight
				+ (list.getDividerHeight() * (listAdapter.getCount() - 1));
		list.setLayoutParams(params);

	}

	/**
	 * Should dialog buttons be transparent.
	 * 
	 * @return always false
	 */
	private static boolean shouldUseTransparentButtons() {
		return false;
	}

	/**
	 * Set a custom view to be shown in the dialog box.
	 * 
	 * @param view
	 *            custom view to be shown
	 * @return DialogBuilder for chaining
	 */
	public DialogBuilder setCustomView(View view) {
		customView = view;
		// Once the dialog is shown, setters also push the change into the live dialog through the
		// controller.
		if (controller != null) {
			controller.showCustomView(view);
		}
		return this;
	}

	public DialogBuilder setTitle(CharSequence title) {
		this.title = title;
		if (controller != null) {
			controller.setTitle(title);
		}
		return this;
	}

	/**
	 * Add a button to the dialog.
	 * 
	 * @param text
	 *            button label
	 * @param listener
	 *            click listener of the button
	 */
	public DialogBuilder addButton(String text,
			android.view.View.OnClickListener listener) {

		// If any button is added here, the controller shows only these and ignores the positive
		// and negative buttons.
		Button button = new Button(context);
		buttons.add(button);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// assure the wrap_Content.
		button.setLayoutParams(params);

		button.setBackgroundResource(2130837577);
		button.setTextColor(context.getResources().getColor(
				2131296645));
		button.setText(text);
		button.setGravity(Gravity.CENTER_VERTICAL);
		
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131165438));
		// The params object is already attached to the button, so these margins still apply: 2 dp
		// left, 12 dp right, 9 dp bottom.
		params.setMargins(dpToPx(2), 0, dpToPx(2 + 10), dpToPx(9));
		button.setOnClickListener(listener);

		if (shouldUseTransparentButtons()) {
			button.setBackgroundResource(android.R.color.transparent);
		}
		return this;
	}

	/**
	 * Show the dialog that this builder just built.
	 */
	public void show() {
		// The first call builds the dialog, and the controller shows it. Later calls re-show the
		// same dialog instead of rebuilding it.
		if (!shown) {
			controller = new DialogController(this);
		} else {
			dialog.show();
		}
		shown = true;
	}

	/**
	 * Sets the minimum height in dp for the dialog box.
	 * 
	 * @param heightInDp
	 *            minimum height in dp
	 */
	public void setMinHeight(int heightInDp) {
		minHeight = heightInDp;
	}

	/**
	 * Set the message for the dialog.
	 * 
	 * @param message
	 * @return DialogBuilder for chaining
	 */
	public DialogBuilder setMessage(CharSequence message) {
		this.message = message;
		if (controller != null) {
			controller.setMessage(message);
		}
		return this;
	}

	/**
	 * Add a positive button to the dialog.
	 * 
	 * @param text
	 *            button label
	 * @param listener
	 *            click listener of the button
	 */
	public DialogBuilder setPositiveButton(String text,
			android.view.View.OnClickListener listener) {

		// Each call replaces any earlier positive button.
		positiveButton = new Button(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// assure the wrap_Content.
		positiveButton.setLayoutParams(params);

		positiveButton.setBackgroundResource(2130837577);
		positiveButton.setTextColor(context.getResources().getColor(
				2131296645));
		positiveButton.setText(text);
		positiveButton.setGravity(Gravity.CENTER);

		positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131165438));
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(dpToPx(2), 0, dpToPx(2 + 10), dpToPx(9));
		positiveButton.setLayoutParams(buttonParams);
		positiveButton.setOnClickListener(listener);
		if (shouldUseTransparentButtons()) {
			positiveButton.setBackgroundResource(android.R.color.transparent);
		}
		return this;
	}

	/**
	 * Only valid after show(), because the dialog is created there.
	 */
	public void dismiss() {
		dialog.dismiss();
	}

	
	
	/**
	 * Add a negative button to the dialog.
	 * 
	 * @param text
	 *            button label
	 * @param listener
	 *            click listener of the button
	 */
	public DialogBuilder setNegativeButton(String text,
			android.view.View.OnClickListener listener) {

		negativeButton = new Button(context);
		// Kept in a field so the controller can reset the margins when a positive button sits to
		// the left.
		buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// assure the wrap_Content.
		negativeButton.setLayoutParams(buttonParams);
			
		negativeButton.setBackgroundResource(2130837577);
		negativeButton.setText(text);
		// Black at alpha 222 of 255.
		negativeButton.setTextColor(Color.argb(222, 0, 0, 0));// 黑色
		negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131165438));

		negativeButton.setGravity(Gravity.CENTER);
		negativeButton.setOnClickListener(listener);

		if (shouldUseTransparentButtons()) {
			negativeButton.setBackgroundResource(android.R.color.transparent);
		}
		return this;
	}

}

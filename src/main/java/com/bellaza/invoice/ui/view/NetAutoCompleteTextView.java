/*
 * An AutoCompleteTextView whose constructors just pass through, except that filtering is allowed
 * at any text length.
 */
package com.bellaza.invoice.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class NetAutoCompleteTextView extends AutoCompleteTextView {

	public NetAutoCompleteTextView(Context context) {
		super(context);
	}

	public NetAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public NetAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public boolean enoughToFilter() {
		// Returning true lets the suggestion filter run and the dropdown open even with no typed
		// characters, ignoring the threshold.
		return true;
	}
}

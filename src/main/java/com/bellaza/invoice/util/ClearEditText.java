/*
 * Text field that shows a clear icon as its right compound drawable while it is focused and holds
 * text, and empties itself when that icon is tapped. The field listens to its own focus and text
 * changes, and both feed setClearIconVisible, which swaps only the right drawable. onTouchEvent
 * treats a non-null right drawable as the sign that the icon is showing. Clearing the text fires
 * onTextChanged, which hides the icon again.
 */
package com.bellaza.invoice.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 自定义带一键清空功能的文本编辑框
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, so one supplied by the layout is reused and otherwise one
        // is loaded from resources; bounds must be set because setCompoundDrawables does not size
        // drawables itself.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(2130837640);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setHintTextColor(getResources().getColor(2131296412));
        setClearIconVisible(false);
        // Registering itself replaces any earlier focus listener, and a later outside call to
        // setOnFocusChangeListener would stop the icon from hiding when focus is lost.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit area runs from one and a half icon widths left of the right padding to
                // the right edge: with width 600, padding 20 and icon 40, x must fall between 520
                // and 600.
                boolean touchable = event.getX() > (getWidth()
                        - getPaddingRight() - clearIcon.getIntrinsicWidth() * 1.5)
                        && (event.getX() < getWidth());
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event is still passed on, so normal cursor and focus handling runs after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

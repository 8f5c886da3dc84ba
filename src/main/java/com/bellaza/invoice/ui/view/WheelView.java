package com.bellaza.invoice.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: a column of rows that scrolls vertically. firstItem blank rows pad both ends, so
 * that every item can stand in the middle row, between the two lines of WheelLineDrawable. When a
 * scroll comes to rest, WheelScrollTask snaps it to a row and the listener gets that row's index
 * (counting the blank rows, so the first item is 1) and text.
 */
public class WheelView extends ScrollView {
	private LinearLayout rows;
	List<String> items = new ArrayList<String>();
	int firstItem = 1;
	int currentItem = 1;
	int itemHeight = 0;
	int scrollPosition;
	int scrollDelay = 50;
	int viewWidth;
	Paint linePaint = new Paint();
	final Runnable scrollTask = new WheelScrollTask(this);
	private EventSink listener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
		linePaint.setColor(Color.parseColor("#83cde6"));
		linePaint.setStrokeWidth(2);
	}

	public void setItems(List<String> list) {
		items.clear();
		items.addAll(list);
		for (int i = 0; i < firstItem; i++) {
			items.add(0, "");
			items.add("");
		}
		rows.removeAllViews();
		for (String item : items) {
			TextView row = new TextView(getContext());
			row.setSingleLine(true);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			row.setGravity(Gravity.CENTER);
			row.setPadding(0, 30, 0, 30);
			row.setText(item);
			if (itemHeight == 0) {
				row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = row.getMeasuredHeight();
			}
			rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		}
		markRow(currentItem);
		requestLayout();
	}

	/**
	 * Moves the wheel to items.get(position) (position counts from 0, without the blank rows).
	 * The listener is not told.
	 */
	public void setSeletion(int position) {
		currentItem = position + firstItem;
		markRow(currentItem);
		post(new WheelJumpTask(this, position));
	}

	public void setOnWheelViewListener(EventSink listener) {
		this.listener = listener;
	}

	/** The y positions of the lines above and below the middle row. */
	int[] getLinePositions() {
		return new int[] { itemHeight * firstItem, itemHeight * (firstItem + 1) };
	}

	void notifySelected() {
		markRow(currentItem);
		if (listener != null) {
			listener.handle(currentItem, items.get(currentItem));
		}
	}

	private void markRow(int index) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			((TextView) rows.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shows the middle row and firstItem rows above and below it.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(itemHeight * (firstItem * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		setBackground(new WheelLineDrawable(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When the finger lifts, WheelScrollTask polls until the scroll stops, then snaps.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			scrollPosition = getScrollY();
			postDelayed(scrollTask, scrollDelay);
		}
		return super.onTouchEvent(ev);
	}
}

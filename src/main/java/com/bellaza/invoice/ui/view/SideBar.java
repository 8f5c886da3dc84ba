/*
 * Draws the letters A to Z and # down a vertical strip and turns touches on it into letter
 * selections. dispatchTouchEvent maps the touch height to an index in LETTERS, reports each newly
 * touched letter to the callback and an optional TextView, and records it for highlighting.
 * Lifting the finger clears the selection and hides the TextView. onDraw splits the height equally
 * among the letters and paints the selected one blue and bold.
 */
package com.bellaza.invoice.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellaza.invoice.R;

public class SideBar extends View {
	// 触摸事件
	private ResultCallback listener;
	// 26个字母及#
	public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };
	/**
	 * Optional overlay that echoes the current letter; hidden again on finger up.
	 */
	private TextView textView;
	private Paint paint = new Paint();
	/**
	 * -1 means no letter is selected; onDraw highlights the letter at this index.
	 */
	private int selectedIndex = -1;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		final ResultCallback listener = this.listener;
		// The touch's fraction of the height times 27, e.g. y=150 on a 540-pixel view gives
		// 150/540*27 = 7.5, cast to 7, letter H.
		final int currentIndex = (int) (y / getHeight() * LETTERS.length);

		switch (action) {
		case MotionEvent.ACTION_UP://手指抬起
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				setBackground(new ColorDrawable(0x00000000));
			} else {
				setBackgroundDrawable(new ColorDrawable(0x00000000)); //设置用户点击手指抬起时的背景颜色，0x00000000表示透明
			}
			selectedIndex = -1;
			invalidate();
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundResource(R.drawable.sidebar_background); //设置用户点击手指时的背景颜色，选择显示一张图片标识
			// Only a change of letter fires the callback, so dragging within one letter's band
			// reports it once.
			if (oldSelectedIndex != currentIndex) {
				// Drags past the top or bottom edge give indexes outside 0..26 and are ignored.
				if (currentIndex >= 0 && currentIndex < LETTERS.length) {
					if (listener != null) {
						listener.onResult(LETTERS[currentIndex]);
					}
					if (textView != null) {
						textView.setText(LETTERS[currentIndex]);
						textView.setVisibility(View.VISIBLE);
					}

					selectedIndex = currentIndex;
					invalidate();
				}
			}
			break;
		}
		// Consuming every event keeps the move and up events of the gesture coming to this view.
		return true;
	}

	// 描画侧边栏
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Integer division: a 540-pixel height gives 20 pixels per letter, and leftover pixels
		// stay unused at the bottom.
		int singleHeight = height / LETTERS.length;// 获取每一个字母的高度

		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(Color.rgb(33, 65, 98));
			paint.setAntiAlias(true);
			// Strips with less than 10 pixels per letter get a smaller text size so letters do not
			// overlap.
			if (singleHeight < 10) {
				paint.setTextSize(6);
			} else {
				paint.setTextSize(20);
			}
			
			// 选中的状态
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// The baseline sits at the bottom of letter i's band, e.g. i=0 draws at y=20 with
			// 20-pixel bands.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// Reset clears the highlight color and bold, so the next letter starts plain.
			paint.reset();// 重置画笔
		}
	}

	public void setOnTouchingLetterChangedListener(ResultCallback listener) {
		this.listener = listener;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}
}

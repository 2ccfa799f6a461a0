/*
 * Draws A to Z as a vertical strip and turns touches on it into letter callbacks.
 * dispatchTouchEvent maps the touch y to a row, stores it in selectedIndex and calls invalidate,
 * and onDraw then paints that row's letter highlighted and bold. The touching flag is set on down
 * and cleared on up or cancel, and while it is set a light tint is drawn behind the strip.
 */
package com.normerix.power.function.moreidiom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brinotia.base.util.screen.ScreenUtil;

/**
 * 字母列表
 */
public class LetterListView extends View {
	
	String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	
	/**
	 * -1 means no highlighted letter; it goes back to -1 when the touch ends.
	 */
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean touching = false;
	private OnTouchingLetterChangedListener listener;

	public LetterListView(Context context) {
		super(context);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching) {
			canvas.drawColor(Color.parseColor("#10000000"));
		}
		int paddingV = 10;
		int height = getHeight()-paddingV*2;
		int width = getWidth();
		// Integer row height; for a 550 px view, (550 - 20) / 26 = 20, so the 10 px remainder
		// stays unused at the bottom.
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.parseColor("#58778F"));
			int textSize = ScreenUtil.dpToPx(getContext(), 14);
			paint.setTextSize(textSize);
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// Baseline at the bottom of row i, so with 20 px rows letter 0 sits on y = 20 and
			// letter 25 on y = 520.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Clears the color and bold flag so the highlight never carries over to the next
			// letter; this is why every pass sets color, size and anti-alias again.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = this.selectedIndex;
		// Maps over the same padded row height used when drawing. For example, y =
		// 270 on a 540 px view gives 13 ("N"). A small negative y truncates to 0.
		final int l = (int) (y / ((getHeight() - 10 * 2) / letters.length));

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			touching = true;
			// The listener fires only when the row changes and lies in 0 to 25; with no listener
			// set, selectedIndex is not updated either, so nothing gets highlighted.
			if (oldChoose != l) {
				if (listener != null && l >= 0 && l < letters.length) {
					listener.onTouchingLetter(letters[l]);
					selectedIndex = l;
					invalidate();
				}

			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (oldChoose != l) {
				if (listener != null && l >= 0 && l < letters.length) {
					listener.onTouchingLetter(letters[l]);
					selectedIndex = l;
					invalidate();
				}

			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			touching = false;
			selectedIndex = -1;
			invalidate();
			break;
		}
		}
		// Consuming every event, including a down outside the rows, keeps MOVE and UP events
		// arriving here.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.listener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetter(String letter);

	}


}

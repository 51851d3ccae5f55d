/*
 * Vertical letter index bar. It draws each letter of `letters` centred in an equal-height slot,
 * and turns the finger's vertical position into a letter. `dispatchTouchEvent` maps y to a slot
 * index and reports the letter to the listener only when the index changes. It resets `lastIndex`
 * when the finger lifts. `onDraw` reads the same `letters`, `textColor` and `textSize`.
 */
package com.lorvetec.pjd.android.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LetterListView extends View {
	private OnLetterChangedListener listener;
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	/**
	 * -1 means no letter is held. ACTION_UP and ACTION_CANCEL reset it so that pressing the same letter again still
	 * fires.
	 */
	private int lastIndex = -1;
	/**
	 * Reused for every letter; `onDraw` configures and resets it on each pass.
	 */
	private Paint paint = new Paint();
	private int textColor = Color.WHITE;
	private int textSize = 20;

	public LetterListView(Context context) {
		super(context);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldIndex = lastIndex;
		OnLetterChangedListener curListener = listener;
		// Slot by proportion. With height 520 and 26 letters, y = 130 gives 130 / 520 * 26 = 6.5,
		// truncated to 6, "G". The cast truncates toward zero, so a y just above the top still
		// gives 0.
		final int index = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Nothing fires and `lastIndex` stays put when no listener is set, the finger stays in
			// the same slot, or the index falls outside the array.
			if (oldIndex != index && curListener != null) {
				if (index >= 0 && index < letters.length) {
					curListener.onLetterChanged(letters[index]);
					lastIndex = index;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (oldIndex != index && curListener != null) {
				if (index >= 0 && index < letters.length) {
					curListener.onLetterChanged(letters[index]);
					lastIndex = index;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastIndex = -1;
			invalidate();
			break;
		}
		// Returns true without calling super, so this view keeps the whole gesture.
		return true;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int height = getHeight();
		final int width = getWidth();
		// Integer slot height, and each baseline sits at its slot's bottom. With 20 px slots,
		// letter 0 is drawn at y 20 and letter 25 at y 520.
		final int singleHeight = height / letters.length;

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);

			final float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			final float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Clears every setting, which is why the loop sets them again at the top of each pass.
			paint.reset();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Must hold at least one letter, because `onDraw` divides the height by its length.
	 */
	public void setAlphabet(String[] alphabet) {
		letters = alphabet;
	}

	public void setOnTouchingLetterChangedListener(
			OnLetterChangedListener listener) {
		this.listener = listener;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * Passed straight to `Paint.setTextSize`, so it is in pixels.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}

/*
 * EditText that shows a clear button, taken from the right compound drawable set in the layout,
 * and empties its text when that button area is tapped. Focus and text listeners switch the button
 * on and off, and it starts hidden. The class also builds a short shake animation that can be
 * attached to the field.
 */
package com.lorvetec.pjd.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 扩展EditText，聚焦并且有内容的时候显示清除按钮
 */
public class CleanableEditText extends EditText {
    boolean focused;
    private Drawable clearDrawable;

    public CleanableEditText(Context context) {
        super(context);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable. It must be saved before setClearDrawableVisible(false)
        // removes it from the view, otherwise it could never be shown again.
        clearDrawable = getCompoundDrawables()[2];
        setOnFocusChangeListener(new ClearFocusListener(this));
        addTextChangedListener(new ClearTextWatcher(this));
        setClearDrawableVisible(false);
    }

    public Animation createShakeAnimation(int wobbles) {
        // Moves 10 px right and down. CycleInterpolator makes it swing back and forth, so with 5
        // wobbles the 1000 ms run repeats the swing 5 times.
        Animation toRight = new TranslateAnimation(0, 10, 0, 10);
        toRight.setInterpolator(new CycleInterpolator(wobbles));
        toRight.setDuration(1000);
        return toRight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The strip between getTotalPaddingRight (padding plus drawable) and plain right
                // padding is where the drawable sits, and lifting a finger there clears the text.
                // When the drawable is hidden, the two paddings match and the strip is empty.
                boolean touched = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touched)
                    setText("");
                break;
        }

        // The event is still passed on, so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }

    protected void setClearDrawableVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Only the right slot changes; the left, top and bottom drawables are passed back as they
        // are.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setShakeAnimation() {
        setAnimation(createShakeAnimation(5));
    }
}

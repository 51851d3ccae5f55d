/*
 * Per-child params for FlowLayout. They hold optional horizontal and vertical spacing that
 * override the layout's defaults, and a flag that forces the child to start a new line. They also
 * hold the absolute position that FlowLayout's measure pass writes and its layout pass reads.
 */
package com.lorvetec.pjd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lorvetec.pjd.android.R;

public class FlowLayout$LayoutParams extends ViewGroup.LayoutParams {
    /**
     * -1 marks a spacing as not set, so the layout's default applies.
     */
    private static int UNSET = -1;
    int horizontalSpacing = UNSET;
    boolean breakLine = false;
    int verticalSpacing = UNSET;

    /**
     * Position within the parent, padding included, written during onMeasure.
     */
    int x;// absolute
    int y;// absolute

    public FlowLayout$LayoutParams(int w, int h) {
        super(w, h);
    }

    public FlowLayout$LayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    /**
     * Copying plain params keeps width and height, but the spacings stay unset and breakLine stays
     * false.
     */
    public FlowLayout$LayoutParams(ViewGroup.LayoutParams lp) {
        super(lp);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
        try {
            horizontalSpacing = a.getDimensionPixelSize(1, UNSET);
            verticalSpacing = a.getDimensionPixelSize(2, UNSET);
            breakLine = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean hasHorizontalSpacing(){
        return horizontalSpacing != UNSET;
    }

    public boolean hasVerticalSpacing(){
        return verticalSpacing != UNSET;
    }
}

/*
 * Flow layout that gives every child the same square cell, sized so that columnCount cells and
 * their spacing fill one row. onMeasure works out columnWidth from the available width before
 * running the base measure. getLayoutParamsOf then writes that size into each child's params, so
 * the base pass measures every child at the cell size.
 */
package com.lorvetec.pjd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.lorvetec.pjd.android.R;

public class FixedColumnFlowLayout extends FlowLayout {
    private int columnCount = 3;
    private final FlowLayout$LayoutParams measureParams = new FlowLayout$LayoutParams(0, 0);
    private int columnWidth = 0;

    public FixedColumnFlowLayout(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public FixedColumnFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public FixedColumnFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedColumnFlowLayout);
        try {
            columnCount = a.getInteger(0, 3);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected FlowLayout$LayoutParams getLayoutParamsOf(View child) {
        FlowLayout$LayoutParams p = (FlowLayout$LayoutParams) child.getLayoutParams();
        // Overwrites the child's own width and height, which makes the cell square.
        p.width = columnWidth;
        p.height = columnWidth;
        return p;
    }

    public int getColumnCount() {
        return columnCount;
    }

    protected int getColumnWidth() {
        return columnWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        widthSize = widthSize - getPaddingRight() - getPaddingLeft();
        // measureParams has no spacing of its own, so this uses the layout's default horizontal
        // spacing. Example: width 330, padding 0, spacing 15 and 3 columns give (330 − 30) / 3 =
        // 100. columnCount must be above zero.
        widthSize -= (convertLayoutParams(measureParams) * (columnCount - 1));
        widthSize = widthSize / columnCount;

        columnWidth = widthSize;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setColumnCount(int columnCount) {
        // Takes effect at the next measure; no relayout is requested here.
        this.columnCount = columnCount;
    }
}

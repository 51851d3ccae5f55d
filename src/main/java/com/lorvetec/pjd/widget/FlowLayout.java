/*
 * Wrapping layout that places children along lines, either rows (orientation 0) or columns (any
 * other value). A child starts a new line when it would overflow the available length or when its
 * params ask for a break. onMeasure does all the placement: it measures each visible child, stores
 * the child's absolute position in its FlowLayout$LayoutParams and reports the total size;
 * onLayout only applies those positions. Each child's spacing falls back to the layout defaults
 * through convertLayoutParams and getVerticalSpacing. With debugEnabled set, drawChild draws
 * spacing arrows and line-break marks over the children.
 */
package com.lorvetec.pjd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorvetec.pjd.android.R;

/**
 * 类似html中的div的流式布局控件。
 * <p/>
 * 支持方向及分割线绘制。
 */
public class FlowLayout extends ViewGroup {
    /**
     * Paint for the debug overlay; new paints are created on every drawChild call while debug is
     * on.
     */
    private Paint createPaint(int color) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(color);
        p.setStrokeWidth(2.0f);
        return p;
    }

    /**
     * Attribute index 3; switches on the overlay drawn by drawDebugMarkers.
     */
    private boolean debugEnabled = false;
    private int horizontalSpacing = 0;
    /**
     * 0 lays lines out as rows; any other value lays them out as columns.
     */
    private int orientation = 0;
    private int verticalSpacing = 0;

    public FlowLayout(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    /**
     * Reads the four styleable attributes by index. Missing attributes leave spacing at 0,
     * orientation horizontal and debug off. The TypedArray is recycled in finally even if a read
     * fails.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(0, 0);
            verticalSpacing = a.getDimensionPixelSize(1, 0);
            orientation = a.getInteger(2, 0);
            debugEnabled = a.getBoolean(3, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * Yellow arrows show spacing set on the child, and green arrows show the layout default used
     * when the child sets none. A spacing explicitly set to 0 draws nothing. Each arrow runs from
     * the child's right or bottom edge across the gap and ends in a 4 px head.
     */
    private void drawDebugMarkers(Canvas canvas, View child) {
        if (debugEnabled) {
            Paint yellowPaint = createPaint(Color.YELLOW);
            Paint greenPaint = createPaint(Color.GREEN);
            Paint redPaint = createPaint(Color.RED);

            FlowLayout$LayoutParams lp = getLayoutParamsOf(child);
            // 横向间距标注
            if (lp.horizontalSpacing > 0) {
                // Horizontal spacing: the arrow starts at the child's right edge, halfway down its
                // height.
                float lineX = child.getRight();
                float lineY = child.getTop() + child.getHeight() / 2.0f;
                canvas.drawLine(lineX, lineY, lineX + lp.horizontalSpacing, lineY, yellowPaint);
                canvas.drawLine(lineX + lp.horizontalSpacing - 4, lineY - 4, lineX + lp.horizontalSpacing, lineY, yellowPaint);
                canvas.drawLine(lineX + lp.horizontalSpacing - 4, lineY + 4, lineX + lp.horizontalSpacing, lineY, yellowPaint);
            } else if (!lp.hasHorizontalSpacing() && horizontalSpacing > 0) {
                float lineX = child.getRight();
                float lineY = child.getTop() + child.getHeight() / 2.0f;
                canvas.drawLine(lineX, lineY, lineX + horizontalSpacing, lineY, greenPaint);
                canvas.drawLine(lineX + horizontalSpacing - 4, lineY - 4, lineX + horizontalSpacing, lineY, greenPaint);
                canvas.drawLine(lineX + horizontalSpacing - 4, lineY + 4, lineX + horizontalSpacing, lineY, greenPaint);
            }

            // 纵向间距标注
            if (lp.verticalSpacing > 0) {
                // Vertical spacing: the arrow starts at the child's bottom edge, halfway across
                // its width.
                float lineX = child.getLeft() + child.getWidth() / 2.0f;
                float lineY = child.getBottom();
                canvas.drawLine(lineX, lineY, lineX, lineY + lp.verticalSpacing, yellowPaint);
                canvas.drawLine(lineX - 4, lineY + lp.verticalSpacing - 4, lineX, lineY + lp.verticalSpacing, yellowPaint);
                canvas.drawLine(lineX + 4, lineY + lp.verticalSpacing - 4, lineX, lineY + lp.verticalSpacing, yellowPaint);

            } else if (!lp.hasVerticalSpacing() && verticalSpacing > 0) {
                float lineX = child.getLeft() + child.getWidth() / 2.0f;
                float lineY = child.getBottom();
                canvas.drawLine(lineX, lineY, lineX, lineY + verticalSpacing, greenPaint);
                canvas.drawLine(lineX - 4, lineY + verticalSpacing - 4, lineX, lineY + verticalSpacing, greenPaint);
                canvas.drawLine(lineX + 4, lineY + verticalSpacing - 4, lineX, lineY + verticalSpacing, greenPaint);

            }

            // 标注分割线
            if (lp.breakLine) {
                // A red 12 px tick on the child's leading edge marks a forced break. It is
                // vertical for rows and horizontal for columns.
                if (orientation == 0) {
                    // 绘制一个 |
                    float lineX = child.getLeft();
                    float lineY = child.getTop() + child.getHeight() / 2.0f;
                    canvas.drawLine(lineX, lineY - 6.0f, lineX, lineY + 6.0f, redPaint);
                } else {
                    // 绘制一个 一
                    float lineX = child.getLeft() + child.getWidth() / 2.0f;
                    float lineY = child.getTop();
                    canvas.drawLine(lineX - 6.0f, lineY, lineX + 6.0f, lineY, redPaint);
                }
            }
        }
    }

    /**
     * 取得子控件的横向间距，未单独设置时使用布局的默认值
     *
     * @param p 目标对象
     * @return 当前的横向间距
     */
    protected int convertLayoutParams(FlowLayout$LayoutParams p) {
        // Example: a child set to 8 gives 8, and an unset child in a layout with default 12 gives
        // 12.
        return p.hasHorizontalSpacing() ? p.horizontalSpacing : horizontalSpacing;
    }

    public FlowLayout$LayoutParams createLayoutParams(AttributeSet attrs) {
        return new FlowLayout$LayoutParams(getContext(), attrs);
    }

    /**
     * Measure, layout and the debug overlay all fetch params here, so a subclass override (such as
     * forcing a cell size) reaches every pass.
     */
    protected FlowLayout$LayoutParams getLayoutParamsOf(View child) {
        return (FlowLayout$LayoutParams) child.getLayoutParams();
    }

    protected FlowLayout$LayoutParams toLayoutParams(ViewGroup.LayoutParams p) {
        return new FlowLayout$LayoutParams(p);
    }

    /**
     * 取得子控件的纵向间距，未单独设置时使用布局的默认值
     *
     * @param p 目标对象
     * @return 当前的纵向间距
     */
    protected int getVerticalSpacing(FlowLayout$LayoutParams p) {
        return p.hasVerticalSpacing() ? p.verticalSpacing : verticalSpacing;
    }

    protected FlowLayout$LayoutParams createDefaultLayoutParams() {
        return new FlowLayout$LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Params of any other type are rejected and then wrapped by
     * generateLayoutParams(ViewGroup.LayoutParams).
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FlowLayout$LayoutParams;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The overlay is drawn after the child so it appears on top.
        boolean re = super.drawChild(canvas, child, drawingTime);
        drawDebugMarkers(canvas, child);
        return re;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return toLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Ignores the given bounds and uses the positions computed in onMeasure, so a measure pass
        // must come first.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            FlowLayout$LayoutParams p = getLayoutParamsOf(child);
            child.layout(p.x, p.y, p.x + child.getMeasuredWidth(), p.y + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The available length excludes padding on both sides.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // 纵向排列时以高度作为行的可用长度
        if (orientation != 0) {
            // In column mode the height spec limits the line length, so the code below treats
            // "width" as length along the line.
            modeWidth = modeHeight;
            sizeWidth = sizeHeight;
        }

        // lineThickness includes the line's spacing and moves lineOffset when a new line starts.
        // lineThicknessNoSpacing covers only the children and is used for the final size.
        int lineThickness = 0;         // 当前行的厚度（含间距）
        int lineThicknessNoSpacing = 0; // 当前行的厚度（不含间距）
        int nextStart = 0;             // 下一个元素的起点
        int lineOffset = 0;            // 当前行的偏移
        int maxLineLength = 0;
        int count = getChildCount();
        int totalThickness = 0;
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() != View.GONE) {
                FlowLayout$LayoutParams p = getLayoutParamsOf(v);
                // Each child is measured against the parent spec minus padding, using its own
                // width and height (which subclasses may have overwritten).
                v.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), p.width),
                        getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), p.height));

                int widthSpacing = convertLayoutParams(p);
                int heightSpacing = getVerticalSpacing(p);
                int widthMeasureResult = v.getMeasuredWidth();
                int heightMeasureResult = v.getMeasuredHeight();

                // 转换为沿行方向的长度和垂直于行方向的厚度
                int childLength;
                int childThickness;
                // In column mode the spacings swap roles: vertical spacing separates items within
                // a column and horizontal spacing separates the columns.
                if (orientation == 0) {
                    childLength = widthMeasureResult;
                    childThickness = heightMeasureResult;
                } else {
                    childLength = heightMeasureResult;
                    childThickness = widthMeasureResult;
                    int temp = heightSpacing;
                    heightSpacing = widthSpacing;
                    widthSpacing = temp;
                }

                // Example: a 200 px row, spacing 10, three children 90 px wide. The first ends at
                // 90 (next start 100) and the second ends at 190 (next start 200). The third would
                // end at 290, so it wraps and ends at 90.
                int childEnd = nextStart + childLength;
                nextStart = childEnd + widthSpacing;
                int newLineThickness;
                // Overflow is checked only when the length is constrained; with UNSPECIFIED,
                // children stay on one line unless breakLine is set. The check uses the child's
                // end without its trailing spacing.
                if (p.breakLine || (modeWidth != MeasureSpec.UNSPECIFIED && childEnd > sizeWidth)) {
                    // 换行
                    lineThicknessNoSpacing = childThickness;
                    newLineThickness = childThickness + heightSpacing;
                    nextStart = widthSpacing + childLength;
                    // Moves down by the previous line's thickness, spacing included. On the first
                    // child lineThickness is still 0, so a forced break there adds no offset.
                    lineOffset += lineThickness;
                    childEnd = childLength;
                } else {
                    newLineThickness = lineThickness;
                }
                // Keeps the tallest child plus its spacing. Example: children 40 and 50 high with
                // spacing 10 give 60.
                lineThickness = Math.max(newLineThickness, heightSpacing + childThickness);
                lineThicknessNoSpacing = Math.max(lineThicknessNoSpacing, childThickness);

                if (orientation == 0) {
                    // The child's start along the row is childEnd − childLength, shifted by the
                    // left padding.
                    p.setPosition(getPaddingLeft() + childEnd - childLength,
                            getPaddingTop() + lineOffset);
                } else {
                    // In column mode childLength is the measured height, so y is the child's start
                    // within its column.
                    p.setPosition(getPaddingLeft() + lineOffset,
                            getPaddingTop() + childEnd - heightMeasureResult);
                }
                maxLineLength = Math.max(maxLineLength, childEnd);
                // Only the last line's children count, not its trailing spacing, so the content
                // ends exactly at the last child.
                totalThickness = lineOffset + lineThicknessNoSpacing;
            }
        }

        // resolveSize fits the wanted size to the spec: it is capped under AT_MOST and replaced by
        // the given size under EXACTLY.
        if (orientation == 0) {
            int wSize = maxLineLength + (getPaddingLeft() + getPaddingRight());
            int hSize = getPaddingBottom() + getPaddingTop() + totalThickness;
            setMeasuredDimension(resolveSize(wSize, widthMeasureSpec), resolveSize(hSize, heightMeasureSpec));
        } else {
            int wSize = getPaddingLeft() + getPaddingRight() + totalThickness;
            int hSize = maxLineLength + (getPaddingBottom() + getPaddingTop());
            setMeasuredDimension(resolveSize(wSize, widthMeasureSpec), resolveSize(hSize, heightMeasureSpec));
        }
    }
}

/*
 * Extends GridView so that it measures to its full content height and, when dividerColor is
 * non-zero, draws grid lines between its cells. onMeasure passes a very large AT_MOST height, so
 * the grid reports every row instead of scrolling. dispatchDraw paints the lines over the drawn
 * children. The column count is taken from the first child's width, and empty cells in a short
 * last row get extra vertical lines.
 */
package com.normerix.power.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 定义有分割线的GridView
 *
 */
public class MyGridView extends GridView {
    /**
     * 分割线颜色
     */
    public int dividerColor = 0;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30 bits MeasureSpec keeps for
        // size, because the top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Zero, the default, skips line drawing entirely.
        if (dividerColor != 0) {
            drawDividers(canvas);
        }
    }

    private void drawDividers(Canvas canvas) {
        View cellView = getChildAt(0);
        // With no children there is nothing to divide.
        if (cellView == null) {
            return;
        }
        // This assumes equal-width cells: a 1000-pixel grid with 250-pixel cells gives 4 columns.
        // Integer division drops any leftover spacing.
        int colCount = getWidth() / cellView.getWidth();
        int childCount = getChildCount();
        Paint localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setColor(dividerColor);
        for (int i = 0; i < childCount; i++) {
            View localView = getChildAt(i);
            // With 4 columns the last-column cells are i = 3, 7, 11, and each gets only a bottom
            // line.
            if ((i + 1) % colCount == 0) {// 最后一列
                canvas.drawLine(localView.getLeft(), localView.getBottom(),
                        localView.getRight(), localView.getBottom(), localPaint);
            } else if ((i + 1) > (childCount - (childCount % colCount))) {
                // 最后一行
                canvas.drawLine(localView.getRight(), localView.getTop(),
                        localView.getRight(), localView.getBottom(), localPaint);
            } else {
                // Every other cell gets both a right line and a bottom line.
                canvas.drawLine(localView.getRight(), localView.getTop(),
                        localView.getRight(), localView.getBottom(), localPaint);
                canvas.drawLine(localView.getLeft(), localView.getBottom(),
                        localView.getRight(), localView.getBottom(), localPaint);
            }
        }
        // 最后一行未填满时，为空缺的单元格补上竖线
        if (childCount % colCount != 0) {
            // With 10 children and 4 columns, 4 − 2 = 2 lines are drawn at the last child's right
            // edge and one cell width beyond it, each spanning that child's height.
            for (int j = 0; j < (colCount - childCount % colCount); j++) {
                View lastView = getChildAt(childCount - 1);
                canvas.drawLine(lastView.getRight() + lastView.getWidth() * j,
                        lastView.getTop(),
                        lastView.getRight() + lastView.getWidth() * j,
                        lastView.getBottom(), localPaint);
            }
        }
    }
}

/*
 * Static helpers that set text size in a chosen unit, underline text, and switch view visibility.
 */
package com.brinotia.base.view;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/***
 * 界面元素设置
 */
public class ViewUtils
{
    /**
     * Unit codes passed straight to TextView.setTextSize; 0, 1 and 2 match TypedValue's pixel, dip
     * and sp units.
     */
    public static final int UNIT_PX = 0;
    public static final int UNIT_DIP = 1;
    public static final int UNIT_SP = 2;

    /***
     * 设置控件字体大小
     * @param view
     * @param unitType
     * @param size
     */
    public static void setTextSize(TextView view, int unitType, int size)
    {
        view.setTextSize(unitType, size);
    }

    /**
     * Same call as setTextSize; Button and EditText are TextView subclasses.
     */
    public static void setButtonTextSize(Button view, int unitType, int size)
    {
        view.setTextSize(unitType, size);
    }

    public static void setEditTextSize(EditText view, int unitType, int size)
    {
        view.setTextSize(unitType, size);
    }

    public static void setTextSizeDip(TextView view, int size)
    {
        view.setTextSize(UNIT_DIP, size);
    }

    public static void setTextSizeSp(TextView view, int size)
    {
        view.setTextSize(UNIT_SP, size);
    }

    public static void setTextSizePx(TextView view, int size)
    {
        view.setTextSize(UNIT_PX, size);
    }

    public static void setUnderline(TextView view)
    {
        // setFlags replaces every paint flag with underline alone, so antialiasing is turned back
        // on in the next step.
        view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        view.getPaint().setAntiAlias(true);
    }

    /***
     * 隐藏控件
     * @param view
     */
    public static void hide(View view)
    {
        // GONE frees the view's layout space, whereas setInvisible keeps the space and only stops
        // the view being drawn.
        view.setVisibility(View.GONE);
    }

    public static void show(View view)
    {
        view.setVisibility(View.VISIBLE);
    }

    public static void setInvisible(View view)
    {
        view.setVisibility(View.INVISIBLE);
    }
}

/*
 * Abstract base for one level cell in the paged level grid. Each constructor keeps the context and
 * sets TAG. Subclasses supply bind to attach a level number and cell size, refresh to redraw, and
 * isReady.
 */
package com.normerix.power.view.LevelsPageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseLevelItemView extends RelativeLayout {
    /**
     * TAG is static, so every construction overwrites it with the simple name of the class built
     * most recently.
     */
    protected static String TAG = "BaseLevelItemView";
    public Context context;

    public BaseLevelItemView(Context context) {
        super(context);
        this.context = context;
        TAG = getClass().getSimpleName();
    }

    public BaseLevelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TAG = getClass().getSimpleName();
    }

    public BaseLevelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TAG = getClass().getSimpleName();
    }

    public abstract void refresh();

    public abstract void bind(int position, int itemWidth, int itemHeight);

    public abstract boolean isReady();
}

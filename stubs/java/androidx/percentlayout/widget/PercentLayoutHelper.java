// Stand-in for androidx.percentlayout.widget.PercentLayoutHelper (androidx.percentlayout is not on
// Maven Central): the percent values of a child and how they turn into sizes. Only what this
// project uses: the width, height, margin and aspect-ratio percents.
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PercentLayoutHelper {

    /** Percent values of one child, as fractions of the parent (0.5f = 50%); negative = not set. */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;
        /** width / height */
        public float aspectRatio = -1f;

        private int savedWidth, savedHeight, savedLeft, savedTop, savedRight, savedBottom;

        /** Sets the child's size and margins from the parent's inner size (-1 = unbounded); undone by restore. */
        void apply(ViewGroup.MarginLayoutParams params, int parentWidth, int parentHeight) {
            savedWidth = params.width;
            savedHeight = params.height;
            savedLeft = params.leftMargin;
            savedTop = params.topMargin;
            savedRight = params.rightMargin;
            savedBottom = params.bottomMargin;
            boolean widthSet = widthPercent >= 0 && parentWidth >= 0, heightSet = heightPercent >= 0 && parentHeight >= 0;
            if (widthSet) {
                params.width = Math.round(parentWidth * widthPercent);
            }
            if (heightSet) {
                params.height = Math.round(parentHeight * heightPercent);
            }
            if (aspectRatio > 0) {
                if (widthSet && !heightSet) {
                    params.height = Math.round(params.width / aspectRatio);
                } else if (heightSet && !widthSet) {
                    params.width = Math.round(params.height * aspectRatio);
                }
            }
            if (leftMarginPercent >= 0 && parentWidth >= 0) {
                params.leftMargin = Math.round(parentWidth * leftMarginPercent);
            }
            if (rightMarginPercent >= 0 && parentWidth >= 0) {
                params.rightMargin = Math.round(parentWidth * rightMarginPercent);
            }
            if (topMarginPercent >= 0 && parentHeight >= 0) {
                params.topMargin = Math.round(parentHeight * topMarginPercent);
            }
            if (bottomMarginPercent >= 0 && parentHeight >= 0) {
                params.bottomMargin = Math.round(parentHeight * bottomMarginPercent);
            }
        }

        void restore(ViewGroup.MarginLayoutParams params) {
            params.width = savedWidth;
            params.height = savedHeight;
            params.leftMargin = savedLeft;
            params.topMargin = savedTop;
            params.rightMargin = savedRight;
            params.bottomMargin = savedBottom;
        }
    }

    private static final String[] ATTRS = {"layout_widthPercent", "layout_heightPercent",
            "layout_marginLeftPercent", "layout_marginTopPercent", "layout_marginRightPercent",
            "layout_marginBottomPercent", "layout_aspectRatio"};

    /** Reads the percent attributes (declared in stubs/res) of a child's XML. */
    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        // Always returns a new info, with -1 for each attribute that is not found or not set; the
        // library's getPercentLayoutInfo returns null when the child's XML sets no percent
        // attribute.
        PercentLayoutInfo info = new PercentLayoutInfo();
        float[] values = new float[ATTRS.length];
        for (int i = 0; i < ATTRS.length; i++) {
            values[i] = -1f;
            int id = context.getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
            if (id == 0 || attrs == null) {
                continue;
            }
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
            values[i] = a.getFraction(0, 1, 1, -1f);
            a.recycle();
        }
        info.widthPercent = values[0];
        info.heightPercent = values[1];
        info.leftMarginPercent = values[2];
        info.topMarginPercent = values[3];
        info.rightMarginPercent = values[4];
        info.bottomMarginPercent = values[5];
        info.aspectRatio = values[6];
        return info;
    }
}

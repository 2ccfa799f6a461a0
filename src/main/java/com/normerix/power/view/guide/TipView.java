/*
 * Supplies a guide-overlay component. getView inflates a text bubble with its arrow hidden. The
 * getters hand the guide library the public anchor, fit-position and offset fields, which callers
 * can change before the guide is built.
 */
package com.normerix.power.view.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binioter.guideview.Component;
import com.brinotia.base.util.common.Logger;
import com.normerix.power.R;

public class TipView implements Component {
    public int anchor = 4;//锚定view对齐方式（新手引导以View对齐方式为基准）
    public int fitPosition = 32;//相对自身对齐方式
    public int xOffset = 0;//xy轴偏移量
    public int yOffset = 30;
    private String content;
    private TextView textView;
    private ImageView arrowView;

    @Override
    public View getView(LayoutInflater inflater) {
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.component_text, null);
        textView = (TextView) relativeLayout.findViewById(R.id.tv_content);
        arrowView = (ImageView) relativeLayout.findViewById(R.id.iv_arrow);
        // getView always hides the arrow, so a showArrow request made before inflation is not
        // kept; only the text is.
        arrowView.setVisibility(View.GONE);
        textView.setText(content);

        return relativeLayout;
    }

    public void setContent(String content) {
        setContent(content, false);
    }

    /**
     * Stores the text for later inflation. If the views already exist, it updates the text and the
     * arrow at once.
     */
    public void setContent(String content, boolean showArrow) {
        this.content = content;
        if (textView != null) {
            textView.setText(this.content);
        }
        if (arrowView != null) {
            arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        }
        Logger.log("****** setContent");
    }

    @Override
    public int getAnchor() {
        Logger.log("****** getAnchor");
        return anchor;
    }

    @Override
    public int getFitPosition() {
        return fitPosition;
    }

    @Override
    public int getXOffset() {
        return xOffset;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }
}

package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for the guide-view library (com.binioter.guideview, not served by Maven Central):
 * a view shown beside the highlighted target of a {@link Guide}.
 * getAnchor: which side of the target it stands on (1 left, 2 top, 3 right, 4 bottom, 5 over it);
 * getFitPosition: how it lines up along that side (16 start, 32 end, 48 centre);
 * the offsets are in dp.
 */
public interface Component {
    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}

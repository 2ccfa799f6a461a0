/*
 * The two matched outline sides of one stroke, with a selection flag and a stroke index that
 * starts at 1.
 */
package com.normerix.power.games.ogchaizi.model.chaizigame;

import android.graphics.Point;

import java.util.ArrayList;

public class CZStrokeCourse {
    public ArrayList<Point> posList;
    public ArrayList<Point> negList;
    public boolean isSelected = false;
    public int strokeIndex = 1;
}

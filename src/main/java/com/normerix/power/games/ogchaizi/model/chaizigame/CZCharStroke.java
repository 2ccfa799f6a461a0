/*
 * One stroke's points are kept as a flat list of short x, y values, with the list indices where
 * its sync points start. CZCartoonInfo fills pointList directly through getPointList, then reads
 * both lists to pair outline points.
 */
package com.normerix.power.games.ogchaizi.model.chaizigame;

import java.util.ArrayList;
import java.util.List;

public class CZCharStroke {
    private List<Short> pointList = new ArrayList<Short>();
    private List<Integer> syncIndexList = new ArrayList<Integer>();
    public List<Short> getPointList()
    {
        return pointList;
    }
    public void addSyncIndex(int index)
    {
        syncIndexList.add(index);
    }
    /**
     * The casts to short truncate any value outside the short range.
     */
    public void addPoint(int x, int y)
    {
        pointList.add((short)x);
        pointList.add((short)y);
    }
    public List<Integer> getSyncIndexList()
    {
        return syncIndexList;
    }
    /**
     * Empties both lists in place, which also empties any reference held through the getters.
     */
    public void clear()
    {
        pointList.clear();
        syncIndexList.clear();
    }
    @Override
    public String toString() {
        String show = "ptList size = " + pointList.size() + "\r\n" + pointList.toString() + "\r\n";
        show += "syncList size = " + syncIndexList.size() + "\r\n" + syncIndexList.toString() + "\r\n";
        return show;
    }
}

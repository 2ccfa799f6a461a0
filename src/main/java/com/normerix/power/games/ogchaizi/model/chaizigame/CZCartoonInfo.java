/*
 * Decodes a packed byte stream for one character into strokes scaled to a font size, then into
 * paired outline sides for drawing. The constructor only counts strokes. getStrokeList parses the
 * strokes in sequence, using the shared parsePosition cursor, and caches the result per font size.
 * getCharData turns each cached stroke into a CZStrokeCourse by pairing points from both ends of
 * its point list. clearStrokeCache empties every cached list in place.
 */
package com.normerix.power.games.ogchaizi.model.chaizigame;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CZCartoonInfo {
    final static int BASE_FONT_SIZE = 96;
    final static int SMOOTH_SEGMENT = 4;
    final static byte STROKE_END_FLAG = (byte) 0xFF;
    /**
     * Each point takes two bytes, x then y, in a 96-unit grid. A stroke ends with 0xFF, and a
     * further 0xFF straight after a terminator ends the stream.
     */
    byte []bytes;
    int m_strokeNum;
    /**
     * Byte offset of the next stroke to parse. getStrokeList resets it to 0, and each
     * parseSingleStroke moves it past one terminator.
     */
    int parsePosition;
    Map<Integer, List<CZCharStroke>> strokeCache = new HashMap<Integer, List<CZCharStroke>>();
    public CZCartoonInfo(byte[] cartoonBytes)
    {
        bytes = cartoonBytes;
        int startIndex = 0;
        // Example: bytes [a,b,FF,c,d,FF,FF] count 2 strokes, and the scan stops on the third FF.
        // The stream must end with two 0xFF bytes, or the scan runs past the array.
        while(bytes[startIndex] != STROKE_END_FLAG)
        {
            while(bytes[startIndex] != STROKE_END_FLAG) startIndex++;
            startIndex++;
            m_strokeNum++;
        }
    }
    /**
     * The point list runs around the stroke's outline and returns to its start. Walking inward
     * from both ends pairs each point on one side with the opposite point on the other side.
     */
    private CZStrokeCourse getStrokeData(CZCharStroke stroke)
    {
        int totalCount = stroke.getPointList().size();
        CZStrokeCourse data = new CZStrokeCourse();
        ArrayList<Point> positiveList = new ArrayList<Point>();

        ArrayList<Point> negativeList = new ArrayList<Point>();
        List<Short> ptList = stroke.getPointList();
        List<Integer> syncList = stroke.getSyncIndexList();
        int left = 2;
        int right = 0;
        int syncRightIndex = 0;
        int syncLeftIndex = 0;
        int startX = ptList.get(0);
        int startY = ptList.get(1);
        positiveList.add(new Point(startX, startY));
        negativeList.add(new Point(startX, startY));
        int syncCount = syncList.size();
        // Both branches start right at the last point's x index. A non-empty sync list also starts
        // syncRightIndex at the last sync entry.
        if(syncCount > 0)
        {
            right = totalCount - 2;
            syncRightIndex = syncCount - 1;
        }
        else
            right = totalCount - 2;
        while(left < right)
        {
            if(syncCount > 0)
            {
                // When left reaches a sync index, only right moves, and left stays fixed, until
                // right reaches its matching sync index from the end. This keeps the corners
                // marked on the two sides paired with each other.
                if(left == syncList.get(syncLeftIndex) && syncLeftIndex < syncCount)
                {
                    syncLeftIndex += 1;
                    while(right != syncList.get(syncRightIndex))
                    {
                        addPointPair(ptList, positiveList, left, negativeList, right);
                        right -= 2;
                    }
                    syncRightIndex -= 1;
                    continue;
                }
                // The mirror case: right has reached its sync index first, so left advances alone
                // until it reaches its own sync index.
                if(right == syncList.get(syncRightIndex) && syncRightIndex > 0)
                {
                    syncRightIndex -= 1;
                    while(left != syncList.get(syncLeftIndex))
                    {
                        addPointPair(ptList, positiveList, left, negativeList, right);
                        left += 2;
                    }
                    syncLeftIndex += 1;
                    continue;

                }
            }
            addPointPair(ptList, positiveList, left, negativeList, right);
            left += 2;
            right -= 2;
        }
        data.posList=positiveList;
        data.negList=negativeList;
        return data;
    }
    /**
     * left and right are x indices into the flat list. Adding one point to each list keeps posList
     * and negList the same length, which createGuideLine relies on.
     */
    private void addPointPair(List<Short> ptList, List<Point> posList, int left, List<Point> negList, int right)
    {
        posList.add(new Point(ptList.get(left), ptList.get(left + 1)));

        negList.add(new Point(ptList.get(right), ptList.get(right + 1)));

    }
    /**
     * Inserts segs-1 evenly spaced points between the last stored point and (x, y), excluding both
     * ends. Example: last point (0,0) and target (12,0) give dis 12 and segs 3, so (4,0) and (8,0)
     * are added. Gaps under 8 add nothing. ptList must already hold a point.
     */
    private void generateSmoothPoints(List<Short> ptList, short x, short y)
    {
        int len = ptList.size();
        short preX = ptList.get(len - 2);
        short preY = ptList.get(len - 1);
        int x_dis = x - preX;
        int y_dis = y - preY;
        int dis = (int)Math.sqrt(x_dis * x_dis + y_dis * y_dis);
        int segs = dis / SMOOTH_SEGMENT;
        short tempX;
        short tempY;
        for(int i = 1; i < segs ; i++)
        {
            tempX = (short) (x_dis * i / segs + preX);
            tempY = (short) (y_dis * i / segs + preY);
            ptList.add(tempX);
            ptList.add(tempY);
        }
    }
    private CZCharStroke parseSingleStroke(int fontSize)
    {
        byte tempByte;
        int orgX;
        int orgY;
        short tempX;
        short tempY;
        int startPos = parsePosition;
        int curPos = startPos;
        CZCharStroke nodeInfo = new CZCharStroke();
        List<Short> ptList = nodeInfo.getPointList();
        while(bytes[curPos] != STROKE_END_FLAG)
        {
            tempByte = bytes[curPos];
            // The x byte's top bit marks a smoothed point. Each axis becomes (previous + 2 × this
            // + next) >> 2, because + binds tighter than >>. The neighbours are the points two
            // bytes before and after this one.
            if((tempByte & 0x80) != 0)// smoothed point: weighted with the previous and next points
            {
                orgX = (tempByte & 0x7F) * fontSize / BASE_FONT_SIZE;
                tempX = (short) (bytes[curPos - 2] * fontSize / BASE_FONT_SIZE + orgX + orgX + bytes[curPos + 2] * fontSize / BASE_FONT_SIZE >> 2);
                orgY = getUnsigned7Bit(bytes[curPos + 1]) * fontSize / BASE_FONT_SIZE;
                tempY = (short) (getUnsigned7Bit(bytes[curPos - 1]) * fontSize / BASE_FONT_SIZE + orgY + orgY + getUnsigned7Bit(bytes[curPos + 3]) * fontSize / BASE_FONT_SIZE >> 2);
                generateSmoothPoints(ptList, tempX, tempY);
            }
            else
            {
                // Example: an x byte of 48 at fontSize 192 gives 48 × 192 / 96 = 96. The y byte's
                // top bit is a flag, so only its low 7 bits are scaled.
                tempX = (short) (bytes[curPos] * fontSize / BASE_FONT_SIZE);
                tempY = (short) (getUnsigned7Bit(bytes[curPos + 1]) * fontSize / BASE_FONT_SIZE);
                if(ptList.size() > 0)
                {
                    generateSmoothPoints(ptList, tempX, tempY);
                }
                // A sync index is recorded as ptList.size() before this point is added, so it
                // equals the index of this point's x.
                if((bytes[curPos + 1] & 0x80) != 0)
                    nodeInfo.addSyncIndex(ptList.size());
            }
            ptList.add(tempX);
            ptList.add(tempY);
            curPos += 2;
        }
        // Fills the gap from the last point back to the first, closing the outline. Each stroke
        // needs at least one point, or get(0) fails here.
        generateSmoothPoints(ptList, ptList.get(0), ptList.get(1));
        if(startPos != curPos)
        {
            // Moves past the points and the 0xFF terminator, so the next call starts on the next
            // stroke.
            parsePosition += curPos + 1 - startPos;
        }
        return nodeInfo;
    }
    private int getUnsigned7Bit(byte value)
    {
        return (value & 0x7F);
    }
    public int getStrokeNum() {
        return m_strokeNum;
    }
    /**
     * Repeated calls for the same fontSize return the same cached list instance. Resetting
     * parsePosition is needed because every parse starts from the first stroke.
     */
    public List<CZCharStroke> getStrokeList(int fontSize)
    {
        if(strokeCache.containsKey(fontSize))
            return strokeCache.get(fontSize);
        parsePosition = 0;
        ArrayList<CZCharStroke> strokeList = new ArrayList<CZCharStroke>();
        for(int i = 0; i < m_strokeNum; i++)
        {
            strokeList.add(parseSingleStroke(fontSize));
        }
        strokeCache.put(fontSize, strokeList);
        return strokeList;
    }
    /**
     * Courses are rebuilt on every call and are not cached. strokeIndex is numbered from 1 in
     * stroke order.
     */
    public List<CZStrokeCourse> getCharData(int fontSize)
    {
        List<CZStrokeCourse> strokeData = new ArrayList<CZStrokeCourse>();
        List<CZCharStroke> strokeList = getStrokeList(fontSize);
        int index = 1;
        for(CZCharStroke stroke : strokeList)
        {
            CZStrokeCourse data = getStrokeData(stroke);
            data.strokeIndex = index;
            strokeData.add(data);
            index++;
        }
        return strokeData;
    }
    /**
     * The nodes and lists are cleared in place, so any list returned earlier by getStrokeList
     * becomes empty as well.
     */
    public void clearStrokeCache()
    {
        Set<Integer> keySet = strokeCache.keySet();
        for(int key : keySet)
        {
            List<CZCharStroke> nodeList = strokeCache.get(key);
            for(CZCharStroke node : nodeList)
            {
                node.clear();
            }
            nodeList.clear();
        }
        strokeCache.clear();
    }
}

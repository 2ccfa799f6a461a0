/*
 * Static Android drawing helpers for stroke courses. They build a polyline Path between two
 * indices in either direction, a closed outline of a stroke's first selectEndIndex pairs, a red
 * rice-grid box with dashed guides, a midline guide line and a full stroke outline. They also
 * widen a bounding box and test whether a point lies in a rectangle.
 */
package com.normerix.power.games.ogchaizi.model.chaizigame;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class CZStrokeKit {
    /**
     * Returns null if start is past the last point, and clamps end to the last point. start >= end
     * walks backwards. A startPoint, if given, is joined by a line to the first point.
     */
    public static Path createPathByPoints(ArrayList<Point> ptList, int start, int end, Point startPoint)
    {
        Path path = new Path();
        int totalPoints = ptList.size();
        if(start > totalPoints - 1)
            return null;
        if(end > ptList.size() - 1)
                end = ptList.size() - 1;
        int inc = start >= end ? -1 : 1;
        Point tempPt = ptList.get(start);
        if(startPoint == null)
            path.moveTo(tempPt.x, tempPt.y);
        else
        {
            path.moveTo(startPoint.x, startPoint.y);
            path.lineTo(tempPt.x, tempPt.y);
        }
        // start != end never changes, so the loop exits only through the breaks. Example: start 0
        // and end 3 add points 1, 2 and 3. With start == end, only the moveTo is drawn.
        for(int i = start + inc; start != end; i += inc)
        {
            tempPt = ptList.get(i);
            path.lineTo(tempPt.x, tempPt.y);
            if(inc > 0)
            {
                if(i >= end) break;
            }
            else
            {
                if(i <= end) break;
            }
		}

		return path;
	}
	/**
	 * Example: selectEndIndex 3 traces pos0, pos1, pos2, then neg2, neg1, and back to pos0. neg0
	 * is skipped because both sides begin at the same start point. selectEndIndex must not exceed
	 * either list's size.
	 */
	public static Path createClosedStrokePath(ArrayList<Point> posList, ArrayList<Point> negList, int selectEndIndex)
	{
		Path path = new Path();
		if (selectEndIndex < 1)
		{
			return path;
		}
		
		path.setFillType(Path.FillType.EVEN_ODD);
		List<Point> destNegList = negList.subList(0, selectEndIndex);
		List<Point> destList = new ArrayList<Point>(posList.subList(0, selectEndIndex));

        for(int i = destNegList.size() - 1; i > 0; --i)
        {
            Point point = destNegList.get(i);
            destList.add(point);
        }
		Point point = destList.get(0);
		path.moveTo(point.x, point.y);
		for (int i = 1; i < destList.size(); i++)
		{
			point = destList.get(i);
			path.lineTo(point.x, point.y);
		}
		path.lineTo(destList.get(0).x, destList.get(0).y);
		
		return path;
	}
	/**
	 * Integer division truncates the midpoint toward zero.
	 */
	private static Point getMidPoint(Point point1, Point point2)
	{
		Point point = new Point();
		point.x = (point1.x + point2.x) / 2;
		point.y = (point1.y + point2.y) / 2;
		
		return point;
	}
	private static ArrayList<Point> createGuideLine(ArrayList<Point> posList, ArrayList<Point> negList)
	{
		Point pt;
		int pointCount = posList.size();
		ArrayList<Point> guideLine = new ArrayList<Point>();
		for(int i = 0; i < pointCount; i++)
		{
			pt = getMidPoint(posList.get(i), negList.get(i));
			guideLine.add(pt);
		}

        return guideLine;
    }

    /**
     * Draws a solid red border, then dashed diagonals and centre lines. The dashes are 5 units on
     * and 5 off, with a phase of 1.
     */
    public static void drawMiRect(Canvas canvas, Rect rect) {

        // 红色实线包围框
        Paint mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        canvas.drawRect(rect, mPaint);

        // 红色虚线-米字格绘制
        float[] intervals = new float[]{5.0f, 5.0f, 5.0f, 5.0f};
        DashPathEffect dashPathEffect = new DashPathEffect(intervals, 1);
        Paint dashLinePaint = new Paint();
        dashLinePaint.setPathEffect(dashPathEffect);
        dashLinePaint.setColor(Color.RED);
        dashLinePaint.setStyle(Paint.Style.STROKE);
        dashLinePaint.setStrokeWidth(1);
        canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, dashLinePaint);
        canvas.drawLine(rect.right, rect.top, rect.left, rect.bottom, dashLinePaint);
        canvas.drawLine(rect.left+rect.width()/2, rect.top, rect.left+rect.width()/2, rect.bottom, dashLinePaint);
        canvas.drawLine(rect.left, rect.top+rect.height()/2, rect.right, rect.top+rect.height()/2, dashLinePaint);

    }

    /**
     * Links the midpoints from index 2 through size-3, skipping two points at each end. Example: 8
     * points draw 2→3, 3→4 and 4→5. At least three points are needed for get(2).
     */
    public static void drawGuideLine(Canvas canvas, CZStrokeCourse data)
	{
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);

		ArrayList<Point> guideLine = createGuideLine(data.posList, data.negList);
		Point pt1;
		Point pt2;
		pt1 = guideLine.get(2);
		for(int i = 3; i < guideLine.size() - 2; i++)
		{
			pt2 = guideLine.get(i);
			canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, paint);
			pt1 = pt2;
		}
	}
	/**
	 * Traces forward along posList, then from the last pos point back along negList to its first
	 * point, as one path. Both lists must be non-empty.
	 */
	public static void drawStroke(Canvas canvas, CZStrokeCourse stroke, Paint strokePaint)
	{
		Path strokePath = new Path();
		strokePath.addPath(createPathByPoints(stroke.posList, 0, stroke.posList.size() - 1, null));

        strokePath.addPath(createPathByPoints(stroke.negList, stroke.negList.size() - 1, 0, stroke.posList.get(stroke.posList.size() - 1)));
        canvas.drawPath(strokePath, strokePaint);
    }
    /**
     * Widens minValue and maxValue in place so that they include point.
     */
    public static void checkBoundValue(Point minValue, Point maxValue, Point point) {
        int x = point.x;
        int y = point.y;
        if (minValue.x > x) {
            minValue.x = x;
        }
        if (minValue.y > y) {
            minValue.y = y;
        }
        if (maxValue.x < x) {
            maxValue.x = x;
        }
        if (maxValue.y < y) {
            maxValue.y = y;
        }
    }
    /**
     * Both edges are inclusive, so points on the right and bottom edges count as inside, unlike
     * Rect.contains.
     */
    public static boolean ptInRect(Point pt, Rect rect) {
        if (pt.x >= rect.left && pt.x <= rect.right) {
            if (pt.y >= rect.top && pt.y <= rect.bottom)
                return true;
        }
        return false;
    }
}

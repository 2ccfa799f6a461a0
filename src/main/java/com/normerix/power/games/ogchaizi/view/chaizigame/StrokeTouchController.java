/*
 * Turns touch points into stroke selections and partial stroke outlines for a character split into
 * CZStrokeCourse strokes. hitTest finds which strokes contain the point within a tolerance and,
 * when several overlap, picks the one whose median polyline is nearest. onTouch or selectStroke
 * then flips that stroke's isSelected flag and reports it through StrokeListener.onStrokeChanged.
 * advance builds a closed outline of currentStroke up to a median index and hands the Path to
 * onPathChanged. selectStroke and advance read strokes and currentStroke, so setStrokes must run
 * first; setThickness widens the hit tolerance and the advance step.
 */
package com.normerix.power.games.ogchaizi.view.chaizigame;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.brinotia.base.util.common.Logger;
import com.normerix.power.games.ogchaizi.model.chaizigame.CZStrokeCourse;
import com.normerix.power.games.ogchaizi.model.chaizigame.CZStrokeKit;

import java.util.ArrayList;
import java.util.List;

public class StrokeTouchController {
    public static final String LOG_TAG = "CZStrokeView CZWritingKit ";

    private List<CZStrokeCourse> strokes;
    private StrokeListener listener;
    private CZStrokeCourse currentStroke;
    /**
     * Reused by every hitTest call: it is emptied and refilled from each candidate stroke's path,
     * so it only holds the region of the last stroke tested.
     */
    private final Region hitRegion = new Region();
    private final Rect hitRect = new Rect();
    boolean hasTouched;
    int selectedIndex;
    int progress;
    boolean isFinished;
    boolean isComplete;
    /**
     * Pixel margin around a stroke used by hitTest; it stays 0 until setThickness is called, so
     * before that only points exactly inside an outline count.
     */
    int tolerance = 0;
    /**
     * Index offset that advance adds to its argument; 4 by default and recomputed by setThickness.
     */
    int step = 4;

    public StrokeTouchController(StrokeListener listener) {
        this.listener = listener;
        reset();
    }

    /**
     * Returns true and sets currentStroke and selectedIndex when the point lies inside some
     * stroke's closed outline, allowing tolerance; on false both keep their previous values.
     */
    public boolean hitTest(Point point) {
        Logger.log(LOG_TAG + " isTouchPointInStroke touchPoint x=" + point.x + "  y=" + point.y);

        if (strokes == null || strokes.isEmpty()) {
            return false;
        } else {
            int TOLERANCE = tolerance;
            // 左上
            int lt = -TOLERANCE;
            // 右下
            int rb = TOLERANCE;
            // 左下
            int lb_leftBottom_left_offset = lt;
            int lb_leftBottom_bottom_offset = rb;
            // 右上
            int rt_rightTop_left_offset = rb;
            int rt_rightTop_top_offset = lt;

            // Nine probe offsets: the point itself, its four axis neighbours at tolerance
            // distance, and the four diagonal corners. With tolerance 20 the probes span from
            // (x-20, y-20) to (x+20, y+20).
            int[][] hitOffsets = {
                    {0, 0},
                    {-TOLERANCE, 0},
                    {TOLERANCE, 0},
                    {0, -TOLERANCE},
                    {0, TOLERANCE},
                    {lt, lt},
                    {rb, rb},
                    {lb_leftBottom_left_offset, lb_leftBottom_bottom_offset},
                    {rt_rightTop_left_offset, rt_rightTop_top_offset}
            };
            List<StrokeHit> strokeHits = new ArrayList<>();
            for (int i = 0; i < strokes.size(); i++) {
                CZStrokeCourse strokeCourse = strokes.get(i);
                ArrayList<Point> medianList = strokeCourse.posList;
                ArrayList<Point> outlineList = strokeCourse.negList;
                // A stroke needs an outline and at least two median points, because both the path
                // and minDistance need at least one segment.
                if (medianList == null || outlineList == null || medianList.size() < 2) {
                    continue;
                }
                // A bounding box over both median and outline points, padded by tolerance, acts as
                // a cheap pre-check before a Path and Region are built.
                int minX = Integer.MAX_VALUE;
                int minY = Integer.MAX_VALUE;
                int maxX = Integer.MIN_VALUE;
                int maxY = Integer.MIN_VALUE;
                for (Point p : medianList) {
                    minX = Math.min(minX, p.x);
                    minY = Math.min(minY, p.y);
                    maxX = Math.max(maxX, p.x);
                    maxY = Math.max(maxY, p.y);
                }
                for (Point p : outlineList) {
                    minX = Math.min(minX, p.x);
                    minY = Math.min(minY, p.y);
                    maxX = Math.max(maxX, p.x);
                    maxY = Math.max(maxY, p.y);
                }
                RectF bounds = new RectF(minX - TOLERANCE, minY - TOLERANCE, maxX + TOLERANCE, maxY + TOLERANCE);
                boolean isSelected = bounds.contains(point.x, point.y);
                if (isSelected) {
                    // Passes the last median index, which is the same end index advance caps at,
                    // so the full stroke outline is tested.
                    Path strokePath = CZStrokeKit.createClosedStrokePath(medianList, outlineList, medianList.size() - 1);
                    RectF boundsRect = new RectF();
                    strokePath.computeBounds(boundsRect, true);
                    // Region.setPath needs a clip region. Rounding the path bounds outward to
                    // whole pixels makes that clip cover the path without cutting its edge pixels.
                    boundsRect.roundOut(hitRect);
                    hitRegion.setEmpty();
                    hitRegion.setPath(strokePath, new Region(hitRect));
                    boolean inRegion = false;
                    // A hit on any single probe is enough for the stroke to count.
                    for (int[] offset : hitOffsets) {
                        int testX = point.x + offset[0];
                        int testY = point.y + offset[1];
                        if (hitRegion.contains(testX, testY)) {
                            inRegion = true;
                            break;
                        }
                    }
                    strokePath.rewind();
                    if (inRegion) {
                        // Among strokes whose region was hit, distance to the median polyline
                        // decides which one wins.
                        float minDist = minDistance(point, medianList);
                        strokeHits.add(new StrokeHit(strokeCourse, minDist));
                    }
                }
            }
            if (strokeHits.isEmpty()) {
                Logger.log(LOG_TAG + " isTouchPointInStroke return false, no stroke hit");
                return false;
            }
            // 选择最近的笔画
            StrokeHit bestHit = strokeHits.get(0);
            // The strict less-than keeps the earliest stroke in list order when two distances are
            // equal.
            for (StrokeHit hit : strokeHits) {
                if (hit.distance < bestHit.distance) {
                    bestHit = hit;
                }
            }
            currentStroke = bestHit.course;
            // selectedIndex is the position in the strokes list, not the course's own strokeIndex
            // field.
            selectedIndex = strokes.indexOf(bestHit.course);
            Logger.log(LOG_TAG + " isTouchPointInStroke hit strokeIndex=" + selectedIndex + "  minDist=" + bestHit.distance);
            return true;
        }
    }

    /**
     * Smallest distance from touchPoint to any segment between consecutive median points. It
     * returns Float.MAX_VALUE for a single point, but hitTest only calls it with at least two.
     */
    private float minDistance(Point touchPoint, List<Point> medianList) {
        float minDist = Float.MAX_VALUE;
        Point prev = medianList.get(0);
        for (int i = 1; i < medianList.size(); i++) {
            Point curr = medianList.get(i);
            float dist = segmentDistance(touchPoint.x, touchPoint.y, prev.x, prev.y, curr.x, curr.y);
            if (dist < minDist) {
                minDist = dist;
            }
            prev = curr;
        }
        return minDist;
    }

    /**
     * Projects (px, py) onto the segment and clamps t to [0, 1] so the nearest point stays on the
     * segment. Example: for segment (0,0)-(10,0) and point (15,3), t = 1.5 is clamped to 1, the
     * nearest point is (10,0) and the distance is hypot(5,3), about 5.83.
     */
    private float segmentDistance(int px, int py,
                                  int x1, int y1,
                                  int x2, int y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;

        // With integer inputs the squared length is either 0 or at least 1, so this branch only
        // catches zero-length segments, where dividing by the length would fail.
        if (dx * dx + dy * dy < 0.0001f) {
            return (float) Math.hypot(px - x1, py - y1);
        }
        float t = ((px - x1) * dx + (py - y1) * dy) / (dx * dx + dy * dy);
        t = Math.max(0, Math.min(1, t));
        return (float) Math.hypot(px - (x1 + t * dx), py - (y1 + t * dy));
    }

    /**
     * Clears the touch and progress state only; strokes, currentStroke, listener, tolerance and
     * step are kept.
     */
    public void reset() {
        hasTouched = false;
        selectedIndex = 0;
        progress = 0;
        isFinished = false;
        isComplete = false;
    }

    /**
     * Uses integer division. Example: thickness 3 gives tolerance (3+1)*10 = 40 and step
     * ((3/2)+1)*4 = 8; thickness 0 gives 10 and 4.
     */
    public void setThickness(int thickness) {
        tolerance = (thickness + 1) * 10;
        step = (((thickness / 2) + 1) * 4);
    }


    /**
     * progress is cleared before the hit test. On a hit, the chosen stroke's selection flips and
     * the listener is told; a miss changes nothing else.
     */
    public void onTouch(Point p) {
        // 触摸点命中检测并选中笔画索引
        progress = 0;
        boolean hit = hitTest(p);
        if (hit) {
            // Both branches flip the flag before notifying, so the listener sees the new
            // isSelected value.
            if (currentStroke.isSelected) {
                // 选中转取消
                setStrokeSelected(currentStroke.strokeIndex, false);
                listener.onStrokeChanged(currentStroke);
            } else {
                // 未选中转选中
                setStrokeSelected(currentStroke.strokeIndex,true);
                listener.onStrokeChanged(currentStroke);
            }
        }
    }


    /**
     * Same toggle as onTouch, but chosen by position in strokes instead of by touch; an index
     * outside the list does nothing.
     */
    public void selectStroke(int clickStrokeIndex) {
        for (int i = 0; i < strokes.size(); i++) {
            CZStrokeCourse oneStroke = strokes.get(i);
            if (i == clickStrokeIndex) {
                Logger.log(LOG_TAG + " handleClickStroke " + "clickStrokeIndex =" + clickStrokeIndex + "___" + oneStroke.strokeIndex + "  isSelected=" + oneStroke.isSelected);
                selectedIndex = i;
                currentStroke = oneStroke;
                if (currentStroke.isSelected) {
                    setStrokeSelected(currentStroke.strokeIndex, false);
                    listener.onStrokeChanged(currentStroke);
                } else {
                    setStrokeSelected(currentStroke.strokeIndex,true);
                    listener.onStrokeChanged(currentStroke);
                }
                break;
            }
        }
    }

    /**
     * Matches by the course's strokeIndex field, not list position, and stops at the first match.
     * currentStroke's flag is set too when its strokeIndex matches; with no match nothing changes.
     */
    private void setStrokeSelected(int clickStrokeIndex, boolean selected) {
        for (int i = 0; i < strokes.size(); i++) {
            CZStrokeCourse oneStroke = strokes.get(i);
            int strokeIndex = oneStroke.strokeIndex;
            if (strokeIndex == clickStrokeIndex) {
                strokes.get(i).isSelected = selected;
                if (currentStroke.strokeIndex == clickStrokeIndex) {
                    currentStroke.isSelected = selected;
                }
                break;
            }
        }
    }

    public void setListener(StrokeListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list and makes its first stroke current, so an empty list throws
     * IndexOutOfBoundsException from get(0).
     */
    public void setStrokes(List<CZStrokeCourse> strokes) {
        this.strokes = strokes;
        currentStroke = this.strokes.get(0);
    }

    // 手写板书写笔画
    public void advance(int STEP) {
        ArrayList<Point> popList = currentStroke.posList;
        ArrayList<Point> negList = currentStroke.negList;
        // The outline end index is step + STEP, capped at the last median index. Example: step 4,
        // STEP 10 and 8 median points give CEIL 14, capped to tail 7; progress becomes 14, which
        // exceeds 7, so isFinished is set.
        int CEIL = step + STEP;
        int tail = CEIL > popList.size() - 1 ? popList.size() - 1 : CEIL;
        Path path = CZStrokeKit.createClosedStrokePath(popList, negList, tail);
        // Unlike onTouch and selectStroke, this path tolerates a null listener.
        if (listener != null) {
            listener.onPathChanged(path);
        }
        progress = STEP + step;
        if (progress > popList.size() - 1) {
            isFinished = true;
        }
    }

    public boolean isComplete() {
        return isComplete;
    }

    /**
     * Pairs a candidate stroke with its distance to the touch point, so hitTest can pick the
     * nearest stroke after collecting all region hits.
     */
    private static class StrokeHit {
        CZStrokeCourse course;
        float distance;

        StrokeHit(CZStrokeCourse course, float distance) {
            this.course = course;
            this.distance = distance;
        }
    }


    /**
     * onStrokeChanged is called after each selection toggle; onPathChanged receives the partial
     * outline built by advance.
     */
    public interface StrokeListener {
        void onStrokeChanged(CZStrokeCourse strokeCourse);

        void onPathChanged(Path path);
    }
}

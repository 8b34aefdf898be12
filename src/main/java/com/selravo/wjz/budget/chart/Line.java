/*
 * Holds one chart line: its Points, value bounds, spacing, padding, drawing flags and Paint.
 * buildPath turns the points' screen positions into a reusable Path. setMode applies a preset of
 * spacing, max value, and the smooth, filled and visible flags.
 */
package com.selravo.wjz.budget.chart;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * <P>description:预算表里面的折线数据</P>
 */

public class Line
{
    /**
     * Starts as an empty list. setPoints replaces the reference, and getLastPoint, getFirstPoint
     * and isEmpty each check for null before use.
     */
    private List<Point> points = new ArrayList<>();
    //上线值
    private int maxValue;
    //下线值
    private int minValue;
    //间隙
    private int spacing;

    private int padding;

    /**
     * Created on the first buildPath call and reused afterwards.
     */
    private Path path;

    private int mode;

    private boolean smooth;

    private boolean filled;

    private Paint paint;

    private boolean visible;

    public int getMaxValue()
    {
        return maxValue;
    }

    public void setMaxValue(int maxValue)
    {
        this.maxValue = maxValue;
    }

    public List<Point> getPoints()
    {
        return points;
    }

    public void setPoints(List<Point> points)
    {
        this.points = points;
    }

    public int getMinValue()
    {
        return minValue;
    }

    public void setMinValue(int minValue)
    {
        this.minValue = minValue;
    }

    public int getSpacing()
    {
        return spacing;
    }

    public void setSpacing(int spacing)
    {
        this.spacing = spacing;
    }

    public int getPadding()
    {
        return padding;
    }

    public void setPadding(int padding)
    {
        this.padding = padding;
    }

    /**
     * Resets the one cached Path and rebuilds it, so the object returned by an earlier call
     * changes on each call. Index 0 starts the path with moveTo, and each later point is joined
     * with lineTo. Points whose position is still null are skipped.
     */
    public Path buildPath()
    {
        if (path == null)
        {
            path = new Path();
        }
        path.reset();

        for (int i = 0; i < points.size(); i++)
        {
            Point point = points.get(i);

            PointF position = point.getPosition();

            if (position != null)
            {
                if (i == 0)
                {
                    path.moveTo(position.x, position.y);
                }
                else
                {
                    path.lineTo(position.x, position.y);
                }
            }
        }

        return path;
    }

    public Point getLastPoint()
    {
        if (points != null && points.size() > 0)
        {
            return points.get(points.size() - 1);
        }
        return null;
    }

    public Point getFirstPoint()
    {
        if (points != null && points.size() > 0)
        {
            return points.get(0);
        }
        return null;
    }

    public Paint getPaint()
    {
        return paint;
    }

    public void setPaint(Paint paint)
    {
        this.paint = paint;
    }

    public boolean isSmooth()
    {
        return smooth;
    }

    public void setSmooth(boolean smooth)
    {
        this.smooth = smooth;
    }

    public boolean isFilled()
    {
        return filled;
    }

    public void setFilled(boolean filled)
    {
        this.filled = filled;
    }

    public int getMode()
    {
        return mode;
    }

    /**
     * Modes 0 and 2 set the same values: spacing 0, max value 1, and smooth, filled and visible
     * all on. Mode 1 sets spacing 1 and max value 0 and clears all three flags. Any other value
     * only stores the mode and leaves the other fields unchanged.
     */
    public void setMode(int mode)
    {
        this.mode = mode;

        switch (mode)
        {
            case 0:
                setSpacing(0);
                setMaxValue(1);
                setSmooth(true);
                setFilled(true);
                setVisible(true);
                break;
            case 1:
                setSpacing(1);
                setMaxValue(0);
                setFilled(false);
                setSmooth(false);
                setVisible(false);
                break;
            case 2:
                setSpacing(0);
                setMaxValue(1);
                setSmooth(true);
                setFilled(true);
                setVisible(true);
                break;
        }
    }

    /**
     * True for a null list as well as for an empty one.
     */
    public boolean isEmpty()
    {
        return points == null || points.size() == 0;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }
}

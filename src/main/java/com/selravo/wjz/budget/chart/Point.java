/*
 * A chart point: data values x and y fixed at construction, plus a screen position, label, tag and
 * level that are set afterwards.
 */
package com.selravo.wjz.budget.chart;

import android.graphics.PointF;

/**
 * <P>description:一个坐标点</P>
 */

public class Point
{
    private float x;
    private float y;

    /**
     * Null until setPosition is called; Line.buildPath skips points whose position is null.
     */
    private PointF position;

    private String label;
    private String tag;
    private int level;

    public Point(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public void setPosition(PointF position) {this.position = position;}

    public float getX() {return x;}
    public float getY() {return y;}

    public PointF getPosition()
    {
        return position;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }
}

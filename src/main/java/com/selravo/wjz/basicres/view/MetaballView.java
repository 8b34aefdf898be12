/*
 * Loading animation with a row of fixed circles and one smaller moving circle that sweeps back and
 * forth, joining each fixed circle it nears through a Bezier bridge. A MoveAnimation, started on
 * attach and whenever the view turns visible, drives animationProgress from 0 to 1 and back
 * without end. On each frame onDraw places the moving circle by that progress and calls
 * drawMetaball between it and every other circle. The size and the circle layout come from the
 * radius, item_count and item_driver attributes, and onMeasure ignores the parent's constraints.
 */
package com.selravo.wjz.basicres.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.selravo.wjz.basicres.R;

import java.util.ArrayList;

public class MetaballView extends View {

    /**
     * Centre as {x, y} plus radius; drawMetaball can draw it with a deformed radius without
     * changing this value.
     */
    private class Circle {
        float[] center;
        float radius;
    }

    private Paint paint = new Paint();
    private float radius;
    private int itemCount;
    private int itemDriver;
    private int viewColor;
    private Circle firstCircle;
    /**
     * Multiplies handleLenRate in drawMetaball to cap how far the Bezier handles reach.
     */
    private float stretchFactor = 2;
    private final float deformRatio = 0.3f; //变形率， 变形控制在0.7 - 1.3 之间 标准为1.0
    private MoveAnimation moveAnimation;
    /**
     * Position of the moving circle from 0 to 1, written by MoveAnimation and read by onDraw.
     */
    private float animationProgress;
    private int animationTime;
    /**
     * Length of the row the moving circle travels along; initCircles sets it.
     */
    private float totalWidth;


    private ArrayList<Circle> circles = new ArrayList<>();


    public void setPaintMode(int mode) {
        // 0 selects an outline; any other value fills.
        paint.setStyle(mode == 0 ? Paint.Style.STROKE : Paint.Style.FILL);
    }

    public void setColorInView(int color) {
        viewColor = color;
        paint.setColor(viewColor);
        invalidate();
    }

    public MetaballView(Context context) {
        this(context, null);
    }

    public MetaballView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MetaballView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MetaballView);
        // Defaults are radius 30, 6 items, spacing 60 and 1500 ms per sweep.
        radius = typedArray.getFloat(R.styleable.MetaballView_radius, 30f);
        itemCount = typedArray.getInt(R.styleable.MetaballView_item_count, 6);
        itemDriver = typedArray.getInt(R.styleable.MetaballView_item_driver, 60);
        animationTime = typedArray.getInt(R.styleable.MetaballView_animation_time, 1500);
        viewColor = typedArray.getColor(R.styleable.MetaballView_view_color, 0xff4db9ff);

        typedArray.recycle();

        initCircles();
    }

    private void initCircles() {

        paint.setColor(viewColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // The moving circle is three quarters of radius wide; onDraw overwrites the x set here on
        // every frame.
        Circle firstCircle = new Circle();
        firstCircle.center = new float[]{radius+itemDriver, radius*1.4f};
        firstCircle.radius = radius / 4 * 3;
        circles.add(firstCircle);

        for (int index = 1; index < itemCount; index++) {
            Circle circle = new Circle();
            // With the defaults each step is 2 * 30 + 60 = 120, so the fixed circles sit at x =
            // 120, 240, 360, 480 and 600, all at y = 42.
            circle.center = new float[]{(radius * 2 + itemDriver) * index, radius * 1.4f};
            circle.radius = radius;
            circles.add(circle);
        }

        // 720 with the defaults, the same width onMeasure reports.
        totalWidth = (radius * 2 + itemDriver) * itemCount;

    }

    private float[] polarToCartesian(float theta, float r) {
        // Turns an angle in radians and a length into an {x, y} offset.
        float x = (float) (Math.cos((double) theta) * (double) r);
        float y = (float) (Math.sin((double) theta) * (double) r);
        return new float[]{x, y};
    }


    private void drawMetaball(Canvas canvas, int firstCircleIndex, int secondCircleIndex, float handleLenRate,
                              float stretchDistance, float maxDistance) {

        // The circle at secondCircleIndex is used as the first one; onDraw passes 0 as the second
        // index, so firstCircle is the moving circle and secondCircle is a fixed one.
        Circle firstCircle = circles.get(secondCircleIndex);
        Circle secondCircle = circles.get(firstCircleIndex);

        RectF firstRect = new RectF();
        firstRect.left = firstCircle.center[0] - firstCircle.radius;
        firstRect.top = firstCircle.center[1] - firstCircle.radius;
        firstRect.right = firstRect.left + firstCircle.radius * 2;
        firstRect.bottom = firstRect.top + firstCircle.radius * 2;

        RectF secondRect = new RectF();
        secondRect.left = secondCircle.center[0] - secondCircle.radius;
        secondRect.top = secondCircle.center[1] - secondCircle.radius;
        secondRect.right = secondRect.left + secondCircle.radius * 2;
        secondRect.bottom = secondRect.top + secondCircle.radius * 2;

        float[] firstCenter = new float[]{firstRect.centerX(), firstRect.centerY()};
        float[] secondCenter = new float[]{secondRect.centerX(), secondRect.centerY()};
        // Measured between the rect centres, which equal the stored centres.
        float d = distance(firstCenter, secondCenter);
        float r1 = firstRect.width() / 2;
        float r2 = secondRect.width() / 2;
        // Beyond maxDistance both circles are drawn at their own sizes and no bridge is drawn.
        if (d > maxDistance) {
            //当两园距离大于极限值时，只画两个园
            canvas.drawCircle(firstRect.centerX(), firstRect.centerY(), firstCircle.radius, this.paint);
            canvas.drawCircle(secondRect.centerX(), secondRect.centerY(), secondCircle.radius, this.paint);
        } else {
            //在极限值范围内的都是画两个园 + Bezier曲线
            r2 *= 1 + this.deformRatio * (1 - d / maxDistance);
            r1 *= 1 - this.deformRatio * (1 - d / maxDistance);
            // Just above, the fixed circle grew and the moving one shrank by deformRatio * (1 - d
            // / maxDistance): with radius 30, maxDistance 120 and d = 60 that is 0.15, so r2 = 30
            // * 1.15 = 34.5 and r1 = 22.5 * 0.85 = 19.125.
            canvas.drawCircle(firstRect.centerX(), firstRect.centerY(), r1, this.paint);
            canvas.drawCircle(secondRect.centerX(), secondRect.centerY(), r2, this.paint);
        }

        // A bridge needs two non-zero radii within range, and none is drawn when one circle lies
        // inside the other (d <= |r1 - r2|), where the argument of acos((r1 - r2) / d) would reach
        // or pass 1.
        if (r1 != 0 && r2 != 0 && !(d > maxDistance) && !(d <= Math.abs(r1 - r2))) {

            float fixedPointAngleDiff1 = 0;
            float fixedPointAngleDiff2 = 0;
            // While the circles overlap, the law of cosines gives the angles from each centre to
            // the points where the outlines cross; when they are apart, both angles stay 0.
            if (d < r1 + r2) {
                fixedPointAngleDiff1 = (float) Math.acos((r1 * r1 + d * d - r2 * r2) / (2f * r1 * d));
                fixedPointAngleDiff2 = (float) Math.acos((r2 * r2 + d * d - r1 * r1) / (2f * r2 * d));
            }

            float[] c1c2Vec = new float[]{secondCenter[0] - firstCenter[0], secondCenter[1] - firstCenter[1]};
            float c1c2VecAngle = (float) Math.atan2((double) c1c2Vec[1], (double) c1c2Vec[0]);
            // Angle at the first centre between the line of centres and the outer tangent shared
            // by both circles.
            float c1HandleAngleDiff = (float) Math.acos((r1 - r2) / d);

            // p1 and p2 lie on the first circle on either side of the line of centres, and p3 and
            // p4 on the second; handleLenRate blends each angle from the crossing angle toward the
            // tangent angle.
            float p1Angle = c1c2VecAngle + fixedPointAngleDiff1 + (c1HandleAngleDiff - fixedPointAngleDiff1) * handleLenRate;
            float p2Angle = c1c2VecAngle - fixedPointAngleDiff1 - (c1HandleAngleDiff - fixedPointAngleDiff1) * handleLenRate;
            float p3Angle = (float) ((double) c1c2VecAngle + Math.PI - fixedPointAngleDiff2 -
                    (Math.PI - fixedPointAngleDiff2 - c1HandleAngleDiff) * handleLenRate);
            float p4Angle = (float) ((Math.PI - fixedPointAngleDiff2 - c1HandleAngleDiff) * handleLenRate +
                    ((double) c1c2VecAngle - Math.PI + fixedPointAngleDiff2));
            float[] p1VecFromC1 = this.polarToCartesian(p1Angle, r1);
            float[] p2VecFromC1 = this.polarToCartesian(p2Angle, r1);
            float[] p3VecFromC2 = this.polarToCartesian(p3Angle, r2);
            float[] p4VecFromC2 = this.polarToCartesian(p4Angle, r2);
            float[] p1 = new float[]{p1VecFromC1[0] + firstCenter[0], p1VecFromC1[1] + firstCenter[1]};
            float[] p2 = new float[]{p2VecFromC1[0] + firstCenter[0], p2VecFromC1[1] + firstCenter[1]};
            float[] p3 = new float[]{p3VecFromC2[0] + secondCenter[0], p3VecFromC2[1] + secondCenter[1]};
            float[] p4 = new float[]{p4VecFromC2[0] + secondCenter[0], p4VecFromC2[1] + secondCenter[1]};
            float p1p3Dist = this.vectorLength(new float[]{p1[0] - p3[0], p1[1] - p3[1]});
            // Shortens the handles as the circles come close: once d falls below (r1 + r2) / 2
            // this factor drops under 1.
            float max_handleLenRate = Math.min(1, 2 * d / (r1 + r2));
            float handleScale = Math.min(handleLenRate * stretchDistance, p1p3Dist / (r1 + r2)) * max_handleLenRate;
            float hr1 = r1 * handleScale;
            float hr2 = r2 * handleScale;
            // Each handle is turned a quarter turn (π/2) from its anchor's angle, so it runs along
            // the circle's tangent at that point.
            float[] handle1VecFromP1 = this.polarToCartesian(p1Angle - 1.5707964f, hr1);
            float[] handle2VecFromP3 = this.polarToCartesian(p3Angle + 1.5707964f, hr2);
            float[] handle3VecFromP4 = this.polarToCartesian(p4Angle - 1.5707964f, hr2);
            float[] handle4VecFromP2 = this.polarToCartesian(p2Angle + 1.5707964f, hr1);
            Path path = new Path();
            // The outline curves from p1 to p3, runs straight to p4, curves back to p2 and closes
            // to p1; once filled, it joins the two discs.
            path.moveTo(p1[0], p1[1]);
            path.cubicTo(p1[0] + handle1VecFromP1[0], p1[1] + handle1VecFromP1[1],
                    p3[0] + handle2VecFromP3[0], p3[1] + handle2VecFromP3[1], p3[0], p3[1]);
            path.lineTo(p4[0], p4[1]);
            path.cubicTo(p4[0] + handle3VecFromP4[0], p4[1] + handle3VecFromP4[1],
                    p2[0] + handle4VecFromP2[0], p2[1] + handle4VecFromP2[1], p2[0], p2[1]);
            path.lineTo(p1[0], p1[1]);
            path.close();
            canvas.drawPath(path, this.paint);
        }

    }

    private float vectorLength(float[] vec) {
        return (float) Math.sqrt((double) (vec[0] * vec[0] + vec[1] * vec[1]));
    }

    private float distance(float[] p1, float[] p2) {
        float dX = p1[0] - p2[0];
        float dY = p1[1] - p2[1];
        return (float) Math.sqrt((double) (dX * dX + dY * dY));
    }

    private class MoveAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            animationProgress = interpolatedTime;
            invalidate();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        firstCircle = circles.get(0);
        // Moves the first circle from its own radius at progress 0 to totalWidth minus that radius
        // at 1, that is 22.5 to 697.5 with the defaults, so it stays inside the row.
        firstCircle.center[0] = (totalWidth - firstCircle.radius *2) * animationProgress + firstCircle.radius;

        int circleCount = circles.size();
        for (int index = 1; index < circleCount; index++) {
            // maxDistance is four radii, 120 by default, which equals the default spacing between
            // fixed circles.
            this.drawMetaball(canvas, index, 0, 0.6f, stretchFactor, radius * 4f);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact size from the attributes, whatever the parent allows: 6 * (2 * 30 + 60)
        // = 720 by 2 * 30 * 1.4 = 84 with the defaults.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (itemCount*(2*radius+itemDriver)), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (radius * 2 * 1.4f), MeasureSpec.EXACTLY));
    }


    private void stopAnimation() {
        // clearAnimation drops the MoveAnimation, and postInvalidate redraws at the last progress
        // value.
        clearAnimation();
        postInvalidate();
    }

    private void startMoveAnimation() {
        // A new animation is built each time; repeating forever in REVERSE mode runs progress from
        // 0 to 1 and back, eased at both ends.
        moveAnimation = new MoveAnimation();
        moveAnimation.setDuration(animationTime);
        moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        moveAnimation.setRepeatCount(Animation.INFINITE);
        moveAnimation.setRepeatMode(Animation.REVERSE);
        startAnimation(moveAnimation);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hidden or gone stops the sweep; turning visible starts a new one from progress 0.
        if (visibility == View.GONE || visibility == View.INVISIBLE) stopAnimation();
        else startMoveAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startMoveAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is cleared on detach, and onAttachedToWindow starts a new one.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}

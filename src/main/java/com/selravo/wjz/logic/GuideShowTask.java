/*
 * Holds one queued tip's settings and shows the tip when GuideManager starts it from the head of
 * its queue. start creates a GuideManager on the stored context, displays the tip, records the
 * flag as shown and marks the task running. onFinish marks the task done, drops the context and
 * has GuideManager dequeue it and start the next one. getData returns the flag, which is how the
 * queue recognizes duplicate tasks, and the Builder copies its fields into a new task through the
 * setters.
 */
package com.selravo.wjz.logic;

import android.content.Context;
import android.graphics.Point;

/**
 * Description: 提示文本任务
 */
public class GuideShowTask implements IFutureTask {
    private int position;
    private int flag;
    /**
     * Must be an Activity, because start passes it to GuideManager's constructor. It is set to
     * null in onFinish, so start cannot run again after finishing.
     */
    private Context context;
    private int offset;
    private String text;
    private int backgroundRes;
    // 0：未开始，1：执行中，2：已结束
    private int state = 0;
    private GuideManager.ViewHideListener hideListener;
    private Point anchorPoint;
    /**
     * Anchor size in pixels, used with anchorPoint to place the tip.
     */
    private int width,height;
    private int gravity;
    private boolean skipAnimation;

    @Override
    public Object getData() {
        return getFlagValue();
    }

    public void setSkipAnimation(boolean skipAnimation) {
        this.skipAnimation = skipAnimation;
    }

    public void setAnchorPoint(Point anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    public void setOffset(int offset) {
        this.offset = offset;
    }
    public void setText(String text) {
        this.text = text;
    }
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }
    public void setHideListener(GuideManager.ViewHideListener hideListener) {
        this.hideListener = hideListener;
    }
    public Point getAnchorPoint() {
        return anchorPoint;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGravity() {
        return gravity;
    }

    public int getOffset() {
        return offset;
    }
    public String getText() {
        return text;
    }

    public boolean isSkipAnimation() {
        return skipAnimation;
    }

    public int getPosition() {
        return position;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    @Override
    public boolean isExecuting() {
        return this.state == 1;
    }

    @Override
    public void onFinish() {
        // State and context are cleared before finishCurrentTask, which removes the queue head and
        // may start the next task before this call returns.
        this.state = 2;
        this.context = null;
        GuideManager.finishCurrentTask();
    }

    @Override
    public boolean start() {
        // The tip is shown first, then the flag is saved, then the state becomes 1. So hasGuide
        // reports the guide as seen as soon as it appears, not when it is dismissed.
        GuideManager guideManager = new GuideManager(this.context);
        guideManager.setHideListener(this.hideListener);
        guideManager.showTask(this);
        GuideManager.addGuideFlag(this.context,this.flag);

        this.state = 1;
        return true;
    }

    public Integer getFlagValue() {
        return this.flag;
    }

    /**
     * Unset fields keep Java defaults: zero for the ints and null for the references. showTask
     * reads anchorPoint.x, so withAnchorPoint is required. The builder has no method for
     * skipAnimation, so built tasks animate unless setSkipAnimation is called on the result.
     */
    public static class Builder {
        private int position;
        private Point anchorPoint;
        private int width,height;
        private int gravity;
        private int flag;
        private Context context;
        private int offset;
        private String text;
        private int backgroundRes;
        private GuideManager.ViewHideListener hideListener;
        private boolean  skipAnimation;

        public Builder() {
        }

        public Builder withAnchorPoint(Point anchorPoint){
            this.anchorPoint = anchorPoint;
            return this;
        }

        public Builder withSize(int width,int height){
            this.width = width;
            this.height = height;
            return this;
        }


        public Builder withGravity(int gravity){
            this.gravity = gravity;
            return this;
        }

        public Builder withPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder withFlag(int flag) {
            this.flag = flag;
            return this;
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder withText(String text) {
            this.text = text;
            return this;
        }

        public Builder withBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        public Builder withHideListener(GuideManager.ViewHideListener hideListener) {
            this.hideListener = hideListener;
            return this;
        }



        public GuideShowTask build() {
            GuideShowTask task = new GuideShowTask();
            task.setAnchorPoint(this.anchorPoint);
            task.setHeight(this.height);
            task.setWidth(this.width);
            task.setGravity(this.gravity);
            task.setPosition(this.position);
            task.setContext(this.context);
            task.setHideListener(this.hideListener);
            task.setOffset(this.offset);
            task.setFlag(this.flag);
            task.setBackgroundRes(this.backgroundRes);
            task.setText(this.text);
            task.setSkipAnimation(this.skipAnimation);
            return task;
        }
    }

}

/*
 * A Scroller that ignores any duration the caller passes and runs every scroll for a fixed time,
 * 500 ms by default.
 */
package com.selravo.wjz.home.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

  private int duration = 500;

  public FixedSpeedScroller(Context context, Interpolator interpolator) {
    super(context, interpolator);
  }

  @Override
  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    // Ignore received duration, use fixed one instead
    super.startScroll(startX, startY, dx, dy, this.duration);
  }

  @Override public void startScroll(int startX, int startY, int dx, int dy) {
    // Ignore received duration, use fixed one instead
    super.startScroll(startX, startY, dx, dy, duration);
  }

  /**
   * Affects only scrolls started after the call; a scroll already running keeps its duration.
   */
  public void setDuration(int duration) {
    this.duration = duration;
  }
}

/*
 * A SwitchCompat whose track and thumb tints are rebuilt from two colors by setTintList. Each list
 * has three entries: disabled, checked, and a catch-all default. The track uses faded alpha
 * versions of the colors. The thumb uses the colors as given.
 */
package com.selravo.wjz.basicres.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import com.selravo.wjz.basicres.R;
import com.lanrovan.wjz.tool.NumberUtil;

public class TintSwitchCompat extends SwitchCompat {
  public TintSwitchCompat(Context context) {
    this(context, null);
  }

  public TintSwitchCompat(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setTintList(@ColorInt int color,@ColorInt int tintColor){
    // A color of 0 is treated as unset and replaced by the color_999999 resource. The tint color
    // is never substituted.
    ColorStateList trackColorStateList = createTrackColorStateList(color==0?ContextCompat.getColor(getContext(),R.color.color_999999):color,tintColor);
    setTrackTintList(trackColorStateList);
    // -1 is passed as the thumb color for the disabled and unchecked states. Only the checked
    // thumb uses tintColor.
    ColorStateList thumbColorStateList = createThumbColorStateList(-1,tintColor);
    setThumbTintList(thumbColorStateList);
  }

  /**
   * ColorStateList takes the first entry whose states match. Disabled comes first, so a disabled
   * checked switch shows the disabled color. The empty state set is last and catches everything
   * else. Example: an enabled unchecked track gets colorNormal at alpha 76.
   */
  private static ColorStateList createTrackColorStateList(int colorNormal, int colorOn) {
    int[][] states = new int[3][];
    int[] colors = new int[3];
    states[0] = new int[]{-android.R.attr.state_enabled};
    colors[0] = withAlpha(colorNormal, 0.1f);
    states[1] = new int[]{android.R.attr.state_checked};
    colors[1] = withAlpha(colorOn, 0.3f);
    states[2] = new int[]{};
    colors[2] = withAlpha(colorNormal, 0.3f);
    return new ColorStateList(states, colors);
  }

  private static ColorStateList createThumbColorStateList(int normalColor, int checkedColor) {
    int[][] states = new int[3][];
    int[] colors = new int[3];
    states[0] = new int[]{-android.R.attr.state_enabled};
    colors[0] = normalColor;
    states[1] = new int[]{android.R.attr.state_checked};
    colors[1] = checkedColor;
    states[2] = new int[]{};
    colors[2] = normalColor;
    return new ColorStateList(states, colors);
  }

  @ColorInt
  private static int withAlpha(int color, float alpha) {
    return Color.parseColor(NumberUtil.toArgbHexString((int) (255f * alpha), Color.red(color), Color.green(color), Color.blue(color)));
  }
}

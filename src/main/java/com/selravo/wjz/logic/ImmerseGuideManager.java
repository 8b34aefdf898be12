/*
 * Configures an inflated guide overlay: its tip text and background, touchable screen regions and
 * press-indicator position. It also stores guide bits in the same "guide_value" preference that
 * GuideManager reads. The caller gets the layout through getView and attaches it. setTouchAreas
 * and alignPressTo use post so they read screen positions after layout.
 */
package com.selravo.wjz.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.CustomTouchRelativeLayout;
import com.lanrovan.wjz.tool.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 沉浸式引导
 */
public class ImmerseGuideManager {
    private Context context;
    private CustomTouchRelativeLayout layout;
    private static boolean changed = false;

    public ImmerseGuideManager(Context context) {
        this.context = context;
        layout = (CustomTouchRelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_immerse_guide_view, null);
    }

    /**
     * Writes and returns true only when flag adds bits not yet stored; e.g. with 3 stored, flag 8
     * saves 11 and returns true, while flag 2 leaves 3 and returns false. The key "show_guide" is
     * removed even when the merge changes nothing.
     */
    public static final boolean saveGuideFlag(Context context, int flag) {
        SPUtils prefs = new SPUtils(context);
        int guideFlags = prefs.get("guide_value", 0);

        boolean showGuide = prefs.get("show_guide", true);
        // This runs the same one-time "show_guide" handling as GuideManager and stores the merged bits.
        if (!showGuide) {
            flag |= 1;
            flag |= 2;

            prefs.remove("show_guide");
        }
        flag |= guideFlags;
        if (flag != guideFlags) {
            prefs.put("guide_value", flag);
            changed = true;
            return true;
        } else {
            return false;
        }
    }

    public void showText(int i) {
        setText2(context.getString(i));
    }

    public void setText2(String text) {
        TextView tvGuide = layout.findViewById(R.id.tv_guide);
        tvGuide.setText(text);
    }

    public void setBackgroundRes(int id) {
        TextView tvGuide = layout.findViewById(R.id.tv_guide);
        tvGuide.setBackgroundResource(id);
    }

    public View getView() {
        return layout;
    }

    public void setTouchAreas(View... views) {
        // Shared by all the posted runnables: each one appends its view's rectangle and passes the
        // whole list again, so the last one to run sets one entry per view.
        final List<int[]> pixels = new ArrayList<>();
        for (final View view : views) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    int[] locations = new int[2];
                    view.getLocationOnScreen(locations);
                    // Stored as left, top, right, bottom; e.g. a 200 by 80 view at (40, 600) gives
                    // {40, 600, 240, 680}.
                    int[] ps = {locations[0], locations[1], locations[0] + view.getWidth(), locations[1] + view.getHeight()};
                    pixels.add(ps);
                    layout.setTouchPixels(pixels);
                }
            });
        }
    }

    public void alignPressTo(final View anchor, final boolean vertical, final boolean alignText, final int offset) {
        final int[] anchorLocation = new int[2];
        // The anchor's position is read at once, but the press view's position is read after
        // layout via post; the translations move views relative to where they currently sit.
        anchor.getLocationOnScreen(anchorLocation);
        final View press = layout.findViewById(R.id.cwv_press);
        press.post(new Runnable() {
            @Override
            public void run() {
                final int[] locations = new int[2];
                press.getLocationOnScreen(locations);
                int offset2 = offset;
                if (vertical) {
                    // A zero offset means the anchor's vertical middle: e.g. an anchor at y 400
                    // with height 100 gives 450, and a press view at y 300 with height 40 (center
                    // 320) then moves down by 130.
                    if (offset2 == 0) {
                        offset2 = anchor.getHeight() / 2;
                    }
                    press.setTranslationY(anchorLocation[1] + offset2 - (locations[1] + press.getHeight() / 2));
                    if (alignText) {
                        locations[0] = 0;
                        locations[1] = 0;
                        final View tipText = layout.findViewById(R.id.tv_guide);
                        tipText.getLocationOnScreen(locations);
                        // Moves the text so its bottom edge lands on the anchor's top edge.
                        tipText.setTranslationY(anchorLocation[1] - (locations[1] + tipText.getHeight()));
                    }
                } else {
                    if (alignText) {
                        final int[] textLocations = new int[2];
                        final View tipText = layout.findViewById(R.id.tv_guide);
                        tipText.getLocationOnScreen(textLocations);
                        // Aligns the text's right edge with the anchor's right edge; offset is not
                        // used in this branch.
                        tipText.setTranslationX(anchorLocation[0] + anchor.getWidth() - (textLocations[0] + tipText.getWidth()));
                    }
                    press.setTranslationX(anchorLocation[0] + anchor.getWidth() / 2 - (locations[0] + press.getWidth() / 2));
                }
            }
        });
    }
}

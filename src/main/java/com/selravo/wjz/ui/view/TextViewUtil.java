/*
 * Builds SpannableStringBuilder values for TextViews by appending a string and covering ranges of
 * it with TextAppearanceSpan styles taken from resource ids. Split points come either from how the
 * text is put together (a main string plus a suffix, with or without a newline between them) or
 * from searching the finished string for its last newline, a given substring, or the marker
 * strings and full-width comma of budget messages. Many public methods only forward to others with
 * fixed styles, so createTitleSubtitleText, createConcatenatedText and createSingleStyleText do
 * most of the work. Each method returns a new builder and keeps no state.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.shoplist.data.ShopListBudgetHeadVM;

public class TextViewUtil {
    /**
     * Covers the whole string with the fixed txt_budget_cost_income_topstyle style through
     * createSingleStyleText.
     */
    public static SpannableStringBuilder createStyledText(Context c, final String str) {
        return createSingleStyleText(c, str, R.style.txt_budget_cost_income_topstyle);
    }

    /**
     * Puts mainStr on the first line in txt_budget_cost_income_topstyle and suffixStr on the next
     * line in chart_center_txt_17_gray_style, through createTitleSubtitleText.
     */
    public static SpannableStringBuilder createHighlightedText(Context context, String mainStr, String suffixStr) {
        return createTitleSubtitleText(
                 context
                , mainStr
                , R.style.txt_budget_cost_income_topstyle
                , suffixStr
                , R.style.chart_center_txt_17_gray_style);
    }

    /**
     * Styles str in three runs split at the last occurrence of extraString and at the last
     * newline, or in one fallback style when either is absent. An empty or null extraString
     * returns the text with no spans at all.
     */
    public static SpannableStringBuilder createSegmentedText(
             Context context
            , String str
            , String extraString
            , int styleRes1
            , int styleRes2
            , int styleRes3) {
         SpannableStringBuilder ssb = new SpannableStringBuilder();
         ssb.append(str);
         if (!TextUtils.isEmpty(extraString)) {
             // Three-run case. Example: str "Total 12.5\nJan" with extraString "12.5" gives
             // lastIndexOf values 6 and 10 and length 14, so styleRes1 covers [0,6), styleRes2
             // covers [6,10) and styleRes3 covers [10,14), newline included. The last extraString
             // must come before the last newline, or the middle span would end before it starts.
             if (str.contains(extraString) && str.contains("\n")) {
                 ssb.setSpan(
                          new TextAppearanceSpan(
                                   context
                                  , styleRes1)
                         , 0
                         , str.lastIndexOf(extraString)
                         , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                  ssb.setSpan(
                           new TextAppearanceSpan(
                                    context
                                   , styleRes2)
                          , str.lastIndexOf(extraString)
                          , str.lastIndexOf("\n")
                          , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                  ssb.setSpan(
                           new TextAppearanceSpan(
                                    context
                                   , styleRes3)
                          , str.lastIndexOf("\n")
                          , str.length()
                          , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             } else {
                 // Fallback: the whole text takes the fixed txt_color_666666_size_15 style, and
                 // none of the three passed styles are used.
                 ssb.setSpan(
                          new TextAppearanceSpan(
                                   context
                                  , R.style.txt_color_666666_size_15)
                         , 0
                         , ssb.length()
                         , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             }
         }
         return ssb;
    }

    public static SpannableStringBuilder createLineSplitText(
             Context context,
            final String fullStr,
            final int firstStyleRes,
            final int secondStyleRes) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(fullStr);

        // Splits at the last newline, so any earlier newlines stay in the first run. Example:
        // "Budget\n300" has its newline at 6, so firstStyleRes covers [0,6) and secondStyleRes
        // covers [6,10).
        if (fullStr.contains("\n")) {
            ssb.setSpan(
                     new TextAppearanceSpan(context, firstStyleRes),
                    0,
                     fullStr.lastIndexOf("\n"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             ssb.setSpan(
                      new TextAppearanceSpan(context, secondStyleRes),
                      fullStr.lastIndexOf("\n"),
                      fullStr.length(),
                     Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With no newline the whole text takes secondStyleRes, not firstStyleRes.
            ssb.setSpan(
                     new TextAppearanceSpan(context, secondStyleRes),
                    0,
                     ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Styles a budget message that holds a full-width comma and one of two marker strings; with
     * the "设置预算" marker, that part becomes a clickable link that reports to listener.
     */
    public static SpannableStringBuilder createBudgetWarningText(
             final Context context,
            final String str,
            final int bodyStyleRes,
            final int accentStyleRes,
            final ShopListBudgetHeadVM.OnSetBudgetClickListener listener) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append(str);

        // Stays true unless a marker branch applies its own spans, so any other text still gets
        // bodyStyleRes over its whole length.
        boolean useNormalStyle = true;

        // Both branches need the last marker to come before the last full-width comma, since the
        // marker-to-comma range must not end before it starts. "预算超支" is checked first and wins
        // when both markers are present.
        if (str.contains("，")) {
            if (str.contains("预算超支")) {
                useNormalStyle = false;
                ssb.setSpan(
                         new TextAppearanceSpan(context, bodyStyleRes),
                        0,
                         str.lastIndexOf("预算超支"),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                 ssb.setSpan(
                          new TextAppearanceSpan(context, accentStyleRes),
                          str.lastIndexOf("预算超支"),
                          str.lastIndexOf("，"),
                         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                 ssb.setSpan(
                          new TextAppearanceSpan(context, bodyStyleRes),
                          str.lastIndexOf("，"),
                          str.length(),
                         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (str.contains("设置预算")) {
                useNormalStyle = false;
                ssb.setSpan(
                         new TextAppearanceSpan(context, bodyStyleRes),
                        0,
                         str.lastIndexOf("设置预算"),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                 // The clickable run draws at dp_13 size in a fixed color with no underline.
                 // onClick only fires if the host TextView has a movement method such as
                 // LinkMovementMethod, and a null listener makes the click do nothing.
                 ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setTextSize(context.getResources().getDimension(R.dimen.dp_13));
                        ds.setColor(Color.parseColor("#ff5a5b"));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onSetBudgetClick();
                        }
                    }
                },
                          str.lastIndexOf("设置预算"),
                          str.lastIndexOf("，"),
                         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                 ssb.setSpan(
                          new TextAppearanceSpan(context, bodyStyleRes),
                          str.lastIndexOf("，"),
                          str.length(),
                         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (useNormalStyle) {
             ssb.setSpan(
                      new TextAppearanceSpan(context, bodyStyleRes),
                     0,
                     ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }

    /**
     * Joins mainStr and suffixStr with a newline and styles each part; the newline at index
     * mainStr.length() gets no span. Example: "Income" and "1,200" make a 12-char string with
     * mainStyleRes on [0,6) and suffixStyleRes on [7,12).
     */
    public static SpannableStringBuilder createTitleSubtitleText(
             Context context
            , final String mainStr
            , final int mainStyleRes
            , final String suffixStr
            , final int suffixStyleRes) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        String originalStr = mainStr + "\n" + suffixStr;
        ssb.append(originalStr);
        ssb.setSpan(
                 new TextAppearanceSpan(context, mainStyleRes),
                0,
                 mainStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         ssb.setSpan(
                  new TextAppearanceSpan(context, suffixStyleRes),
                  mainStr.length() + 1,
                  originalStr.length(),
                 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static SpannableStringBuilder createSingleStyleText(
             Context context
            , final String str
            , int styleRes) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(str);
        ssb.setSpan(
                 new TextAppearanceSpan(context, styleRes),
                0,
                 str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Same as createTitleSubtitleText but with no separator, so the suffix starts right at
     * mainStr.length(). Example: "12" and "%" give "12%" with mainStyleRes on [0,2) and
     * suffixStyleRes on [2,3).
     */
    public static SpannableStringBuilder createConcatenatedText(
             Context context
            , final String mainStr
            , final int mainStyleRes
            , final String suffixStr
            , final int suffixStyleRes) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        String originalStr = mainStr + suffixStr;
        ssb.append(originalStr);
        ssb.setSpan(
                 new TextAppearanceSpan(context, mainStyleRes),
                0,
                 mainStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         ssb.setSpan(
                  new TextAppearanceSpan(context, suffixStyleRes),
                  mainStr.length(),
                  originalStr.length(),
                 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    // The names the app's screens call: a label over its value, or two runs in one line.
    public static SpannableStringBuilder buildStyledText(Context context, String mainStr, int mainStyleRes, String suffixStr, int suffixStyleRes) {
        return createTitleSubtitleText(context, mainStr, mainStyleRes, suffixStr, suffixStyleRes);
    }

    /**
     * Gives the same result as buildSpannable: both forward to createConcatenatedText with the
     * arguments unchanged.
     */
    public static SpannableStringBuilder buildTwoStyleText(Context context, String mainStr, int mainStyleRes, String suffixStr, int suffixStyleRes) {
        return createConcatenatedText(context, mainStr, mainStyleRes, suffixStr, suffixStyleRes);
    }

    public static SpannableStringBuilder buildSpannable(Context context, String mainStr, int mainStyleRes, String suffixStr, int suffixStyleRes) {
        return createConcatenatedText(context, mainStr, mainStyleRes, suffixStr, suffixStyleRes);
    }

    /**
     * Forwards to createHighlightedText, so label and value get its two fixed styles on separate
     * lines.
     */
    public static SpannableStringBuilder formatLabelWithValue(Context context, String label, String value) {
        return createHighlightedText(context, label, value);
    }

    /**
     * Forwards to createStyledText, giving one fixed style over the whole label.
     */
    public static SpannableStringBuilder formatLabel(Context context, String label) {
        return createStyledText(context, label);
    }
}

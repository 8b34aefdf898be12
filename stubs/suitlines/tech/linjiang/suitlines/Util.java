// Stand-in for suitlines (tech.linjiang.suitlines.Util): dp to pixels and a paint's line height.
package tech.linjiang.suitlines;

import android.content.res.Resources;
import android.graphics.Paint;

public class Util {

    /** Pixels for a size in dp, at the device's density. */
    public static int b(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Height of one line of text drawn with the paint. */
    public static float a(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}

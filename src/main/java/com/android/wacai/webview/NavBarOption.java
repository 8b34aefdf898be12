/*
 * Holds one request to change the native nav bar and folds later requests into earlier ones.
 * Example: a page that sends only a title changes the title but keeps the colors set before. Plain
 * booleans have no unset state and are handled differently in merge.
 */
package com.android.wacai.webview;

import android.text.TextUtils;
import android.view.View;

import rx.functions.Action1;

/**
 * What a page or the host asks of the nav bar. Unset fields stay null, -1 or Integer.MIN_VALUE, so
 * merge copies only what was given.
 */
public class NavBarOption {
    public enum Style {
        RED, WHITE, BLUE
    }

    public Boolean show;
    public boolean hideAnimated;
    public boolean inSearch;
    public Style style;
    public boolean animateTheme;
    public Boolean animateBackground;
    public boolean themeSpecified;
    public int backgroundColor = Integer.MIN_VALUE;
    public int foregroundColor = Integer.MIN_VALUE;
    public int titleColor = Integer.MIN_VALUE;
    public int dividerColor = Integer.MIN_VALUE;
    public Boolean showDivider;
    public String title;
    public String subTitle;
    public int titleSize = -1;
    public int subTitleSize = -1;
    public Highlight highlight;
    public ActionBtn backBtn;
    public ActionBtn closeBtn;
    public MenuBtn[] menuBtns;

    /**
     * Integer.MIN_VALUE marks an unset color, so that one ARGB value cannot be requested.
     */
    public static boolean isValidColor(int color) {
        return color != Integer.MIN_VALUE;
    }

    public void merge(NavBarOption o) {
        if (o.show != null) show = o.show;
        // Plain booleans are always overwritten, so a later option that leaves hideAnimated false
        // turns it off again.
        hideAnimated = o.hideAnimated;
        inSearch = o.inSearch;
        if (o.style != null) style = o.style;
        animateTheme = o.animateTheme;
        if (o.animateBackground != null) animateBackground = o.animateBackground;
        // Sticky: once any merged option sets themeSpecified, it stays true.
        themeSpecified |= o.themeSpecified;
        if (isValidColor(o.backgroundColor)) backgroundColor = o.backgroundColor;
        if (isValidColor(o.foregroundColor)) foregroundColor = o.foregroundColor;
        if (isValidColor(o.titleColor)) titleColor = o.titleColor;
        if (isValidColor(o.dividerColor)) dividerColor = o.dividerColor;
        if (o.showDivider != null) showDivider = o.showDivider;
        if (o.title != null) title = o.title;
        if (o.subTitle != null) subTitle = o.subTitle;
        // Sizes count only when positive, so 0 is treated as unset like -1.
        if (o.titleSize > 0) titleSize = o.titleSize;
        if (o.subTitleSize > 0) subTitleSize = o.subTitleSize;
        if (o.highlight != null) highlight = o.highlight;
        if (o.backBtn != null) backBtn = o.backBtn;
        if (o.closeBtn != null) closeBtn = o.closeBtn;
        // Arrays and nested objects are shared with o by reference, not copied.
        if (o.menuBtns != null) menuBtns = o.menuBtns;
    }

    public static class Highlight {
        public int foregroundColor = Integer.MIN_VALUE;
        public int backgroundColor = Integer.MIN_VALUE;
    }

    /**
     * Back or close button; a null visible leaves it as it is.
     */
    public static class ActionBtn {
        public Boolean visible;
        public int iconRes;
        public String iconUrl;
    }

    /**
     * A menu button shows its text, or else its icon; a click runs clickAction, or else script.
     */
    public static class MenuBtn {
        public enum Type {
            IMAGE, TEXT
        }

        public int iconRes;
        public String iconUrl;
        public String text;
        public String message;
        public String script;
        public Action1<View> clickAction;

        public Type getType() {
            // Example: text "" gives IMAGE, just as null does.
            return TextUtils.isEmpty(text) ? Type.IMAGE : Type.TEXT;
        }
    }
}

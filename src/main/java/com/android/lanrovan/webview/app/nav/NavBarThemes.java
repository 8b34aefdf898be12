/*
 * Fixed color sets for the navigation bar, one per supported style. NavBarImpl builds a fresh
 * instance each time a style is applied and reads its background, foreground, title and divider
 * values. Each fixed color is parsed from a hex string when the instance is built. Divider colors
 * are read from app resources on every call through the context SDKManager holds, so that context
 * must be set before a theme is applied.
 */
package com.android.lanrovan.webview.app.nav;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import com.android.lanrovan.webview.R;
import com.lanrovan.lib.common.sdk.SDKManager;

class NavBarThemes {

    /**
     * Colors are packed ARGB ints; foregroundColor masks icons and tints menu text, and titleColor
     * colors the title area.
     */
    interface INavBarTheme{

        @ColorInt
        int backgroundColor();

        @ColorInt
        int foregroundColor();

        @ColorInt
        int titleColor();

        boolean showDivider();

        int dividerColor();
    }

    static class RedTheme implements INavBarTheme{

        private int color = Color.parseColor("#d94b40");

        @Override
        public int backgroundColor() {
            return color;
        }

        @Override
        public int foregroundColor() {
            return Color.WHITE;
        }

        @Override
        public int titleColor() {
            return Color.WHITE;
        }

        @Override
        public boolean showDivider() {
            return false;
        }

        @Override
        public int dividerColor() {
            return SDKManager.getInstance().getContext().getResources().getColor(R.color.webv_detail_divider);
        }
    }

    /**
     * The only theme with a white background and a shown divider, and the only one NavBarImpl
     * pairs with nonzero status bar flags.
     */
    static class WhiteTheme implements INavBarTheme{

        /**
         * Used here as the foreground; BlueTheme uses the same value as its background.
         */
        private int color = Color.parseColor("#0097FF");

        @Override
        public int backgroundColor() {
            return Color.WHITE;
        }

        @Override
        public int foregroundColor() {
            return color;
        }

        @Override
        public int titleColor() {
            return Color.BLACK;
        }

        @Override
        public boolean showDivider() {
            return true;
        }

        @Override
        public int dividerColor() {
            return SDKManager.getInstance().getContext().getResources().getColor(R.color.webv_detail_divider);
        }
    }

    static class BlueTheme implements INavBarTheme{

        private int color = Color.parseColor("#0097FF");

        @Override
        public int backgroundColor() {
            return color;
        }

        @Override
        public int foregroundColor() {
            return Color.WHITE;
        }

        @Override
        public int titleColor() {
            return Color.WHITE;
        }

        @Override
        public boolean showDivider() {
            return false;
        }

        @Override
        public int dividerColor() {
            return SDKManager.getInstance().getContext().getResources().getColor(R.color.webv_detail_divider);
        }
    }
}

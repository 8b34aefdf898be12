/*
 * Wraps a NavBar and its WebView context so callers can change visibility, search mode or style.
 * Each change builds a fresh NavBarOption holding only the changed fields and applies it; reset
 * goes straight to the bar.
 */
package com.android.wacai.webview.helper;

import com.android.wacai.webview.NavBar;
import com.android.wacai.webview.NavBarOption;
import com.android.wacai.webview.WacWebViewContext;

public class NavBarHelper {
    private NavBar navBar;
    private WacWebViewContext context;

    public NavBarHelper(NavBar navBar, WacWebViewContext context) {
        this.navBar = navBar;
        this.context = context;
    }

    public void hideNavBar() {
        // Only show is set here; the other fields keep NavBarOption's defaults, and NavBar.apply
        // decides how unset fields are treated.
        NavBarOption option = new NavBarOption();
        option.show = false;
        navBar.apply(context, option);
    }

    public void showNavBar(boolean inSearch) {
        NavBarOption option = new NavBarOption();
        option.show = true;
        option.inSearch = inSearch;
        navBar.apply(context, option);
    }

    public void setNavBarStyle(NavBarOption.Style style) {
        NavBarOption option = new NavBarOption();
        option.style = style;
        navBar.apply(context, option);
    }

    public void reset() {
        navBar.reset();
    }

    /**
     * Same as setNavBarStyle; both paths end in a single apply call.
     */
    public void setStyle(NavBarOption.Style style) {
        setNavBarStyle(style);
    }
}

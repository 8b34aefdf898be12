/*
 * Builds and applies the navigation bar for each web view as it is created, and ties two other
 * middlewares' registration to the web view's life. On create, it sets a red bar style, a title
 * color and an optional right menu button, and shares one back button across pages. It then turns
 * off swipe refresh, passes control down the chain, clears the menu button and registers the two
 * middlewares. On destroy, it stops the chain and unregisters them. Settings live on one eagerly
 * created shared instance, so applyThemeColor and applyMenuBtn must be called before the web view
 * that should use them is created.
 */
package com.selravo.wjz.sdk.planck.bridge.midlleware;

import android.graphics.Color;
import android.view.View;

import com.android.wacai.webview.NavBarOption;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.IOnWebViewDestroy;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;
import com.selravo.wjz.R;

public class NavBarMiddleWare implements IOnWebViewCreate, IOnWebViewDestroy {

    /**
     * Created when the class loads; getInstance returns this same object, so every page reads the
     * settings stored on it.
     */
    public static NavBarMiddleWare sInstance = new NavBarMiddleWare();

    /**
     * Set by applyMenuBtn and consumed by the next onWebViewCreate only, which clears it after
     * use.
     */
    private NavBarOption.MenuBtn mRightMenuBtn;
    /**
     * Zero means no theme color was set, and the title falls back to white.
     */
    private int mThemeColor;
    /**
     * Built on first use by createBackBtn and then reused for every page.
     */
    private NavBarOption.ActionBtn mBackBtn;

    public static NavBarMiddleWare getInstance() {
        return sInstance;
    }

    @Override
    public void onWebViewCreate(WacWebViewContext context, Stop stop, Next next) {
        NavBarOption navBarOption = new NavBarOption();
        navBarOption.style = NavBarOption.Style.RED;

        // A color whose int value is 0 (fully transparent black) cannot be chosen, because it is
        // read as "unset".
        if (mThemeColor != 0) {
            navBarOption.titleColor = mThemeColor;
        } else {
            navBarOption.titleColor = Color.parseColor("#ffffff");
        }

        // One stored button becomes a one-element array; with none stored the option carries null,
        // so no menu buttons are shown.
        if (mRightMenuBtn != null) navBarOption.menuBtns = new NavBarOption.MenuBtn[]{mRightMenuBtn};
        else navBarOption.menuBtns = null;
        navBarOption.backBtn = createBackBtn();
        context.getHost().getNavBar().apply(context, navBarOption);
        context.getHost().setSwipeRefreshEnable(false);
        // The menu button is cleared only after the rest of the chain has run. A later page gets
        // no menu button unless applyMenuBtn is called again.
        next.next();
        clearMenuBtn();
        // Registration runs on every create and is undone in onWebViewDestroy.
        BindWechatBridgeMiddleWare.getInstance().onRegister();
        BindPhoneMiddleWare.getInstance().onRegister();
    }

    private NavBarOption.ActionBtn createBackBtn() {

        // Lazy creation: the first call builds a visible button with the white back icon, and
        // later calls return that same object.
        if (mBackBtn == null) {
            mBackBtn = new NavBarOption.ActionBtn();
            mBackBtn.visible = true;
            mBackBtn.iconRes = R.drawable.ic_back_white;
        }
        return mBackBtn;
    }

    public void applyThemeColor(int color) {
        this.mThemeColor = color;
    }

    public void applyMenuBtn(NavBarOption.MenuBtn menuBtn) {
        this.mRightMenuBtn = menuBtn;
    }

    public NavBarOption.MenuBtn createMenuBtn(int drawableRes,
                                              View.OnClickListener listener) {
        NavBarOption.MenuBtn menuBtn = new NavBarOption.MenuBtn();
        // The listener is only called when the button is clicked, so it is not checked here.
        menuBtn.clickAction = v -> listener.onClick(v);
        menuBtn.iconRes = drawableRes;
        return menuBtn;
    }

    public void clearMenuBtn() {
        this.mRightMenuBtn = null;
    }

    @Override
    public void onWebViewDestroy(WacWebViewContext context, Stop stop) {
        // The chain is stopped before the two middlewares registered in onWebViewCreate are
        // unregistered.
        stop.stop();
        BindWechatBridgeMiddleWare.getInstance().onUnRegister();
        BindPhoneMiddleWare.getInstance().onUnRegister();

    }

}

/*
 * Navigation bar contract a host exposes: title, close action, options, reset and an
 * immersive-effect switch. EMPTY is a shared no-op implementation: its setters and apply do
 * nothing, isShow reports true, getOption keeps returning one option object, and getHelper builds
 * a NavBarHelper on first use.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.helper.NavBarHelper;

import rx.functions.Func0;

public interface NavBar {
    /**
     * As an interface field EMPTY is one instance, so its option object and helper are shared by
     * every caller that uses it.
     */
    NavBar EMPTY = new NavBar() {

        private NavBarHelper helper;
        // apply ignores the option passed in, so this object only changes if a caller edits what
        // getOption returns.
        NavBarOption option = new NavBarOption();

        @Override
        public void setTitle(CharSequence title) {

        }

        @Override
        public void reset() {

        }

        @Override
        public boolean isShow() {
            // Reports the bar as shown even though nothing is drawn.
            return true;
        }

        @Override
        public void customCloseAction(Func0 customAction) {

        }

        @Override
        public void setMaintainTitle(String maintainTitle) {

        }

        @Override
        public void apply(WacWebViewContext context, NavBarOption option) {

        }

        @Override
        public NavBarOption getOption() {
            return option;
        }

        @Override
        public void setWebViewContext(WacWebViewContext context) {

        }

        @Override
        public NavBarHelper getHelper() {
            // Created on first request with this bar and a null second argument, then reused; the
            // null check is not synchronized.
            if (helper == null) {
                helper = new NavBarHelper(this, null);
            }
            return helper;
        }

        @Override
        public void disableImmersiveEffect() {
        }
    };

    boolean isShow();

    void customCloseAction(Func0<Boolean> customAction);

    void setMaintainTitle(String maintainTitle);

    void apply(WacWebViewContext context, NavBarOption option);

    NavBarOption getOption();

    void setWebViewContext(WacWebViewContext context);

    void setTitle(CharSequence title);

    NavBarHelper getHelper();

    void reset();

    void disableImmersiveEffect();


}

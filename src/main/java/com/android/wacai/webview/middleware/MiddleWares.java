/*
 * Holds the built-in middleware list, filled once in a static initializer, and a separate list of
 * finishing middlewares. MiddlewareManager.addMiddleWares can take such a list and runs entries
 * front to back, so the order here is the dispatch order. The class also builds the page-load
 * error view, whose retry element reloads the WebView.
 */
package com.android.wacai.webview.middleware;

import android.view.LayoutInflater;
import android.view.View;

import com.android.wacai.webview.NavBarOption;
import com.android.wacai.webview.R;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.compat.OldOnActivityResultCompatMiddleWare;
import com.android.wacai.webview.middleware.compat.OldUrlInterceptMiddleWare;
import com.android.wacai.webview.middleware.compat.OldWacClientNavMiddleWare;
import com.android.wacai.webview.middleware.creator.ErrorViewMidCreator;
import com.android.wacai.webview.middleware.internal.ConnectStatusJsBridgeMiddleWare;
import com.android.wacai.webview.middleware.internal.CookieCheckMiddleWare;
import com.android.wacai.webview.middleware.internal.DefaultHeaderMiddleWare;
import com.android.wacai.webview.middleware.internal.JsBridgeInjectMiddleWare;
import com.android.wacai.webview.middleware.internal.JsInteractionMiddleWare;
import com.android.wacai.webview.middleware.internal.NeutronOrLanrovanSchemaUrlLoadMiddleWare;
import com.android.wacai.webview.middleware.internal.OpenFileChooseMiddleWare;
import com.android.wacai.webview.middleware.internal.PageLoadMiddleWare;
import com.android.wacai.webview.middleware.internal.TokenCheckMiddleWare;
import com.android.wacai.webview.middleware.internal.WebViewActiveMiddleWare;
import com.android.wacai.webview.middleware.internal.WebViewEnvInitMiddleWare;
import com.android.wacai.webview.middleware.internal.WebViewHostUIController;

import java.util.ArrayList;
import java.util.List;

public class MiddleWares {
    /**
     * A shared static list returned directly by getMiddleWares, so a caller that modifies it
     * changes it for every later user.
     */
    private static final List<IMiddleWare> middleWares = new ArrayList<>();
    /**
     * Holds only the host UI finish middleware, kept apart from the main list.
     */
    private static final List<IMiddleWare> finishMiddleWares = new ArrayList<>();

    static {
        middleWares.add(new WebViewEnvInitMiddleWare());
        // An inline hook placed right after environment init. It resets the host nav bar and then
        // applies the RED style before continuing, so each WebView creation starts from that nav
        // bar state unless a later middleware changes it.
        middleWares.add(new IOnBeforeWebViewCreate() {
            @Override // com.android.wacai.webview.middleware.IOnBeforeWebViewCreate
            public void beforeOnWebViewCreate(WacWebViewContext wacWebViewContext, Stop stop, Next next) {
                wacWebViewContext.getHost().getNavBar().getHelper().reset();
                wacWebViewContext.getHost().getNavBar().getHelper().setStyle(NavBarOption.Style.RED);
                next.next();
            }
        });
        middleWares.add(new PageLoadMiddleWare());
        middleWares.add(new WebViewHostUIController.WebViewHostUIStartMiddleWare());
        middleWares.add(new CookieCheckMiddleWare());
        middleWares.add(new TokenCheckMiddleWare());
        middleWares.add(new DefaultHeaderMiddleWare());
        middleWares.add(new JsBridgeInjectMiddleWare());
        middleWares.add(new JsInteractionMiddleWare());
        middleWares.add(new ConnectStatusJsBridgeMiddleWare());
        middleWares.add(new WebViewActiveMiddleWare());
        middleWares.add(new OldWacClientNavMiddleWare());
        middleWares.add(new OldUrlInterceptMiddleWare());
        // ErrorViewMidCreator receives createErrorView as a factory function rather than a
        // ready-made view.
        middleWares.add(ErrorViewMidCreator.create(MiddleWares::createErrorView));
        middleWares.add(new OldOnActivityResultCompatMiddleWare());
        middleWares.add(new OpenFileChooseMiddleWare());
        middleWares.add(new NeutronOrLanrovanSchemaUrlLoadMiddleWare());
        // Only the UI finish step goes into the finish list; its start counterpart sits in the
        // main list above.
        finishMiddleWares.add(new WebViewHostUIController.WebViewHostUIFinishMiddleWare());
    }

    /**
     * Returns the live list, not a copy.
     */
    public static List<IMiddleWare> getMiddleWares() {
        return middleWares;
    }

    public static List<IMiddleWare> getFinishMiddleWares() {
        return finishMiddleWares;
    }

    /**
     * Inflates the error layout with the WebView's context and no parent, so the caller must
     * attach the returned view. The reload listener is set only if the layout contains
     * wv_load_error; otherwise the view has no reload action.
     */
    static View createErrorView(final WacWebViewContext wacWebViewContext) {
        View inflate = LayoutInflater.from(wacWebViewContext.getWebView().getContext()).inflate(R.layout.webv_webview_error, null, false);
        View findViewById = inflate.findViewById(R.id.wv_load_error);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    MiddleWares.reloadOnClick(wacWebViewContext, view);
                }
            });
        }
        return inflate;
    }

    /**
     * The clicked view is ignored; the context's WebView reloads its current page.
     */
    static void reloadOnClick(WacWebViewContext wacWebViewContext, View view) {
        wacWebViewContext.getWebView().reload();
    }
}

/*
 * Global setup step that registers the JS call handlers of both registers and loads the host
 * whitelist, then passes control to the next middleware.
 */
package com.android.wacai.webview.middleware.internal;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.helper.HostWhiteListManager;
import com.android.lanrovan.webview.jsbridge.handler.InternalJsCallHandlerRegister;
import com.android.lanrovan.webview.jsbridge.handler.OldJsCallHandlerRegister;
import com.android.wacai.webview.middleware.GlobalInitMiddleWare;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

public class WebViewEnvInitMiddleWare extends GlobalInitMiddleWare {

    @Override
    protected void init(WacWebViewContext context, Stop stop, Next next) {
        //两个版本的jscall事件都需要注册
        OldJsCallHandlerRegister.registerHandlers();
        InternalJsCallHandlerRegister.registerHandlers();

        // Loads the host whitelist through HostWhiteListManager after both handler registrations
        // and before the chain continues.
        HostWhiteListManager.getInstance().load();

        next.next();
    }
}

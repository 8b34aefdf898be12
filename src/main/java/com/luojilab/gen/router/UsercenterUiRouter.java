/*
 * Adds UserCenterIndexActivity to the inherited routeMapper under the path /usercenterIndex, after
 * the parent's initMap has run, and reports usercenter as this router's host.
 */
package com.luojilab.gen.router;

import com.selravo.usercenter.ui.activity.UserCenterIndexActivity;
import com.luojilab.component.componentlib.router.ui.BaseCompRouter;

/**
 **这是个生成类。
 **路由实现类
 *
 */
public class UsercenterUiRouter extends BaseCompRouter {

    @Override
    public void initMap() {
        super.initMap();
        routeMapper.put("/usercenterIndex", UserCenterIndexActivity.class);
    }

    @Override
    public String getHost() {
        return "usercenter";
    }
}

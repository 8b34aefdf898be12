package com.luojilab.gen.router;

import com.selravo.buyadvice.activity.VideoActivity;
import com.luojilab.component.componentlib.router.ui.BaseCompRouter;

/**
 **这是个生成类。
 **路由实现类
 *
 */
public class BuyadviceUiRouter extends BaseCompRouter {

    @Override
    public void initMap() {
        super.initMap();
        routeMapper.put("/videoPlayer", VideoActivity.class);
    }

    @Override
    public String getHost() {
        return "buyadvice";
    }
}

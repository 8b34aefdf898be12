/*
 * Shows the WeChat binding guide image at full screen width, with the view's height scaled to keep
 * the drawable's aspect ratio.
 */
package com.selravo.wjz.activity;

import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.view.NavigationBar;

/**
 * 绑定微信策略介绍页
 */
public class BindWechatStrategyActivity extends BaseSwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calculateImageViewDimens();
    }

    /**
     * 根据手机的屏幕宽度计算图片的真实高度
     */
    private void calculateImageViewDimens() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_strategy);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_bind_wechat_strategy);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = screenWidth;
        // Height is the intrinsic height scaled by screen width over intrinsic width; the product
        // is taken in int before the float divide. Example: a 750×1500 drawable on a 1080-pixel
        // screen gives 1080*1500/750 = 2160.
        params.height = (int) (((float) (screenWidth * drawable.getIntrinsicHeight())) / drawable.getIntrinsicWidth());
        imageView.setLayoutParams(params);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_wechat_strategy;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar actionBar, int oldTheme) {
        // The base styling is applied first, then the title and back icon are set.
        super.updateNavigationBarStyle(actionBar, oldTheme);
        actionBar.setTitle("关注微信公众号");
        actionBar.setLeftIcon(R.drawable.ic_back_white);
    }
}

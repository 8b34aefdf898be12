/*
 * Shows the bill reminder screen. The first time it becomes visible, it creates a
 * BillNoticePresenter, registers it with setPresenter, calls init and then wires two rows. The
 * recommend row is hidden once AppUtil.isRecommendHandled reports true, and a click on it opens
 * the recommendation. The question row gets a rounded, state-dependent theme background and, like
 * the notice menu item, opens BillNoticeSettingsActivity. Event-bus codes 51, 52 and 53 and
 * visibility changes are passed to the presenter, which exists only after that first visible call,
 * so each forward checks for null.
 */
package com.selravo.wjz.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.BillNoticeSettingsActivity;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.mvp.presenter.BillNoticePresenter;
import com.selravo.wjz.mvp.view.BillNotceView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.lanrovan.wjz.tool.AppUtil;
import com.selravo.wjz.utils.NumberUtil;

/**
 * 记账通知提醒
 **/

public class BillNoticeFragment extends BaseFragment implements BillNotceView {

    /**
     * Created in onFirstUserVisible and null before that, so every callback that uses it checks
     * for null first.
     */
    private BillNoticePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill_notice;
    }

    @Override
    public <T extends View> T getView(int id) {
        // Looks the id up in the host activity rather than in the fragment's own view; because the
        // cast is unchecked, a wrong target type fails with ClassCastException at the caller.
        return (T) activity.findViewById(id);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onFirstUserVisible() {
        // The presenter must exist and be initialised before setupViews runs; later visibility
        // callbacks and events rely on this field being set here.
        presenter = new BillNoticePresenter(this);
        setPresenter(presenter);
        presenter.init();
        setupViews();
    }

    private void setupViews() {
        // A true result means the recommendation was already handled, so the row becomes GONE;
        // false shows it.
        final boolean show_recommend = AppUtil.isRecommendHandled(getContext());
        getView(R.id.ly_recommend).setVisibility(show_recommend ? View.GONE : View.VISIBLE);
        getView(R.id.ly_recommend).setOnClickListener(v -> AppUtil.openRecommend(getContext()));
        View splitLogicView = getView(R.id.ly_question);
        // darkerThemeColor fills the lightColor parameter and themeColor fills the darkColor
        // parameter, so the default state uses themeColor while pressed, checked and selected use
        // the darker shade.
        splitLogicView.setBackground(createStateBackground(ThemeMenager.darkerThemeColor(), ThemeMenager.themeColor(), getResources().getDimension(R.dimen.dp_20)));
        getView(R.id.ly_question).setOnClickListener(v -> {
            openSettings();
        });
    }

    /**
     * 创建统一规格状态背景
     * @param lightColor 背景亮色
     * @param darkColor 背景暗色
     * @param radius 左侧圆角半径
     * @return 多种状态背景
     */
    public ThemeMenager.ThemeBackgroundDrawable createStateBackground(@ColorInt int lightColor, @ColorInt int darkColor, float radius) {

        ThemeMenager.ThemeBackgroundDrawable background = new ThemeMenager.ThemeBackgroundDrawable();

        background.addState(new int[]{android.R.attr.state_checked}, roundRectDrawable(lightColor, radius));
        background.addState(new int[]{android.R.attr.state_selected}, roundRectDrawable(lightColor, radius));
        // The disabled state uses darkColor at 30% alpha through lightColor; alpha 0.3 becomes 76
        // out of 255.
        background.addState(new int[]{-android.R.attr.state_enabled}, roundRectDrawable(lightColor(darkColor), radius));

        // RippleDrawable exists only from Lollipop on, so older releases fall back to a plain
        // rounded shape for the pressed state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            background.addState(new int[]{android.R.attr.state_pressed}, rippleDrawable(lightColor, roundRectDrawable(lightColor, radius)));
        } else {
            background.addState(new int[]{android.R.attr.state_pressed}, roundRectDrawable(lightColor, radius));
        }

        // The empty state set is the fallback entry, added after all the specific states.
        background.addState(new int[]{}, roundRectDrawable(darkColor, radius));

        return background;
    }

    /**
     * Returns the same color with its alpha replaced by 0.3, keeping red, green and blue.
     */
    public int lightColor(@ColorInt int color) {
        return colorWithAlpha(color, .3f);
    }

    public int colorWithAlpha(@ColorInt int color, float alpha) {
        // Alpha is scaled to 0..255 and truncated, so 0.3 gives (int) 76.5 = 76; the four
        // components go through NumberUtil.toArgbHex and then Color.parseColor back to an int.
        return Color.parseColor(NumberUtil.toArgbHex((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color)));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable rippleDrawable(@ColorInt int color, Drawable contentDrawable) {
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        return new RippleDrawable(colorStateList, contentDrawable, null);
    }

    private Drawable roundRectDrawable(int color, float radius) {
        // Outer radii are four x/y pairs clockwise from top-left, so {r, r, 0, 0, 0, 0, r, r}
        // rounds only the top-left and bottom-left corners.
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, null, null));
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Both gradient ends use the same color, so the shader fills the shape with that
                // single color at any size.
                return new LinearGradient(0, 0, 0, 0, color, color, Shader.TileMode.REPEAT);
            }
        });
        return drawable;
    }

    private void updateRecommendVisibility() {
        // Re-checked each time the screen is shown again, so a recommendation handled while the
        // fragment was hidden takes effect.
        final boolean show_recommend = AppUtil.isRecommendHandled(getContext());
        getView(R.id.ly_recommend).setVisibility(show_recommend ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onEventMainThread(EventCenter event) {
        // Events that arrive before the first visible call are dropped, because the presenter is
        // still null.
        switch (event.getEventCode()) {
            case 51:
                if (presenter != null) {
                    presenter.onAlertAdded(event);
                }
                break;
            case 52:
                if (presenter != null) {
                    presenter.onAlertDeleted(event);
                }
                break;
            case 53:
                if (presenter != null) {
                    presenter.onAlertUpdated(event);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int theme) {
        navigationBar.reset();
        // The back icon appears only when the host is a CommonActivity.
        if(getContext() instanceof CommonActivity){
            navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        }
        navigationBar.setTitle(R.string.notice);
        navigationBar.setMenus(new int[]{R.menu.menu_notice});
        navigationBar.setColors(navigationBar.getDefaultBackground(), navigationBar.getDefaultForeground());
    }

    @Override
    protected void onUserVisible() {
        if(presenter != null) {
            presenter.resumeObserving();
        }
        updateRecommendVisibility();
    }

    @Override
    protected void onUserInvisible() {
        if(presenter != null) {
            presenter.stopObserving();
        }
    }

    @Override
    public Base getThisActivity() {
        return activity;
    }

    @Override
    public boolean onItemSelectListener(int menuId) {
        switch (menuId) {
            // -1 finishes the host activity; the method returns true for every id, including
            // unknown ones.
            case -1:
                getActivity().finish();
                break;
            case R.id.menu_notice:
                openSettings();
                break;
            default:
                break;
        }
        return true;
    }

    final void openSettings() {
        // Started from the context rather than through the fragment with a request code, so no
        // result comes back to this fragment.
        Intent intent = new Intent(getContext(), BillNoticeSettingsActivity.class);
        getContext().startActivity(intent);
    }
}

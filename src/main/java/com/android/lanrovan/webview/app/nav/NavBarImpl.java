/*
 * A LinearLayout that inflates a web page's navigation bar and drives it from NavBarOption values:
 * back and close regions, title and subtitle, menu buttons, colors, divider and visibility. Every
 * option passed to apply is merged into one held option, but apply draws nothing until
 * onBatchApply. From then on, each apply call acts on the fields set in its own argument. A style
 * picks a theme that recolors the bar, its icons and the status bar. Hiding slides the parent view
 * up rather than removing the bar. setWebViewContext must come before onBatchApply or reset,
 * because both read that context.
 */
package com.android.lanrovan.webview.app.nav;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.NavBar;
import com.android.wacai.webview.NavBarOption;
import com.android.wacai.webview.ProxyPage;
import com.android.lanrovan.webview.R;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.helper.ArgbEvaluator;
import com.android.wacai.webview.helper.NavBarHelper;
import com.android.wacai.webview.utils.WvDensityUtil;
import com.android.wacai.webview.utils.WvImageManager;
import com.android.wacai.webview.widget.ColorMaskImageView;
import com.android.wacai.webview.widget.StatusBarCompat;
import com.lanrovan.lib.common.utils.ViewUtils;

import rx.functions.Func0;

public class NavBarImpl extends LinearLayout implements NavBar, INavBarBatchApplyable {


    /**
     * Inner bar holding the visible content; it starts GONE and is shown only by an applied show
     * option.
     */
    private ViewGroup actionBarContainer;

    private WacWebViewContext webViewContext;

    private ViewGroup menuContainer;

    private TextView titleView;
    private TextView subTitleView;

    /**
     * 默认导航栏选项
     */
    private NavBarOption option = new NavBarOption();

    private View divider;

    private NavBarHelper helper;
    /**
     * When false, setBarColor colors only the bar and leaves the status bar alone.
     */
    private boolean immersiveEffectEnabled = true;

    /**
     * Last theme applied; applyTheme animates from its background, and applyMenuButtons falls back
     * to its foreground.
     */
    private NavBarThemes.INavBarTheme theme;

    private ColorMaskImageView backIcon;
    private ColorMaskImageView closeIcon;
    /**
     * Consulted on close click; returning true keeps the Activity from finishing.
     */
    private Func0<Boolean> customCloseFunction;
    /**
     * While true, apply only merges into option; onBatchApply sets it to false.
     */
    private boolean applyEnabled = true;

    /**
     * Once set, setTitle shows this text instead of whatever it is given.
     */
    private String maintainedTitle;

    public NavBarImpl(Context context) {
        super(context);
        init();
    }

    public NavBarImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavBarImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NavBarImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Must be set before onBatchApply, reset or getHelper, which pass or read this context.
     */
    @Override
    public void setWebViewContext(WacWebViewContext webViewManager) {
        this.webViewContext = webViewManager;
    }

    private void init() {
        // shown by default; an option that leaves show unset keeps what was set before
        option.show = true;
        // Inflates into this view itself, so bindViews can look up the layout's ids right after.
        LayoutInflater.from(getContext()).inflate(R.layout.webv_actionbar, this);
        bindViews();
    }

    private void bindViews() {
        menuContainer = (ViewGroup) findViewById(R.id.wv_web_btn_container);

        titleView = (TextView) findViewById(R.id.wv_titleMain);
        subTitleView = (TextView) findViewById(R.id.wv_titleSub);

        divider = findViewById(R.id.action_divider);

        actionBarContainer = (ViewGroup) findViewById(R.id.abContainer);
        // Hidden from the start, so the bar takes no space until an applied option shows it.
        actionBarContainer.setVisibility(GONE);

        // back region
        View backRegion = findViewById(R.id.back_container);
        // Back taps go to the Activity's back handling; applyBackButton only toggles and re-icons
        // this region and sets no listener.
        backRegion.setOnClickListener(this::onBackClick);
        backIcon = (ColorMaskImageView) ViewUtils.findView(backRegion, R.id.wv_iv_back);

        // close region
        closeIcon = (ColorMaskImageView) ViewUtils.findView(this, R.id.wv_iv_close);
    }

    private void onBackClick(View view){
        if(getContext() instanceof Activity){
            ((Activity)getContext()).onBackPressed();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // A maintained title overrides the argument entirely.
        if(maintainedTitle != null){
            setCustomTitle(maintainedTitle);
        }else if (title != null && !Patterns.WEB_URL.matcher(title).matches()) {
            setCustomTitle(title);
        }

    }

    @Override
    public NavBarOption getOption() {
        return option;
    }

    @Override
    public void setMaintainTitle(String title) {
        // Stored before setTitle so setTitle picks it up; passing null clears it and leaves the
        // current title on screen.
        maintainedTitle = title;
        setTitle(title);
    }

    @Override
    public boolean isShow() {
        // A parent slid above y 0 by hideNavBar counts as hidden even though these views stay
        // VISIBLE.
        return getVisibility() == VISIBLE && actionBarContainer.getVisibility() == VISIBLE
                && (!(getParent() instanceof View) || ((View) getParent()).getY() >= 0);
    }

    @Override
    public NavBarHelper getHelper() {
        // Built once, with the context set at that moment, and reused afterward.
        if (helper == null) {
            helper = new NavBarHelper(this, webViewContext);
        }

        return helper;
    }

    @Override
    public void disableImmersiveEffect() {
        immersiveEffectEnabled = false;
    }

    @Override
    public void onBatchApply() {
        // Cleared first so apply gets past its early return; the held option is passed in, so
        // everything collected so far is drawn.
        applyEnabled = false;
        apply(webViewContext,option);
    }

    @Override
    public void apply(WacWebViewContext context, NavBarOption option) {
        // The held option accumulates every call's fields, and applyMenuButtons and reset read it
        // later; onBatchApply passes it back in, so no merge happens then.
        if(option != this.option){
            this.option.merge(option);
        }

        // options are only stored until the first batch apply
        if(applyEnabled){
            return ;
        }

        // From here on only the argument's fields act. A null show leaves visibility as is; false
        // slides away only with hideAnimated, otherwise the inner bar goes GONE at once.
        if (option.show != null) {
            if (option.show) {
                showNavBar();
            } else if (option.hideAnimated) {
                hideNavBar();
            } else {
                ViewUtils.hide(actionBarContainer);
            }
        }

        // Style runs before the icon, color and divider steps below, so values set in the same
        // option override the theme's.
        if (option.style != null) {
            applyTheme(option.style, option.backgroundColor, option.animateTheme);
        }

        if (option.title != null) {
            // The subtitle is joined with a hyphen because setCustomTitle splits on it; title Pay
            // and subtitle Step 1 become Pay-Step 1, then title Pay and subtitle Step 1.
            setMaintainTitle( option.title +(!TextUtils.isEmpty(option.subTitle) ? "-" + option.subTitle : ""));
        }

        // Runs after the title step, whose fixed sizes of 16 or 18 would otherwise replace it; 0
        // or below means unset.
        if (option.titleSize > 0) {
            titleView.setTextSize(option.titleSize);
        }

        if (option.subTitleSize > 0) {
            subTitleView.setTextSize(option.subTitleSize);
        }

        if (option.backBtn != null) {
            applyBackButton(option);
        }

        if (option.closeBtn != null) {
            applyCloseButton(option);
        }

        if (option.menuBtns != null) {
            applyMenuButtons(option.menuBtns, context.getWebView());
        }

        // Integer.MIN_VALUE marks an unset color here and for dividerColor.
        if (option.foregroundColor != Integer.MIN_VALUE) {
            tintChildren(this, option.foregroundColor);
        }

        if (NavBarOption.isValidColor(option.titleColor)) {
            // Recolors every TextView in the bar, menu text buttons included; it runs after
            // foreground tinting, so it wins for those buttons.
            setTitleTextColor(this, option.titleColor);
        }

        if (option.showDivider != null) {
            divider.setVisibility(option.showDivider ? VISIBLE : GONE);
        }

        if (option.dividerColor != Integer.MIN_VALUE) {
            divider.setBackgroundColor(option.dividerColor);
        }
    }

    private void setCustomTitle(CharSequence page){

        // Skips the blank proxy page name, empty text and anything not a plain String, such as
        // styled text, leaving the old title.
        if (!TextUtils.equals(ProxyPage.getBlankPageName(), page) && !TextUtils.isEmpty(page) && page instanceof String) {
            if (titleView == null || subTitleView == null) {
                return;
            }

            // Splits on every hyphen; Bills-March-2 gives title Bills and subtitle March, and the
            // rest is dropped.
            String[] titles = ((String) page).split("-");
            if (titles.length >= 2) {
                // 标题长度大于等于2，如：标题一-标题二
                titleView.setTextSize(16);
                subTitleView.setTextSize(13);

                titleView.setText(titles[0].trim());
                subTitleView.setText(titles[1].trim());
                subTitleView.setVisibility(VISIBLE);
            } else {
                // 标题长度为1，如：浏览器
                titleView.setTextSize(18);
                titleView.setText(((String) page).trim());
                subTitleView.setVisibility(GONE);
            }

        }
    }

    private void applyTheme(NavBarOption.Style style, int backdropColor, boolean animate) {

        // Captured before the field is replaced, so the animation can start from the old
        // background.
        NavBarThemes.INavBarTheme previousTheme = theme;

        NavBarThemes.INavBarTheme theme = themeForStyle(style);
        // Null for styles without a theme, and then nothing changes.
        if (theme != null) {

            this.theme = theme;
            tintChildren(this, this.theme.foregroundColor());
            setTitleTextColor((ViewGroup) findViewById(R.id.titleContainer), this.theme.titleColor());
            // Back and close icons return to their default drawables; apply sets custom icons
            // after the style, so those survive.
            backIcon.setImageResource(R.drawable.webv_btn_back2);
            closeIcon.setImageResource(R.drawable.webv_close);

            // Integer.MIN_VALUE means no custom background, so the theme's own is used.
            int backgroundColor = backdropColor == Integer.MIN_VALUE ? this.theme.backgroundColor() : backdropColor;

            // status bar flags passed along for the white theme
            int flags = 0;
            // Only the white theme passes a nonzero flag value to StatusBarCompat; the others pass
            // 0.
            if (this.theme.getClass() == NavBarThemes.WhiteTheme.class) {
                flags = 112;
            }

            // Animates only when a theme was applied before; it starts from that theme's own
            // background, not from a custom one applied with it.
            if (previousTheme != null && animate) {

                ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), previousTheme.backgroundColor(), backgroundColor).setDuration(800);

                // An unset animateBackground counts as true; when it is false, the final color is
                // set at once.
                if (option.animateBackground == null || option.animateBackground) {
                    int finalFlags = flags;
                    animator.addUpdateListener(animation -> applyAnimatedBarColor(finalFlags, animation));
                } else {
                    setBarColor(backgroundColor, flags);
                }

                animator.start();

            } else {
                setBarColor(backgroundColor, flags);
            }

            // Theme divider settings; apply's showDivider and dividerColor run later and override
            // them.
            divider.setVisibility(this.theme.showDivider() ? VISIBLE : GONE);
            divider.setBackgroundColor(this.theme.dividerColor());
        }
    }

    private void applyAnimatedBarColor(int flags, ValueAnimator animation) {
        setBarColor((int) animation.getAnimatedValue(), flags);
    }

    private void setBarColor(int color, int flags) {
        actionBarContainer.setBackgroundColor(color);
        // The status bar follows only with the immersive effect on, an Activity context and a
        // color other than 0.
        if (immersiveEffectEnabled && getContext() instanceof Activity && color != 0) {
            StatusBarCompat.setColor((Activity) getContext(), color, flags);
        }
    }

    /**
     * Any other style yields null, which applyTheme treats as no change.
     */
    private NavBarThemes.INavBarTheme themeForStyle(NavBarOption.Style style) {
        return style == NavBarOption.Style.RED ? new NavBarThemes.RedTheme() :
                style == NavBarOption.Style.WHITE ? new NavBarThemes.WhiteTheme() :
                        style == NavBarOption.Style.BLUE ? new NavBarThemes.BlueTheme() : null;
    }

    private void tintChildren(ViewGroup container, int maskColor) {
        setMaskColorRecursive(container, maskColor);
        // Text recoloring is limited to the menu container, so title text keeps its color while
        // icons anywhere in the bar are masked.
        setButtonTextColor((ViewGroup) findViewById(R.id.wv_web_btn_container), maskColor);
    }

    private void setMaskColorRecursive(ViewGroup container, int maskColor) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ColorMaskImageView) {
                ((ColorMaskImageView) child).setMaskColor(maskColor);
            }

            if (child instanceof ViewGroup) {
                setMaskColorRecursive((ViewGroup) child, maskColor);
            }
        }
    }

    private void setButtonTextColor(ViewGroup container, int textColor) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(textColor);
            }

            if (child instanceof ViewGroup) {
                setButtonTextColor((ViewGroup) child, textColor);
            }
        }
    }

    private void setTitleTextColor(ViewGroup container, int textColor) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(textColor);
            }

            if (child instanceof ViewGroup) {
                setTitleTextColor((ViewGroup) child, textColor);
            }
        }
    }

    private void applyCloseButton(NavBarOption option) {
        View closeRegion = ViewUtils.findView(this, R.id.close_container);

        // A null visible leaves the region untouched; iconRes wins over iconUrl, and with neither
        // set the current icon stays.
        if (option.closeBtn.visible != null) {
            if (option.closeBtn.visible) {
                ViewUtils.show(closeRegion);
                closeRegion.setOnClickListener(this::onCloseClick);

                if (option.closeBtn.iconRes != 0) {
                    closeIcon.setImageResource(option.closeBtn.iconRes);
                } else if (!TextUtils.isEmpty(option.closeBtn.iconUrl)) {
                    WvImageManager.getInstance().loadImage(closeIcon, option.closeBtn.iconUrl);
                }
            } else {
                ViewUtils.hide(closeRegion);
            }
        }
    }


    private void onCloseClick(View view) {
        // The custom function gets the first chance; true means it handled the close, otherwise an
        // Activity context is finished.
        if (customCloseFunction == null || !customCloseFunction.call()) {

            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }

    private void applyBackButton(NavBarOption option) {
        View btnRegion = ViewUtils.findView(this, R.id.back_container);

        // Same rules as the close button, but the click listener comes from bindViews.
        if (option.backBtn.visible != null) {
            if (option.backBtn.visible) {
                ViewUtils.show(btnRegion);

                ColorMaskImageView imageView = (ColorMaskImageView) btnRegion.findViewById(R.id.wv_iv_back);
                if (option.backBtn.iconRes != 0) {
                    imageView.setImageResource(option.backBtn.iconRes);
                } else if (!TextUtils.isEmpty(option.backBtn.iconUrl)) {
                    WvImageManager.getInstance().loadImage(imageView, option.backBtn.iconUrl);
                }

            } else {
                ViewUtils.hide(btnRegion);
            }
        }
    }

    private void applyMenuButtons(NavBarOption.MenuBtn[] btns, IWacWebView webView) {

        if (menuContainer != null) {
            // Old buttons are removed first, so each call replaces the whole menu; an empty array,
            // as reset passes, just clears it.
            menuContainer.removeAllViews();

        }

        if (btns == null || btns.length == 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (NavBarOption.MenuBtn btn : btns) {
            NavBarOption.MenuBtn.Type type = btn.getType();

            View view = null;
            LayoutParams layoutParams = null;

            switch (type) {
                case IMAGE:
                    // Inflated without a parent; the layout params given to addView below set its
                    // size.
                    view = inflater.inflate(getWebImageBtnRes(), null);

                    ImageView imageView = (ImageView) view;

                    if (btn.iconRes != 0) {
                        imageView.setImageResource(btn.iconRes);
                    } else {
                        // Without iconRes, the URL is handed to the image loader as is.
                        WvImageManager.getInstance().loadImage(imageView, btn.iconUrl);
                    }

                    // Image buttons get a fixed 44 dp width and the bar's full height.
                    layoutParams = new LayoutParams(WvDensityUtil.dpToPx(getContext(), 44), LayoutParams.MATCH_PARENT);

                    break;

                case TEXT:
                    view = inflater.inflate(getWebTextBtnRes(), null);

                    TextView textView = (TextView) view;
                    textView.setText(btn.text);

                    layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    break;
            }


            // Types other than IMAGE and TEXT leave view null and add nothing.
            if (view != null) {
                menuContainer.addView(view, layoutParams);
                // Each listener captures its own button and the web view passed in.
                view.setOnClickListener(btnView -> onMenuButtonClick(btn, webView, btnView));
            }

        }

        // New buttons start with their layout colors, so they are tinted from the held option's
        // foreground, or else from the current theme's.
        if(NavBarOption.isValidColor(option.foregroundColor)){
            tintChildren(this, option.foregroundColor);
        }else if (theme != null) {
            tintChildren(this, theme.foregroundColor());
        }
    }

    static void onMenuButtonClick(NavBarOption.MenuBtn btn, IWacWebView webView, View view) {

        // A native clickAction takes precedence; otherwise the button's script runs in the web
        // view with no result callback.
        if (btn.clickAction != null) {
            btn.clickAction.call(view);
        } else {
            webView.evalJavascript(btn.script, null);
        }
    }

    private int getWebImageBtnRes() {
        return R.layout.webv_web_image_btn;
    }

    private int getWebTextBtnRes() {
        return R.layout.webv_web_text_btn;
    }

    private void showNavBar() {
        ViewUtils.show(actionBarContainer);
        // Assumes a View parent; hiding moves that parent rather than this bar.
        View root = ((View) getParent());
        // Only a parent slid up by hideNavBar is restored: its height goes back to MATCH_PARENT
        // and its y is animated to 0 over 500 ms.
        if (root.getY() < 0) {
            ViewGroup.LayoutParams params = root.getLayoutParams();

            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            root.setLayoutParams(params);

            root.animate()
                    .y(0)
                    .setDuration(500)
                    .start();
        }
    }

    private void hideNavBar() {
        View root = ((View) getParent());
        // Already gone or already slid up means nothing to do, so repeated hides do not grow the
        // parent twice.
        if (actionBarContainer.getVisibility() == GONE || root.getY() < 0) {
            return;
        }

        // Not laid out yet, so there is no height to slide by; the inner bar is hidden instead.
        if (getHeight() == 0) {
            ViewUtils.hide(actionBarContainer);
        } else {
            if (root.getY() >= 0) {
                ViewGroup.LayoutParams params = root.getLayoutParams();

                // The parent grows by the bar's height while moving up by the same amount, so its
                // bottom stays put; a parent of 1920 and a bar of 144 give height 2064 at y -144.
                params.height = root.getHeight() + getHeight();
                root.setLayoutParams(params);

                root.animate()
                        .y(-getHeight())
                        .setDuration(500)
                        .start();
            }
        }
    }

    /**
     * Null restores the default close, which finishes the Activity.
     */
    @Override
    public void customCloseAction(Func0<Boolean> function) {
        this.customCloseFunction = function;
    }

    /**
     * Clears the custom close and back handlers, then shows the bar and back, hides close, clears
     * the menu and keeps the current style.
     */
    @Override
    public void reset() {
        // Custom close and host back handlers are dropped first, so the defaults take over again.
        customCloseAction(null);
        webViewContext.getHost().customBackFunction(null);
        webViewContext.getHost().customBackAction(null);

        NavBarOption option = new NavBarOption();
        option.show = true;

        NavBarOption.ActionBtn btn = new NavBarOption.ActionBtn();
        btn.visible = false;
        btn.iconUrl = null;

        option.closeBtn = btn;

        btn = new NavBarOption.ActionBtn();
        btn.visible = true;
        btn.iconUrl = null;

        option.backBtn = btn;

        // Reusing the held style makes apply rerun the theme, which also restores the default back
        // and close icons; with no style set, that step is skipped.
        option.style = this.option.style;

        // An empty array rather than null, so applyMenuButtons removes the current buttons.
        option.menuBtns = new NavBarOption.MenuBtn[0];

        // Before the first batch this only merges; afterward it draws at once.
        apply(webViewContext,option);
    }
}

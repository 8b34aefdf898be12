/*
 * Shows a web page whose layout, navigation bar, menu keys, back key, permission and activity
 * results are all handled by a WebViewPresenter built from the fragment arguments. Without
 * arguments the host activity is finished and no presenter exists, so each delegating call checks
 * for null and falls back to a no-op, false or layout 0. Becoming visible or hidden is passed to
 * the presenter as before-load and after-load page events, and the web view is destroyed before
 * the fragment's view goes away.
 */
package com.selravo.wjz.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.logic.GuideHelper;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.presenter.webview.StaticsPresenter;
import com.selravo.wjz.mvp.presenter.webview.WebViewPresenter;
import com.selravo.wjz.mvp.view.WebViewView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.view.DatePickStartToLastDialog;
import com.selravo.wjz.utils.AnimationUtil;

public class WebViewFragment extends BaseFragment implements WebViewView {

    private WebViewPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments choose which presenter create builds; with none, nothing can be shown, so
        // the host activity is closed.
        Bundle bundle = getArguments();
        if(bundle == null) {
            if(getActivity() != null) {
                getActivity().finish();
            }
        } else {
            presenter = WebViewPresenter.create(this, bundle);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onFirstUserVisible() {
        setPresenter(presenter);
    }

    @Override
    protected void onUserVisible() {
        if(presenter != null)
            presenter.onPageBeforeLoad();
    }

    @Override
    protected void onUserInvisible() {
        if(presenter != null)
            presenter.onPageAfterLoad();
    }

    @Override
    public <T extends View> T getView(int id) {
        // Views are looked up in the whole activity, so ids outside this fragment's layout, such
        // as the toolbar, are found as well; returns null when detached.
        return getActivity() != null ? getActivity().findViewById(id) : null;
    }

    @Override
    public void showGuide(int x, int y, int w, int h, String text) {
        GuideHelper.showGuide(getContext(), this.getView(R.id.common_toolbar), x, y, w, h, text);
    }

    @Override
    public void setText(int id, String content) {
        TextView textView = this.getView(id);
        if(textView != null) {
            textView.setText(content);
        }
    }

    @Override
    public void reload() {
        if(presenter != null)
            presenter.reloadPage();
    }

    @Override
    public void setVisibility(int id, int visibility) {
        View v = this.getView(id);
        // Skips the call when the visibility is already the requested value.
        if(v != null && v.getVisibility() != visibility)
            v.setVisibility(visibility);
    }

    @Override
    public void showGoneDateView(int fillView, int dropView) {
        View v = this.getView(fillView);
        // Toggles the fill view: hides it and collapses the drop view when shown, otherwise shows
        // and expands it; the fill view must exist, as it is not null-checked.
        if(v.isShown()) {
            AnimationUtil.animateExpand(getView(dropView), false);
            v.setVisibility(View.GONE);
        } else {
            AnimationUtil.animateExpand(getView(dropView), true);
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDatePickDialog() {
        new DatePickStartToLastDialog(getContext(), 0 , 0, new DatePickStartToLastDialog.CommitDateInter() {
            @Override
            public void setDate(YearMonthWeekModel ymwBegin) {
                if(presenter != null) {
                    ((StaticsPresenter)presenter).onDateRangeChanged(ymwBegin);
                }
            }
        }).show();
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 when onCreate found no arguments and built no presenter.
        return presenter == null ? 0 : presenter.getLayoutId();
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar mNavigationBar, int tabStyle) {
        // Resets the bar first so the presenter starts from an empty bar for the new style.
        mNavigationBar.reset();
        if(presenter != null)
            presenter.onNavigationBarChanged(mNavigationBar, tabStyle);
    }

    @Override
    public boolean onItemSelectListener(int id) {
        return presenter != null && presenter.handleKeyCode(id);
    }

    @Override
    public boolean needUpdateNavigationBarOnCreate() {
        return presenter != null && presenter.hasNavigationBar();
    }

    @Override
    public boolean shouldInterceptItemSelect(int id) {
        // Lets the presenter take the back key first, for example to handle it inside the page,
        // before the host handles it.
        return presenter != null && presenter.handleBackKey(id);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(presenter != null)
            presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(presenter != null)
            presenter.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed while the view hierarchy still exists, before super tears it
        // down.
        if(presenter != null)
            presenter.destroyWebView();
        super.onDestroyView();
    }
}

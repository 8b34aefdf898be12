/*
 * Hosts a web view inside a Fragment and serves as its WebViewHost. onCreateView inflates the
 * layout, creates the web view through the SDK provider and hands it to a Controller, which then
 * receives this fragment's resume, pause, destroy and activity-result events. The Controller and
 * other callers use the host methods to show loading, an error view, a progress bar and a bottom
 * bar, to override back handling and to toggle pull-to-refresh. View-touching host methods need
 * onCreateView to have run first. Loading state is shared between showLoadingView, a delayed timer
 * and dismissLoadingDialog.
 */
package com.android.lanrovan.webview.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.android.wacai.webview.IProgressView;
import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.NavBar;
import com.android.lanrovan.webview.R;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.WebViewSDK;
import com.android.wacai.webview.helper.SimpleSubscriber;
import com.android.wacai.webview.webview.Controller;
import com.lanrovan.lib.common.utils.ViewUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.internal.util.SubscriptionList;

public final class WacWebViewFragment extends Fragment implements WebViewHost {
  /**
   * Holds pending loading timers; it is unsubscribed in onDestroy so that no timer fires after
   * destruction.
   */
  private SubscriptionList subscriptions = new SubscriptionList();
  private Activity activity;
  private View layoutView;
  /**
   * True from showLoadingView until dismissLoadingDialog; it blocks repeated shows and decides
   * whether the delayed timer reveals the overlay.
   */
  private boolean loading;
  private View loadingView;

  private ViewGroup webViewContainer;
  private View errorView;
  private Func0<View> errorViewCreator;
  private IWacWebView webView;
  private Controller controller;
  private Action0 customBackAction;
  private Func0<Boolean> customBackFunction;
  private IProgressView progressView;
  private NavBar navBar;

  private SwipeRefreshLayout swipeRefreshLayout;
  /**
   * The requested pull-to-refresh setting; the layout's actual enabled state also depends on the
   * scroll position, as set in updateSwipeOnScroll.
   */
  private boolean swipeRefreshEnabled = false;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs in onCreate, which precedes onCreateView, so middlewares are installed before the web
    // view and Controller exist.
    WebViewSDK.installMiddlewares();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    layoutView = inflater.inflate(R.layout.webv_webview, container, false);
    webViewContainer = (ViewGroup) ViewUtils.findView(layoutView, R.id.webview_container);

    initNavBar();
    initWebView();

    return layoutView;
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Cached so that host calls can reach the activity; onActivityCreated refreshes it.
    this.activity = getActivity();
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    this.activity = getActivity();
  }

  private void initWebView() {
    swipeRefreshLayout = (SwipeRefreshLayout) ViewUtils.findView(layoutView, R.id.swipeRefreshLayout);
    swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light);
    webView = WebViewSDK.getPlanckContext().getProvider().createWebView(layoutView.getContext());
    View view = webView.asView();
    // Index 1 places the web view right after the container's first child from the layout.
    webViewContainer.addView(view, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    controller = new Controller(webView);
    // Namespace and URL come from the arguments that WacWebViewActivity sets, so this fragment
    // must be created with an arguments bundle.
    controller.onHostCreate(this, getArguments().getString(WacWebViewActivity.FROM_NAME_SPACE),
        getArguments().getString(WacWebViewActivity.FROM_URL));

    // The flag defaults to false, so pull-to-refresh stays off until setSwipeRefreshEnable turns
    // it on.
    swipeRefreshLayout.setEnabled(swipeRefreshEnabled);
  }

  private void initNavBar() {
    navBar = (NavBar) ViewUtils.findView(layoutView, R.id.navbar);
  }

  @Override public void onResume() {
    super.onResume();
    if (controller != null) {
      controller.onHostResume(this);
    }
  }

  @Override public void onPause() {
    super.onPause();
    if (controller != null) {
      controller.onHostPause(this);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (controller != null) {
      controller.onHostDestroy(this);
    }
    subscriptions.unsubscribe();

  }

  /**
   * Returns true when the press was consumed. The checks run in precedence order: a custom action
   * always consumes; a custom function consumes only when it returns true; then web history steps
   * back one page; then a visible loading overlay is hidden. Only when none of these applies does
   * the activity handle the press.
   */
  public boolean handleBack() {
    boolean hasBack = true;

    if (customBackAction != null) {
      customBackAction.call();
    } else if (customBackFunction != null && customBackFunction.call()) {
      hasBack = true;
    } else if (webView != null && webView.canGoBack()) {
      webView.goBack();
      hasBack = true;
    } else if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
      loadingView.setVisibility(View.GONE);
      hasBack = true;
    } else {
      hasBack = false;
    }

    return hasBack;
  }

  /**
   * With a custom progress view set, this only raises the flag and no overlay is used. Otherwise
   * the stub is inflated once and kept hidden, the text is set, and a 500 ms timer reveals the
   * overlay only if loading is still in progress. For example, a dismiss at 300 ms clears the
   * flag, so the timer does nothing.
   */
  private void showLoadingView(String message) {
    if (loading) {
      return;
    } else {
      loading = true;
    }

    if (progressView == null) {
      if (loadingView == null) {
        ViewStub viewStub = (ViewStub) layoutView.findViewById(R.id.viewStub_progress);
        loadingView = viewStub.inflate();
        ViewUtils.hide(loadingView);
      }
      TextView tvCircleValue = (TextView) loadingView.findViewById(R.id.webv_tvCircleValue);
      if (TextUtils.isEmpty(message)) {
        tvCircleValue.setText(R.string.webv_sdk_loading);
      } else {
        tvCircleValue.setText(message);
      }
      // No timer is scheduled once the activity is finishing, so the overlay then stays hidden.
      if (isActivityAlive()) {
        subscriptions.add(Observable.timer(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onLoadingTimeout));
      }
    }
  }

  private void onLoadingTimeout(Long ignore) {
    if (loading) {
      loadingView.bringToFront();
      ViewUtils.show(loadingView);
    }
  }

  /**
   * Clearing the flag cancels the effect of any pending timer and lets the next showLoading start
   * again.
   */
  @Override public void dismissLoadingDialog() {
    loading = false;
    ViewUtils.hide(loadingView);
  }

  private boolean isActivityAlive() {
    return activity != null && !activity.isFinishing();
  }

  /**
   * The host counts as destroyed as soon as its activity is missing or finishing, even before
   * onDestroy.
   */
  @Override public boolean isDestroyed() {
    return !isActivityAlive();
  }

  @Override public void destroy() {
    if (isActivityAlive()) {
      activity.finish();
    }
  }

  @Override public void setResult(final int resultCode, final Intent intent) {
    if (null != activity) {
      activity.setResult(resultCode, intent);
    }
  }

  /**
   * Dial intents start without a result. All others go through startActivityForResult with request
   * code 10_000, so their results reach onActivityResult and the Controller. Calls are dropped
   * while the fragment is detached or has no activity.
   */
  @Override public void startActivity(Intent intent) {
    if (getActivity() != null && !isDetached()) {
      String action = intent.getAction();
      if (Intent.ACTION_DIAL.equals(action)) {
        super.startActivity(intent);
      } else {
        startActivityForResult(intent, 10_000);
      }
    }
  }

  @Override public void startActivityForResult(Intent intent, int requestCode) {
    if (getActivity() != null && !isDetached()) {
      super.startActivityForResult(intent, requestCode);
    }
  }

  @Override public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
    if (getActivity() != null && !isDetached()) {
      super.startActivityForResult(intent, requestCode, options);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result, including those for request code 10_000, is forwarded to the Controller.
    controller.onHostResult(requestCode, resultCode, data);
  }

  @Override public WacWebViewContext getWebViewContext() {
    return controller != null ? controller.getWebViewContext() : null;
  }

  @Override public Activity getAndroidContext() {
    // Prefers the cached activity and falls back to getActivity when the cache is not yet set.
    return activity != null ? activity : getActivity();
  }

  @Override public NavBar getNavBar() {
    // Returns NavBar.EMPTY when the layout has no navbar, so callers need no null check.
    return navBar != null ? navBar : NavBar.EMPTY;
  }

  @Override public View getRootView() {
    return layoutView.getRootView();
  }

  @Override public void showLoading(String message) {
    showLoadingView(message);
  }

  /**
   * A null argument is ignored. The previous error view is removed from the container, but the new
   * one is only added when showErrorView runs.
   */
  @Override public void setErrorView(View errorView) {
    if (errorView != null) {
      if (this.errorView != null) {
        webViewContainer.removeView(this.errorView);
      }
      this.errorView = errorView;
    }
  }

  /**
   * A null argument keeps the previous creator.
   */
  @Override public void setErrorViewCreator(Func0<View> errorViewCreator) {
    if (errorViewCreator != null) {
      this.errorViewCreator = errorViewCreator;
    }
  }

  /**
   * A view can have only one parent, so it is detached from any old container first; the new one
   * replaces everything in llProgressContainer. Once this is set, showLoadingView no longer uses
   * its own overlay.
   */
  @Override public void setProgressView(IProgressView progressView) {
    View view = progressView.asView();
    if (view.getParent() != null) {
      ViewGroup oldContainer = (ViewGroup) view.getParent();
      oldContainer.removeView(view);
    }

    this.progressView = progressView;
    ViewGroup container = (ViewGroup) ViewUtils.findView(layoutView, R.id.llProgressContainer);
    container.removeAllViews();
    container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  @Override public IProgressView getProgressView() {
    return progressView;
  }

  /**
   * The creator is called lazily, only when no error view is set, and the view it returns is kept
   * for later calls. The view is removed and re-added so that it sits last and on top, and the web
   * view is hidden. Loading and the refresh spinner are stopped in every case.
   */
  @Override public void showErrorView() {
    if (errorView == null && errorViewCreator != null) {
      errorView = errorViewCreator.call();
    }

    if (errorView != null) {
      if (errorView.getParent() != null) {
        webViewContainer.removeView(errorView);
      }
      webViewContainer.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      ViewUtils.hide(webView.asView());
      errorView.bringToFront();
    }

    dismissLoadingDialog();
    swipeRefreshLayout.setRefreshing(false);
  }

  @Override public void hideErrorView() {
    ViewUtils.show((View) webView);

    if (errorView != null) {
      webViewContainer.removeView(errorView);
    }
  }

  @Override public void customBackAction(Action0 action) {
    this.customBackAction = action;
  }

  @Override public void customBackFunction(Func0<Boolean> function) {
    this.customBackFunction = function;
  }

  /**
   * Each call appends another bar; earlier bars are not removed.
   */
  @Override public void setBottomBar(View bar) {
    ViewGroup container = (ViewGroup) layoutView.findViewById(R.id.bottomBar);
    container.addView(bar,
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    );
  }

  /**
   * Listeners are attached only when enabling. Disabling turns the layout off, but listeners from
   * an earlier enable stay attached.
   */
  @Override public void setSwipeRefreshEnable(boolean enable) {
    swipeRefreshEnabled = enable;
    swipeRefreshLayout.setEnabled(enable);

    if (enable) {
      swipeRefreshLayout.setOnRefreshListener(WacWebViewFragment.this::refresh);
      webView.setWebViewScrollChangeListener(this::updateSwipeOnScroll);
    }
  }

  /**
   * Reloads the page and stops the refresh indicator after a short delay.
   */
  /* package */ void refresh() {
    // The spinner is stopped after a fixed 1500 ms, whether or not the reload has finished.
    webView.reload();
    Observable.timer(1500L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SimpleSubscriber() {
          @Override public void onNext(Object o) {
            onRefreshDone((Long) o);
          }

          public void onRefreshDone(Long ignore) {
            swipeRefreshLayout.setRefreshing(false);
          }
        });
  }

  /* package */ void updateSwipeOnScroll(int l, int t, int oldl, int oldt) {
    // Pull-to-refresh is allowed only at the top of the page. For example, t=120 disables it, so a
    // downward drag scrolls the page instead.
    swipeRefreshLayout.setEnabled(swipeRefreshEnabled && t == 0);
  }

  @Override public boolean isSwipeRefreshEnable() {
    return swipeRefreshEnabled;
  }
}

/*
 * Common presenter base that holds the view and an optional view model and tracks created,
 * resumed, enabled and pending flags. It joins two shared hubs. When needsEventBus returns true,
 * the constructor registers with the default EventBus. onCreate registers with the
 * PresenterController singleton, and onDestory leaves both. Once registered, the controller calls
 * back into any presenter that implements its listener interfaces. The remaining getters read
 * intent extras from the view's activity or forward to the controller's sheet, login, sync and
 * init state.
 */
package com.selravo.wjz.mvp;

import android.os.Bundle;
import android.support.annotation.ColorInt;

import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BasePresenter,所有Presenter都需要继承此类
 * 
 */
public class BasePresenter<T extends IView, U extends ViewModel> implements IPresenter {
    /**
     * Simple class name of the runtime subclass, not of BasePresenter.
     */
    public final String tag = getClass().getSimpleName();

    /**
     * The view doubles as the activity: getBaseActivity casts it to Base, so subclasses whose
     * views are not activities must override that method.
     */
    protected T view;
    U viewModel;
    protected boolean created;
    private boolean enabled = true;

    protected void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 导航条状态改变
     * 
     * @param navigationBar
     * @param type
     */
    public void onNavigationBarChanged(NavigationBar navigationBar, int type) {
    }

    public void setViewModel(U viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Empty main-thread handlers that subclasses override to receive either EventCenter type; they
     * fire only if the constructor registered this presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.lanrovan.wjz.event.event.EventCenter eventCenter) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
    }

    /**
     * needsEventBus is called from inside this constructor, before subclass field initializers
     * run, so an override must not depend on subclass instance fields.
     */
    public BasePresenter(T baseView) {
        this.view = baseView;
        if (needsEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Registration may call login() at once on a LoginListener subclass if the user is already
     * logged in.
     */
    @Override
    public void onCreate() {
        created = true;
        if (needsPresenterController()) {
            PresenterController.getInstance().registerPresenter(this);
        }
    }

    protected boolean resumed;

    @Override
    public void onResume() {
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
    }

    @Override
    public void onStop() {
    }

    /**
     * Unregistering from the controller happens even when needsPresenterController returned false,
     * which is harmless because the controller ignores presenters it does not hold; the
     * isRegistered check avoids unregistering from EventBus when the constructor never registered.
     */
    @Override
    public void onDestory() {
        created = false;
        PresenterController.getInstance().unregisterPresenter(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only stored and read here; nothing in this class acts on it.
     */
    private boolean pending;

    /**
     * 设置pending标记
     * 
     * @param pending
     */
    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * presenter是否处于pending状态
     */
    public boolean isPending() {
        return pending;
    }

    /**
     * 主题颜色改变
     *
     * @param theme_id
     *            主题id
     * @param primaryColor
     *            主色调
     * @param darkerColor
     *            深颜色
     */
    public void onThemeChanged(long theme_id, @ColorInt int primaryColor, @ColorInt int darkerColor) {
    }

    /**
     * Subclasses return true to be registered with EventBus at construction.
     */
    protected boolean needsEventBus() {
        return false;
    }

    /**
     * Subclasses return false to stay out of the controller's broadcasts.
     */
    protected boolean needsPresenterController() {
        return true;
    }

    public boolean isCreated() {
        return created;
    }

    public T getBaseView() {
        return view;
    }

    /**
     * Unchecked cast: the caller's default decides both the return type and which Bundle getter is
     * used, so the stored extra must have the same type as the default.
     */
    protected <T> T getExtra(String name, T valueDefault) {
        return (T) readExtra(name, valueDefault);
    }

    /**
     * Example: getExtra("id", 0) on an extra stored as a long goes through getInt, and Bundle
     * returns the default 0 on a type mismatch; passing 0L reads the long. A null default matches
     * no instanceof test and falls through to extras.get. A Boolean default is Serializable and
     * goes through getSerializable.
     */
    private Object readExtra(String name, Object valueDefault) {
        // Without extras, or when the key is missing, the default is returned.
        Bundle extras = getBaseActivity().getIntent().getExtras();
        if (extras == null || !extras.containsKey(name)) {
            return valueDefault;
        }
        // A present key is read with the getter matching the default's type; Serializable and
        // any other type are read without the default.
        return valueDefault instanceof String ? extras.getString(name, (String) valueDefault)
                : valueDefault instanceof Integer ? extras.getInt(name, (int) valueDefault)
                        : valueDefault instanceof Long ? extras.getLong(name, (long) valueDefault)
                                : valueDefault instanceof Float ? extras.getFloat(name, (float) valueDefault)
                                        : valueDefault instanceof Double ? extras.getDouble(name, (double) valueDefault)
                                                : valueDefault instanceof Serializable
                                                        ? extras.getSerializable(name) : extras.get(name);
    }

    /**
     * Overridden by BaseFragmentPresenter; every activity lookup here, including readExtra, goes
     * through this method.
     */
    protected Base getBaseActivity() {
        return (Base) getBaseView();
    }

    /**
     * 获取当前持有账本
     * 
     * @return sheet的信息
     */
    public UserSheetDb getCurrentSheet() {
        // Each of these getters forwards to the PresenterController singleton, so all presenters
        // see the same current sheet and login, sync and init state.
        return PresenterController.getInstance().getCurrentSheet();
    }

    /**
     * 获取储存的sheet
     * 
     * @return sheet的信息
     */
    public UserSheetDb getSavedSheet() {
        return PresenterController.getInstance().getSavedSheet();
    }

    /**
     * 账本首页显示的默认ui类型
     */
    public int getHomeShow() {
        return PresenterController.getInstance().getHomeShow();
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLogin() {
        return PresenterController.getInstance().isLogin();
    }

    /**
     * 获取当前账本id
     */
    public long getSheetId() {
        return PresenterController.getInstance().getSheetId();
    }

    /**
     * 获取当前账本模板id
     */
    public long getSheetTempleteId() {
        return PresenterController.getInstance().getSheetTempleteId();
    }

    /**
     * 是否正在同步
     */
    public boolean isSyncing() {
        return PresenterController.getInstance().isSyncing();
    }

    /**
     * 获取初始化状态
     */
    protected int getInitState() {
        return PresenterController.getInstance().getInitState();
    }

    public U getViewModel() {
        return viewModel;
    }

    // The names the presenters call these by.
    public T getView() {
        return getBaseView();
    }

    protected Base getActivity() {
        return getBaseActivity();
    }

    protected Base getActivity2() {
        return getActivity();
    }

    public U getModel() {
        return getViewModel();
    }

    public int getHomeShow2() {
        return getHomeShow();
    }

    public void setEnabled2(boolean enabled) {
        setEnabled(enabled);
    }
}

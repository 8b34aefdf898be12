/*
 * Base class for fragments hosted in a Base activity, giving them lazy visibility callbacks.
 * onFirstUserVisible runs only once both onActivityCreated and the first setUserVisibleHint(true)
 * have called prepareFirstVisible, in either order. Later visibility changes go to onUserVisible
 * and onUserInvisible. A presenter attached through setPresenter receives the restored flag and
 * follows resume, pause, stop and destroy. Hidden state is saved and applied again after
 * restoration, EventBus registration is opt-in, and toasts and loading views are passed to the
 * host activity.
 */
package com.selravo.wjz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.custom_interface.NavigationBarStatus;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.mvp.BaseFragmentPresenter;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment
 */
public abstract class BaseFragment extends Fragment implements NavigationBarStatus {

    protected final String className = this.getClass().getSimpleName();
    protected Base activity;
    protected View rootView;
    /**
     * Set in onCreate during restoration and read by setPresenter, so it must be set before a
     * presenter is attached; clearRestoredState resets it.
     */
    protected boolean restored;
    /**
     * Becomes true on the first prepareFirstVisible call, so the second call runs
     * onFirstUserVisible.
     */
    private boolean firstVisiblePrepared;
    private BaseFragmentPresenter presenter;
    private final String hiddenKey = "isHidden";
    /**
     * Lets onResume ignore its first call, so presenter.onResume and onUserVisible only follow
     * later resumes.
     */
    private boolean skipFirstResume = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a Base, otherwise this cast throws.
        activity = (Base) getActivity();
        if (savedInstanceState != null) {
            /**
             * 判断是否已做恢复
             */
            restored = true;
            if (savedInstanceState.getBoolean(hiddenKey, false)) {
                /**
                 * 恢复时保持隐藏状态
                 */
                getFragmentManager().beginTransaction()
                        .hide(this)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * clear the marker
     */
    public void clearRestoredState() {
        restored = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(hiddenKey, isHidden());
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // If inflation fails, null is returned and the fragment has no view.
            rootView = inflater.inflate(getLayoutId(), container, false);
            return rootView;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // onViewCreated runs each time the view is rebuilt, but unregistration only happens in
        // onDestroy, so the isRegistered check stops EventBus from rejecting a second register of
        // the same subscriber.
        if(isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is one of the two calls that prepareFirstVisible needs before onFirstUserVisible
        // runs.
        prepareFirstVisible();
    }

    public void setPresenter(BaseFragmentPresenter presenter) {
        this.presenter = presenter;
        if (this.presenter != null) {
            // The flag is set before onCreate so the presenter can tell a fresh start from a
            // restore.
            this.presenter.setRestored(restored);
            this.presenter.onCreate();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager field after detach, so a
            // re-attached fragment creates a new one; a missing field or blocked access becomes a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 跳过第一次 onResume
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        if (presenter != null) {
            presenter.onResume();
        }
        // Only a fragment marked visible gets onUserVisible on resume, and the navigation bar is
        // restyled only if a subclass opts in.
        if (getUserVisibleHint()) {
            onUserVisible();
            if (needUpdateNavigationBarOnResume()) {
                updateNavigationBarStyle(activity.getNavigationBar(), 2);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: only a visible fragment gets onUserInvisible.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
        if (presenter != null) {
            presenter.onPause();
        }
        GuideManager.clearTasks();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Event 36 carries this fragment's hash code and is posted before unregistering.
        EventBus.getDefault().post(new EventCenter(36, hashCode()));
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.onDestory();
        }
    }


    /**
     * show the toast msg
     */
    public void showToast(String msg) {
        activity.showToast(msg);
    }

    /**
     * show the loading view
     */
    public void showLoadingView(boolean isNeedHide) {
        activity.showLoadingView(isNeedHide);
    }

    /**
     * hide the loading view
     */
    public void hideLoadingView(boolean isNeedHide) {
        activity.hideLoadingView(isNeedHide);
    }


    /**
     * 根据可见性分发 prepareFirstVisible、onUserVisible、onFirstUserInvisible 和 onUserInvisible
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("tag", "basefragment setUserVisibleHint isVisibleToUser="+isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // The first true goes to prepareFirstVisible; if onActivityCreated has not run yet,
            // this only sets the flag and onFirstUserVisible follows from onActivityCreated.
            if (firstVisibleHint) {
                /**
                 * 第一次显示
                 */
                firstVisibleHint = false;
                Log.d("tag", "basefragment true isVisibleToUser="+isVisibleToUser);
                prepareFirstVisible();
            } else {
                onUserVisible();
                if (needUpdateNavigationBarOnCreate()) {
                    activity.setNavigationBarStatus(this);
                    // Debug code 3 marks a restyle from a later visibility change, 1 marks the
                    // first visible and 2 marks a resume.
                    updateNavigationBarStyle(activity.getNavigationBar(), 3);
                }
            }
        } else {
            // The first false goes to onFirstUserInvisible, which by default just calls
            // onUserInvisible.
            if (firstInvisibleHint) {
                firstInvisibleHint = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    protected void onUserVisible() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
    }

    /**
     * 是否打开EventBus
     * 如果需要则子类复写该方法,返回true并且实现onEventMainThread函数
     */
    protected boolean isEventBusEnabled() {
        return false;
    }

    private boolean firstVisibleHint = true;

    /**
     * The first call from either source only sets the flag; the second runs onFirstUserVisible
     * and, by default, makes this fragment the activity's navigation bar source and styles the
     * bar. Any further call runs onFirstUserVisible again, since the flag is never reset.
     */
    private synchronized void prepareFirstVisible() {
        Log.d("tag", "basefragment initPrepare...");
        if (firstVisiblePrepared) {
            Log.d("tag", "basefragment onFirstUserVisible...");
            onFirstUserVisible();
            if (needUpdateNavigationBarOnCreate()) {
                activity.setNavigationBarStatus(this);
                updateNavigationBarStyle(activity.getNavigationBar(), 1);
            }
        } else {
            firstVisiblePrepared = true;
        }

    }

    @Override
    public boolean needUpdateNavigationBarOnCreate() {
        // Default true: both the first visible and later visible hints restyle the navigation bar.
        return true;
    }

    @Override
    public boolean needUpdateNavigationBarOnResume() {
        // Default false: onResume leaves the navigation bar alone.
        return false;
    }


    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int debugCode) {

    }


    protected abstract void onFirstUserVisible();

    protected void onFirstUserInvisible() {
        onUserInvisible();
    }

    protected void onUserInvisible() {
    }

    protected abstract int getLayoutId();

    public boolean shouldInterceptItemSelect(int itemId) {
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        // -1 finishes the host activity, and every id is reported as handled by returning true.
        if (itemId == -1) {
            getActivity().finish();
        }
        return true;
    }

    private boolean firstInvisibleHint = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public View getRootView2() {
        return rootView;
    }

    public void onRefresh2() {
    }

    private boolean userVisible = false;

    public boolean isUserVisible() {
        return userVisible;
    }
}

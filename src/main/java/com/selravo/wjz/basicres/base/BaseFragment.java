package com.selravo.wjz.basicres.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.basicres.base.face.NavigationBarStatus;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.lanrovan.wjz.event.event.EventCenter;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base fragment, it tracks whether the page is `visible` to the user.
 * Because of the `ViewPager` `pre-load` feature, {@link Fragment#onResume} may be called while the
 * fragment can't be seen, so {@link Fragment#setUserVisibleHint(boolean)} is used to tell when the
 * fragment becomes visible or invisible, and the lazy load is run once both the activity is ready
 * and the fragment is first visible.
 */
public abstract class BaseFragment extends Fragment implements NavigationBarStatus {
    /**
     * 当前类名
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected View rootView;
    protected boolean isRestored;

    private final String hiddenStateKey = "isHidden";
    protected Base baseActivity;
    private BaseFragmentPresenter presenter;
    private boolean isFirstResume = true;
    /**
     * From ViewPager
     * 需要过滤界面onResume 是由于ViewPager 预加载的机制
     * 在onResume 调用的时候, fragment 实质上是不可见的
     * 等到真正可见的时候, userVisibleHint会设置为true
     */
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    private boolean isVisibleToUser = false;
    private boolean isActivityReady;

    protected abstract void onLazyLoad();

    protected abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must extend Base or this cast throws ClassCastException.
        baseActivity = (Base) getActivity();
        //恢复销毁时保存的隐藏状态
        if (savedInstanceState != null) {
            isRestored = true;
            boolean isHidden = savedInstanceState.getBoolean(hiddenStateKey, false);
            if (isHidden) {
                getFragmentManager().beginTransaction()
                        .hide(this)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //保存销毁时隐藏状态
        outState.putBoolean(hiddenStateKey, isHidden());
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // An invalid layout id gives a null view instead of a crash.
            rootView = inflater.inflate(getLayoutId(), container, false);
            return rootView;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isApplyEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first call only marks readiness; the load runs on whichever of this or the first
        // visible hint comes second. A fragment no pager or host gave a hint (one added by a plain
        // transaction or restored by the system) still holds the default visible hint, taken here
        // as its first.
        tryLazyLoad();
        if (isFirstVisible && getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    //通过反射清空 mChildFragmentManager
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The child fragment manager is cleared on detach so a re-attached fragment gets a new
            // one; if the field is missing an exception is thrown.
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
        // The first resume is skipped, since the lazy load handles first display.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }

        if(presenter!=null){
            presenter.onResume();
        }


        if (getUserVisibleHint()) {
            onVisible();
            if (needUpdateNavigationBarOnResume()) {
                updateNavigationBarStyle(baseActivity.getNavigationBar(), 2);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onInvisible();
        }
        if(presenter!=null){
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(presenter!=null){
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Code 36 carries this fragment's hashCode so listeners can drop state tied to it.
        EventBus.getDefault().post(new EventCenter(36L, Integer.valueOf(hashCode())));
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if(presenter!=null){
            presenter.onDestory();
        }
    }

    protected boolean isApplyEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
    }

    /**
     * show toast
     *
     * @param msg toast show message
     */
    public void showToast(String msg) {
        baseActivity.showToast(msg);

    }

    /**
     * 从ViewPager中加载的 Fragment 一般为B 或 S
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                this.tryLazyLoad();

            } else {
                onVisible();
                // State 3 means the fragment became visible again in a pager.
                if (needUpdateNavigationBarOnCreate()) {
                    baseActivity.setNavigationBarStatus(this);
                    updateNavigationBarStyle(baseActivity.getNavigationBar(), 3);
                }
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstInvisible();
            } else {
                onInvisible();
            }
        }
    }


    /**
     * lazy load tool method
     * only load once
     */
    private synchronized void tryLazyLoad() {
        // The first call sets the ready flag and the second calls onLazyLoad; further calls load
        // again, so only the first visible hint and onActivityCreated should reach here.
        if (isActivityReady) {
            onLazyLoad();
            if (needUpdateNavigationBarOnCreate()) {
                baseActivity.setNavigationBarStatus(this);
                updateNavigationBarStyle(baseActivity.getNavigationBar(), 1);
            }
        } else {
            isActivityReady = true;
        }
    }

    /**
     * just implement {@linkplain #onInvisible()} this method just for decorate use as keep meaning
     */
    protected void onFirstInvisible() {
        onInvisible();
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }


    /**
     * Fragment onActivityResult
     *
     * @param requestCode 请求code
     * @param resultCode  result code
     * @param data        返回data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * on Request permission result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * get root view
     * @return
     */
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean needUpdateNavigationBarOnCreate() {
        return true;
    }

    @Override
    public boolean needUpdateNavigationBarOnResume() {
        return false;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navBar, int state) {

    }

    @Override
    public boolean onItemSelectListener(int index) {
        if (index == -1) {
            // Index -1 closes the host activity; every index is reported as handled.
            getActivity().finish();
        }
        return true;
    }

}

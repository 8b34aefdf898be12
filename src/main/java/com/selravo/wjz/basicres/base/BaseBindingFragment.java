/*
 * Fragment base that builds its view by data binding. onCreate parses arguments and creates the
 * view model before the base onCreate runs. onCreateView inflates getLayoutResId into a binding,
 * calls bindVariable and stores the root as rootView. When the base's lazy load fires, the
 * fragment arguments are passed to loadData.
 */
package com.selravo.wjz.basicres.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.basicres.base.viewmodel.BaseViewModel;

public abstract class BaseBindingFragment<T extends ViewDataBinding, VM extends BaseViewModel>
        extends BaseFragment {

    protected LayoutInflater layoutInflater;

    /**
     * 初始化viewModel
     */
    protected abstract VM initViewModel();

    /**
     * 获取界面布局资源
     */
    protected abstract int getLayoutResId();

    /**
     * 绑定View变量,如果viewModel里初始化的view,需要绑定
     */
    protected abstract void bindVariable();

    protected VM viewModel;
    public T dataBinding;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // parseIntent comes first so initViewModel can use what it set, and both finish before the
        // base onCreate.
        parseIntent();
        viewModel = initViewModel();
        super.onCreate(savedInstanceState);
    }

    /**
     * 解析参数,子类继承复写
     */
    protected void parseIntent(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        View view = null;
        int layoutId = getLayoutResId();
        // A layout id of 0 returns a null view and leaves dataBinding and rootView unset.
        if (layoutId != 0) {
            // Not attached to container; the container is only used to build the root's layout
            // params.
            dataBinding = DataBindingUtil.inflate(layoutInflater, layoutId, container, false);
            bindVariable();
            rootView = dataBinding.getRoot();
            view = rootView;
        }
        return view;
    }

    @Override
    protected void onLazyLoad() {
        loadData(getArguments());
    }

    protected void loadData(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    protected T getDataBinding() {
        return dataBinding;
    }

    @Override
    protected boolean isApplyEventBus() {
        return false;
    }
}

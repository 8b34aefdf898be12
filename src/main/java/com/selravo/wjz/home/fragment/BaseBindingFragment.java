/*
 * Base fragment that inflates its layout through data binding and binds to it a view model that
 * the subclass creates. onCreate makes the view model. onCreateView inflates the layout named by
 * getLayoutId2, keeps the binding and root view, and sets the view model as a binding variable.
 * onFirstUserVisible passes the fragment arguments to readArguments. Subclasses supply the layout
 * id and view model and may override the preparation step, the variable id and argument reading.
 * Helpers build margin layout params and a theme-colored background.
 */
package com.selravo.wjz.home.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.DrawableUtil;

public abstract class BaseBindingFragment<T extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment {

    private VM viewModel;
    protected LayoutInflater inflater;
    protected T binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before the view model is created, and both happen before super.onCreate, so the
        // view model already exists when the base onCreate runs and when onCreateView later binds
        // it.
        prepareFirstVisible();
        viewModel = createViewModel();
        super.onCreate(savedInstanceState);
    }

    /**
     * you can add your prepare operations before {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     */
    protected void prepareFirstVisible() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        int layoutId = getLayoutId2();
        // A zero id means no layout: the method returns null and binding stays null, so getBinding
        // returns null as well.
        if (layoutId != 0){
            // attachToRoot is false, so the view is only inflated here and the container does not
            // get it as a child yet.
            binding = DataBindingUtil.inflate(this.inflater, layoutId, container, false);
            binding.setVariable(getBindingVariableId(), viewModel);
            // The binding root is stored in the inherited rootView field as well as being
            // returned.
            rootView = binding.getRoot();
            return rootView;
        }
        return null;
    }

    @Override
    protected void onFirstUserVisible() {
        readArguments(getArguments());
        return;
    }

    @Override
    protected int getLayoutId() {
        // Always 0 here, because this class inflates the layout named by getLayoutId2 itself.
        return 0;
    }

    protected abstract int getLayoutId2() ;

    protected abstract VM createViewModel();

    /**
     * @return binding
     */
    public T getBinding() {
        return binding;
    }

    protected int getBindingVariableId() {
        // Id of the binding variable that receives the view model in onCreateView; a subclass
        // whose layout uses another variable overrides this.
        return 10;
    }

    /**
     * do not use EventBus
     */
    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * override for reading parameter from arguments
     *
     * @param arguments getArguments()
     */
    protected void readArguments(Bundle arguments) {
    }

    protected ViewGroup.LayoutParams createMarginParams(int left, int top, int right, int bottom) {
        // Width and height both wrap content, and the four arguments go straight into the margin
        // fields, which LinearLayout.LayoutParams reads as pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        return params;
    }

    protected void applyThemeTint(View view) {
        // getDimensionPixelSize turns the dp_4 dimension into whole pixels, which become the
        // corner radius of a background built from the darker and the normal theme color.
        int radius = getResources().getDimensionPixelSize(R.dimen.dp_4);

        //设置主题色背景
        Drawable bg = ThemeMenager.backgroundDrawable(
                ThemeMenager.darkerThemeColor(),
                ThemeMenager.themeColor(),
                radius);
        DrawableUtil.setViewBackground(view, bg);
    }
}

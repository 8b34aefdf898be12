/*
 * Checks two generated bindings against their view models under a plain Application. The first
 * test inflates dialog_theme_template with an ordinary inflater and finds its binding through bind
 * on the root. It sets a DialogVM and confirms that text reaches the views after
 * executePendingBindings and that only the positive click reaches its listener. The second test
 * binds ToolBarVM to the common toolbar and follows its visible flag to the app bar.
 */
package com.selravo.wjz.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.home.vm.DialogVM;
import com.selravo.wjz.shoplist.vm.ToolBarVM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingsTest {

    @Test
    public void layoutTagFindsItsBindingWhichShowsTheViewModelAndForwardsClicks() {
        ViewGroup root = (ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.dialog_theme_template, null);
        // bind picks the binding class from the root view's layout tag, so the instanceof check
        // proves the tag leads to DialogThemeTemplateBinding.
        ViewDataBinding found = DataBindingUtil.bind(root);
        assertTrue(found instanceof DialogThemeTemplateBinding);
        DialogThemeTemplateBinding binding = (DialogThemeTemplateBinding) found;

        // A one-element array lets the lambda count clicks, because a captured local must stay
        // effectively final.
        final int[] positiveClicks = {0};
        DialogVM vm = new DialogVM();
        vm.titleText.setValue("删除卡片");
        vm.contentText.setValue("确认要删除此卡片么？");
        vm.setPositiveButton("删除", v -> positiveClicks[0]++);
        vm.setNegativeButton("取消", null);
        // setVariable returns true only when the binding accepts a variable with this id.
        assertTrue(binding.setVariable(10, vm));
        binding.executePendingBindings();

        assertEquals("删除卡片", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals("确认要删除此卡片么？", ((TextView) root.getChildAt(1)).getText().toString());
        assertEquals("删除", binding.themeView.getText().toString());
        assertEquals("取消", binding.footerView.getText().toString());

        // A later value change is not shown until the pending bindings are executed again.
        vm.titleText.setValue("删除账本");
        binding.executePendingBindings();
        assertEquals("删除账本", ((TextView) root.getChildAt(0)).getText().toString());

        binding.themeView.performClick();
        // The negative button was given a null listener, so its click must leave the count at 1.
        binding.footerView.performClick();
        assertEquals(1, positiveClicks[0]);
    }

    @Test
    public void appBarFollowsTheToolbarModelsVisibility() {
        // The toolbar layout is inflated under an AppCompat theme supplied through
        // ContextThemeWrapper.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.appcompat.R.style.Theme_AppCompat_Light));
        ViewCommonToolbarBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_common_toolbar, null, false);
        ToolBarVM vm = new ToolBarVM();
        binding.setViewModel(vm);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.appBarLayout.getVisibility());

        // A hidden model maps to GONE, not INVISIBLE.
        vm.setVisible(false);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.appBarLayout.getVisibility());
    }
}

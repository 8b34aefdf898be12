/*
 * ButterKnife binding for AboutActivity: it finds the privacy and terms rows in the source view
 * and routes their clicks to the target's onClick through a debouncing listener, which drops rapid
 * repeat taps. No view references are kept, so unbind has nothing to clear.
 */
package com.selravo.wjz.activity.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selravo.wjz.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the layout lacks this id, and the quoted text names the
        // binding in that error.
        view = (View) finder.findRequiredView(source, R.id.yinsi_app_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.xieyi_app_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {

    }
}

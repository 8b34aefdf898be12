/*
 * Binds the settings screen's list display type label into its field through the ButterKnife
 * finder, and nulls that field on unbind.
 */
package com.selravo.wjz.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selravo.wjz.R;

public class SettingAppActivity$$ViewBinder<T extends SettingAppActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Required lookup: a layout without this id makes binding fail, naming the field in the
        // error.
        target.tv_list_show_type = (TextView) finder.castView((View) finder.findRequiredView( source, R.id.tv_list_show_type, "field 'tv_list_show_type'"), R.id.tv_list_show_type, "field 'tv_list_show_type'");
    }

    @Override public void unbind(T target) {
        target.tv_list_show_type = null;
    }
}

/*
 * Connects three LockSetupActivity fields to views in its layout and clears them again. bind finds
 * each required id in source and casts the view to the field's type; unbind sets the same three
 * fields back to null.
 */
package com.selravo.wjz.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.LockPatternView;

import de.hdodenhof.circleimageview.CircleImageView;

public class LockSetupActivity$$ViewBinder<T extends LockSetupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lock_pattern, "field 'lock_pattern'");
    target.lock_pattern = (LockPatternView) finder.castView(view, R.id.lock_pattern, "field 'lock_pattern'");
    view = (View) finder.findRequiredView(source, R.id.tv_activity_lock_setup_t, "field 'tv_activity_lock_setup_t'");
    target.tv_activity_lock_setup_t = (TextView) finder.castView(view, R.id.tv_activity_lock_setup_t, "field 'tv_activity_lock_setup_t'");
    // The field name and the view id differ here: iv_head is filled from R.id.profile_image.
    view = (View) finder.findRequiredView(source, R.id.profile_image, "field 'iv_head'");
    target.iv_head = (CircleImageView) finder.castView(view, R.id.profile_image, "field 'iv_head'");
  }

  @Override public void unbind(T target) {
    target.lock_pattern = null;
    target.tv_activity_lock_setup_t = null;
    target.iv_head = null;
  }
}

/*
 * Binds LockActivity's iv_head field to the required view R.id.profile_image when bind runs,
 * failing through the finder if that view is missing, and nulls the field again in unbind.
 */
package com.selravo.wjz.activity.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.selravo.wjz.R;

public class LockActivity$$ViewBinder<T extends LockActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_image, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.profile_image, "field 'iv_head'");
  }

  @Override
  public void unbind(T target) {
    target.iv_head = null;
  }
}

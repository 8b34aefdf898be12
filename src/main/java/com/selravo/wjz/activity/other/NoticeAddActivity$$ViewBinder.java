/*
 * Binds the notice-editing screen's five clickable rows and its save button to the activity's
 * onClick handler. Each listener is a debouncing ButterKnife listener, so repeated taps arriving
 * in quick succession reach onClick only once.
 */
package com.selravo.wjz.activity.other;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selravo.wjz.R;

public class NoticeAddActivity$$ViewBinder<T extends com.selravo.wjz.activity.other.NoticeAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout. Every one of the five
    // lookups reuses the same local and forwards to the same target.onClick, which tells the
    // sources apart by view id.
    view = finder.findRequiredView(source, R.id.relay_notice_name, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.relay_notice_time, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.relay_notice_zhouqi, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.relay_notice_end_time, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nothing is released here, since bind stores no view references on the target.
   */
  @Override
  public void unbind(T target) {
  }
}

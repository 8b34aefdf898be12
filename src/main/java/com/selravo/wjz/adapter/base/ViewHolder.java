/*
 * RecyclerView holder that caches child views by id and offers chained setters for text, images,
 * colors and visibility. obtain either inflates a new row or, given a recycled view, recovers the
 * holder stored in that view's tag. The constructor stores the tag so this lookup works.
 */
package com.selravo.wjz.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder{
  /**
   * Caches findViewById results by id. A view that is missing is stored as null and looked up
   * again on the next call.
   */
  private SparseArray<View> views;
  private int position;
  private View itemView;
  private Context context;
  private int layoutId;

  public ViewHolder(Context context, View itemView, ViewGroup parent, int position) {
    super(itemView);
    this.context=context;
    this.itemView = itemView;
    this.position = position;
    this.views = new SparseArray<>();
    this.itemView.setTag(this);
  }

  public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int p) {
    if (convertView == null) {
      // attachToRoot is false, so the parent's layout params apply but the RecyclerView attaches
      // the row itself.
      View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
      ViewHolder holder = new ViewHolder(context, itemView, parent, p);
      holder.layoutId=layoutId;
      return holder;
    } else {
      // The reuse path keeps the layoutId set when the holder was first created.
      ViewHolder holder = (ViewHolder) convertView.getTag();
      holder.position = p;
      return holder;
    }
  }

  public <T extends View> T findView(int viewId) {
    View view = views.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }

    // This cast is unchecked, so asking for the wrong view type fails with ClassCastException at
    // the caller's assignment.
    return (T) view;
  }

  public View getItemView() {
    return itemView;
  }

  public ViewHolder setText3(int viewId, String text) {
    TextView view = findView(viewId);
    view.setText(text);
    return this;
  }

  public ViewHolder setText4(int viewId,SpannableStringBuilder spannableStringBuilder) {
    TextView view = findView(viewId);
    view.setText(spannableStringBuilder);
    return this;
  }

  public View getView(int id) {
    return findView(id);
  }

  public ViewHolder setImageResource2(int id, int resId) {
    ImageView iv = findView(id);
    iv.setImageResource(resId);
    return this;
  }

  public ViewHolder setTextColor2(int id, int color) {
    TextView tv = findView(id);
    tv.setTextColor(color);

    return this;
  }

  public ViewHolder setTextColorFromRes(int id, int colorRes) {
    TextView tv = findView(id);
    // The color resource is resolved through the holder's context on each call.
    tv.setTextColor(context.getResources().getColor(colorRes));
    return this;
  }

  public ViewHolder setVisible(int viewId ,boolean visible){
    View view = findView(viewId);
    // GONE also frees the view's space. setInvisible uses INVISIBLE, which keeps it.
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
    return this;
  }

  public ViewHolder setInvisible(int viewId,boolean visible){
    View view = findView(viewId);
    view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    return this;
  }

  public void setPosition(int position){
    this.position=position;
  }

  public int getLayoutId() {
    return layoutId;
  }

  // The names the adapters call.
  public ViewHolder setText(int viewId, CharSequence text) {
    TextView view = findView(viewId);
    view.setText(text);
    return this;
  }

  public ViewHolder setImageResource(int viewId, int resId) {
    return setImageResource2(viewId, resId);
  }

  public ViewHolder setTextColor(int viewId, int color) {
    return setTextColor2(viewId, color);
  }
}

/*
 * Holder that keeps its root view and the adapter's item list. It forwards clicks and long clicks
 * to an OnItemClickListener with the item at the holder's adapter position.
 */
package com.selravo.wjz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.adapter.base.OnItemClickListener;

import java.util.List;

public class MyViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Click handlers are attached only when a listener is given, so without one the row ignores
     * taps.
     */
    public MyViewHolder(View itemView, List<T> items, OnItemClickListener<T> onItemClickListener) {
        super(itemView);
        rootView = itemView;
        this.items = items;
        if (onItemClickListener != null) {
            clickListener = onItemClickListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
    }

    public TextView findTextView(int id) {
        return (TextView) findView(id);
    }

    public ImageView findImageView(int id) {
        return (ImageView) findView(id);
    }

    /**
     * Unchecked cast to the type the caller expects; returns null when there is no root view.
     */
    public <U extends View> U findView(int id) {
        if (rootView != null)
            return (U) rootView.findViewById(id);
        return null;
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can be NO_POSITION (-1) here, and items.get would then throw. Any
        // exception is printed and the click is dropped.
        try {
            if (clickListener != null) {
                T data = items != null ? items.get(getAdapterPosition()) : null;
                clickListener.onItemClick((ViewGroup) rootView.getParent(), rootView, data, getAdapterPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Defaults to consuming the long click, including when the position is NO_POSITION and the
        // listener is skipped.
        boolean ret = true;
        int position = getAdapterPosition();
        if (clickListener != null && position != RecyclerView.NO_POSITION) {
            T data = items != null ? items.get(position) : null;
            ret = clickListener.onItemLongClick((ViewGroup) rootView.getParent(), rootView, data, position);
        }
        return ret;
    }

    public View rootView;
    private List<T> items;
    private OnItemClickListener clickListener;
}

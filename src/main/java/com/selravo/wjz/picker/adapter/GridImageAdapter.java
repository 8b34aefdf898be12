/*
 * Shows a RecyclerView grid of photo items and "add" tiles, with an optional cap on how many rows
 * are shown. getItemViewType reports each item's PhotoItemType value. createItemViewHolder turns
 * that value into a layout, taken from the ILayoutProvider when one is given or else from two
 * built-in layouts, and tags the view with the value. The ViewHolder reads the tag back to pick
 * its ImageView. Binding loads images only for photo items and sends clicks and long clicks to the
 * OnPhotoItemClickListener along with the whole backing list.
 */
package com.selravo.wjz.picker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selravo.wjz.R;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.picker.PhotoItemType;
import com.selravo.wjz.picker.bean.IViewItem;
import com.selravo.wjz.picker.bean.PhotoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 公用的九宫格GridView
 */

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     *
     * 外部可以扩展不同类型的布局，以及点击监听事件
     */
    public interface ILayoutProvider {
        /**
         * 根据不同的类型获取布局
         * @param viewButton 不同的viewType
         * @return 不同的布局文件
         */
        public int getLayoutResIdByItemType(int viewButton);
    }
    /**
     * Caps getItemCount; -1 means no cap, so every item in the list is shown.
     */
    private int maxItemCount = -1;
    private Context context;
    /**
     * Backing list shared by binding, the click callbacks and the getters; the constructor keeps
     * the caller's list itself, so setItems also changes that list.
     */
    List<IViewItem> items = new ArrayList<>();
    private ILayoutProvider layoutProvider;
    // 监听点击
    OnPhotoItemClickListener itemClickListener;
    private LayoutInflater inflater;

    /**
     * A null list becomes an empty one so later calls on items need no null checks; listener and
     * provider may be null.
     */
    public GridImageAdapter(Context context, List<IViewItem> items, OnPhotoItemClickListener listener, ILayoutProvider provider) {
        this.context = context;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.itemClickListener = listener;
        this.inflater = LayoutInflater.from(this.context);
        this.layoutProvider = provider;
    }

    /**
     * Replaces the contents in place rather than swapping the reference, then redraws every row.
     */
    public void setItems(List<IViewItem> photoImageInfos) {
        items.clear();
        items.addAll(photoImageInfos);
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    /**
     * With a provider, it alone decides the layout; otherwise a photo type gets the photo layout,
     * an add type gets the add layout, and any other type stays 0.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = 0;
        if (layoutProvider != null) {
            // 由外部拓展不同类型的布局
            layoutResId = layoutProvider.getLayoutResIdByItemType(viewType);
        } else {
            if (viewType == PhotoItemType.ITEM_PHOTO.getValue()) {
                layoutResId = R.layout.view_item_photo;
            } else if (viewType == PhotoItemType.ITEM_ADD.getValue()) {
                layoutResId = R.layout.view_item_add_photo;
            }
        }
        // 布局无效时返回null
        ViewHolder viewHolder = null;
        // 0 is never a valid layout id, so it marks an unknown type and no view is inflated.
        if (layoutResId != 0) {
            View view = this.inflater.inflate(layoutResId, parent, false);
            // The tag must be set before the ViewHolder is built, because its constructor casts
            // the tag to int to learn the item type.
            view.setTag(viewType);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(ViewHolder holder, final int pos) {
        final IViewItem item = items.get(pos);
        ImageView imageView = holder.getImageView();
        // Add tiles get no image here, so their layout supplies the picture; photos with an empty
        // url are left unloaded.
        if (item.getItemType() == PhotoItemType.ITEM_PHOTO && imageView != null) {
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                loadImage(item.getImageUrl(), imageView);
            }
        }

        View view = holder.getRootView();
        // item and pos are captured at bind time, so the callback reports the position the row had
        // when it was last bound.
        view.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item, items, pos);
            }
        });

        view.setOnLongClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemLongClick(item, items, pos);
            }
            // 长按事件不需要继续拦截了
            return true;
        });
    }

    /**
     * 用于加载网络图片
     * @param url
     * @param iv
     */
    private void loadImage(String url, ImageView iv) {
        // The same pixel size is used for the sized url and for Glide's override, so the request
        // and the decoded bitmap are both square at that size.
        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.dp_80);
        if (!TextUtils.isEmpty(url)) {
            String realUrl = "";
            // Local file urls load as given; any other value is treated as a relative path, joined
            // to a fixed base address and passed through ImageOptionUtil.buildSizedUrl with the
            // size.
            if (url.startsWith("file://")) {
                realUrl = url;
            } else {
                String fullUrl = "https://cdn.example/" + url;
                realUrl = ImageOptionUtil.buildSizedUrl(fullUrl, imageSize, imageSize);
            }
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(imageSize, imageSize)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(realUrl).apply(options).into(iv);
        }
    }

    @Override
    public int getItemCount() {
        // Example: with maxItemCount 9 and 12 items, 9 rows are shown; with 4 items, 4 rows.
        // setMaxItemCount does not notify, so a new cap shows on the next refresh.
        if (maxItemCount == -1) {
            return items.size();
        }
        return Math.min(maxItemCount, items.size());
    }

    @Override
    public int getItemViewType(int position) {
        IViewItem item = items.get(position);
        return item.getItemType().getValue();
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    /**
     * 获取全部的图片信息
     */
    public List<PhotoEntity> getPhotos() {
        List<PhotoEntity> photoEntities = new ArrayList<>();
        for (IViewItem viewItem : items) {
            if (viewItem.getItemType() == PhotoItemType.ITEM_PHOTO) {
                // Precondition: every item of photo type must be a PhotoEntity, or this cast
                // throws ClassCastException.
                photoEntities.add((PhotoEntity) viewItem);
            }
        }
        return photoEntities;
    }

    /**
     * 获取全部的图片Url.
     */
    public  List<String> getImageUrls() {
        List<String> imageUrls = new ArrayList<>();
        for (IViewItem viewItem : items) {
            if (viewItem.getItemType() == PhotoItemType.ITEM_PHOTO) {
                // Urls are added as stored, so empty values are kept and the order matches the
                // grid.
                imageUrls.add(viewItem.getImageUrl());
            }
        }
        return imageUrls;
    }

    /**
     * Item点击事件
     * @param <T>
     */
    public interface OnPhotoItemClickListener<T extends IViewItem>{
        /**
         * Item被点击
         * @param item 当前点击的Item
         * @param list 全部的集合
         * @param position 点击的位置
         */
        public void onItemClick(T item, List<IViewItem> list, int position);

        /**
         * Item被长按
         * @param item 当前点击的Item
         * @param list 全部的集合
         * @param position 点击的位置
         */
        public void onItemLongClick(T item, List<IViewItem> list, int position);
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImage;
        ImageView addPhotoImage;
        private int itemType;
        private View rootView;
        public ViewHolder(View itemView) {
            super(itemView);
            photoImage = (ImageView) itemView.findViewById(R.id.iv_photo);
            addPhotoImage = (ImageView) itemView.findViewById(R.id.iv_add_photo);
            // Depends on createItemViewHolder having tagged the view with an Integer; an untagged
            // view would make this unboxing fail.
            itemType = (int) itemView.getTag();
            rootView = itemView;
        }

        public ImageView getImageView() {
            // Returns null for any type other than photo and add, which bindItemViewHolder checks
            // before loading.
            if (itemType == PhotoItemType.ITEM_PHOTO.getValue()) {
                return photoImage;
            } else if (itemType == PhotoItemType.ITEM_ADD.getValue()) {
                return  addPhotoImage;
            }
            return null;
        }

        public View getRootView() {
            return rootView;
        }
    }
}

/*
 * Shows a grid of local media thumbnails and tracks a multi-selection capped at maxSelectNum.
 * Selection is kept in selectedMedias and matched by file path, not by object identity, so a fresh
 * PhotoMedia for the same file counts as selected. Binding restores each row's check mark and
 * overlay from that list. Tapping the check area toggles membership through toggleSelect, which
 * reports the whole selection to OnPhotoSelectChangedListener. Tapping elsewhere on the row only
 * reports the picture and its position.
 */
package com.selravo.wjz.picker.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selravo.wjz.R;
import com.selravo.wjz.op.tool.ToastUtil;
import com.selravo.wjz.picker.PictureMimeType;
import com.selravo.wjz.picker.bean.PhotoMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片列表的GridView
 */
public class PhotoImageGridAdapter extends RecyclerView.Adapter<PhotoImageGridAdapter.ViewHolder> {
    Context context;
    private OnPhotoSelectChangedListener selectChangedListener;
    /**
     * Items currently shown; setMedias keeps the caller's list by reference.
     */
    private List<PhotoMedia> medias = new ArrayList<>();
    /**
     * Selected items in the order they were picked, which is the order used for numbering.
     */
    private List<PhotoMedia> selectedMedias = new ArrayList<>();
    /**
     * 最大可选中数
     */
    private int maxSelectNum;
    /**
     * 是否auto number
     */
    private boolean numberSelection;


    public PhotoImageGridAdapter(Context context, int maxSelectNum) {
        this.context = context;
        this.maxSelectNum = maxSelectNum;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_photo_select, parent, false);
        viewHolder = new ViewHolder(view);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(ViewHolder holder, final int position) {
        final PhotoMedia photoMedia = medias.get(position);
        String path = photoMedia.getPath();
        String pictureType = photoMedia.getPictureType();
        // 是否选中
        restoreSelectState(holder, photoMedia);
        // Applies the overlay colour and check state for this row, since a recycled row may still
        // show another item's state.
        setItemSelected(holder, isMediaSelected(photoMedia));
        PictureMimeType.isVideo(pictureType);
        // The placeholder is set first so a recycled row does not show the previous picture while
        // Glide loads.
        holder.photoImage.setImageResource(R.drawable.ic_placeholder_default);
        loadImage(path, holder.photoImage);
        // 点击勾选区域切换选中状态
        holder.checkLayout.setOnClickListener(v -> {
            // A file that no longer exists cannot be selected; the user gets an error toast and
            // the selection is unchanged.
            boolean isExist=new File(path).exists();
            if(!isExist){
                ToastUtil.showMessage(context,context.getString(R.string.picture_error),1L);
                return;
            }
            toggleSelect(holder, photoMedia);
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectChangedListener != null) {
                    selectChangedListener.onPictureClick(photoMedia, position);
                }
            }
        });
    }

    /**
     * 选择按钮
     * @param holder
     * @param photoMedia
     */
    private void toggleSelect(ViewHolder holder, PhotoMedia photoMedia) {
        // The current state is read from the view, so it is only correct after binding has
        // restored it from selectedMedias.
        boolean isSelected = holder.checkText.isSelected();
        // Picture type of the first selected item, or empty when nothing is selected; it only
        // decides whether to warn.
        String type = selectedMedias.size() > 0 ? selectedMedias.get(0).getPictureType() : "";
        // Example: with maxSelectNum 9 and 9 selected, tapping an unselected item is refused and
        // its view stays unchecked, while tapping a selected one falls through and deselects it.
        // The limit toast appears only when the first selection is an image.
        if (selectedMedias.size() >= maxSelectNum && !isSelected) {
            if (type.startsWith("image")) {
                String message = context.getString(R.string.picture_message_max_num, String.valueOf(maxSelectNum));
                ToastUtil.createToast(context, message);
            }
        } else {
            // 没有达到最大但是需要取消
            if (isSelected) {
                for (PhotoMedia media : selectedMedias) {
                    // Removal is by path; the break right after remove is needed because
                    // continuing the for-each over the changed list would throw
                    // ConcurrentModificationException.
                    if (media.getPath().equals(photoMedia.getPath())) {
                        selectedMedias.remove(media);
                        renumberSelected();
                        break;
                    }
                }
            } else {
                selectedMedias.add(photoMedia);
                // A new item gets the next number, so the third pick gets 3.
                photoMedia.setNum(selectedMedias.size());
            }
            setItemSelected(holder, !isSelected);
            if (selectChangedListener != null) {
                // The live selectedMedias list is passed, not a copy, so the listener sees later
                // changes.
                selectChangedListener.onChange(selectedMedias);
            }
        }
    }

    public boolean isMediaSelected(PhotoMedia photoMedia) {
        for (PhotoMedia media : selectedMedias) {
            if (media.getPath().equals(photoMedia.getPath())) {
                return true;
            }
        }
        return false;
    }
    public void setItemSelected(ViewHolder holder, boolean isSelected) {
        holder.checkText.setSelected(isSelected);
        if(isSelected){
            holder.photoImage.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay_true), PorterDuff.Mode.SRC_ATOP);
        }else{
            holder.photoImage.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay_false), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * 恢复选中的图片
     * @param holder
     * @param photoMedia
     */
    private void restoreSelectState(ViewHolder holder, PhotoMedia photoMedia) {
        holder.checkText.setText("");
        for (PhotoMedia media : selectedMedias) {
            if (media.getPath().equals(photoMedia.getPath())) {
                // Copies the number on the selected entry onto the shown item, and the shown
                // position back onto the selected entry, so both objects for one path stay in
                // step.
                photoMedia.setNum(media.getNum());
                media.setPosition(photoMedia.getPosition());
                // 设置选中
                holder.checkText.setSelected(true);
            }
        }
    }

    /**
     * 加载图片
     *
     * @param url
     * @param iv
     */
    private void loadImage(String url, ImageView iv) {
        // Fixed 100-pixel square thumbnail, independent of screen density.
        final int widgth = 100;
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(widgth, widgth)
                .placeholder(R.drawable.ic_placeholder_default)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(url).apply(options).into(iv);
    }
    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so only one layout is inflated.
        return 2;
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    public void setMedias(List<PhotoMedia> medias) {
        this.medias = medias;
        notifyDataSetChanged();
    }
    private void renumberSelected() {
        // Runs only when numbering is on and renumbers 1..n in selection order; removing the
        // second of three picks makes the third become 2.
        if (numberSelection) {
            int size = selectedMedias.size();
            for (int i = 0; i < size; i++) {
                PhotoMedia media = selectedMedias.get(i);
                media.setNum(i + 1);
            }
        }
    }
    public List<PhotoMedia> getMedias() {
        if (medias == null) {
            medias = new ArrayList<>();
        }
        return medias;
    }
    /**
     * Returns the live list, so changes made by a caller change which rows the grid shows as
     * selected.
     */
    public List<PhotoMedia> getSelectedMedias() {
        if (selectedMedias == null) {
            selectedMedias = new ArrayList<>();
        }
        return selectedMedias;
    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener listener) {
        this.selectChangedListener = listener;
    }

    public interface OnPhotoSelectChangedListener {
        public void onChange(List<PhotoMedia> selectPictures);
        public void onPictureClick(PhotoMedia media, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImage;
        TextView  checkText;
        LinearLayout checkLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            photoImage = (ImageView) itemView.findViewById(R.id.iv_picture);
            checkText = (TextView) itemView.findViewById(R.id.check);
            checkLayout = (LinearLayout) itemView.findViewById(R.id.ll_check);
        }
    }

}

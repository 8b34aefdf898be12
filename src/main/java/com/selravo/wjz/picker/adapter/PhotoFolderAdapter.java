/*
 * Lists local media folders, each with a cover image, a name and an image count, and keeps one
 * folder checked. The checked state lives on the LocalMediaFolder objects themselves. A click
 * unchecks every folder, checks the tapped one, redraws all rows and then hands the folder's name
 * and images to the OnItemClickListener. getSelectedPosition reads the same flag back to find the
 * checked row.
 */
package com.selravo.wjz.picker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selravo.wjz.R;
import com.selravo.wjz.picker.bean.LocalMediaFolder;
import com.selravo.wjz.picker.bean.PhotoMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹列表适配器
 */
public class PhotoFolderAdapter extends RecyclerView.Adapter<PhotoFolderAdapter.ViewHolder> {
    private Context context;
    /**
     * Replaced by reference in setFolders, so the adapter and the caller share one list and its
     * checked flags.
     */
    private List<LocalMediaFolder> folders = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public PhotoFolderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setFolders(List<LocalMediaFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    /**
     * 获取选中的
     * @return 选中文件夹的位置，没有选中时为0
     */
    public int getSelectedPosition() {
        // The first checked folder wins: with folders A, B checked and C checked it returns 1.
        // With nothing checked, or an empty or null list, it returns 0, which is also the index of
        // a real first folder.
        if (folders != null && folders.size() > 0) {
            for (int i = 0; i < folders.size(); i ++) {
                LocalMediaFolder folder = folders.get(i);
                if (folder.isChecked()) {
                    return i;
                }
            }
        }
        return 0;
    }

    public List<LocalMediaFolder> getFolders() {
        // A null list is swapped for an empty one and kept, so callers always get a non-null list.
        if (folders == null) {
            folders = new ArrayList<>();
        }
        return  folders;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_photo_folder, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    private int selectedPosition;
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
    public void bindItemViewHolder(ViewHolder holder, int position) {
        final LocalMediaFolder folder = folders.get(position);
        String name = folder.getName();
        int imageNum = folder.getImageNum();
        String imagePath = folder.getFirstImagePath();
        boolean isChecked = folder.isChecked();
        // Set on every bind because rows are recycled, so a reused row does not keep a previous
        // folder's check mark.
        holder.selectView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(imagePath)) {
            loadImage(imagePath, holder.coverImage);
        }
        // The count is converted to text; passing the int directly would make setText treat it as
        // a string resource id.
        holder.countText.setText((String.valueOf(imageNum))+"");
        holder.nameText.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing changes without a listener: the check state only moves when someone will
                // receive the result.
                if (itemClickListener != null) {
                    // 勾选被点击的
                    for (LocalMediaFolder mediaFolder : folders) {
                        mediaFolder.setChecked(false);
                    }
                    folder.setChecked(true);
                    // The whole list is redrawn because both the previously checked row and the
                    // new one change.
                    notifyDataSetChanged();
                    itemClickListener.onItemClick(folder.getName(), folder.getImages());
                }
            }
        });
    }

    /**
     * 用于加载图片
     *
     * @param url
     * @param iv
     */
    private void loadImage(String url, ImageView iv) {
        // Square thumbnail at the dp_70 size in pixels; the placeholder shows until the cover
        // arrives.
        int width = context.getResources().getDimensionPixelSize(R.dimen.dp_70);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(width, width)
                .placeholder(R.drawable.ic_placeholder_default)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(url).apply(options).into(iv);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView nameText;
        public TextView countText;
        public View selectView;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_photo_folder_cover);
            nameText = (TextView) itemView.findViewById(R.id.tv_folder_name);
            countText = (TextView) itemView.findViewById(R.id.tv_folder_count);
            selectView = itemView.findViewById(R.id.iv_photo_folder_select);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(String folderName, List<PhotoMedia> medias);
    }
}

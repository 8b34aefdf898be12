package com.selravo.wjz.picker.bean;

import android.text.TextUtils;

import com.selravo.wjz.picker.PhotoHelper;
import com.selravo.wjz.picker.PhotoItemType;

public class PhotoEntity implements IViewItem {

    private String imageUrl;
    private String compress_path;

    public PhotoEntity(String url) {
        imageUrl = url;
    }

    @Override
    public boolean hasImageUrl() {
        return true;
    }

    @Override
    public PhotoItemType getItemType() {
        return PhotoItemType.ITEM_PHOTO;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isCompressFileExist() {
        return PhotoHelper.isFileExistsByPath(compress_path);
    }

    public boolean isLocalFile() {
        return !TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("file://");
    }

    public String getCompress_path() {
        return compress_path;
    }

    public void setCompress_path(String compress_path) {
        this.compress_path = compress_path;
    }

    public String getFilePath() {
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("file://")) {
            return imageUrl.replace("file://", "");
        }
        return null;
    }

    /**
     * Unlike isLocalFile, this skips the empty check, so imageUrl must be non-null here; remote
     * URLs always give false.
     */
    public boolean isCompressFile() {
       return  imageUrl.startsWith("file://") ? PhotoHelper.isInLubanCacheDir(imageUrl.replace("file://", "")) : false;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

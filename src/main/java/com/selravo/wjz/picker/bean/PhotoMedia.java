/*
 * Serializable, so lists of it can travel in intent extras between the picker, the preview and the
 * caller. A picture counts as local when path is non-empty; otherwise it is treated as a remote
 * image.
 */
package com.selravo.wjz.picker.bean;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * 选中或预览的一张图片：本地图片有 path，网络图片只有 imageUrl
 */
public class PhotoMedia implements Serializable {

    private String path;
    private String imageUrl;
    /**
     * compressPath and compressed are stored as given; nothing here ties the two together.
     */
    private String compressPath;
    private boolean compressed;
    private String pictureType;
    private int num;
    /**
     * The index in the all-pictures list when the picker loads it.
     */
    private int position;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLocalFile() {
        // TextUtils.isEmpty treats both null and "" as not local.
        return !TextUtils.isEmpty(path);
    }

}

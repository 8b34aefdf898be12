/*
 * A mutable folder model for the picker. The image list starts empty. imageNum and firstImagePath
 * are separate fields that stay as they are until someone sets them from the list.
 */
package com.selravo.wjz.picker.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册中的一个图片文件夹
 */
public class LocalMediaFolder implements Serializable {

    private String name;
    private String firstImagePath;
    private int imageNum;
    private List<PhotoMedia> images = new ArrayList<>();
    /**
     * The all-pictures folder is created with this set to true.
     */
    private boolean checked;
    /**
     * Kept apart from images and not worked out here; whoever marks selections must set it.
     */
    private int checkedNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public List<PhotoMedia> getImages() {
        return images;
    }

    public void setImages(List<PhotoMedia> images) {
        this.images = images;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCheckedNum() {
        return checkedNum;
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
    }

}

/*
 * Describes one image of a grid card: an image URL and a link URL copied from a BasicResObj, a
 * fixed rate of 1.0, and a width that starts at a shared default and can be changed.
 */
package com.selravo.wjz.home.entity.data.gridcard;

import com.selravo.wjz.home.entity.data.BasicResObj;
import com.lanrovan.wjz.tool.DensityUtil;

public class GridCardResObj extends BasicResObj<GridCardResObj> {

    /**
     * This is the value DensityUtil.dpToPx gives for 125f, worked out once when the class loads.
     */
    public static final int DEFAULT_IMAGE_WIDTH = DensityUtil.dpToPx(125f);

    private static final double RATE = 1.0;

    public double getImage_rate() {
        // The same 1.0 is returned for every instance, whatever resource it came from.
        return RATE;
    }

    private int image_width = DEFAULT_IMAGE_WIDTH;

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    /**
     * Only img_url and link_url are copied, so image_width keeps DEFAULT_IMAGE_WIDTH until
     * setImage_width is called.
     */
    public static GridCardResObj appy(BasicResObj basicResObj) {
        GridCardResObj resObj = new GridCardResObj();
        resObj.img_url = basicResObj.getImg_url();
        resObj.link_url = basicResObj.getLink_url();

        return resObj;
    }
}

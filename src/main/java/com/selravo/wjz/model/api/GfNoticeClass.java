package com.selravo.wjz.model.api;

/**
 * An official notice (also the pop-up ad of the boot content).
 */
public class GfNoticeClass extends BaseModel {
    private long id;
    private String title;
    private String content;
    private String link;
    private String image_list;
    private String share_pic;
    private int status;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getImage_list() {
        return image_list;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public int getStatus() {
        return status;
    }
}

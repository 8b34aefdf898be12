package com.selravo.wjz.model.api;

/**
 * A pushed "do you like the app" prompt.
 */
public class GetuiUserLike extends BaseModel {
    private String batch;
    private String title;
    private String content;
    private String pic;

    public String getBatch() {
        return batch;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }
}

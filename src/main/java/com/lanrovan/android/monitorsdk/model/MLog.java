/*
 * Log entry with an id, a millisecond time string, a type and text content. The one-argument
 * constructor stamps the current time, while the empty one leaves the time null for setters to
 * fill.
 */
package com.lanrovan.android.monitorsdk.model;

public class MLog {
    private int mId;

    public static final String FIELD_NAME_ID = "id";
    public static final String FIELD_NAME_TIME = "time";
    public static final String FIELD_NAME_TYPE = "type";
    public static final String FIELD_NAME_CONTENT = "content";

    private String mTime = null;
    private String mType;

    public void setId(int id) {
        this.mId = id;
    }

    public int getId() {
        return mId;
    }

    private String mContent;

    public MLog() {
    }

    public MLog(String content) {
        this.mTime = String.valueOf(System.currentTimeMillis());
        setContent(content);
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public String getTime() {
        return this.mTime;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * Round-trips the text through UTF-8 bytes and decodes with the default charset, which on
     * Android is UTF-8. Returns null when no content was ever set, since the resulting exception
     * is caught.
     */
    public String getContent() {
        try {
            byte[] bytes = this.mContent.getBytes("UTF-8");

            if (bytes != null) {
                return new String(bytes);
            } else {
                return null;
            }

        } catch (Exception e) {
            return null;
        }

    }

    /**
     * A null argument is ignored, so earlier content is kept.
     */
    public void setContent(String content) {
        if (null != content) {
            this.mContent = content;
        }
    }
}

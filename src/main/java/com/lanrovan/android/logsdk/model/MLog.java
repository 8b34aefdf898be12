/*
 * Log record with a level, tag, string timestamp and content, all exposed through getters and
 * setters.
 */
package com.lanrovan.android.logsdk.model;

public class MLog {

    private int level;
    private String timestamp = null;
    private String content;
    private String tag;

    public MLog() {
    }

    public MLog(String message) {
        // The timestamp is the creation time in epoch milliseconds, stored as text.
        this.timestamp = String.valueOf(System.currentTimeMillis());
        this.setContent(message);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public String getUtf8Content() {

        String temp = null;
        try {
            // If content was never set, this throws a NullPointerException that the catch
            // swallows, so the method returns null.
            byte[] bytes = content.getBytes("UTF-8");
            if (bytes != null) {
                // The UTF-8 bytes are decoded back with the platform default charset.
                temp = new String(bytes);
            }

        } catch (Exception e) {
        }
        return temp;
    }

    public void setContent(String content) {
        // A null argument is ignored, so the previous content is kept.
        if (content != null) {
            this.content = content;
        }
    }
}

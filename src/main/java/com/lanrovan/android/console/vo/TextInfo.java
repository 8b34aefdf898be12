/*
 * Console text entry whose title is fixed at construction, while content and description stay null
 * until set and may be changed afterwards.
 */
package com.lanrovan.android.console.vo;

/**
 * A titled text shown in the console.
 */
public class TextInfo {
    private final String title;
    private String content;
    private String description;

    public TextInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

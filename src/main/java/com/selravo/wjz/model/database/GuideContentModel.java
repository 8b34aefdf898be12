/*
 * Read-only holder of voice and text guide strings; with no setters, no method in this class
 * assigns them.
 */
package com.selravo.wjz.model.database;

import com.selravo.wjz.model.api.BaseModel;

public class GuideContentModel extends BaseModel {
    private String voice_guide;
    private String text_guide;

    public String getVoice_guide() {
        return voice_guide;
    }

    public String getText_guide() {
        return text_guide;
    }
}

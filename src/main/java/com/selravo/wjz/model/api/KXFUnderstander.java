/*
 * Holds one segment of a speech recognition result and turns it into plain text through
 * getContent. The whole text field is used when it is not empty. Otherwise the text is rebuilt
 * from the word list ws.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.common.Log;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.List;

public class KXFUnderstander extends BaseModel {

    private final String TAG = "KXFUnderstander";

    // Field names match the keys of the speech recognition JSON result
    private int sn;
    private boolean ls;
    private int bg;
    private int ed;
    private int rc;
    private String text;
    private List<KXFWord> ws;

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public boolean isLs() {
        return ls;
    }

    public void setLs(boolean ls) {
        this.ls = ls;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public int getEd() {
        return ed;
    }

    public void setEd(int ed) {
        this.ed = ed;
    }

    public List<KXFWord> getWs() {
        return ws;
    }

    public void setWs(List<KXFWord> ws) {
        this.ws = ws;
    }

    /**
     * When text is empty, appends every non-blank candidate of every word in ws, skipping the
     * full-width period. All candidates of a word are appended, not just the first. For example,
     * candidates "你", "好" and "。" give "你好". In this branch ws must not be null, or ws.size()
     * throws.
     */
    public String getContent() {
        String content = "";
        if (StringUtil.isEmpty(text)) {
            Log.debug(TAG, "讯飞识别结果：text为空，使用拼接字符！！！！");
            StringBuilder builder = new StringBuilder();
            int size = ws.size();
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < ws.get(i).getCw().size(); j++) {
                    String chinaWord = ws.get(i).getCw().get(j).getW();
                    if (StringUtil.isNotBlank(chinaWord) && !chinaWord.equals("。")) {
                        builder.append(chinaWord);
                    }
                }
            }
            content = builder.toString();
        } else {
            Log.debug(TAG, "讯飞识别结果：使用text");
            content = text;
        }
        return content;
    }
}

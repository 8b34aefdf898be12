/*
 * Reports the fields a user changed on a bookkeeping page after speech or text recognition, as a
 * single Skyline event with one property per changed field.
 */
package com.selravo.wjz.home.point;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SkyLineWrapper {


    //埋点：进入页面后，用户 修改 语音和文本识别中产生的错误
    public static void reportModifiedFields(HashMap<String, String> modifyFields, int TITLE_ID) {
        // No event is built or sent when there are no changed fields.
        if (modifyFields == null || modifyFields.isEmpty())
            return;

        SkyLineManager skyLineManager = SkyLineManager.create();
        skyLineManager.put("wjz_jz_page_title", TITLE_ID);
        Iterator<Map.Entry<String, String>> entryIterator = modifyFields.entrySet().iterator();
        while (entryIterator != null && entryIterator.hasNext()) {
            Map.Entry<String, String> entry = entryIterator.next();
            if (entry == null || TextUtils.isEmpty(entry.getKey()))
                continue;
            // Keys are matched by substring. Keys containing "catelog1" or "cash_timestamp" map to
            // fixed names; any other key is prefixed, e.g. "remark" becomes "wjz_modify_remark".
            if (entry.getKey().contains("catelog1"))
                skyLineManager.put("wjz_modify_catelog", entry.getValue());
            else if (entry.getKey().contains("cash_timestamp"))
                skyLineManager.put("wjz_modify_cash_time", entry.getValue());
            else
                skyLineManager.put("wjz_modify_" + entry.getKey(), entry.getValue());
        }

        //按记账页类型上报：2 语音，4 文本
        if (TITLE_ID == 2)
            skyLineManager.send("wjz_jz_voice_recognize_modify");
        else if (TITLE_ID == 4)
            skyLineManager.send("wjz_jz_text_recognize_modify");
        }
}

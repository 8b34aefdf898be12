/*
 * Runs on the manager's handler for two jobs. In voice mode it acts as the request timeout: it
 * shows a busy-network toast and hides the overlay. In text mode during the guide, it types the
 * example sentence into the input one character every 100 ms by reposting itself. Typing stops
 * once the field is as long as the example, and the manager's removePendingCallbacks cancels
 * either job.
 */
package com.selravo.wjz.logic;

import android.content.Context;
import android.media.AudioManager;
import android.text.Editable;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.ToastWjz;
import com.lanrovan.wjz.tool.StringUtil;

class TimeoutRunnable implements Runnable {
    RecordLayoutManager manager;

    @Override
    public void run() {
        if(manager.recordWay==RecordLayoutManager.RECORD_WAY_VOICE) {
            ToastWjz.getInstance().showCenterLongToast(manager.context.getString(
                    R.string.network_is_busy_have_a_try_handwork_or_text_record));
            manager.hide();
        }else {
            //引导时每隔100ms向输入框逐字输入示例文本，输完后停止
            if(manager.immerseGuide){
                String records=manager.context.getString(R.string.filling_100_yuan_calls_to_mother);
                EditText editText=manager.findView(R.id.et_input);
                Editable editable=editText.getEditableText();
                int len=editable.toString().length();
                // The current text length is the index of the next character, so text the user
                // typed shifts which character is appended.
                if(len<records.length()) {
                    String substring = records.substring(len, len + 1);
                    if (StringUtil.isNotEmpty(substring)) {
                        AudioManager audioManager = (AudioManager) manager.context.
                                getSystemService(Context.AUDIO_SERVICE);
                        editable.append(substring);
                        manager.recordHandler.postDelayed(this, 100L);
                    }
                }
            }
        }
    }
}

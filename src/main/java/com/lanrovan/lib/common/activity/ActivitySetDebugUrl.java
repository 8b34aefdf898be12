/*
 * Builds a form with one labelled, single-line text field for each entry of the SDK's debug URL
 * map. The fields are kept in viewMap under the same keys. Pressing enter copies every field's
 * text back into that map and persists it through DebugUrlUtil before closing. Pressing cancel
 * just closes.
 */
package com.lanrovan.lib.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.lib.common.R;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.lib.common.utils.DebugUrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置调试用服务器地址的界面
 */
public class ActivitySetDebugUrl extends Activity implements View.OnClickListener{

    /**
     * Maps each debug URL key to the field showing its value. initView fills it and saveUrl reads
     * it, so its keys match the SDK map's keys.
     */
    private Map<String, EditText> viewMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_debug_url);
        viewMap = new HashMap<>();
        initView();
    }

    private void initView(){
        // Display width in pixels, later set on every label and field so each spans the full
        // screen.
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.enter).setOnClickListener(this);
        LinearLayout linearLayout;
        LinearLayout content = (LinearLayout) findViewById(R.id.content);

        TextView textView;
        EditText editText;
        for(Map.Entry<String, String> entry : SDKManager.getInstance().getDebugUrl().entrySet()){
            linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            textView = new TextView(this);
            textView.setText(entry.getKey() + ": ");
            textView.setSingleLine();
            editText = new EditText(this);
            editText.setText(entry.getValue());
            editText.setSingleLine();
            linearLayout.addView(textView);
            linearLayout.addView(editText);
            content.addView(linearLayout);
            // Layout params only exist once addView has attached the view, so the widths and the
            // margin are set after the views are added.
            editText.getLayoutParams().width = width;
            textView.getLayoutParams().width = width;
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(20);
            ((LinearLayout.LayoutParams) linearLayout.getLayoutParams()).setMargins(0, 0, 0, 50);
            viewMap.put(entry.getKey(), editText);
        }
    }

    private void saveUrl(){
        // Only keys shown in the form are overwritten. Any other entries in the returned map pass
        // through unchanged to saveDebugUrl.
        Map<String, String> debugUrlMap = SDKManager.getInstance().getDebugUrl();
        for(Map.Entry<String, EditText> entry : viewMap.entrySet()){
            debugUrlMap.put(entry.getKey(), entry.getValue().getText().toString());
        }
        DebugUrlUtil.saveDebugUrl(this, debugUrlMap);
    }

    @Override
    public void onClick(View v) {
        // Cancel discards the edits, while enter saves them before finishing. Ids other than these
        // two fall through and do nothing.
        switch (v.getId()){
            case R.id.cancel:
                finish();
                break;
            case R.id.enter:
                saveUrl();
                finish();
                break;
        }
    }

}

/*
 * Base controller for an in-window keyboard. The constructor inflates an input view, loads the
 * layout that the subclass returns from getXml, and measures its height once. show attaches the
 * input view to the activity's decor view and makes the keyboard visible. Key taps flow from the
 * KeyboardView listener into the subclass's onKeyPress, and presses play a sound that the current
 * rule chooses. A rule must be set through setKeyBoardRule before show, hide or any press, because
 * these call it with no null check.
 */
package com.selravo.wjz.keyboard.view;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.keyboard.rule.KeyBoardRule;
import com.selravo.wjz.ui.MyKeyboardView;
import com.selravo.wjz.utils.AudioUtil;
import com.selravo.wjz.utils.HardwareUtil;

import java.util.List;

public abstract class KeyBoardManager <T extends KeyBoardRule> implements KeyBoardView<T> {

    private final String tag = "KeyBoardManager";

    FrameLayout rootLayout ;

    MyKeyboardView keyboardView;

    View inputView ;

    private T keyBoardRule;

    private Activity activity;

    private int keyboardHeight;

    /**
     * getXml runs on the subclass before the subclass's own field initializers, so it must not
     * depend on subclass state. actionListener is already assigned at this point, because field
     * initializers run before the constructor body.
     */
    public KeyBoardManager(Activity activity) {
        this.activity = activity;
        Keyboard keyboard = new Keyboard(activity, getXml());

        this.rootLayout = (FrameLayout) activity.getWindow().getDecorView();
        inputView = LayoutInflater.from(activity).inflate(R.layout.layout_num_input_view, null);
        keyboardView = (MyKeyboardView) inputView.findViewById(R.id.kv_num);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setOnKeyboardActionListener(actionListener);
        keyboardHeight = measureHeight();
    }

    private String soundSource;

    private OnKeyboardListener keyboardListener;

    /**
     * An UNSPECIFIED spec of size 0 lets the view report its natural size, so the keyboard's full
     * desired height is returned whatever the parent is.
     */
    public int measureHeight() {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = widthMeasureSpec;
        keyboardView.measure(widthMeasureSpec, heightMeasureSpec);
        return keyboardView.getMeasuredHeight();
    }

    /**
     * Kept so that a rule set later still receives it in setKeyBoardRule; it is 0 until set.
     */
    private double maxNum;
    public void setMaxNum(double maxNum) {
        this.maxNum = maxNum;
        if (keyBoardRule != null) {
            keyBoardRule.setMaxNum(maxNum);
        }
    }

    @Override
    public void show() {
        // Acts only while the keyboard is GONE, so repeated calls do not fire the listener twice.
        if(keyboardView!=null && keyboardView.getVisibility() == View.GONE){

            keyboardView.setVisibility(View.VISIBLE);
            inputView.setLayoutParams(HardwareUtil.getLayoutParams(activity,inputView));
            // The input view stays attached after hide, so it is added only when it has no parent;
            // adding a view that already has a parent throws IllegalStateException.
            if(inputView.getParent()==null)
                rootLayout.addView(inputView);
            getKeyBoardRule().showListener();

            if (keyboardListener != null) {
                keyboardListener.onKeyboardShow(keyboardHeight);
            }
        }
    }

    @Override
    public boolean isShow() {
        return keyboardView!=null && keyboardView.getVisibility() == View.VISIBLE ;
    }

    @Override
    public void hide() {
        // Only changes visibility and leaves the input view in rootLayout; HideAnimationListener
        // is the shown code that removes it.
        if(keyboardView!=null && keyboardView.getVisibility() == View.VISIBLE) {

            keyboardView.setVisibility(View.GONE);

            getKeyBoardRule().hideListener();

            if (keyboardListener != null) {
                keyboardListener.onKeyboardHidden();
            }
        }
    }

    @Override
    public void setKeyBoardRule(T role) {
        this.keyBoardRule = role;
        // soundSource is replaced only when the new rule wants sound; otherwise the previous
        // source is kept.
        if(keyBoardRule.needActionSound()){
            this.soundSource = keyBoardRule.soundSource();
        }
        this.keyBoardRule.setMaxNum(maxNum);
    }

    public void onReset(){

    }

    @Override
    public T getKeyBoardRule() {
        return keyBoardRule ;
    }

    @Override
    public void invalidateKey(int key) {
        this.keyboardView.invalidateKey(key);
    }

    @Override
    public Object[] getKey(int key) {
        // Returns {index, Key} for the first key whose first or second code equals key, or null.
        // For example, a key with codes {46} at position 9 gives {9, key} for 46.
        List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
        int length = keys.size();
        Object[] result = new Object[2];
        for (int i = 0; i < length; i++) {
            Keyboard.Key dkey = keys.get(i);
            if(dkey.codes[0]==key || ( dkey.codes.length>=2  && dkey.codes[1] == key)) {
                result[0] = i ;
                result[1] = dkey;
                return result;
            }
        }
        return null;
    }

    @Override
    public Context getContext() {
        return activity;
    }



    @Override
    public MyKeyboardView getKeyboardView() {
        return keyboardView;
    }

    public void setOnKeyboardListener(OnKeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public interface OnKeyboardListener{
        void onKeyboardHidden();
        void onKeyboardShow(int height);
    }

    private KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
        public void onKey(int priCode, int[] keyCodes) {

            KeyBoardManager.this.onKeyPress(priCode);
            Log.d(tag, "响应onKey");
        }

        public void onRelease(int priCode) {
            Log.d(tag, "响应onRelease");
        }

        public void onPress(int priCode) {
            if (getKeyBoardRule().needActionSound()) {
                // The rule's per-key value is scaled to 80 percent, so 1.0 becomes 0.8. A value of
                // 0 or an empty source skips playback.
                float volume = getKeyBoardRule().soundValue(priCode) * 0.8f;
                if (volume != 0.0f && !TextUtils.isEmpty(soundSource)) {
                    AudioUtil.playSound(soundSource, volume);
                }
            }
        }

        @Override
        public void onText(CharSequence charSequence) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };
}

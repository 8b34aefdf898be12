/*
 * Number-pad controller that maps key codes from its layout to calls on the common rule.
 * pendingClear decides whether a digit appends or first clears the current value. After confirm or
 * resetInputState, the next digit starts a fresh value. After clear, delete, add or a first digit,
 * further digits append.
 */
package com.selravo.wjz.keyboard.view;

import android.app.Activity;

import com.selravo.wjz.R;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.keyboard.rule.KeyBoardCommonRule;

public class KeyBoardNumManager extends KeyBoardManager<KeyBoardCommonRule> {

    private final String tag = "KeyBoardNumManager";

    /**
     * These codes must match the ones assigned in keyboard_num_input, so that taps reach the right
     * case.
     */
    public static final int KEY_CLEAR = -1111;
    public static final int KEY_SURE = -111111;
    public static final int KEY_SURE_EQUALS = -1111111;
    public static final int KEY_SURE_SURE = -1111110;
    private final int keyDelete = -111;
    private final int keyAdd = -11111111;

    public static final int KEY_POINT = 46; //键码 46 为 ASCII 的 '.'

    private boolean pendingClear = false;

    public KeyBoardNumManager(Activity activity) {
        super(activity);
    }

    public void resetInputState() {
        pendingClear = false;
    }

    @Override
    public int getXml() {
        return R.xml.keyboard_num_input;
    }

    @Override
    public void setCustomPositionBackground(int index, int backNormal, int backPressed) {
        getKeyboardView().setCustomPositionBackground(11 , backNormal, backPressed);
    }

    @Override
    public void onKeyPress(int keyCode) {
        Log.d(tag, "响应onPress");

        switch (keyCode) {
            case KEY_CLEAR:
                getKeyBoardRule().clear(keyCode);
                pendingClear = true ;
                break ;

            case keyDelete:
                getKeyBoardRule().delete(keyCode);
                pendingClear = true ;
                break ;

            case keyAdd:
                getKeyBoardRule().add(keyCode);
                pendingClear = true ;
                break ;

            case KEY_SURE:
                getKeyBoardRule().sure(keyCode);
                pendingClear = false ;
                break ;

            // The decimal point skips the pendingClear check, so it always appends and leaves the
            // flag unchanged.
            case KEY_POINT:
                // 处理小数点
                getKeyBoardRule().input(keyCode);
                break ;

            default:
                // -5, the platform's Keyboard.KEYCODE_DELETE, is ignored here; deleting goes
                // through keyDelete.
                if (keyCode == -5) {

                } else {
                    // For example, after KEY_SURE, pressing 7 clears the value, inputs 7 and sets
                    // the flag. Pressing 8 next only inputs, which gives 78.
                    if(!pendingClear){
                        getKeyBoardRule().clear(keyCode);
                        getKeyBoardRule().input(keyCode);
                        pendingClear = true ;
                    }
                    else {
                        getKeyBoardRule().input(keyCode);
                    }
                }
                break;
        }
    }
}

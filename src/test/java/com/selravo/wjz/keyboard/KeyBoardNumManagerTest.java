package com.selravo.wjz.keyboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.selravo.wjz.keyboard.rule.KeyboardRuleImplRecord;
import com.selravo.wjz.keyboard.view.KeyBoardNumManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyBoardNumManagerTest {

    private static void press(KeyBoardNumManager keyboard, String keys) {
        for (char c : keys.toCharArray()) {
            keyboard.onKeyPress(c == '+' ? -11111111 : c == '=' ? KeyBoardNumManager.KEY_SURE : c == '<' ? -111 : c);
        }
    }

    @Test
    public void theKeysEnterAnAmountAndAddItUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText amount = new EditText(activity);
        KeyBoardNumManager keyboard = new KeyBoardNumManager(activity);
        keyboard.setKeyBoardRule(new KeyboardRuleImplRecord(activity, amount, keyboard));
        keyboard.setMaxNum(9999999.99);

        press(keyboard, "12.5");
        assertEquals("12.5", amount.getText().toString());
        press(keyboard, "+34<=");
        assertEquals("15.5", amount.getText().toString());
        // a third decimal is refused
        amount.setText("");
        keyboard.resetInputState();
        press(keyboard, "1.234");
        assertEquals("1.23", amount.getText().toString());
    }
}

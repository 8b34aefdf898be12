/*
 * Drives the number keyboard the way a user would and checks the text that lands in an EditText.
 * Each test builds its own activity, field and keyboard, binds them through a record rule, and
 * sets the maximum amount before any key is pressed. `press` then feeds a string to the keyboard
 * one key at a time.
 */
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
            // The char widens to an int key code, so '1' arrives as its character value 49; the
            // non-character keys are sent as int codes directly, as in the second test.
            keyboard.onKeyPress(c);
        }
    }

    @Test
    public void aThirdDecimalIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText amount = new EditText(activity);
        KeyBoardNumManager keyboard = new KeyBoardNumManager(activity);
        keyboard.setKeyBoardRule(new KeyboardRuleImplRecord(activity, amount, keyboard));
        keyboard.setMaxNum(9999999.99);

        // The fourth key ('4') is refused, leaving two decimal places: "1.23".
        press(keyboard, "1.234");
        assertEquals("1.23", amount.getText().toString());
    }

    @Test
    public void digitsAfterASecondPlusFollowTheSum() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText amount = new EditText(activity);
        KeyBoardNumManager keyboard = new KeyBoardNumManager(activity);
        keyboard.setKeyBoardRule(new KeyboardRuleImplRecord(activity, amount, keyboard));
        keyboard.setMaxNum(9999999.99);

        press(keyboard, "12");
        // Trace: "12", this code, "3" leaves 12 and 3 pending. The same code pressed again folds
        // them into 15. The "4" pressed after it is appended, so the field reads "15+4".
        keyboard.onKeyPress(-11111111);
        press(keyboard, "3");
        keyboard.onKeyPress(-11111111);
        press(keyboard, "4");
        assertEquals("15+4", amount.getText().toString());
    }
}

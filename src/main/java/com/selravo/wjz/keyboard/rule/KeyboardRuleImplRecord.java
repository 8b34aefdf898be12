/*
 * Drives a calculator-style amount keyboard for one EditText. A digit goes in at the cursor only
 * if its operand still fits seven integer digits and two decimals and, inside a sum, the total
 * stays within maxNum. A dot goes in once per operand, and the plus key either adds a '+' or folds
 * an existing sum into its total. The sure key's second code is a shared mode flag, -1111110 for
 * confirm and -1111111 for equals. updateSureKey switches it together with the icon, and sure and
 * soundValue read it. Key handlers return early while no EditText is attached.
 */
package com.selravo.wjz.keyboard.rule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.keyboard.view.KeyBoardView;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 记录页面键盘规则
 */
public class KeyboardRuleImplRecord extends KeyBoardCommonRule<KeyBoardView> {

    /**
     * Field being edited. It may be null until setEditText is called, and the key handlers do
     * nothing while it is.
     */
    private EditText editText;
    private Context context;
    /**
     * Optional listener, given the evaluated value each time hideListener accepts it.
     */
    private KeyBoardStateListener stateListener;

    public KeyboardRuleImplRecord(Context context, KeyBoardView actionView) {
        this(context, null, actionView);
    }

    public KeyboardRuleImplRecord(Context context, EditText editText, KeyBoardView actionView) {
        super(actionView);
        this.context = context;
        this.editText = editText;
    }

    /**
     * The key code is read as one character. A dot is checked only for an earlier dot in the same
     * operand. A digit is validated against the text as it would look after insertion.
     */
    @Override
    public void input(int code) {
        if (editText == null) return;
        boolean isInputvalidate = false;
        String key = Character.toString((char) code);
        if (!StringUtil.isNotEmpty(key.toString()) || !NumberUtil.isNumeric(key.toString())) {
            return;//不满足条件 不进行数值处理
        }

        Editable edit = editText.getText();
        int start = editText.getSelectionStart();
        String str = edit.toString();
        if (key.toString().equals(".")) {
            //如果有+号运算符 先判断第二次输入的数值是否为浮点 再进行拼接
            if (StringUtil.isNotEmpty(str)) {
                if (str.contains("+")) {
                    // Because '+' is a regex metacharacter, it is swapped for '/' before split,
                    // and the dot is then judged against the last non-empty operand only.
                    String[] arry = str.replace("+", "/").split("/");
                    str = arry[arry.length - 1];

                }
                // A second dot in that operand is ignored, and a dot typed into an empty field is
                // ignored too.
                if (!str.contains(".")) {
                    edit.insert(start, ".");
                    notifyNumberInput(edit.toString());
                }
            }
        } else {
            //如果有+号运算符 先判断第二次输入的数值是否为浮点 再进行拼接
            if (StringUtil.isNotEmpty(str) && str.contains("+")) {
                // The key is placed at the cursor, where it will be inserted, before the check.
                // With "12+3", key 4 and the cursor at the end, the operands are 12 and 34.
                str = (str.substring(0, start) + key.toString() + str.substring(start)).replace("+", "/");
                String[] arry = str.split("/");
                int length = arry.length;
                double targetValue = 0f;
                // isInputvalidate is overwritten on every pass, so only the last pass counts: the
                // full sum must stay within maxNum and the last operand must pass isValidNumber.
                // For example, with "9999999+" and key 1, the sum 10000000 exceeds the default
                // maximum and the key is refused.
                for (int i = 0; i < length; i++) {
                    targetValue += Double.parseDouble(arry[i]);
                    if (i == length - 1 && (targetValue > maxNum || !isValidNumber(arry[i] + ""))) {
                        isInputvalidate = false;
                    } else {
                        isInputvalidate = true;
                    }
                }
                // A refused key changes nothing, and only an over-maximum sum brings the limit
                // toast; a format failure alone stays silent.
                if (isInputvalidate) {
                    edit.insert(start, key.toString());
                    notifyNumberInput(edit.toString());
                } else {
                    //超过最高值了 不再输入
                    if (targetValue > maxNum) {
                        ToastWjz.getInstance().showBottomToast(getLimitPrompt());
                    }
                }
            } else {
                // Text equal to the zero_point_zore_zero string is removed entirely, and the key
                // goes in at position 0.
                if (str.equals(context.getString(R.string.zero_point_zore_zero))) {
                    edit.delete(0, str.length());
                    start = 0;
                }
                // Only the format rule applies without a '+'. A candidate that fails it is handed
                // to onNumberInputOverStep and is not inserted.
                String targetString = StringUtil.replaceCharAt(str, key.toString(), start);

                if (!isValidNumber(targetString)) {
                    if (numberInputListener != null) {
                        numberInputListener.onNumberInputOverStep(editText, targetString);
                    }
                } else {
                    isInputvalidate = true;
                }
                if (isInputvalidate) {
                    edit.insert(start, key.toString());
                    notifyNumberInput(edit.toString());
                }
            }
        }

    }


    /*******EditText相关的值得变化回调，可用于做业务相关的处理***********/
    private void notifyNumberInput(String newText) {
        // Runs only after an accepted insert or a delete; add and clear change the text without
        // it.
        if (numberInputListener != null) {
            numberInputListener.onNumberInput(editText, newText);
        }
    }

    /**
     * Without a '+', this puts a '+' at the cursor and turns the sure key to equals. With one
     * already, the sum is evaluated and the text becomes the total plus '+', so "2+3" becomes
     * "5+". An empty field does nothing.
     */
    @Override
    public void add(int code) {
        //区间内才触发进行算法处理
        if (editText == null) return;
        Editable edit = editText.getText();
        int start = editText.getSelectionStart();
        String str = edit.toString();
        String targetString = null;
        if (StringUtil.isNotEmpty(str)) {
            //已经有加号 先计算出结果再接上加号
            if (str.contains("+")) {
                double targetValue = parseAmount(str);
                // A sum over the maximum leaves the text unchanged and shows no toast.
                if (targetValue > maxNum) {
                    return;
                } else {
                    targetString = (int) targetValue == targetValue ? NumberUtil.toIntegerString(targetValue) : NumberUtil.toTwoDecimalString(targetValue);
                    // Drops one trailing zero after a decimal point, so a two-decimal form such as
                    // "4.50" shows as "4.5".
                    if (targetString.endsWith("0") && targetString.contains(".")) {
                        targetString = targetString.substring(0, targetString.length() - 1);
                    }
                    targetString = targetString + "+";
                }
                // After the text is replaced, the cursor is moved to the end, after the new '+'.
                editText.setText(targetString);
                editText.setSelection(targetString.length());
            } else {
                // Only a value exactly equal to maxNum blocks the '+'.
                if (StringUtil.isNotEmpty(str) && Double.parseDouble(str) == maxNum) {
                    //超过最高值了 不再输入
                    ToastWjz.getInstance().showBottomToast(getLimitPrompt());
                } else {
                    //将加好插入 并且标志变更为完成
                    edit.insert(start, "+");
                    updateSureKey(-1111111, R.drawable.ic_keyboard_equals);
                }

            }
        }

    }


    /**
     * Accepts up to seven integer digits followed by up to two digits after a separator, or up to
     * seven digits ending in a single dot. For example, "1234567.89" and "12." pass, while
     * "12345678" and "1.234" fail.
     */
    private static boolean isValidNumber(String text) {
        Pattern pattern = Pattern.compile("^[0-9]{0,7}+(.[0-9]{1,2})?$");
        Matcher matcher = pattern.matcher(text);
        if (!matcher.matches()) {
            pattern = Pattern.compile("^[0-9]{0,7}+\\.{0,1}$");
            matcher = pattern.matcher(text);
        }
        return matcher.matches();
    }

    private String getLimitPrompt() {
        return context.getString(R.string.limit_prompt);
    }

    /**
     * Removes the character before the cursor, if any, and returns the sure key to confirm mode
     * once no '+' remains. Listeners are notified even when nothing was removed.
     */
    @Override
    public void delete(int code) {
        if (editText == null) return;
        Editable edit = editText.getText();
        int start = editText.getSelectionStart();
        if (start > 0) {
            edit.delete(start - 1, start);
        }
        if (!edit.toString().contains("+")) {
            updateSureKey(-1111110, R.drawable.ic_keyboard_sure);
        }

        notifyNumberInput(edit.toString());
    }

    /**
     * The parameter shadows the field, hence this.editText. Clearing neither notifies listeners
     * nor resets the sure key.
     */
    @Override
    public void clear(int editText) {
        if (this.editText == null) return;
        this.editText.setText("");
    }

    /**
     * In confirm mode the keyboard hides. In equals mode a non-empty expression is replaced by its
     * total, formatted as in add but without the trailing '+', so "2+3" becomes "5". Focus is then
     * dropped and the key returns to confirm mode.
     */
    @Override
    public void sure(int code) {
        if (editText == null) return;
        // Slot 0 holds the Integer later passed to invalidateKey, and slot 1 holds the
        // Keyboard.Key.
        Object[] obs = getActionView().getKey(-111111);
        Keyboard.Key sureKey = (Keyboard.Key) obs[1];
        String str = editText.getText().toString().trim();
        if (sureKey.codes[1] == -1111110) {
            getActionView().hide();
        } else if (!TextUtils.isEmpty(str)) {// 金额为0,不保存
            String finalText = "";
            double targetValue = parseAmount(str);
            finalText = (int) targetValue == targetValue ? NumberUtil.toIntegerString(targetValue) : NumberUtil.toTwoDecimalString(targetValue);
            if (finalText.endsWith("0") && finalText.contains(".")) {
                finalText = finalText.substring(0, finalText.length() - 1);
            }
            editText.setText(finalText);
            editText.setFocusable(false);
            if (editText.isFocused()) {
                editText.clearFocus();
            }
            updateSureKey(-1111110, R.drawable.ic_keyboard_sure);
        }
    }

    /**
     * Evaluates the text as a sum after removing commas. Parts that NumberUtil.isFloatLiteral
     * rejects count as zero, and empty text gives 0. For example, "1,200+3.5" gives 1203.5 and
     * "12+" gives 12.
     */
    private double parseAmount(String text) {
        double val = 0;
        text = text.trim();
        if (StringUtil.isNotEmpty(text) && text.contains("+")) {
            int plusIndex = text.indexOf("+");
            // A lone '+' at the end, as left by add, is dropped, and the rest is parsed as one
            // number.
            if (plusIndex != -1 && plusIndex == text.length() - 1) {
                text = text.replace("+", "").replaceAll(",", "");
                if (NumberUtil.isFloatLiteral(text)) {
                    val = Double.parseDouble(text);
                }
            } else {
                String[] arry = text.replace("+", "/").split("/");
                for (int i = 0, length = arry.length; i < length; i++) {
                    arry[i] = arry[i].replaceAll(",", "");
                    if (NumberUtil.isFloatLiteral(arry[i])) {
                        val += Double.parseDouble(arry[i]);
                    }
                }
            }
        } else if (StringUtil.isNotEmpty(text.trim())) {
            text = text.replaceAll(",", "");
            if (NumberUtil.isFloatLiteral(text)) {
                val = Double.parseDouble(text);
            }
        }
        return val;
    }

    /**
     * Changes the flag and icon only when the flag differs, so repeated calls neither reload the
     * drawable nor redraw the key.
     */
    private void updateSureKey(int targetCode, int drawableResId) {
        Object[] obs = getActionView().getKey(-111111);
        Keyboard.Key sureKey = (Keyboard.Key) obs[1];
        if (sureKey != null && sureKey.codes[1] != targetCode) {
            sureKey.codes[1] = targetCode;
            Drawable drawable = context.getResources().getDrawable(drawableResId);
            // Bounds come from the intrinsic size because a drawable with empty bounds draws
            // nothing.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            sureKey.icon = drawable;
            // Redraws only this key, using the index from slot 0.
            getActionView().invalidateKey((Integer) obs[0]);
        }
    }

    @Override
    public void showListener() {
        // This styling runs before the null check, so it applies even without an attached field.
        getActionView().getKeyboardView().setCustomPositionBackground(11, ThemeMenager.themeColor(), ThemeMenager.darkerThemeColor());
        if (editText == null) return;
        String amount = editText.getText().toString().trim();
        // Non-empty text is replaced by the result of NumberUtil.filterNumeric before editing
        // starts.
        if (StringUtil.isNotEmpty(amount)) {
            editText.setText(NumberUtil.filterNumeric(amount));
        }
    }

    @Override
    public void hideListener() {
        if (editText == null) return;
        String amount = editText.getText().toString().trim();
        // Empty text counts as 0.00, so the field and the listener still receive a value.
        amount = StringUtil.isEmpty(amount) ? "0.00" : amount;
        double val = parseAmount(amount);
        // Above maxNum the text stays as typed and stateListener is not called. The focus handling
        // and the reset to confirm mode below happen either way.
        if (val <= maxNum) {
            amount = NumberUtil.formatCurrency(val);
            amount = NumberUtil.stripTrailingZeros(amount);
            editText.setText(amount);
            if (stateListener != null) {
                stateListener.hide(val);
            }
        }
        editText.setFocusable(false);
        if (editText.isFocused()) {
            editText.clearFocus();
        }
        updateSureKey(-1111110, R.drawable.ic_keyboard_sure);
    }

    public void setStateListener(KeyBoardStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface KeyBoardStateListener {

        /**
         * keyboard隐藏后计算好值得回调
         *
         * @param vlue 计算好的结果值
         */
        void hide(double vlue);
    }


    @Override
    public boolean needActionSound() {
        // The key sound follows the set_keysound preference and is on when the preference was
        // never set.
        SPUtils SPUtils = new SPUtils(context);
        return SPUtils.get("set_keysound", true);
    }

    @Override
    public float soundValue(int key) {
        float v = 0;
        if (key == -111111) {
            Keyboard.Key sureKey = (Keyboard.Key) getActionView().getKey(key)[1];
            //完成键处不播放
            if (sureKey.codes[1] == -1111110) {
                return v;
            }
        }
        // Volume is the system stream's current level as a fraction of its maximum, so level 5 of
        // 15 gives about 0.33. The float variables keep the division from truncating to 0.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float currentStreamVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
        //获取系统媒体的最大音量
        float maxStreamVolume = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        v = currentStreamVolume / maxStreamVolume;
        return v;
    }

    @Override
    public String soundSource() {
        return "sounds/key_sound.ogg";
    }

    @Override
    public boolean animation() {
        return true;
    }

    @Override
    public int showAnimationXml() {
        return R.anim.anim_dialog_bottom_in;
    }

    @Override
    public int hideAnimactionXml() {
        return R.anim.anim_dialog_bottom_out;
    }


    @Override
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void setMaxNum(double maxNum) {
        // The value is only stored, and input, add and hideListener read it on their next call.
        this.maxNum = maxNum;
    }


    /**
     * Interface definition for a callback to be invoked when a EditText's text changed.
     * 为了便于业务层在设置EditText的值的时候能立马响应到输入的变化回调，用于实时校验处理
     */
    public interface NumberInputListener {

        /**
         * Called when the editText's text changed.  会跟随用户输入母按键过程响应
         *
         * @param view The editText view.
         * @param text 当前值.
         */
        void onNumberInput(EditText view, String text);

        /**
         * 输入超过限制步长的情况 用于实时校验处理
         */
        void onNumberInputOverStep(EditText view, String text);
    }

    /**
     * Optional listener; when it is null, accepted input and format rejections go unreported.
     */
    private NumberInputListener numberInputListener;

    public void setNumberInputListener(NumberInputListener listener) {
        numberInputListener = listener;
    }

    /**
     * The default equals the largest value that isValidNumber's seven integer digits and two
     * decimals allow.
     */
    private double maxNum = 9999999.99;
}

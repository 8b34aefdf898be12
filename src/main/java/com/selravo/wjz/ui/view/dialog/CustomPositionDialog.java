/*
 * Wraps an AlertDialog and places its window at the bottom, middle or top of the screen. One pair
 * of constructors shows a supplied content view. In custom-content mode, that view is installed
 * after the dialog is shown and the window spans the screen width; otherwise the view goes through
 * the builder. The other pair builds a titled message dialog whose buttons share one callback and
 * then close it. show tints the title divider and the positive and negative buttons with theme
 * colors, then applies any width ratio set earlier. Most of the setters near the end forward to a
 * single dialog call.
 */
package com.selravo.wjz.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.custom_interface.ViewEvent;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.HardwareUtil;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.StringUtil;

/**
 * 底层弹出框基类，可以通过title, message确定文字，也可以传入contentView实现自定义内容
 */
public class CustomPositionDialog implements ViewEvent {

    /**
     * 底部
     */
    public static final int POSTION_BOTTOM = 1;
    /**
     * 中间
     */
    public static final int POSITION_MIDDLE = 2;
    /**
     * 上面
     */
    public static final int POSITION_TOP = 3;

    /**
     * 上下文
     */
    private Context context;
    /**
     * 是否自定义View
     */
    private boolean customContent;
    /**
     * 所显示的位置
     */
    private int position;
    /**
     * 对话框
     */
    private Dialog dialog;
    /**
     * 构造器
     */
    private AlertDialog.Builder builder;
    /**
     * 内容视图
     */
    private View contentView;
    /**
     * 是否暗化取消按钮
     */
    private boolean dimmedButton;
    /**
     * 主题颜色格式
     */
    private String themeColorFormat;
    /*
     * 自适应宽度的比率
     */
    private float dimRatio;

    public CustomPositionDialog(Context contex, View contentView,
                                int position) {
        this(contex, contentView, position, false);
    }

    /**
     * 创建对话框
     *
     * @param contex        上下文
     * @param contentView   自定义view
     * @param position      视图出现的位置
     * @param customContent 是否自定义视图
     */
    public CustomPositionDialog(Context contex, View contentView,
                                int position, boolean customContent) {
        context = contex;
        this.contentView = contentView;
        this.customContent = customContent;
        // Custom mode uses AlertDialogStyle and leaves the view off the builder, because show
        // later sets it as the whole window content. Non-custom mode places the view inside the
        // standard alert layout.
        if (customContent) {
            this.builder = new AlertDialog.Builder(contex, R.style.AlertDialogStyle);
        } else {
            this.builder = new AlertDialog.Builder(contex);
            this.builder.setView(contentView);
        }
        this.dialog = builder.create();
        applyLayout(customContent, position);
    }


    /**
     * @param contex       上下文境境
     * @param title        标题
     * @param message      内容
     * @param negative     "取消"按钮的意义 (assign 0 if not uses)
     * @param positive     "确定"按钮的意义 (assign 0 if not uses)
     * @param callbackTask assign null if not need a callback
     */
    public CustomPositionDialog(Context contex, int title, int message,
                                int negative, int positive, final OnPositiveClickListener callbackTask) {
        // message must be a real string resource id, because getString cannot resolve 0.
        this(contex, title, contex.getString(message), negative, positive, callbackTask);
    }

    /**
     * 创建各类对话框
     *
     * @param contex       上下文境境
     * @param title        标题
     * @param message      内容
     * @param negative     "取消"按钮的意义 (assign 0 if not uses)
     * @param positive     "确定"按钮的意义 (assign 0 if not uses)
     * @param callbackTask assign null if not need a callback
     */
    public CustomPositionDialog(Context contex, int title, String message,
                                int negative, int positive,
                                final OnPositiveClickListener callbackTask) {
        context = contex;
        builder = new AlertDialog.Builder(contex);

        // The title format must be ready before the title is built below.
        initThemeText();

        // The title text is placed into the theme-colored format and parsed as HTML, so it shows
        // in the theme color. A title of 0 leaves the dialog without a title.
        if (title != 0) {
            //字体颜色值需要更新
            String text = String.format(themeColorFormat, context.getString(title));
            builder.setTitle(Html.fromHtml(text));
        }
        if (StringUtil.isNotEmpty(message))
            builder.setMessage(message);
        // A negative or positive id of 0 leaves that button out; neutral is always passed as 0
        // here.
        addButtons(negative, positive, 0, callbackTask);
    }

    @SuppressWarnings("deprecation")
    private void applyLayout(boolean isFullWindow, int postion) {
        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        // Custom-content windows span the full screen width and wrap their height.
        if (isFullWindow) {
            // When there is a navigation bar, the content is wrapped in a transparent LinearLayout
            // and stretched to its width. contentView then refers to the wrapper, which is the
            // view show installs.
            if (HardwareUtil.hasNavigationBar(context)) {
                View middleView = contentView;
                contentView = new LinearLayout(context);
                contentView.setBackgroundColor(Color.TRANSPARENT);
                ((LinearLayout) contentView).addView(middleView);
                middleView.setLayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                                .WRAP_CONTENT));
            }

            params.height = LayoutParams.WRAP_CONTENT;
            params.width = HardwareUtil.getScreenWidth(context);
        }

        // Bottom slides in and is pinned to the bottom edge. Middle is centered. Top fills the
        // whole window, replacing the width set above. Any other value keeps the default
        // placement.
        switch (postion) {
            case POSTION_BOTTOM:
                window.setWindowAnimations(R.style.anim_dialog_bottom);
                window.setGravity(Gravity.BOTTOM);
                params.gravity = Gravity.BOTTOM;
                break;
            case POSITION_MIDDLE:
                window.setWindowAnimations(R.style.anim_dialog_middle);
                params.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP:
                window.setWindowAnimations(R.style.anim_dialog_middle);
                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.TOP;
            default:
                break;
        }
        // Changes to params reach the window only through setAttributes.
        window.setAttributes(params);
    }

    /*
     * 设置自适应率
     */
    public void setDimRatio(float dimRatio) {
        this.dimRatio = dimRatio;
    }

    //设置成自适应
    private void applyWidth(float dimRatio) {
        LayoutParams params = dialog.getWindow().getAttributes();
        // The width is a truncated fraction of the screen width: a ratio of 0.8 on a
        // 1080-pixel-wide screen gives 864 pixels.
        params.width = (int) (HardwareUtil.getScreenWidth(context) * dimRatio);
        dialog.getWindow().setAttributes(params);
    }

    public View getContentView() {
        return contentView;
    }

    @SuppressWarnings("deprecation")
    public void applyPosition(int position) {
        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        // Only bottom and middle are handled. Bottom also forces the width to the full display
        // width, read through the deprecated Display.getWidth.
        switch (position) {
            case POSTION_BOTTOM:
                window.setWindowAnimations(R.style.anim_dialog_bottom);
                params.gravity = Gravity.BOTTOM;
                WindowManager manager = (WindowManager) context.getSystemService(context
                        .WINDOW_SERVICE);
                Display display = manager.getDefaultDisplay();
                params.width = display.getWidth();
                break;
            case POSITION_MIDDLE:
                window.setWindowAnimations(R.style.anim_dialog_middle);
                params.gravity = Gravity.CENTER;
                break;
            default:
                break;
        }
        window.setAttributes(params);
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * A Dialog keeps one dismiss listener, so each call replaces the previous one.
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    @Override
    public void show() {

        Activity activity = (Activity) context;
        // The context must be an Activity. If that Activity is finishing, the call does nothing,
        // so the dialog is never attached to a closing window.
        if (!activity.isFinishing()) {

            // dialog.show comes first because AlertDialog creates its title and button views only
            // when shown; the lookups below would find nothing earlier.
            dialog.show();

            // The parent check keeps a second show from installing the same content view again.
            if (customContent && contentView.getParent() == null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(contentView, params);
            }

            // The platform title divider id is looked up by name. When it is missing or not
            // present in this dialog, findViewById returns null and the tint is skipped.
            int divierId = dialog.getContext().getResources().getIdentifier("android:id" +
                    "/titleDivider", null, null);
            View divierView = dialog.findViewById(divierId);
            int color = ThemeMenager.darkerThemeColor();
            if(divierView != null) divierView.setBackgroundColor(ContextCompat.getColor(context,R.color.color_999999));
            if (((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) != null)
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);

            // The negative button is grey when setDimmedButton(true) was called; otherwise it
            // takes the same darker theme color as the positive button.
            Button btn_cancel = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
            if(btn_cancel != null) {
                if (dimmedButton) {
                    btn_cancel.setTextColor(ContextCompat.getColor(context, R.color.color_d5d5d5));
                } else {
                    btn_cancel.setTextColor(color);
                }
            }

            // dimRatio defaults to 0, so the width is left alone unless setDimRatio or
            // setDimAmount gave a positive ratio.
            if (dimRatio > 0) {
                applyWidth(dimRatio);
            }
        }
    }

    /**
     * 设置取消按钮是否暗化
     */
    public final void setDimmedButton(boolean dimmedButton) {
        this.dimmedButton = dimmedButton;
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    @Override
    public void hide() {
        // This dismisses rather than hides, so the dismiss listener runs.
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 初始化主题文字的颜色
     */
    private void initThemeText() {
        // The theme color's red, green and blue parts become a hex string. That string replaces
        // the fixed color literal in the resource text, so titles follow the current theme.
        int color = ThemeMenager.themeColor();
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        String themeColor = NumberUtil.toHexColor(red, green, blue);
        themeColorFormat = context.getString(R.string.dialog_theme_color_text);
        themeColorFormat = themeColorFormat.replace("#ff5353", themeColor);
    }

    private void addButtons(int negative, int positive, int neutral, final OnPositiveClickListener
            callbackTask) {
        if (negative != 0)
            builder.setNegativeButton(this.context.getString(negative), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The which argument is the DialogInterface constant of the pressed button, so
                    // one callback can tell the buttons apart.
                    if (callbackTask != null) {
                        callbackTask.onClick(i);
                    }
                    // The dialog closes after the callback, whether or not a callback was given.
                    dialog.dismiss();
                }
            });
        if (neutral != 0) {
            builder.setNeutralButton(this.context.getString(neutral), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (callbackTask != null) {
                        callbackTask.onClick(i);
                    }
                    dialog.dismiss();
                }
            });
        }
        if (positive != 0)
            builder.setPositiveButton(this.context.getString(positive), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (callbackTask != null) {
                        callbackTask.onClick(i);
                    }
                    dialog.dismiss();
                }
            });

        // The dialog is created only after all buttons are added. This mode always sits centered
        // and uses the middle animation.
        dialog = builder.create();
        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.anim_dialog_middle);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void setCanceledOnTouchOutside(boolean bool) {
        dialog.setCanceledOnTouchOutside(bool);
    }

    public void setOutsideTouchCancelable(boolean bool) {
        setCanceledOnTouchOutside(bool);
    }

    /**
     * 设置用户触碰时是否取消
     */
    public void setCancelable(boolean bool) {
        dialog.setCancelable(bool);
    }

    /**
     * 当选项被点击时的监听接口
     */
    public interface OnPositiveClickListener {
        void onClick(int which);
    }

    // The names the app's screens call.
    private int dialogId;

    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }

    /**
     * Returns the id stored by setDialogId.
     */
    public int getDialogType() {
        return dialogId;
    }

    public boolean isDisplayed() {
        return isShowing();
    }

    public void setCancelOutside(boolean bool) {
        setCanceledOnTouchOutside(bool);
    }

    public void setOutsideCancelable(boolean bool) {
        setCanceledOnTouchOutside(bool);
    }

    public void setTouchOutsideCancelable(boolean bool) {
        setCanceledOnTouchOutside(bool);
    }

    public void setCancelOnTouchOutside(boolean bool) {
        setCanceledOnTouchOutside(bool);
    }

    public void setCancelOnBack(boolean bool) {
        setCancelable(bool);
    }

    /**
     * Forwards to setDimRatio, so the value is a fraction of the screen width applied in show, not
     * a background dim level.
     */
    public void setDimAmount(float dimAmount) {
        setDimRatio(dimAmount);
    }

    public void setDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    /**
     * Replaces, rather than adds to, the single dismiss listener the dialog keeps.
     */
    public void addDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }
}

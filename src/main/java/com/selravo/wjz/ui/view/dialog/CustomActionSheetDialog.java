/*
 * Builds a bottom action sheet inside a CustomPositionDialog: centered text rows sit above a bold
 * cancel row. The constructor inflates the list and adds the cancel row first. Each addItem call
 * then inserts a row and a divider above the cancel row. Every row carries an integer tag. A tap
 * turns that tag into the index reported to OnItemClick, or -1 for cancel, and then dismisses the
 * dialog. The dismissal reports onDismiss once show has attached the dismiss listener.
 */
package com.selravo.wjz.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.custom_interface.ViewEvent;
import com.selravo.wjz.ui.tint.ThemeMenager;

public class CustomActionSheetDialog implements View.OnClickListener, ViewEvent {

    /**
     * 当前Log 类标志
     */
    private final String tag = "CustomActionSheetDialog";
    /**
     * 上下文
     */
    private Context context;
    /**
     * 底层基类
     */
    private CustomPositionDialog positionDialog;
    //内容布局
    private LinearLayout contentLayout;
    //每一条标签的高度
    private int itemHeight;
    //标签文字的颜色
    private int textColor;
    private int contentHeight;

    /**
     * Every row, including cancel, shares this one LayoutParams object, so editing it changes the
     * height or gravity of all rows at once.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    public CustomActionSheetDialog(Context context) {
        this.context = context;
        textColor = ThemeMenager.darkerThemeColor();
        itemHeight = this.context.getResources().getDimensionPixelSize(R.dimen.forty_eight_dp);
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, itemHeight);
        itemLayoutParams.gravity = Gravity.CENTER;
        // createContentView must run here, before any addItem, because it sets contentLayout. With
        // customContent false, the list goes into the AlertDialog through builder.setView and is
        // anchored to the bottom.
        positionDialog = new CustomPositionDialog(context, createContentView(),
                CustomPositionDialog.POSTION_BOTTOM, false);
    }

    /**
     * Only CustomPositionDialog.POSTION_BOTTOM and POSITION_MIDDLE change the window; any other
     * value leaves it as it is.
     */
    public void setPosition(int positon) {
        positionDialog.applyPosition(positon);
    }

    public CustomActionSheetDialog addItem(int title) {
        int itemsCount = contentLayout.getChildCount();
        // 设置每个item的文本样式
        TextView itemTextView = createItemView(false);
        itemTextView.setText(title);
        // 对每个item进行点击监听
        int tag = itemsCount;
        if (itemsCount > 2) {
            tag = itemsCount - 1;
        }
        itemTextView.setTag(tag);
        itemTextView.setOnClickListener(this);
        // Inserting at tag - 1 puts the row ahead of the cancel row, so cancel stays at the
        // bottom.
        contentLayout.addView(itemTextView, tag - 1);
        addDivider();
        return this;
    }

    public CustomActionSheetDialog setCanceledOnTouchOutside(boolean needCancel) {
        positionDialog.setCanceledOnTouchOutside(needCancel);
        return this;
    }

    /**
     * 增加分割线
     */
    private void addDivider() {
        View line = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, 1);
        int margin = this.context.getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
        lineParams.setMargins(margin, 0, margin, 0);
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(this.context.getResources().getColor(R.color.color_f8f8f8));
        // Index childCount - 1 places the divider just before the last child, which is the cancel
        // row.
        int position = contentLayout.getChildCount() - 1;
        contentLayout.addView(line, position);
    }

    // 获取文本条目样式
    private TextView createItemView(boolean isBold) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout
                .textview, null).findViewById(R.id.tv_text);
        textView.setTextColor(textColor);
        textView.setLayoutParams(itemLayoutParams);
        textView.setGravity(Gravity.CENTER);
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(isBold);
        contentHeight += itemHeight + 1;
        return textView;
    }

    @Override
    public void show() {
        // The listener is set on every show. A Dialog keeps only one dismiss listener, so this
        // replaces any listener set straight on the inner dialog.
        positionDialog.setOnDismissListener(dismissListener);
        positionDialog.show();
    }

    @Override
    public void hide() {
        positionDialog.hide();
    }

    // 获取内容视图
    private View createContentView() {
        contentLayout = (LinearLayout) LinearLayout.inflate(context,
                R.layout.actionsheet_item, null);
        TextView cancel = createItemView(true);
        cancel.setText(context.getResources().getString(R.string.cancel));
        contentLayout.addView(cancel);

        // The tag -1 marks cancel; onClick passes it through unchanged instead of halving it.
        cancel.setOnClickListener(this);
        //取消标识位
        cancel.setTag(-1);
        return contentLayout;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null && v.getTag() != null) {
            int position = (int) v.getTag();
            if (position != -1) {
                position /= 2;
            }
            itemClickListener.onItemClick(position);
        }
        // hide dismisses the dialog even when nothing was reported, so onDismiss follows every
        // click once show has attached dismissListener.
        hide();
    }

    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (itemClickListener != null) {
                itemClickListener.onDismiss();
            }
        }
    };

    public CustomActionSheetDialog setOnItemClickListener(OnItemClick listener) {
        itemClickListener = listener;
        return this;
    }

    private OnItemClick itemClickListener;

    /**
     * onItemClick gets the 0-based item index or -1 for cancel; onDismiss runs when the dialog
     * closes after show.
     */
    public interface OnItemClick {
        void onItemClick(int position);

        void onDismiss();
    }
}

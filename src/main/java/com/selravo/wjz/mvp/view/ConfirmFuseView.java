/*
 * A confirmation layout is built piece by piece through this contract. It creates a title, table
 * rows and text views from date, amount and remark strings. A content LinearLayout is then
 * assembled from a list of row views, and addViewInViewGroup places a list of views into a given
 * LinearLayout. A dialog call with type, text and button arguments is also included.
 */
package com.selravo.wjz.mvp.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selravo.wjz.mvp.IView;

import java.util.List;

public interface ConfirmFuseView extends IView {

    void initTitleToTop();
    TableRow initContextTableRow();
    TableRow getOneRow(String date, String assetsmoney, String assetsremark);
    TextView initRowContextTextView(String context, int ibleft);

    LinearLayout initContentLinerLayout(List<View> rowList, boolean isPartFuse);
    void addViewInViewGroup(LinearLayout mainView, List<View> viewList);
    TextView initContextTextView(String assetsdesc, int ibleft);
    TextView initLeftTextView(String dateTip);
    LinearLayout initCoverView(String str_Date, String str_CostAmount, String costremark, int infoBackgroundColor);
    void showDialog(int dialogType, String context, int positive, int navtive, int buttons);
}

/*
 * Builds the confirm screen for merging one account sheet into another as a three-column table: a
 * label, the sheet that will be merged away (red destroy icon) and the target sheet (green keep
 * icon). The presenter drives the layout by calling the view factory methods here (rows, cells,
 * vertical cell containers and cover cells), and it uses the two intent key constants to find the
 * sheets. Once rows exist, initTitleToTop measures the first row after layout and builds a header
 * strip whose cells line up with its columns. The merge button asks the presenter for a prompt,
 * and the dialog returns the clicked type and a stored position to the presenter.
 */
package com.selravo.wjz.activity.sheet;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter.sheet.ConfirmFusePresenter;
import com.selravo.wjz.mvp.view.ConfirmFuseView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.TintRelativeLayout;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.PathUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 *
 * @desp: 合并账本
 */
public class ConfirmFuseActivity extends BaseSwipeBackActivity implements View.OnClickListener,ConfirmFuseView {

    /**
     * key 要合并的账本的id
     */
    public final static String BE_MERGE_SHEET_ID="be_merge_sheet_id";

    /**
     * key 目标账本的id
     */
    public final static String TARGET_SHEET_ID="traget_sheet_id";

    private ConfirmFusePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ConfirmFusePresenter(this);
        // The presenter is attached and the merge button wired only when it reports itself
        // enabled; otherwise the button has no click listener.
        if(mPresenter.isEnabled()){
            setPresenter(mPresenter);
            getView(R.id.tv_merge).setOnClickListener(this);
        }
    }


    @Override
    public <T extends View> T getView(int viewId) {
        return (T) findViewById(viewId);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int position) {
        bar.setNavigationIcon(R.drawable.ic_back_white);
        bar.setTitle(R.string.merge_sheet);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_confirm_fuse_sheet;
    }

    /**
     * 生成一行：左边标题，被合并账本内容，目标账本内容
     */
    @Override
    public TableRow getOneRow(String title, String beMergedText, String targetText){
        // The column weights come from the helpers: 0.28 for the label and 0.36 for each sheet
        // column, so the row is split roughly 28/36/36.
        TableRow tableRow = initContextTableRow();
        TextView tvLeft = initLeftTextView(title);
        TextView tvBeMerged = initRowContextTextView(beMergedText, R.drawable.ic_destroy_red);
        TextView tvTarget = initRowContextTextView(targetText, R.drawable.ic_exist_green);
        tableRow.addView(tvLeft);
        tableRow.addView(tvBeMerged);
        tableRow.addView(tvTarget);
        return tableRow;
    }


    @Override
    public void initTitleToTop(){
        // Does nothing while the table is empty. The work is posted to the header container so
        // that it runs after layout, when the first row's cells have real widths to copy.
        final TableLayout tableLayout = getView(R.id.tl_sheet_info);
        if(tableLayout.getChildCount()>0){
            final LinearLayout rlTitle = getView(R.id.ll_title);
            rlTitle.post(new Runnable() {
                @Override
                public void run() {
                    TableRow titleRow = (TableRow) tableLayout.getChildAt(0);
                    // Only the first three cells are mirrored; any further cells in the first row
                    // get no header.
                    for(int i=0;i< titleRow.getChildCount();i++){
                        if(i==0){
                            TextView tvtitle0 = initTitleText(titleRow.getChildAt(i).getWidth(),"");
                            rlTitle.addView(tvtitle0);
                        }else if(i==1){
                            // The header cell is one dp wider than column 1 so that it also covers
                            // column 1's one-dp left margin. For example, with widths 200, 257 and
                            // 257 px and one dp = 3 px, the header cells become 200, 260, then a 3
                            // px margin and 257, which totals 720 px just like the row.
                            TextView tvtitle1 = initTitleText(titleRow.getChildAt(i).getWidth(),getString(R.string.be_merged_sheet));
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvtitle1.getLayoutParams();
                            lp.width = lp.width+getResources().getDimensionPixelSize(R.dimen.one_dp);
                            tvtitle1.setLayoutParams(lp);
                            rlTitle.addView(tvtitle1);
                        }else if(i==2){
                            TextView tvtitle2 = initTitleText(titleRow.getChildAt(i).getWidth(),getString(R.string.target_sheet));
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvtitle2.getLayoutParams();
                            // The params object returned by getLayoutParams is changed in place
                            // before the view is added, so no setLayoutParams call is needed. The
                            // left margin here matches column 2's own one-dp left margin.
                            lp.setMargins(getResources().getDimensionPixelSize(R.dimen.one_dp),0,0,0);
                            rlTitle.addView(tvtitle2);
                        }
                    }
                }
            });
        }

    }

    /**
     * 初始化标题的textview
     * @param width
     * @return
     */
    private TextView initTitleText(int width,String title){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tv = new TextView(ConfirmFuseActivity.this);
        tv.setBackgroundColor(ContextCompat.getColor(ConfirmFuseActivity.this,R.color.color_f2f2f2));
        tv.setText(title);
        tv.setTextColor(ContextCompat.getColor(ConfirmFuseActivity.this,R.color.color_999999));
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(lp);
        return tv;
    }


    /**
     * 初始化tablerow
     * @return
     */
    @Override
    public TableRow initContextTableRow(){
        // Each row gets a one-dp top margin, which leaves a thin gap between consecutive rows.
        TableLayout.LayoutParams tableRowLp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
        tableRowLp.topMargin = getResources().getDimensionPixelSize(R.dimen.one_dp);
        TableRow tableRow = new TableRow(this);
        tableRow.setLayoutParams(tableRowLp);
        return tableRow;
    }

    /**
     * 初始化左边的textview
     * @param text
     * @return
     */
    @Override
    public TextView initLeftTextView(String text){
        // Width starts at wrap_content and grows by weight 0.28; twenty dp of left padding indents
        // the label from the table edge.
        TableRow.LayoutParams tvLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        tvLayoutParams.weight=0.28f;
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        tv.setPadding(getResources().getDimensionPixelSize(R.dimen.twenty_dp), 0, 0, 0);
        tv.setText(text);
        tv.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tv.setTextSize(13.0f);
        tv.setLayoutParams(tvLayoutParams);
        tv.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f2f2f2));

        return tv;
    }

    /**
     * 初始化内容的textview
     * @param text
     * @return
     */
    @Override
    public TextView initRowContextTextView(String text,int drawable){
        // The one-dp left margin leaves a thin gap between cells, and fifteen dp of padding on
        // every side gives the text room on its white background.
        TableRow.LayoutParams tvLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        final int contextPadding = getResources().getDimensionPixelSize(R.dimen.one_dp);
        final int contextTextPadding = getResources().getDimensionPixelSize(R.dimen.fifteen_dp);
        tvLayoutParams.leftMargin = contextPadding;
        tvLayoutParams.weight=0.36f;
        TextView tv = initContextTextView(text,drawable);
        tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        tv.setPadding(contextTextPadding, contextTextPadding, contextTextPadding, contextTextPadding);
        tv .setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tv.setLayoutParams(tvLayoutParams);
        return tv;
    }


    /**
     * 初始化内容的textview
     * @param text
     * @return
     */
    @Override
    public TextView initContextTextView(String text,int drawable){
        // A drawable id of 0 means no icon. Otherwise the drawable's bounds are set to its natural
        // size, because setCompoundDrawables draws with the bounds already on the drawable; the
        // icon sits to the left of the text with ten dp between them.
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv .setTextSize(13.0f);
        if(drawable!=0) {
            int dp = getResources().getDimensionPixelSize(R.dimen.ten_dp);
            Drawable selectorDrawable = ContextCompat.getDrawable(this,drawable);
            selectorDrawable.setBounds(0, 0, selectorDrawable.getIntrinsicWidth(), selectorDrawable.getIntrinsicHeight());
            tv.setCompoundDrawables(selectorDrawable, null, null, null);
            tv.setCompoundDrawablePadding(dp);
        }


        return tv;
    }

    /**
     * 淡出内容container 在title和之下的container
     * @param listView
     */
    @Override
    public LinearLayout initContentLinerLayout(List<View> listView,boolean isNeedBottom){
        // Builds a white vertical cell with the same weight and one-dp left margin as a text cell.
        // Every child gets fifteen dp of left and top margin, and when isNeedBottom is true the
        // last child also gets fifteen dp at the bottom. For example, with three views and
        // isNeedBottom true, the first two share one (15,15,0,0) params object and the third gets
        // a new (15,15,0,15) one; an empty list gives an empty cell.
        int dpToPx = getResources().getDimensionPixelSize(R.dimen.fifteen_dp);
        TableRow.LayoutParams linearParams = new TableRow.LayoutParams();
        linearParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.one_dp);
        linearParams.weight=0.36f;

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setLayoutParams(linearParams);
        ll.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        LinearLayout.LayoutParams selectorLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        selectorLp.setMargins(dpToPx, dpToPx, 0, 0);

        int i=0;
        for(View view:listView){
            // A new params object is made here instead of editing the shared one; editing it would
            // also move the children that were added earlier.
            if(isNeedBottom && i==listView.size()-1){
                selectorLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                selectorLp.setMargins(dpToPx, dpToPx, 0, dpToPx);
            }
            view.setLayoutParams(selectorLp);
            ll.addView(view);
            i++;
        }

        return ll;

    }




    /**
     * 把视图依次加入容器，最后一个留出底部间距
     * @param viewGroup
     * @param listView
     */
    @Override
    public void addViewInViewGroup(LinearLayout viewGroup,List<View> listView){
        // Same margin rule as initContentLinerLayout, except that the last view always gets the
        // bottom margin and the views are appended to a container that already exists. With one
        // view, that view is also the last one, so it gets the bottom margin; an empty list adds
        // nothing.
        int dpToPx = getResources().getDimensionPixelSize(R.dimen.fifteen_dp);
        LinearLayout.LayoutParams selectorLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        selectorLp.setMargins(dpToPx,dpToPx,0,0);

        int i=0;
        for(View view:listView){
            if(i==listView.size()-1){
                selectorLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                selectorLp.setMargins(dpToPx, dpToPx, 0, dpToPx);
            }
            view.setLayoutParams(selectorLp);
            viewGroup.addView(view);
            i++;
        }
    }

    /**
     * 初始化封面
     * @param sheetName
     * @param backgroudColor 背景颜色
     * @param coverUrl 封面链接
     * @param defaultDrawable 默认的封面图片
     * @return
     */
    @Override
    public LinearLayout initCoverView(final String sheetName, final String backgroudColor, final String coverUrl, int defaultDrawable){
        // Builds a cover cell that lines up with the other content cells: the default image with
        // fifteen dp on its left and ten dp on its right, followed by the inflated sheet item,
        // with ten dp of padding above and below.
        int leftMargin = getResources().getDimensionPixelSize(R.dimen.fifteen_dp);
        int rightMargin = getResources().getDimensionPixelSize(R.dimen.ten_dp);

        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.one_dp);
        layoutParams.weight=0.36f;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(leftMargin, 0, rightMargin, 0);

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(defaultDrawable);
        imageView.setLayoutParams(lp);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.addView(imageView);
        linearLayout.setPadding(0, rightMargin, 0, rightMargin);

        // With attachToRoot true, inflate returns the root passed in, so view is linearLayout
        // itself, and the lookups below search the item that was just added to it.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_user_sheet_item, linearLayout, true);
        view.setLayoutParams((LinearLayout.LayoutParams) view.getLayoutParams());
        view.findViewById(R.id.iv_select).setVisibility(View.GONE);
        TextView tvSheetName = (TextView) view.findViewById(R.id.tv_sheet);
        tvSheetName.setText(sheetName);
        ImageView coverVIew = (ImageView) view.findViewById(R.id.iv_cover);
        // The cover address goes through the path helper before the image loader fetches it in the
        // background with the default display options.
        String imgPath = PathUtil.getInstance().buildApiUrl(1, coverUrl);
        ImageLoader.getInstance().displayImage(imgPath, coverVIew, ImageUtil.defaultDisplayOptions());

        TintRelativeLayout tintRl = (TintRelativeLayout) view.findViewById(R.id.rl_cover);
        tintRl.setTintBackgroundListener(new TintBackgroundListener() {
            @Override
            public WeakReference<Drawable> getDrawableRef() {
                WeakReference<Drawable> drawableRef ;
                final int radius = ConfirmFuseActivity.this.getContext().getResources().getDimensionPixelSize(R.dimen.four_dp);
                // A non-empty colour must be in a form Color.parseColor accepts, such as
                // "#RRGGBB", or it throws. That colour and a darker shade of it make a background
                // with four-dp corners; an empty colour gets one built from grey and white, a
                // one-dp width and the same radius.
                if(StringUtil.isNotEmpty(backgroudColor)){
                    int darkHexColor = ThemeMenager.darkerColor(backgroudColor);
                    drawableRef = new WeakReference<>(ThemeMenager.backgroundDrawable(darkHexColor, Color.
                            parseColor(backgroudColor), radius));
                }else{
                    final int strokeWidth = ConfirmFuseActivity.this.getContext().getResources().getDimensionPixelSize(R.dimen.one_dp);
                    drawableRef = new WeakReference<>(ThemeMenager.frameBackgroundWithDuration(ContextCompat.getColor(ConfirmFuseActivity.this.getContext(),R.color.color_dddddd),
                            ContextCompat.getColor(ConfirmFuseActivity.this.getContext(), R.color.white),
                            strokeWidth, radius));
                }

                return drawableRef;
            }
        });
        // Applies the background at once, using the drawable reference supplied by the listener
        // above.
        tintRl.setTintBackground(tintRl.getDrawableRef());
        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        return linearLayout;
    }



    @Override
    public void onClick(View v) {
        // Only the merge button is handled; clicks from any other view are ignored.
        switch (v.getId()){
            case R.id.tv_merge:
                mPresenter.showFuseSheetPrompt();
                break;
        }
    }

    /**
     * Holds the dialog that is showing, so a new call can hide the previous one first.
     */
    private CustomPositionDialog mDialog;

    @Override
    public void showDialog(int type, final String msg, int positiveResId, int neutralResId, int position) {
        if(mDialog!=null){
            mDialog.hide();
        }
        mDialog = new CustomPositionDialog(this, type, msg, positiveResId, neutralResId, new CustomPositionDialog.OnPositiveClickListener() {
            @Override
            public void onClick(int type) {
                mPresenter.onFuseDialogClick(type,mDialog.getPosition());
                mDialog = null;
            }
        });
        mDialog.setPosition(position);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
}

/*
 * Shows one statistics row: an icon, a name, a type, a formatted amount, a percentage label and a
 * horizontal bar whose fill follows the same fraction. Construction inflates the row layout into
 * this view and caches its children. Each setContent variant fills the texts and then rebuilds the
 * bar. The variants differ only in how the icon is obtained: a drawable looked up from a category
 * key or resource id, or an image loaded by URL through ImageLoader. The bar reads the color field
 * when it is built, so setColor must come before setContent.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HorizontallyBarWithInfoLayout extends LinearLayout {

    ImageView headImage;
    TextView name, type, value,percent;
    LinearLayout bar;
    /**
     * Fill color handed to the bar. It stays 0 until setColor is called and is read only inside
     * showHistogram, so changing it later does not repaint a bar that already exists.
     */
    int color;
    private Context context;

    /**
     * Stores context and inflates the layout, as the two-argument constructor does.
     */
    public HorizontallyBarWithInfoLayout(Context context) {
        super(context, null);
        this.context = context;
        initViews(this.context);
    }

    public HorizontallyBarWithInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(this.context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // lookups below search this view's own tree.
        View root = inflater.inflate(R.layout.horizontally_bar_with_info_layout,this);
        headImage = (ImageView) root.findViewById(R.id.iv_head);
        name      = (TextView) root.findViewById(R.id.tv_name);
        type      = (TextView) root.findViewById(R.id.tv_type);
        value     = (TextView) root.findViewById(R.id.tv_value);
        percent   = (TextView) root.findViewById(R.id.tv_percent);
        bar       = (LinearLayout) root.findViewById(R.id.ll_bar);
    }

    public void setColor(int color){
        this.color = color;
    }

    /**
     * Maps the category key to a drawable resource with BillHelper, then takes the resource-id
     * path below.
     */
    public void setContent(String hi,String nameStr,String typeStr,double valueStr,double perStr){
        setContent(BillHelper.getCategoryIconRes(hi),nameStr,typeStr,valueStr,perStr);
    }

    public void setContent(int hi,String nameStr,String typeStr,double valueStr,double perStr){
        headImage.setImageResource(hi);
        name.setText(nameStr);
        type.setText(typeStr);
        value.setText(NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(valueStr)));

        // perStr is a fraction: 0.25 goes through formatPercent, while 0.004 falls under 0.01 and
        // gets the fixed label.
        if(perStr>=0.01){
            percent.setText(StringUtil.formatPercent(perStr));
        }else {
            percent.setText("<1%");       // 占比小于1%时，则显示为<1%
        }
        showHistogram(perStr);
    }

    /**
     * Builds a 200 by 200 image URL from the given path and loads it asynchronously; unlike
     * setContent, small percentages here get no floor and are formatted as they are.
     */
    public void setContent_UserHead(String hi,String nameStr,String typeStr,double valueStr,double perStr){
        hi= ImageOptionUtil.buildImageUrl("https://files.example/",hi,200,200);
        ImageLoader.getInstance().displayImage(hi, headImage, ImageUtil.defaultOptions());
        name.setText(nameStr);
        type.setText(typeStr);
        value.setText(NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(valueStr)));
        percent.setText(StringUtil.formatPercent(perStr));
        showHistogram(perStr);
    }

    /**
     * Same as above, but the string goes to ImageLoader unchanged, so it must already be a full
     * image URL.
     */
    public void setContentUserHead(String hi,String nameStr,String typeStr,double valueStr,double perStr){
        ImageLoader.getInstance().displayImage(hi, headImage, ImageUtil.defaultOptions());
        name.setText(nameStr);
        type.setText(typeStr);
        value.setText(NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(valueStr)));
        percent.setText(StringUtil.formatPercent(perStr));
        showHistogram(perStr);
    }

    private void showHistogram(double perStr){
        // Clearing first keeps a single bar in the row when setContent is called again on a reused
        // view.
        bar.removeAllViews();
        // Uses the stored context, which both constructors set.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_histogram_view,null);
        HistogramView hgv = (HistogramView)view.findViewById(R.id.hg_bar);
        hgv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f2f2));
        hgv.setRateBackgroundColor(color);
        hgv.setAnim(true);
        hgv.setOrientation(0);
        hgv.setProgress(perStr);
        bar.addView(view);
    }

}

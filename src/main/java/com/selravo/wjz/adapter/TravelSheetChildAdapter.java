/*
 * Binds a RecyclerView list of travels. Each travel row shows its name, a reverse order number,
 * its time range, a cover picture and one inflated child row per spending category.
 * SuggestionEmpterModel items get the suggestion layout, and nothing is bound to it here. The type
 * support given to the parent constructor picks each row's layout. convert then switches on the
 * layout id the holder was created with, so the layout, not the item's class, decides which branch
 * runs.
 */
package com.selravo.wjz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.base.MultiItemTypeSupport;
import com.selravo.wjz.adapter.base.ViewHolder;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.model.database.UserSheetCatelogNameIconCostClass;
import com.selravo.wjz.model.view.SuggestionEmpterModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class TravelSheetChildAdapter extends BudgetAdviceAdapter<Object> {

  public TravelSheetChildAdapter(Context context,List<Object> items) {
    super(context, items, new MultiItemTypeSupport<Object>() {
      @Override
      public int getLayoutId(int position) {
        // The argument is compared as a view type: 2, which getItemViewType returns for suggestion
        // items, selects item_suggest, and any other value selects the travel row layout.
        return  position==2 ? R.layout.item_suggest : R.layout.item_adapter_travel_view;
      }

      @Override
      public int getItemViewType(int position, Object o) {
        return o instanceof SuggestionEmpterModel?2 : 0;
      }
    });
  }

  private void bindCatelogIcon(ImageView iv, String iconName) {
    iv.setImageResource(BillHelper.getCategoryIconRes(iconName));
  }

  @Override
  public void convert(ViewHolder holder, Object object, final int position) {
    super.convert(holder,object,position);
    int layoutId=holder.getLayoutId();

    switch (layoutId){
      case R.layout.item_suggest:
        break;
      case R.layout.item_adapter_travel_view:
       // The divider under the row is hidden only at the last position. Both branches set it
       // because a recycled holder keeps its previous visibility.
       if (position == getItemCount()-1){
         holder.setVisible(R.id.item_view_line_bottom_id, false);
       }else{
         holder.setVisible(R.id.item_view_line_bottom_id, true);
       }
        // Any item bound to the travel layout must be a TravelSheetChildModel, or this cast throws
        // ClassCastException.
        final TravelSheetChildModel model= (TravelSheetChildModel)object;

        holder.setText3(R.id.tv_item_travel_name, model.getName());
        // Rows are numbered in reverse: with 5 items, position 0 shows 5 and position 4 shows 1.
        holder.setText3(R.id.tv_item_travel_orderid, String.valueOf(this.getItemCount()-position));
        holder.setText3(R.id.tv_item_travel_time, DateHelper.formatTimeRange(model.getStartTime(), model.getEndTime()));
        String pic=model.getPic();
        if (StringUtil.isNotEmpty(pic)) {
          if (pic.startsWith("file://")){
            ImageLoader.getInstance().displayImage(pic, (ImageView)holder.getView(R.id.iv_item_travel_pic),ImageUtil.buildRoundedOptions(context.getResources().getDimensionPixelSize(R.dimen.eight_dp),R.drawable.travel_item_empty_picture));
          }else {
            File file=new File(pic);
            if (file.exists()){
              ImageLoader.getInstance().displayImage("file://"+pic, (ImageView)holder.getView(R.id.iv_item_travel_pic),ImageUtil.buildRoundedOptions(context.getResources().getDimensionPixelSize(R.dimen.eight_dp),R.drawable.travel_item_empty_picture));
            }else {
              ImageLoader.getInstance().displayImage(ImageOptionUtil.getOssImageUrl(context,pic,3), (ImageView)holder.getView(R.id.iv_item_travel_pic),ImageUtil.buildRoundedOptions(context.getResources().getDimensionPixelSize(R.dimen.eight_dp),R.drawable.travel_item_empty_picture));
            }
          }

        }else {
          ImageLoader.getInstance().displayImage("drawable://" + R.drawable.travel_item_empty_picture, (ImageView)holder.getView(R.id.iv_item_travel_pic));
        }

        if (model.isExample()) {
          holder.setVisible(R.id.iv_item_travel_pic_mark, true);
        } else {
          holder.setVisible(R.id.iv_item_travel_pic_mark, false);
        }
        LinearLayout mLinearLayout = (LinearLayout) holder.getView(R.id.linear_item_travel_catelog);
        // Recycled holders still hold the category rows of their last item, so these are cleared
        // before new ones are added.
        mLinearLayout.removeAllViews();

        if(model.getLists() != null && model.getLists().size() > 0) {
          // The symbol of the current currency prefixes both the total and each category cost.
          String currency = PresenterController.getInstance().getCurrency();
          String failback = PresenterController.getInstance().getCurrencySymbol(currency);

          holder.setText3(R.id.tv_item_travel_jine, failback + NumberUtil.formatAmount(NumberUtil.toAmount(model.getCostAll()))); // 总消费信息
          int length = model.getLists().size();
          View item;
          TextView  tv;
          TextView  costTV;
          ImageView catelogIcon;
          UserSheetCatelogNameIconCostClass uscnicc;
          for (int i = 0; i < length; i++) {
            uscnicc = model.getLists().get(i);
            // The child is inflated with a null parent, so its root layout attributes are not
            // applied. The LinearLayout gives it default params on addView.
            item = LayoutInflater.from(context).inflate(R.layout.item_adapter_travel_view_catelog_child,null);
            tv = (TextView)item.findViewById(R.id.tv_item_travel_catelog_first);
            costTV = (TextView)item.findViewById(R.id.tv_item_travel_jine_catelog_fist);
            catelogIcon = (ImageView)item.findViewById(R.id.iv_travel_catelog_icon);
            tv.setText(uscnicc.getCatelog_name());
            bindCatelogIcon(catelogIcon, uscnicc.getCatelog_icon());
            costTV.setText(failback + NumberUtil.formatAmount(NumberUtil.toAmount(uscnicc.getCatelog_cost())));
            mLinearLayout.addView(item);
          }
        } else {
          // Clears an amount left over from a recycled row when the travel has no categories.
          holder.setText3(R.id.tv_item_travel_jine, " ");
        }
        break;
      default:
        break;
    }
  }
}

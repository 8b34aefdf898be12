/*
 * Base adapter for lists that may start with an advice card. bindItem fills the item_suggest
 * layout from the BudgetAdviceDb given to setBudgetAdvice, and removeSuggestion drops that card
 * from the front of the list. Subclasses call super.bindItem first and then bind their own
 * layouts.
 */
package com.selravo.wjz.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.base.MultiItemCommonAdapter;
import com.selravo.wjz.adapter.base.MultiItemTypeSupport;
import com.selravo.wjz.adapter.base.ViewHolder;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.card.light.ILightClickListener;
import com.selravo.wjz.home.util.ViewHelper;
import com.selravo.wjz.model.view.SuggestionEmpterModel;
import com.selravo.wjz.basicres.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zzhoujay.richtext.RichText;

import java.util.List;

public abstract class BudgetAdviceAdapter<T> extends MultiItemCommonAdapter<T> {

    /**
     * Read at bind time, and again when the posted render runs and when a click fires, so it must
     * be set before the card is bound.
     */
    protected BudgetAdviceDb budgetAdvice;

    protected ILightClickListener lightClickListener;

    public BudgetAdviceAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, datas, multiItemTypeSupport);
    }

    public void setBudgetAdvice(BudgetAdviceDb budgetAdvice) {
        this.budgetAdvice = budgetAdvice;
    }

    public void setLightClickListener(ILightClickListener clickListener) {
        this.lightClickListener = clickListener;
    }

    @Override
    public void bindItem(ViewHolder holder, T itemData, int itemPos) {
        // Only the advice card layout is handled here; other layouts are left to subclasses.
        if (holder.getLayoutId() == R.layout.item_suggest && holder.getItemView() != null) {
            final TextView richTxt = (TextView) holder.getItemView().findViewById(R.id.tv_rich);
            ImageView closeImg = (ImageView) holder.getItemView().findViewById(R.id.iv_clear);
            ImageView holderImg = (ImageView) holder.getItemView().findViewById(R.id.iv_advice_logo);
            // Without advice data the card's views are left as they are.
            if (null != richTxt && null != budgetAdvice) {
                // post defers the rich-text render to the view's message queue, and the advice
                // content is read when that runs.
                richTxt.post(() -> RichText.from(budgetAdvice.getAdvice_content()).into(richTxt));
                // The logo and the click handlers need the listener. With none set, only the text
                // is rendered.
                if (lightClickListener != null) {
                    ImageLoader.getInstance().displayImage(ViewHelper.formatImageUrl(budgetAdvice.getImg_url()), holderImg, ImageUtil.getDisplayOptions(R.drawable.ic_light_card_holder));
                    richTxt.setOnClickListener(v -> lightClickListener.onRichTxtClick(budgetAdvice));
                    closeImg.setOnClickListener(v -> lightClickListener.onCloseClick(budgetAdvice));
                }
            }
        }
    }

    public void removeSuggestion() {
        // Only an advice placeholder at index 0 is removed. A null or empty list, or one whose
        // first item is anything else, is left unchanged.
        if (mDatas == null || mDatas.size() <= 0) return;
        if (mDatas.get(0) instanceof SuggestionEmpterModel) {
            mDatas.remove(0);
            notifyItemRemoved(0);
        }
    }
}

/*
 * Turns groups of vertical ad entries into one flat observable list of child view models for a
 * nested list, with a DecorationVM between groups. For each entry, applyModel checks the stored
 * "shown" flags for its bubble and tips, keyed by client name plus "-" plus the URL or tips text.
 * It registers bubbles not yet shown with BubbleHelper and numbers the entries. The item binder
 * then picks a layout per view model type, tags each child row, and loads its bubble image; if the
 * load fails, it turns the bubble off again and unregisters it.
 */
package com.selravo.usercenter.data.viewmodel;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.selravo.usercenter.BR;
import com.selravo.usercenter.R;
import com.selravo.usercenter.data.entity.MineVerticalAdsListItemEntity;
import com.selravo.usercenter.helper.BubbleHelper;
import com.selravo.usercenter.helper.SPEventHelper;
import com.selravo.usercenter.helper.Utils;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.shuyu.frescoutil.FrescoHelper;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class MineVerticalAdsVM extends BaseItemVM<List<List<MineVerticalAdsListItemEntity>>> {
    private Context mContext;
    /**
     * Child rows and decorations in display order; applyModel only appends to this list, so each
     * call adds to what earlier calls left here.
     */
    public ObservableArrayList<BaseVerticalVM> items = new ObservableArrayList();
    public ObservableBoolean enable_item_changed = new ObservableBoolean(false);

    public MineVerticalAdsVM(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getLayoutId() {
        return R.layout.usercenter_item_vertical_ads;
    }

    @Override
    public void initView(View rootView, ItemVM childVm) {

    }

    @Override
    public void applyModel(List<List<MineVerticalAdsListItemEntity>> entity) {
        if (entity == null || entity.isEmpty()) {
            return;
        }

        // Counts only child entries across all groups, so the numbering runs on past group
        // boundaries and starts at 1.
        int orderNum = 0;
        for (int i = 0; i < entity.size(); i++) {
            List<MineVerticalAdsListItemEntity> listItemEntities = entity.get(i);
            if (listItemEntities == null || listItemEntities.isEmpty()) {
                // A skipped group also skips the decoration check at the end of the loop body, so
                // no separator follows an empty group.
                continue;
            }

            for (MineVerticalAdsListItemEntity itemEntity : listItemEntities) {
                // Both default to false, so with no context every bubble counts as unseen and
                // every tip stays visible.
                boolean bubbleChecked = false, tipsChecked = false;

                // Bubbles and tips already shown are remembered per client name
                if (mContext != null) {
                    bubbleChecked = SPEventHelper.isBubbleShown(mContext, itemEntity.getClientName() + "-" + Utils.toAbsoluteUrl(itemEntity.getBubblePicUrl()));
                    tipsChecked = SPEventHelper.isBubbleShown(mContext, itemEntity.getClientName() + "-" + itemEntity.getTips());
                }

                // Only bubbles flagged 1 that have not been shown and have a picture URL are
                // registered, using the same key format as the shown check above.
                if (!bubbleChecked && itemEntity.getBubbleStatus() == 1) {
                    if (!TextUtils.isEmpty(itemEntity.getBubblePicUrl())) {
                        BubbleHelper.getInstance().addBubble(itemEntity.getClientName() + "-" + Utils.toAbsoluteUrl(itemEntity.getBubblePicUrl()));
                    }
                }

                orderNum++;
                itemEntity.setSkylineOrder(orderNum);
                itemEntity.setTipsVisible(!tipsChecked);

                // Downgrades an already-seen bubble to 0 so the child view model does not show it
                // again; other status values pass through unchanged.
                if (itemEntity.getBubbleStatus() == 1) {
                    itemEntity.setBubbleStatus(bubbleChecked ? 0 : 1);
                }

                MineVerticalAdsChildVM childVM = new MineVerticalAdsChildVM();
                childVM.applyModel(itemEntity);
                items.add(childVM);
            }

            // A separator goes after every group except the one at the last index. For example,
            // groups of sizes 2, 1 and 0 give child, child, decoration, child, decoration, because
            // the empty last group is skipped.
            if (i < entity.size() - 1) {
                items.add(new DecorationVM());
            }
        }

    }


    /**
     * Forwards only child ad rows to the window listener; clicks on decorations are dropped.
     */
    public ClickHandler<BaseVerticalVM> itemClickHandler = (viewModel) -> {
        if (viewModel != null && viewModel instanceof MineVerticalAdsChildVM) {
            if (windowListener != null) {
                windowListener.onItemClick(viewModel);
            }
        }
    };

    public ItemBinder<BaseVerticalVM, ViewDataBinding> itemBinder = new ItemBinder<BaseVerticalVM, ViewDataBinding>() {
        @Override
        public int getLayoutRes(BaseVerticalVM viewModel) {
            if (viewModel instanceof MineVerticalAdsChildVM) {
                return R.layout.usercenter_item_child_vetical_ad;
            } else if (viewModel instanceof DecorationVM) {
                return R.layout.usercenter_item_decoration;
            }
            // Any other view model type falls back to the child ad layout.
            return R.layout.usercenter_item_child_vetical_ad;
        }

        @Override
        public int getBindingVariable(BaseVerticalVM viewModel) {
            return BR.bindingId;
        }

        @Override
        public void onCreateViewHolder(int layoutId, ViewDataBinding item) {

        }

        @Override
        public void attachViewModel(ViewDataBinding binding, BaseVerticalVM viewModel) {
            // Decoration rows get no tag and no image loading; only child ad rows are handled.
            if (binding != null && binding.getRoot() != null && viewModel != null && viewModel instanceof MineVerticalAdsChildVM) {

                // Tagging the root lets code that holds only the row view get back to its view
                // model.
                binding.getRoot().setTag(viewModel);

                MineVerticalAdsChildVM childVM = (MineVerticalAdsChildVM) viewModel;

                FrescoImageView imageView = (FrescoImageView) binding.getRoot().findViewById(R.id.img_bubble);
                if (imageView != null && viewModel != null && !TextUtils.isEmpty(childVM.bubblePicUrl.get())) {
                    FrescoHelper.displayImage(imageView, childVM.bubblePicUrl.get(), -1, 0, false, new BaseControllerListener() {
                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            Log.e("test", "图片加载失败-->" + childVM.bubblePicUrl.get());
                            childVM.bubbleStatus.set(0);
                            childVM.bubbleVisible.set(false);
                            // Undoes the bubble state set up in applyModel, so the row hides its
                            // bubble and BubbleHelper no longer counts it.
                            BubbleHelper.getInstance().removeBubble(childVM.clientName.get() + "-" + childVM.bubblePicUrl.get());
                        }
                    });
                }
            }
        }
    };
}

/*
 * Builds the system list section. applyModel turns each entity into a MineSystemChildVM, after
 * asking SPEventHelper whether that entry's bubble and tips were already shown, and registers
 * unseen bubbles with BubbleHelper. The children go into the observable items list, which
 * itemBinder binds using the child layout. Taps go to the window listener. When a bubble image
 * fails to load, the bubble is hidden and its key is removed from BubbleHelper. A bubble key is
 * always the client name, a dash and the absolute bubble URL.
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
import com.selravo.usercenter.data.entity.MineSystemListItemEntity;
import com.selravo.usercenter.helper.BubbleHelper;
import com.selravo.usercenter.helper.SPEventHelper;
import com.selravo.usercenter.helper.Utils;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.budget.adapter.LongClickHandler;
import com.shuyu.frescoutil.FrescoHelper;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class MineSystemVM extends BaseItemVM<List<MineSystemListItemEntity>> {
    public ObservableArrayList<MineSystemChildVM> items = new ObservableArrayList<>();

    public ObservableBoolean enable_item_changed = new ObservableBoolean(false);

    /**
     * Forwards the tapped child to the listener; without a listener, taps are ignored.
     */
    public ClickHandler<MineSystemChildVM> itemClickHandler = t -> {
        if (windowListener != null) {
            windowListener.onItemClick(t);
        }
    };

    public LongClickHandler<MineSystemChildVM> itemLongClickHandler = t -> {

    };

    public ItemBinder<MineSystemChildVM, ViewDataBinding> itemBinder = new ItemBinder<MineSystemChildVM, ViewDataBinding>() {
        @Override
        public int getLayoutRes(MineSystemChildVM childVM) {
            return R.layout.usercenter_item_child_system;
        }

        @Override
        public int getBindingVariable(MineSystemChildVM itemViewModel) {
            return BR.bindingId;
        }

        @Override
        public void onCreateViewHolder(int viewType, ViewDataBinding binding) {
        }

        @Override
        public void attachViewModel(ViewDataBinding binding, MineSystemChildVM itemViewModel) {
            if (binding != null && binding.getRoot() != null) {
                binding.getRoot().setTag(itemViewModel);
                FrescoImageView img_bubble = (FrescoImageView) binding.getRoot().findViewById(R.id.img_bubble);
                // The bubble image is requested only when the child has a non-empty URL; otherwise
                // the view is left as it is.
                if (img_bubble != null && itemViewModel != null && !TextUtils.isEmpty(itemViewModel.bubblePicUrl.get())) {
                    FrescoHelper.displayImage(img_bubble, itemViewModel.bubblePicUrl.get(), -1, 0, false, new BaseControllerListener() {

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            Log.e("test", "图片加载失败-->" + itemViewModel.bubblePicUrl.get());
                            // On failure the child returns to the no-bubble state, and the removed
                            // key matches the one added in applyModel because bubblePicUrl already
                            // holds the absolute URL.
                            itemViewModel.bubbleStatus.set(0);
                            itemViewModel.bubbleVisible.set(false);
                            BubbleHelper.getInstance().removeBubble(itemViewModel.clientName.get() + "-" + itemViewModel.bubblePicUrl.get());
                        }
                    });
                }
            }
        }
    };

    private Context mContext;

    public MineSystemVM(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.usercenter_item_system;
    }

    @Override
    public void applyModel(List<MineSystemListItemEntity> models) {
        // Children are appended rather than replaced, so calling applyModel twice lists every
        // entry twice.
        if (models != null && !models.isEmpty()) {
            for (MineSystemListItemEntity entity : models) {
                MineSystemChildVM cVM = new MineSystemChildVM();
                boolean isBubbleShown = false;
                boolean isTipsShown = false;
                // Without a context both flags stay false, so every bubble counts as unseen and
                // every tip is shown.
                if (mContext != null) {
                    isBubbleShown = SPEventHelper.isBubbleShown(mContext, entity.getClientName() + "-" + Utils.toAbsoluteUrl(entity.getBubblePicUrl()));
                    // Tips use the same shown-check, keyed by the client name, a dash and the tip
                    // text.
                    isTipsShown = SPEventHelper.isBubbleShown(mContext, entity.getClientName() + "-" + entity.getTips());
                }
                if (!isBubbleShown && entity.getBubbleStatus() == 1 && !TextUtils.isEmpty(entity.getBubblePicUrl())) {
                    BubbleHelper.getInstance().addBubble(entity.getClientName() + "-" + Utils.toAbsoluteUrl(entity.getBubblePicUrl()));
                }
                // The entity itself is changed before the child reads it. Tips show unless they
                // were recorded as shown. A status of 1 drops to 0 when the bubble was already
                // seen, so the child hides the bubble.
                entity.setTipsVisible(!isTipsShown);
                if (entity.getBubbleStatus() == 1) {
                    entity.setBubbleStatus(isBubbleShown ? 0 : 1);
                }
                cVM.applyModel(entity);
                items.add(cVM);
            }
        }
    }

    @Override
    public void initView(View itemView, ItemVM self) {
        //此方法暂无作用
    }
}

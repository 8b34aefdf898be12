/*
 * Shows a pager-style operate card. setEntity copies an entity's header fields into observables
 * and passes its card data to a PagerCardVM. setBinding stores the generated item binding,
 * forwards long presses to notifyCardLongClick and schedules a first render. PagerCardViewHelper
 * then fills the view pager and indicator on the main thread from the view model's pager cards.
 * operateVMApply renders again with force set to true, and timer sync from the parent class also
 * starts or stops the helper's timer.
 */
package com.selravo.wjz.home.card.operate;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;

import com.selravo.wjz.databinding.ViewRvItemCardPagerBinding;
import com.selravo.wjz.home.base.BaseCardVM;
import com.selravo.wjz.home.card.template.OperateCard;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateCardDATA;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateEntity;
import com.selravo.wjz.home.util.PagerCardViewHelper;
import com.selravo.wjz.home.vm.operate.PagerCardVM;
import com.selravo.wjz.home.widget.OverlayRelativeLayout;
import com.lanrovan.wjz.databinding.ObservableString;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

public class PagerStyleCard extends OperateCard{
    /**
     * Copied from the entity's supportDelete and mirrored into deletableState for the layout.
     */
    private boolean deletable;

    public ObservableString typeName = new ObservableString();
    public ObservableString subTitle = new ObservableString();
    public ObservableBoolean hasSubTitle = new ObservableBoolean(false);
    public ObservableBoolean deletableState = new ObservableBoolean(false);

    private int typeId;
    private int templateId;
    long id;

    String linkUrl;
    Context context;
    public PagerCardVM cardVM;

    private PagerOperateEntity entity;

    PagerCardViewHelper viewHelper = new PagerCardViewHelper();
    ViewRvItemCardPagerBinding binding;

    /**
     * The view model is created and bound back to this card here, so cardVM exists before any
     * entity or binding arrives; getPagerVM and getCardVM both return this one instance.
     */
    public PagerStyleCard(Context context) {
        this.context = context;
        cardVM = new PagerCardVM();
        cardVM.bind(this);
    }

    public PagerCardVM getPagerVM() {
        return cardVM;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    @Override
    public int getTemplateId() {
        return templateId;
    }

    @Override
    public void bindEntity(BaseCardEntity entity) {
        // The cast means an entity of any other class throws ClassCastException here.
        setEntity((PagerOperateEntity)entity);
    }

    @Override
    public void bindView(ViewDataBinding binding) {
        setBinding((ViewRvItemCardPagerBinding)binding);
    }

    @Override
    public BaseCardEntity getCardEntity() {
        return getEntity();
    }

    /**
     * Every header field is replaced from the new entity; a null entity throws
     * NullPointerException at its first dereference.
     */
    public void setEntity(PagerOperateEntity entity) {
        this.entity = entity;
        typeId = this.entity.getTypeId();
        deletable = this.entity.supportDelete();
        typeName.setValue(this.entity.getTypeName());
        subTitle.setValue(this.entity.getSubTitle());
        templateId = this.entity.getTemplateId();
        linkUrl = this.entity.getCardLinkUrl();
        id = this.entity.getId();
        // TextUtils.isEmpty treats null and "" alike, so either value gives false, while a
        // subtitle of " " still counts as present.
        hasSubTitle.set(!TextUtils.isEmpty(this.entity.getSubTitle()));
        // The card data must be a PagerOperateCardDATA for this cast to succeed; refreshView later
        // reads pagerCards from this same view model.
        getPagerVM().bindPagerData((PagerOperateCardDATA)this.entity.getCardData());
        deletableState.set(deletable);
    }

    public PagerOperateEntity getEntity() {
        return entity;
    }

    @Override
    public BaseCardVM getCardVM() {
        return getPagerVM();
    }

    @Override
    public int getPriority() {
        // Returns the layout resource id of the pager card item.
        return com.selravo.wjz.R.layout.view_rv_item_card_pager;
    }

    public void setBinding(ViewRvItemCardPagerBinding binding) {
        this.binding = binding;
        // Long presses on the overlay go to notifyCardLongClick in the parent class.
        this.binding.overlayLayout.setOnLongClickHandler(new OverlayRelativeLayout.OnLongClickHandler() {
            @Override
            public void onLongClick(View v) {
                notifyCardLongClick();
            }
        });
        // The first render passes force false; operateVMApply renders again with force true.
        refreshView(false);
    }

    // Renders the pager on the main thread
    private void refreshView(final boolean force) {
        // The empty Flowable completes at once, and observeOn delivers that completion on the
        // Android main thread, so the pager and indicator are updated on that thread, whichever
        // thread called refreshView.
        Flowable.empty().observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // This guard matters only when operateVMApply runs before any binding was
                        // set, because setBinding assigns binding before it schedules its own
                        // render.
                        if(binding == null) {
                            return;
                        }
                        viewHelper.render(context, linkUrl, binding.cardArrow, binding.indicator,
                                binding.viewPager, cardVM.pagerCards, id, operateRendered, force);
                    }
                }).subscribe();
    }

    @Override
    public void operateVMApply() {
        refreshView(true);
    }

    @Override
    public void syncLightCardTimer(boolean isStart, boolean recyclerViewDragging) {
        super.syncLightCardTimer(isStart, recyclerViewDragging);
        // isStart true starts the helper's timer and false stops it; recyclerViewDragging is only
        // passed on to the parent implementation.
        if(isStart) {
            viewHelper.startTimer();
        } else {
            viewHelper.stopTimer();
        }
    }
}

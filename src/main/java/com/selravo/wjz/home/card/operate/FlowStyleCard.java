/*
 * Shows a flow-style operate card. setEntity copies an entity's header fields into observables and
 * passes its card data to a FlowCardVM. setBinding stores the generated item binding, forwards
 * long presses to notifyCardLongClick and schedules a first render. FlowCardViewHelper does the
 * rendering on the main thread, using the link and id taken from the entity and the logo, flow
 * cards and articles held by the view model. operateVMApply renders again with force set to true,
 * and timer sync from the parent class also starts or stops the helper's flipping.
 */
package com.selravo.wjz.home.card.operate;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;

import com.selravo.wjz.databinding.ViewRvItemCardFlowBinding;
import com.selravo.wjz.home.base.BaseCardVM;
import com.selravo.wjz.home.card.template.OperateCard;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.data.flowcard.FlowOperateCardDATA;
import com.selravo.wjz.home.entity.data.flowcard.FlowOperateEntity;
import com.selravo.wjz.home.util.FlowCardViewHelper;
import com.selravo.wjz.home.vm.operate.FlowCardVM;
import com.selravo.wjz.home.widget.OverlayRelativeLayout;
import com.lanrovan.wjz.databinding.ObservableString;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

public class FlowStyleCard extends OperateCard{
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
    public FlowCardVM cardVM;

    private FlowOperateEntity entity;

    FlowCardViewHelper viewHelper = new FlowCardViewHelper();
    ViewRvItemCardFlowBinding binding;

    /**
     * The view model is created and bound back to this card here, so cardVM exists before any
     * entity or binding arrives; getFlowVM and getCardVM both return this one instance.
     */
    public FlowStyleCard(Context context) {
        this.context = context;
        cardVM = new FlowCardVM();
        cardVM.bind(this);
    }

    public FlowCardVM getFlowVM() {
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
        setEntity((FlowOperateEntity)entity);
    }

    @Override
    public void bindView(ViewDataBinding binding) {
        setBinding((ViewRvItemCardFlowBinding)binding);
    }

    @Override
    public BaseCardEntity getCardEntity() {
        return getEntity();
    }

    /**
     * Every header field is replaced from the new entity; a null entity throws
     * NullPointerException at its first dereference.
     */
    public void setEntity(FlowOperateEntity entity) {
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
        // The card data must be a FlowOperateCardDATA for this cast to succeed; refreshView later
        // reads logo, flow cards and articles from this same view model.
        getFlowVM().bindFlowData((FlowOperateCardDATA)this.entity.getCardData());
        deletableState.set(deletable);
    }

    public FlowOperateEntity getEntity() {
        return entity;
    }

    @Override
    public BaseCardVM getCardVM() {
        return getFlowVM();
    }

    /**
     * Returns the layout resource id of the flow card item.
     */
    @Override
    public int getPriority() {
        return com.selravo.wjz.R.layout.view_rv_item_card_flow;
    }

    public void setBinding(ViewRvItemCardFlowBinding binding) {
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

    // Renders the card content on the main thread
    private void refreshView(final boolean force) {
        // The empty Flowable completes at once, and observeOn delivers that completion on the
        // Android main thread, so the action below always touches views on that thread, whichever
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
                        viewHelper.render(context, binding.ivCardArrow,
                                linkUrl, cardVM.logoImgUrl.getValue(), binding.ivContentLogo,
                                cardVM.getLogoLinkUrl(),
                                binding.llHrContent,
                                binding.vfContent, cardVM.flowCards, id, cardVM.articles, operateRendered, force);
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
        // isStart true starts the helper's flipping and false stops it; recyclerViewDragging is
        // only passed on to the parent implementation.
        if(isStart) {
            viewHelper.startFlipping();
        } else {
            viewHelper.stopFlipping();
        }
    }
}

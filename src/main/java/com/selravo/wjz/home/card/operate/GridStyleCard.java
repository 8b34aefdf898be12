/*
 * Shows a grid-style operate card. setEntity copies an entity's header fields into observables and
 * passes its card data to a GridCardVM. setBinding stores the generated item binding, forwards
 * long presses to notifyCardLongClick and schedules a first render. Each render runs on the main
 * thread. It clears the binding's grid container, adds a new GridLayout, and has
 * GridCardViewHelper fill that layout from the view model's grid cards and logo plus the entity's
 * card data. operateVMApply repeats the render with force set to true.
 */
package com.selravo.wjz.home.card.operate;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selravo.wjz.databinding.ViewRvItemCardGridBinding;
import com.selravo.wjz.home.base.BaseCardVM;
import com.selravo.wjz.home.card.template.OperateCard;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.data.gridcard.GridOperateCardDATA;
import com.selravo.wjz.home.entity.data.gridcard.GridOperateEntity;
import com.selravo.wjz.home.util.GridCardViewHelper;
import com.selravo.wjz.home.vm.operate.GridCardVM;
import com.selravo.wjz.home.widget.OverlayRelativeLayout;
import com.lanrovan.wjz.databinding.ObservableString;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

public class GridStyleCard extends OperateCard{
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
    public GridCardVM cardVM;

    private GridOperateEntity entity;

    GridCardViewHelper viewHelper = new GridCardViewHelper();
    ViewRvItemCardGridBinding binding;

    /**
     * The view model is created and bound back to this card here, so cardVM exists before any
     * entity or binding arrives; getGridVM and getCardVM both return this one instance.
     */
    public GridStyleCard(Context context) {
        this.context = context;
        cardVM = new GridCardVM();
        cardVM.bind(this);
    }

    public GridCardVM getGridVM() {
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
        setEntity((GridOperateEntity)entity);
    }

    @Override
    public void bindView(ViewDataBinding binding) {
        setBinding((ViewRvItemCardGridBinding)binding);
    }

    @Override
    public BaseCardEntity getCardEntity() {
        return getEntity();
    }

    /**
     * Every header field is replaced from the new entity; a null entity throws
     * NullPointerException at its first dereference.
     */
    public void setEntity(GridOperateEntity entity) {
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
        // The card data must be a GridOperateCardDATA for this cast to succeed; refreshView later
        // reads gridCards and logoImgUrl from this same view model.
        getGridVM().bindGridData((GridOperateCardDATA)this.entity.getCardData());
        deletableState.set(deletable);
    }

    public GridOperateEntity getEntity() {
        return entity;
    }

    @Override
    public BaseCardVM getCardVM() {
        return getGridVM();
    }

    @Override
    public int getPriority() {
        // Returns the layout resource id of the grid card item.
        return com.selravo.wjz.R.layout.view_rv_item_card_grid;
    }

    public void setBinding(ViewRvItemCardGridBinding binding) {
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

    // Rebuilds the grid on the main thread
    private void refreshView(final boolean force) {
        // The empty Flowable completes at once, and observeOn delivers that completion on the
        // Android main thread, so the view changes below happen on that thread, whichever thread
        // called refreshView.
        Flowable.empty().observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // The render is skipped while no binding is set, for example when
                        // operateVMApply runs before setBinding.
                        if(binding != null) {
                            // Clearing the container first means each refresh leaves exactly one
                            // GridLayout in it, so repeated operateVMApply calls replace the grid
                            // rather than stacking a second or third one.
                            if(binding.gridLayout.getChildCount() > 0) {
                                binding.gridLayout.removeAllViews();
                            }
                            GridLayout gridLayout = new GridLayout(context);
                            // The new grid fills the container's width and takes only the height
                            // its cells need.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            binding.gridLayout.addView(gridLayout, params);
                            // getEntity() is dereferenced here, so setEntity must have run before
                            // the render; otherwise this throws NullPointerException on the main
                            // thread.
                            viewHelper.render(context, linkUrl, binding.cardArrow, binding.gvLogo, cardVM.gridCards,
                                cardVM.logoImgUrl.getValue(), getEntity().getCardData(), gridLayout,
                                id, operateRendered, force);
                        }
                    }
                }).subscribe();
    }

    @Override
    public void operateVMApply() {
        refreshView(true);
    }
}

/*
 * A home-screen card that draws a daily expense or income line chart, chosen once in the
 * constructor and passed to its presenter. bindEntity fills the header, and an empty entity
 * subtitle falls back to an expense or income label. Data arrives through onCardDataGet, setData
 * and then updateData. Each non-empty dataset builds a new LineChartVM, while null or empty data
 * can remove the card. Header visibility follows the global sheet template id and is checked again
 * on every bind and on each non-empty update.
 */
package com.selravo.wjz.home.card.product;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.databinding.ViewRvItemCardConsumeTrendBinding;
import com.selravo.wjz.home.base.ICardModel;
import com.selravo.wjz.home.base.ICardPresenter;
import com.selravo.wjz.home.base.ICardView;
import com.selravo.wjz.home.base.ICardViewHolder;
import com.selravo.wjz.home.base.IOperateRendered;
import com.selravo.wjz.home.base.contrast.ConsumeTredContrast;
import com.selravo.wjz.home.card.template.ProductCard;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.ConsumeTredCardEntity;
import com.selravo.wjz.home.entity.data.CardDATA;
import com.selravo.wjz.home.entity.data.ConsumeTredDATA;
import com.selravo.wjz.home.model.ConsumeTredModelImpl;
import com.selravo.wjz.home.presenter.ConsumeTredPresenterImpl;
import com.selravo.wjz.home.view.ConsumeTredViewImpl;
import com.selravo.wjz.home.vm.LineChartVM;
import com.selravo.wjz.mvp.PresenterController;
import com.lanrovan.wjz.databinding.ObservableString;

public class ConsumeTredCard extends ProductCard implements ICardViewHolder {

    private static final String TAG = ConsumeTredCard.class.getSimpleName();
    private ConsumeTredContrast.IConsumeTredView view;
    private ConsumeTredContrast.IConsumeTredModel model;
    private ConsumeTredContrast.IConsumeTredPresenter presenter;
    private Context context;
    private long id;
    private int typeId;
    private boolean deletable;

    public ObservableString typeName = new ObservableString();
    public ObservableString subTitle = new ObservableString();
    /**
     * Replaced with a new chart view model on each non-empty update, and kept unchanged when the
     * data is null or empty.
     */
    public ObservableField<LineChartVM> lineChart = new ObservableField<>();
    public ObservableBoolean showChart = new ObservableBoolean(false);
    public ObservableBoolean showHeader = new ObservableBoolean(true);
    /**
     * Follows the bound entity's supportDelete value.
     */
    public ObservableBoolean showDeleteButton = new ObservableBoolean(false);

    private ViewRvItemCardConsumeTrendBinding binding;

    @Override
    public void bindView(ViewDataBinding binding) {
        bindBinding((ViewRvItemCardConsumeTrendBinding) binding);
    }

    @Override
    public void bindEntity(BaseCardEntity pEntity) {
        bindEntity((ConsumeTredCardEntity) pEntity);
    }

    @Override
    public BaseCardEntity getCardEntity() {
        return getEntity();
    }

    /**
     * isExpense is fixed here because bindEntity later relies on it to pick the default subtitle.
     */
    public ConsumeTredCard(Context pContext,boolean pIsExpense){
        context = pContext;
        view = new ConsumeTredViewImpl();
        view.attachViewHolder(this);
        model = new ConsumeTredModelImpl();
        presenter = new ConsumeTredPresenterImpl(model, view);
        presenter.setExpense(pIsExpense);
        isExpense = pIsExpense;
    }

    @Override
    public ICardPresenter getCardPresenter() {
        return presenter;
    }

    @Override
    public ICardView getCardView() {
        return view;
    }

    @Override
    public ICardModel getCardModel() {
        return model;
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
    public int getPriority() {
        return R.layout.view_rv_item_card_consume_trend;
    }

    private boolean isExpense;

    public void bindEntity(ConsumeTredCardEntity pEntity){
        entity = pEntity;
        deletable = pEntity.supportDelete();
        typeName.setValue(pEntity.getTypeName());
        // With no subtitle from the entity, the label depends on whether this is the expense or
        // the income curve.
        if (TextUtils.isEmpty(pEntity.getSubTitle())) {
            if (isExpense) {
                subTitle.setValue("日支出曲线");
            }else{
                subTitle.setValue("日收入曲线");
            }
        } else {
            subTitle.setValue(pEntity.getSubTitle());
        }
        typeId = pEntity.getTypeId();
        showChart.set(true);
        // Reads the id from the field just assigned, so it is the same entity as pEntity.
        id = entity.getId();
        updateTemplateVisibility();
        showDeleteButton.set(deletable);
    }

    // the header is hidden for sheet template 5
    private void updateTemplateVisibility(){
        // Called from bindEntity and from every non-empty data update, so a change of sheet
        // template shows on the next bind or refresh.
        if(PresenterController.getInstance().getSheetTempleteId() == 5L){
            showHeader.set(false);
        }else{
            showHeader.set(true);
        }
    }

    public void bindBinding(ViewRvItemCardConsumeTrendBinding pBinding){
        binding = pBinding;
        setupClickListeners();
    }

    /**
     * A title tap counts as a card click, and a long press on the overlay counts as a card long
     * click. Nothing is set until a binding exists.
     */
    private void setupClickListeners(){
        if(binding != null){
            binding.lyTitle.setOnClickListener(view -> notifyCardClick(true));
            binding.overlayLayout.setOnLongClickHandler(view -> notifyCardLongClick());
        }
    }

    @Override
    public void setOperateRendered(IOperateRendered operateRendered) {
    }

    /**
     * Null data removes the card and then deselects it. Empty data removes it only if it was
     * clickable and also resets that flag. Non-empty data redraws the card only when it was not
     * clickable before, then installs a fresh chart.
     */
    private synchronized void updateData(ConsumeTredDATA pData){
        entity.setCardData(pData);
        if(pData == null){
            notifyCardRemoved();
            setSelectedState(false);
        }else{
            setSelectedState(true);
            if (pData.isEmpty()) {
                if (clickable) {
                    clickable = false;
                    notifyCardRemoved();
                }
            } else {
                if(!clickable){
                    clickable = true;
                    notifyInvalidateDisplay();
                }
                LineChartVM vm = new LineChartVM(context);
                vm.bindData(pData);
                lineChart.set(vm);
                updateTemplateVisibility();
            }
        }
    }

    public void setData(ConsumeTredDATA pData){
        updateData(pData);
    }

    private ConsumeTredCardEntity entity;

    public ConsumeTredCardEntity getEntity(){
        return entity;
    }

    @Override
    public void onCardDataGet(CardDATA pData) {
        // Throws ClassCastException if the data is not ConsumeTredDATA.
        setData((ConsumeTredDATA) pData);
    }

}

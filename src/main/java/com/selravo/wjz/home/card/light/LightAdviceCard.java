/*
 * A home-screen card that shows budget advice items and runs them through a model, view and
 * presenter built in the constructor. The card registers itself with the view as view holder and
 * time listener, and the presenter runs the timer that cycles the advices. setEntity caches id,
 * type and budget flags. Card data then arrives through onCardDataGet or applyCardData, which
 * stores it on the entity and reloads the advice list. Lifecycle callbacks pause, restart and
 * destroy the timer. The holder from setCardHolder must be set before data arrives or timer
 * callbacks fire, because it is used without a null check.
 */
package com.selravo.wjz.home.card.light;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;

import com.github.mzule.activityrouter.router.Routers;
import com.selravo.wjz.R;
import com.selravo.wjz.databinding.ItemSuggestBinding;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.base.ICardModel;
import com.selravo.wjz.home.base.ICardPresenter;
import com.selravo.wjz.home.base.ICardView;
import com.selravo.wjz.home.base.ICardViewHolder;
import com.selravo.wjz.home.base.IOperateRendered;
import com.selravo.wjz.home.base.contrast.LightCardContrast;
import com.selravo.wjz.home.card.template.CardTemplate;
import com.selravo.wjz.home.card.template.LightCard;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.LightCardEntity;
import com.selravo.wjz.home.entity.data.CardDATA;
import com.selravo.wjz.home.entity.data.LightCardDATA;
import com.selravo.wjz.home.model.LightCardModelImpl;
import com.selravo.wjz.home.point.HomePointManager;
import com.selravo.wjz.home.presenter.LightCardPresenterImpl;
import com.selravo.wjz.home.view.LightCardViewImpl;
import com.selravo.wjz.logic.LightCardTimeController;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.op.base.NavUrlEventHandler;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 亮点
 */
public class LightAdviceCard extends LightCard implements ICardViewHolder , ILightClickListener, ITime {

    /**
     * Copied from the entity in setEntity; the two budget flags decide how onRichTxtClick opens
     * the budget screen.
     */
    private int typeId ;
    private long id ;
    private LightCardEntity entity ;
    private boolean supportBudget;
    private boolean onlySupportBudget;
    /**
     * Null until setCardHolder; reloadAdvices and notifyLightDataReaded call it directly.
     */
    private CardTemplate.ICardHolder holder ;
    /**
     * Null until bindView; while it is null, onShowNextCard forwards nothing to the holder.
     */
    private ItemSuggestBinding binding ;

    /**
     * Copy-on-write iterators read a snapshot, so reloadAdvices can clear and refill the list
     * while another traversal is in progress without a ConcurrentModificationException.
     */
    CopyOnWriteArrayList<BudgetAdviceDb> budgetAdvices = new CopyOnWriteArrayList<>() ;

    private LightCardContrast.ILightCardModel model;
    private LightCardContrast.ILigtCardView view ;
    private LightCardContrast.ILightCardPresenter presenter ;
    private Context context ;//上下文

    @Override
    public void bindView(ViewDataBinding binding) {
        // The cast fails unless the binding was inflated from item_suggest, the layout this card
        // reports in getPriority.
        setBinding((ItemSuggestBinding)binding) ;
    }

    @Override
    public void bindEntity(BaseCardEntity entity) {
        // An entity of another class throws ClassCastException here.
        setEntity((LightCardEntity) entity);
    }

    @Override
    public BaseCardEntity getCardEntity() {
        return getEntity();
    }

    @Override
    public void onCardDataGet(CardDATA cardDATA) {
        // Any CardDATA that is not LightCardDATA throws ClassCastException.
        applyCardData((LightCardDATA) cardDATA);
    }

    /**
     * Model and view are created before the presenter because its constructor receives both, and
     * the view gets this card as holder and time listener before the presenter exists.
     */
    public LightAdviceCard(Context context) {
        this.context = context ;
        model = new LightCardModelImpl() ;
        view = new LightCardViewImpl() ;
        view.attachViewHolder(this);
        view.attachTime(this);
        presenter = new LightCardPresenterImpl(view , model) ;
    }

    public void applyCardData(LightCardDATA cardData) {
        // setEntity must have run first; entity is dereferenced without a check.
        entity.setCardData(cardData);
        reloadAdvices() ;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public void setOperateRendered(IOperateRendered operateRendered) {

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
        return model ;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    public void setEntity(LightCardEntity entity) {
        // The id, type and flags are read once here, so later changes on the entity object do not
        // reach these cached fields.
        this.entity = entity;
        this.id = entity.getId();
        this.typeId = entity.getTypeId() ;
        this.onlySupportBudget = entity.isOnlySupportBudget() ;
        this.supportBudget = entity.isSupportBudget() ;
    }

    public LightCardEntity getEntity() {
        return entity;
    }

    @Override
    public void setCardHolder(CardTemplate.ICardHolder holder) {
        this.holder = holder ;
    }

    @Override
    public int getPriority() {
        return R.layout.item_suggest;
    }

    public void setBinding(ItemSuggestBinding binding) {
        this.binding = binding ;
    }

    @Override
    public void syncLightCardTimer(boolean hasLightCard , boolean isAnimation) {
        // The base class is synced first, then the presenter timer follows: restarted when a light
        // card is present, stopped otherwise.
        super.syncLightCardTimer(hasLightCard , isAnimation);
        if(hasLightCard) {
            presenter.restartTimeCount();
        } else {
            presenter.stopTimeCount();
        }
    }

    @Override
    public void notifyLightDataReaded() {
        // The third argument is true while at least one advice is still in the list.
        holder.onCardRemoved(-2L, -111, budgetAdvices.size()>0);
    }

    @Override
    public void onShowNextCard(BudgetAdviceDb advice) {
        if(binding!=null) {
            holder.onLightCardViewCompleted(this, advice);
        }
    }

    @Override
    public void onRemoveCard(BudgetAdviceDb advice) {
        presenter.setLightCardReaded(advice);
    }

    @Override
    public void onTimerFinish() {
        // Marks every advice currently in the list as read in one call; if the list changes
        // between size and toArray, toArray still returns an array of the right length.
        presenter.setLightCardReaded(budgetAdvices.toArray(new BudgetAdviceDb[budgetAdvices.size()]));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stopTimeCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.restartTimeCount();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Ends the presenter's timer when the card is destroyed, after the base class has run its
        // own teardown.
        presenter.destoryTimer();
    }

    private void reloadAdvices() {
        final LightCardDATA cardData = entity.getCardData();
        // Clearing first means null card data leaves an empty list, yet the scroll and timer start
        // still run.
        budgetAdvices.clear() ;
        if(cardData!=null) {
            budgetAdvices.addAll(cardData.getBudgetAdviceDbs());
        }
        holder.notifyRecyclerScrollToTop();
        // The presenter receives this list object itself, not a new array built from it.
        presenter.startTimeCount(budgetAdvices);
    }

    @Override
    public void onRichTxtClick(BudgetAdviceDb advice) {
        Map<String, String> maps = new HashMap<>();
        // A missing advice id is logged as "0"; an id of 42 is logged as "42".
        maps.put("id", advice.getAdvice_id() == null ? "0" : String.valueOf(advice.getAdvice_id()));
        PointSdkWrapper.logEventWithParams("Advice_Click", maps);
        // An empty or null nav URL ends here, after the click has already been logged.
        if (!TextUtils.isEmpty(advice.getNav_url())) {
            // Budget-setting URLs open only when budgets are supported, a current sheet exists and
            // its uid equals the signed-in user's; otherwise the click does nothing more.
            if (advice.getNav_url().contains("budgetSetting")) {
                if (supportBudget) {
                    UserSheetDb current = PresenterController.getInstance().getCurrentSheet();
                    if (current != null && current.getUid() == UserInfoUtil.getInstance().getUid()) {
                        if(onlySupportBudget) {
                            // For example, with onlySupportBudget true, "<nav>budgetSetting" opens
                            // as "<nav>budgetSetting?User_sheet_child_id=0&budget_only_show=true".
                            Routers.open(context, advice.getNav_url() + "?"
                                    + "User_sheet_child_id=0"
                                    + "&" + "budget_only_show=true");
                        } else {
                            Routers.open(context, advice.getNav_url() + "?"
                                    + "User_sheet_child_id=0");
                        }
                    }
                }
            } else {
                // Every other non-empty URL goes to the generic nav URL handler with its flag set
                // to true.
                new NavUrlEventHandler(context).handleNavUrl(true, advice.getNav_url(), null);
            }
        }
    }

    @Override
    public void onCloseClick(BudgetAdviceDb advice) {
        if(advice!=null) {
            // A null advice is ignored; otherwise it is removed from the timer controller before
            // being marked read and its close event logged.
            LightCardTimeController.getInstance().removeAdvice(advice);
            presenter.setLightCardReaded(advice);
            HomePointManager.logAdviceClose(advice.getAdvice_id(),0);
        }
    }
}

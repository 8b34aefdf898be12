/*
 * Defines the base contract for a home-screen card that holds a typed entity T and a data-binding
 * row R, with lifecycle hooks, holder callbacks and a priority. The lifecycle methods are empty
 * defaults that subclasses may override. setBinding casts the generic binding to R and hands it to
 * bindView, and getLayoutId reuses getPriority. ICardHolder is the callback channel a card uses to
 * report clicks, removal and redraw requests back to the object hosting it.
 */
package com.selravo.wjz.home.card.template;

import android.databinding.ViewDataBinding;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.base.ICardLife;
import com.selravo.wjz.home.base.ICardWrapper;
import com.selravo.wjz.home.base.IOperateRendered;
import com.selravo.wjz.home.card.factory.IProduct;
import com.selravo.wjz.home.card.light.LightAdviceCard;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.util.api.ICardTypeHolder;
import com.selravo.wjz.logic.LightCardTimeController;

public abstract class CardTemplate<T extends BaseCardEntity, R extends ViewDataBinding> implements ICardLife, ICardWrapper, IProduct, ICardTypeHolder
{
    /**
     * Every new card starts enabled until setEnabled(false) is called.
     */
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onUserSheetChange(boolean isOpenSheet) {

    }

    @Override
    public void onDestory() {

    }

    public abstract void setOperateRendered(IOperateRendered rendered);

    public abstract void setCardHolder(ICardHolder cardHolder);

    public abstract void bindEntity(T cardEntity);

    public abstract void bindView(R viewDataBinding);

    /**
     * 同步轻卡片定时器状态
     * @param isPaused 是否暂停计时器，不暂停时重新开始计时
     */
    public void syncLightCardTimer(boolean userSheetChange, boolean isPaused)
    {
        // The controller is a singleton, so the paused state set here is seen by every caller of
        // that same instance, not only this card.
        LightCardTimeController.getInstance().setPaused(isPaused);
        if(!isPaused)
        {
            // The timer is restarted only when resuming; pausing changes nothing but the paused
            // flag.
            LightCardTimeController.getInstance().restartTimer();
        }
    }

    public abstract int getPriority();

    /**
     * The card's row layout, which is also its priority value.
     */
    public int getLayoutId() {
        return getPriority();
    }

    /**
     * Hands the inflated row binding to the card.
     */
    @SuppressWarnings("unchecked")
    public void setBinding(ViewDataBinding binding) {
        // The cast does not check anything because R is erased. A binding of the wrong class
        // therefore throws a ClassCastException inside the subclass's bindView, not here.
        bindView((R) binding);
    }

    /**
     * 显示内容是否可点击
     */
    public abstract boolean isClickable();

    /**
     * 返回卡片实体
     * @return 卡片实体
     */
    public abstract T getCardEntity();

    /**
     * Implemented by the card's owner. The ids that cards pass are the getId() values of the
     * entities they show.
     */
    public interface ICardHolder
    {
        void onCardLongClick(long id);

        /**
         * ProductCard.notifyCardRemoved passes false for showSyncDeleted.
         */
        void onCardRemoved(long id, int cardTypeId, boolean showSyncDeleted);

        void onCardClick(long id, int cardTypeId, boolean isFront);

        /**
         * 通知重新绘制全部显示卡片
         */
        void invalidateDisplayCard();

        void onLightCardViewCompleted(LightAdviceCard adviceCard, BudgetAdviceDb budgetAdviceDb);

        void notifyRecyclerScrollToTop();
    }
}

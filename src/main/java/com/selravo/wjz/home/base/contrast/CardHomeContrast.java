/*
 * Home-screen card contract: the model's five operations each return void and report through a
 * listener argument, and each listener payload has a matching view notify method: card lists,
 * product card lists, BudgetAdviceDb lists, a deleted card id and a notice status. The view also
 * attaches and detaches a CardHomeVM, and the presenter adds onDestory for teardown.
 */
package com.selravo.wjz.home.base.contrast;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.vm.CardHomeVM;
import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBasePresenter;
import com.selravo.wjz.mvp.base.IBaseView;

import java.util.List;

public interface CardHomeContrast {

    interface ICardHomeView extends IBaseView<ICardHomePresenter> {
        void attachCardHomeViewModel(CardHomeVM viewModel);

        void detachCardHomeViewModel(CardHomeVM viewModel);

        void notifyCardDeleted(long cardId);

        /**
         * The wildcard list lets callers pass a list of any BaseCardEntity subtype; the receiver
         * can read elements as BaseCardEntity but cannot add to the list except null.
         */
        void notifyCardList(List<? extends BaseCardEntity> cardEntities);

        void reload();

        void notifyProductCardList(List<? extends BaseCardEntity> cardEntities);

        void notifyLightCardList(List<BudgetAdviceDb> budgetAdvices);

        /**
         * The flag here is named isCanceled while OnNoticeStatusChangeListener reports success, so
         * code bridging the two must choose how one maps to the other.
         */
        void notifyNoticeStatusChanged(long budgetAdviceId, boolean isCanceled);
    }

    interface ICardHomePresenter extends IBasePresenter<ICardHomeView, ICardHomeModel> {
        /**
         * 加载卡片数据
         *
         * @param userId  当前所属账本对应的userId
         * @param sheetId 当前所处的sheetId
         */
        void loadCardData(long userId, long sheetId);

        /**
         * 更新所有产品卡片
         *
         * @param userId
         * @param sheetId
         */
        void updateAllProductCard(long userId, long sheetId);

        /**
         * 删除指定的card
         *
         * @param cardId
         */
        void deleteCard(long cardId);

        /**
         * 加载小广告数据
         */
        void loadLightCardData(long sheetId);

        /**
         * 更新通知状态
         *
         * @param budgetAdviceId
         */
        void handleNoticeClose(long budgetAdviceId);

        /**
         * 销毁卡片
         */
        void onDestory();
    }

    /**
     * requestCardData also takes an oldLastId and setCardDeleted a userId, neither covered by
     * their javadoc, and queryProductCardEntity takes a cardId besides user and sheet.
     */
    interface ICardHomeModel extends IBaseModel {
        /**
         * 获取卡片数据
         *
         * @param userId                  当前所属账本对应的userId
         * @param sheetId                 当前所处的sheetId
         * @param onCardDataGetListener 数据回调
         */
        void requestCardData(long userId, long sheetId, long oldLastId, OnCardDataGetListener onCardDataGetListener);

        /**
         * 查询指定userId和sheetId下的产品卡片
         *
         * @param userId
         * @param sheetId
         * @param cardId
         * @param onProductEntityDataGetListener
         */
        void queryProductCardEntity(final long userId, final long sheetId, final long cardId, OnProductEntityDataGetListener onProductEntityDataGetListener);

        /**
         * 删除card
         *
         * @param cardId
         * @param onCardDeleteListener
         */
        void setCardDeleted(long userId, long cardId, OnCardDeleteListener onCardDeleteListener);

        /**
         * 加载小广告数据
         *
         * @param sheetId
         */
        void loadLightCardData(long sheetId, OnLightCardDataGetListener onLightCardDataGetListener);

        /**
         * 设置通知status
         * @param budgetAdviceId
         */
        void setNoticeStatusClose(long budgetAdviceId, OnNoticeStatusChangeListener statusChangeListener);
    }

    /**
     * Only this listener and OnCardDeleteListener have failure callbacks; the product, light card
     * and notice listeners expose one method each, with the notice outcome carried as a boolean.
     */
    interface OnCardDataGetListener {
        void onCardDataGetSuccess(List<? extends BaseCardEntity> cardEntities);

        void onCardDataGetFailure();
    }

    interface OnProductEntityDataGetListener {
        void onProductEntityDataGetSuccess(List<? extends BaseCardEntity> productCardEntities);
    }

    /**
     * Both outcomes carry the card id, so a listener serving several deletions can tell which
     * request each result belongs to.
     */
    interface OnCardDeleteListener {
        void onCardDeleteSuccess(long cardId);

        void onCardDeleteFailure(long cardId);
    }

    interface OnLightCardDataGetListener {
        void onLightCardDataGet(List<BudgetAdviceDb> budgetAdviceDb);
    }

    interface OnNoticeStatusChangeListener {
        void onNoticeStatusChanged(long budgetAdviceId, boolean success);
    }
}

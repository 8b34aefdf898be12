/*
 * Declares the view, model and presenter roles of the shopping-list screen, plus the listener
 * interfaces the model reports through. Every model and presenter method returns void, so results
 * can only come back through those callbacks or the view's methods. The view's methods take the
 * same payload types the listeners deliver: ShopListItemVM, ShopListItem, RespText2Bill and
 * UserCatelogExpenseList.
 */
package com.selravo.wjz.shoplist.contract;

import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.model.api.request.ReqText2Bill;
import com.selravo.wjz.model.api.response.RespText2Bill;
import com.selravo.wjz.shoplist.data.ShopHeadData;
import com.selravo.wjz.shoplist.data.ShopListAdditionalInfo;
import com.selravo.wjz.shoplist.data.ShopListData;
import com.selravo.wjz.shoplist.data.ShopListItemVM;
import com.selravo.wjz.shoplist.data.request.WishListDeleteRequest;
import com.selravo.wjz.shoplist.data.request.WishListHaveRequest;
import com.selravo.wjz.shoplist.data.request.WishListRequest;
import com.selravo.wjz.shoplist.data.request.WishListSaveRequest;
import com.selravo.wjz.shoplist.data.request.WishRecordRequest;
import com.selravo.wjz.shoplist.data.response.ShopListItem;
import com.selravo.wjz.shoplist.iface.IShopListWindowListener;
import com.selravo.wjz.shoplist.vm.ShopListVM;

import java.util.List;

public interface ShopListContract {

    /**
     * Screen-side role: it holds the VM and presenter through attach/detach, and it receives
     * results as item view-model lists, positions and response objects.
     */
    interface ShopListView {

        void attatchVM(ShopListVM vm);

        void detachVM(ShopListVM vm);

        void attachPresenter(ShopListPresenter presenter);

        void notifyDataChanged();

        ShopListPresenter getPresenter();

        void updateShopData(ShopListItem data);

        void setHasExpandAlreadyBuyRecycler(boolean isHasExpandAlreadyBuyRecycler);

        void attachShopListListener(IShopListWindowListener shopListWindowListener);

        void handleRequestShopListNetError(boolean showView, boolean isRefresh);

        void getShopHeadData(ShopHeadData shopHeadData);

        /**
         * Delivers the wanted and already-have sections in one call, together with an update
         * position and the subtitle/tips info.
         */
        void getList(boolean isRefresh, List<ShopListItemVM> wantedList, List<ShopListItemVM> haveList, int updatePosition, ShopListAdditionalInfo shopListAdditionalInfo);

        void getShopSaveData(int type, ShopListItemVM shopListItemVM);

        /**
         * isWanted tells which of the two sections the position refers to; the model's
         * deleteShopList and the presenter's requestDeleteShopList take the same flag.
         */
        void getShopDeleteData(boolean isWanted, int positon);

        void getShopHaveStatus(int type, int position, ShopListItemVM shopListItemVM);

        void getShopRecordData(ShopListItem item);

        void getText2Bill(RespText2Bill respText2Bill);

        void notifyCatelogExpenseGet(UserCatelogExpenseList userCatelogExpenseList);
    }

    /**
     * Each method takes a request plus a listener declared in this contract, and it reports its
     * outcome only through that listener.
     */
    interface ShopListModel {

        void requestShopListData(WishListRequest data, OnGetShopListDataListener onGetShopListDataListener);

        void saveShopList(WishListSaveRequest data, OnGetShopListSaveListener onGetShopListSaveListener);

        void deleteShopList(WishListDeleteRequest data, boolean isWanted, OnGetShopListDeleteListener onGetShopListSaveListener);

        void haveShopList(WishListHaveRequest data, OnGetShopListHaveListener onGetShopListDeleteListener);

        void recordShopList(WishRecordRequest data, OnGetRecordShopListListener listener);

        void text2Bill(ReqText2Bill data, OnGetText2BillListener listener);

        void updateShopList(ShopListItem data, OnUpdateShopListListener listener);

        /**
         * The presenter-side counterpart, getCatelogExpenseList, takes a single BudgetQueryParams
         * instead of these separate time, limit and search arguments.
         */
        void queryCatelogExpenseList(long startTime, long endTime, long maxTransTime, String searchValue, final OnCatelogExpenseGetListener onCatelogExpenseGetListener);

    }

    /**
     * Request entry points: each takes one request object and returns nothing, so any outcome has
     * to reach the view through the view interface.
     */
    interface ShopListPresenter {

        void getCatelogExpenseList(BudgetQueryParams budgetQueryParams);

        void updateShopList(final ShopListItem shopListItem);

        public void requestShopListData(WishListRequest data);

        public void requestSaveShopList(WishListSaveRequest data);

        public void requestDeleteShopList(WishListDeleteRequest data, boolean isWanted);

        public void requestHaveShopList(WishListHaveRequest data);

        public void requestRecordShopList(WishRecordRequest data);

        public void requestText2Bill(ReqText2Bill data);

    }

    /**
     * Returns the whole page as one ShopListData, which carries both raw lists, their view-models,
     * the header totals and the additional info.
     */
    interface OnGetShopListDataListener {

        void getShopListData(ShopListData shopListData);
    }

    interface OnCatelogExpenseGetListener {

        void onCatelogExpenseGet(UserCatelogExpenseList userCatelogExpenseList);

    }

    interface OnGetShopListSaveListener {

        void getShopListSaveData(int position, ShopListItemVM shopListItemVM);
    }

    /**
     * Carries a type, a position and the item view-model, the same shape the view's
     * getShopHaveStatus takes.
     */
    interface OnGetShopListHaveListener {

        void getShopListHaveData(int type, int position, ShopListItemVM shopListItemVM);
    }

    /**
     * Reports only the position removed; which section it belongs to comes from the isWanted flag
     * given to deleteShopList.
     */
    interface OnGetShopListDeleteListener {

        void onShopListDeleteData(int position);
    }

    interface OnUpdateShopListListener {

        public void onUpdateShopData(ShopListItem shopListItem);
    }

    interface OnGetRecordShopListListener {

        void onGetRecordData(ShopListItem data);
    }

    interface OnGetText2BillListener {

        void getText2Bill(RespText2Bill data);
    }
}

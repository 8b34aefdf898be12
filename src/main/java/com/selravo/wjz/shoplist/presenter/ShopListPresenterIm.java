/*
 * Sits between a shop-list view and its model. Each request method passes its argument to the
 * model along with an anonymous listener, and that listener relays the model's answer to the
 * matching view method. The constructor registers the presenter with the view. Most request
 * methods return early when there is no model, and every listener checks that the view is still
 * set before delivering, so results that arrive after the view is cleared are dropped. No results
 * are cached, and the view receives each answer as it arrives.
 */
package com.selravo.wjz.shoplist.presenter;

import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.model.api.request.ReqText2Bill;
import com.selravo.wjz.model.api.response.RespText2Bill;
import com.selravo.wjz.shoplist.contract.ShopListContract;
import com.selravo.wjz.shoplist.data.ShopListData;
import com.selravo.wjz.shoplist.data.ShopListItemVM;
import com.selravo.wjz.shoplist.data.request.WishListDeleteRequest;
import com.selravo.wjz.shoplist.data.request.WishListHaveRequest;
import com.selravo.wjz.shoplist.data.request.WishListRequest;
import com.selravo.wjz.shoplist.data.request.WishListSaveRequest;
import com.selravo.wjz.shoplist.data.request.WishRecordRequest;
import com.selravo.wjz.shoplist.data.response.ShopListItem;

public class ShopListPresenterIm implements ShopListContract.ShopListPresenter {
    private ShopListContract.ShopListModel model;
    /**
     * The listeners read this field when a result arrives rather than at request time, so their
     * null checks see the view's value at that moment.
     */
    ShopListContract.ShopListView view;

    public ShopListPresenterIm(ShopListContract.ShopListModel model, ShopListContract.ShopListView view) {
        this.model = model;
        this.view = view;
        // Both fields are assigned before this call, so a view that immediately calls back into
        // the presenter finds the model ready.
        this.view.attachPresenter(this);
    }

    @Override
    public void getCatelogExpenseList(BudgetQueryParams param) {
        // A null param ignores the request. This method does not check the model, so here the
        // model has to be non-null.
        if (param != null) {
            model.queryCatelogExpenseList(param.user_sheet_id, param.user_sheet_child_id,
                    param.uid, param.budget_time, new ShopListContract.OnCatelogExpenseGetListener() {
                        @Override
                        public void onCatelogExpenseGet(UserCatelogExpenseList object) {
                            if (view != null) {
                                view.notifyCatelogExpenseGet(object);
                            }
                        }
                    });
        }
    }

    @Override
    public void requestShopListData(final WishListRequest req) {
        if (model == null) {
            return;
        }

        model.requestShopListData(req, new ShopListContract.OnGetShopListDataListener() {

            @Override
            public void getShopListData(ShopListData data) {
                if (view != null) {
                    // Both branches pass the first-page flag to the error handler. Data that
                    // arrives reports the error flag as false, and null data is treated as a
                    // network error and reported as true.
                    if (data != null) {
                        view.handleRequestShopListNetError(req.isFirstPage(), false);
                        // The already-have and wanted lists are delivered separately, together
                        // with the update position and extra info, and the header data follows in
                        // a second call.
                        view.getList(req.isFirstPage(), data.getAlreadyHaveVMList(), data.getWantedVMList(), data.getUpdatePosition(), data.getShopListAdditionalInfo());
                        view.getShopHeadData(data.getShopHeadData());
                    } else {
                        view.handleRequestShopListNetError(req.isFirstPage(), true);
                    }
                }
            }
        });
    }

    @Override
    public void requestSaveShopList(WishListSaveRequest request) {
        if (model == null) {
            return;
        }
        model.saveShopList(request, new ShopListContract.OnGetShopListSaveListener() {
            @Override
            public void getShopListSaveData(int update, ShopListItemVM shopListItem) {
                if (view != null) {
                    view.getShopSaveData(update, shopListItem);
                }
            }
        });
    }

    @Override
    public void requestHaveShopList(WishListHaveRequest req) {
        if (model == null) {
            return;
        }
        model.haveShopList(req, new ShopListContract.OnGetShopListHaveListener() {
            @Override
            public void getShopListHaveData(int update, int i, ShopListItemVM shopListItem) {
                if (view != null) {
                    view.getShopHaveStatus(update, i, shopListItem);
                }
            }
        });
    }

    @Override
    public void requestText2Bill(ReqText2Bill request) {
        if (model == null) {
            return;
        }
        model.text2Bill(request, new ShopListContract.OnGetText2BillListener() {

            @Override
            public void getText2Bill(RespText2Bill data) {
                if (view != null) {
                    view.getText2Bill(data);
                }
            }
        });
    }

    @Override
    public void requestRecordShopList(WishRecordRequest request) {
        if (model == null) {
            return;
        }
        model.recordShopList(request, new ShopListContract.OnGetRecordShopListListener() {

            @Override
            public void onGetRecordData(ShopListItem shopListItem) {
                if (view != null) {
                    view.getShopRecordData(shopListItem);
                }
            }
        });
    }

    @Override
    public void requestDeleteShopList(WishListDeleteRequest request, final boolean fromFuture) {
        if (model == null) {
            return;
        }
        model.deleteShopList(request, fromFuture, new ShopListContract.OnGetShopListDeleteListener() {

            @Override
            public void onShopListDeleteData(int position) {
                if (view != null) {
                    view.getShopDeleteData(fromFuture, position);
                }
            }
        });
    }

    @Override
    public void updateShopList(ShopListItem item) {
        if (model == null) {
            return;
        }
        // The view receives the item the model returns in its callback, which need not be the same
        // object that was passed in.
        model.updateShopList(item, new ShopListContract.OnUpdateShopListListener() {
            @Override
            public void onUpdateShopData(ShopListItem item) {
                if (view != null) {
                    view.updateShopData(item);
                }
            }
        });
    }
}

/*
 * Implements the shop-list model contract by pairing remote wish-list calls with updates to the
 * shared ShopListMemoryDataManager singleton. Most operations send a request through
 * ApiInterfaceMethods, passing this object's hashCode alongside the callback, and treat only
 * response code "0" as success. On success they start an AsyncTask whose doInBackground changes or
 * reads the in-memory lists and whose onPostExecute reports to the contract listener. Indices
 * found on the background thread are kept in one-element arrays so the anonymous callbacks can
 * write them and the delivery step can read them. updateShopList works on memory alone, text2Bill
 * forwards the raw response, and queryCatelogExpenseList reads totals and budgets from
 * UserBillService instead of the network.
 */
package com.selravo.wjz.shoplist.model;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.budget.entity.SheetTotalExpenseEntity;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.http.base.BaseResponse;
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
import com.selravo.wjz.shoplist.data.response.ShopListNetData;
import com.selravo.wjz.shoplist.helper.ShopListMemoryDataManager;
import com.selravo.wjz.utils.DateHelper;

import java.util.List;

public class ShopListModelIm implements ShopListContract.ShopListModel {

    @Override
    @SuppressLint({"CheckResult", "StaticFieldLeak"})
    public void requestShopListData(final WishListRequest request,
                                    final ShopListContract.OnGetShopListDataListener listener) {
        // A failed request gives the listener null. A successful response with no data gives no
        // callback at all. Otherwise the page is merged into memory off the main thread, and a
        // full snapshot of memory is returned, not just the page that arrived.
        ApiInterfaceMethods.getWishList(request, new HttpListener<BaseResponse<ShopListNetData>>() {

            @Override
            public void finish(BaseResponse<ShopListNetData> listBaseResponse) {
                handleResponse(listBaseResponse);
            }

            public void handleResponse(BaseResponse<ShopListNetData> listBaseResponse) {
                if (listBaseResponse == null || !listBaseResponse.getCode().equals("0")) {
                    listener.getShopListData(null);
                    return;
                }
                // Returns without notifying the listener, so the caller gets no callback for a
                // successful response that has no body.
                if (listBaseResponse.getData() == null) {
                    return;
                }
                new AsyncTask<ShopListNetData, Void, ShopListData>() {

                    @Override
                    protected ShopListData doInBackground(ShopListNetData[] netDatas) {
                        return loadData(netDatas);
                    }

                    @Override
                    protected void onPostExecute(ShopListData shopListData) {
                        deliver(shopListData);
                    }

                    // The first page replaces everything held in memory through setNetData. Later
                    // pages go to appendAlreadyHaveData instead. Every getter below runs after
                    // this merge, so the snapshot includes the page that just arrived.
                    protected ShopListData loadData(ShopListNetData[] datas) {
                        if (request.isFirstPage()) {
                            ShopListMemoryDataManager.getInstance().setNetData(datas[0]);
                        } else {
                            ShopListMemoryDataManager.getInstance().appendAlreadyHaveData(datas[0]);
                        }
                        ShopListData shopListData = new ShopListData();
                        // The position of request.getTargetId() is looked up only after the merge,
                        // so it indexes the merged list the UI will show.
                        shopListData.setUpdatePosition(ShopListMemoryDataManager.getInstance()
                                .getPositionOfItem(request.getTargetId()));
                        shopListData.setPageData(ShopListMemoryDataManager.getInstance().getPageData());
                        shopListData.setShopHeadData(ShopListMemoryDataManager.getInstance().getHeadData());
                        shopListData.setAlreadyHaveVMList(
                                ShopListMemoryDataManager.getInstance().getAlreadyHaveList());
                        shopListData.setWantedVMList(ShopListMemoryDataManager.getInstance().getWantedList());
                        shopListData.setShopListAdditionalInfo(ShopListMemoryDataManager.getInstance()
                                .getAdditionalInfo());
                        return shopListData;
                    }

                    protected void deliver(ShopListData shopListData) {
                        if (shopListData == null) {
                            return;
                        }
                        listener.getShopListData(shopListData);
                    }

                }.execute(listBaseResponse.getData());
            }
        }, hashCode());
    }

    @Override
    @SuppressLint("CheckResult")
    public void saveShopList(WishListSaveRequest request,
                             final ShopListContract.OnGetShopListSaveListener listener) {
        // saveItem writes the insert index here on the background thread and deliver reads it.
        // AsyncTask runs onPostExecute only after doInBackground has returned, so deliver sees the
        // value.
        final int[] position = new int[1];
        ApiInterfaceMethods.saveWish(request, new HttpListener<BaseResponse<ShopListItem>>() {

            @Override
            @SuppressLint("StaticFieldLeak")
            public void finish(BaseResponse<ShopListItem> shopItemBaseResponse) {
                handleResponse(shopItemBaseResponse);
            }

            @SuppressLint("StaticFieldLeak")
            public void handleResponse(BaseResponse<ShopListItem> shopItemBaseResponse) {
                if (shopItemBaseResponse == null || !shopItemBaseResponse.getCode().equals(
                        "0")) {
                    if (listener != null) {
                        // Failure is reported as position 0 with a null item. The caller must
                        // check the item, not the position, to tell a failure from an insert at
                        // the top.
                        listener.getShopListSaveData(0, null);
                    }
                    return;
                }
                // As with loading, a successful response without data ends silently and no
                // callback fires.
                if (shopItemBaseResponse.getData() == null) {
                    return;
                }
                new AsyncTask<ShopListItem, Void, ShopListItemVM>() {

                    @Override
                    protected ShopListItemVM doInBackground(ShopListItem[] shopListItems) {
                        return saveItem(shopListItems);
                    }

                    @Override
                    protected void onPostExecute(ShopListItemVM shopListItemVM) {
                        deliver(shopListItemVM);
                    }

                    protected ShopListItemVM saveItem(ShopListItem[] shopListItems) {
                        // The item the server returned goes into the wanted list, and insertItem's
                        // return value is the index passed back to the listener.
                        position[0] = ShopListMemoryDataManager.getInstance().insertItem(
                                ShopListMemoryDataManager.getInstance().getWantedList(), shopListItems[0]);
                        ShopListItemVM shopListItemVM = new ShopListItemVM();
                        // The view model is built from the same server item that was just
                        // inserted, so the UI row matches the stored entry.
                        shopListItemVM.applyModel(shopListItems[0]);
                        return shopListItemVM;
                    }

                    protected void deliver(ShopListItemVM shopListItemVM) {
                        if (listener != null && shopListItemVM != null) {
                            listener.getShopListSaveData(position[0], shopListItemVM);
                        }
                    }
                }.execute(shopItemBaseResponse.getData());
            }
        }, hashCode());
    }

    @Override
    public void deleteShopList(final WishListDeleteRequest request, final boolean alreadyHave,
                               final ShopListContract.OnGetShopListDeleteListener listener) {
        ApiInterfaceMethods.deleteWish(request, new HttpListener<BaseResponse>() {

            @Override
            @SuppressLint("StaticFieldLeak")
            public void finish(BaseResponse baseResponse) {
                handleResponse(baseResponse);
            }

            @SuppressLint("StaticFieldLeak")
            public void handleResponse(BaseResponse baseResponse) {
                // A failed request is reported as -2. This keeps it apart from the -1 the
                // background step returns when no position was reported.
                if (baseResponse == null || !baseResponse.getCode().equals("0")) {
                    if (listener != null) {
                        listener.onShopListDeleteData(-2);
                    }
                    return;
                }
                // Starts at -1 and changes only if deleteItemById reports a position through the
                // callback below. Because the array is read right after the call, the callback
                // must run synchronously inside deleteItemById for the index to be seen.
                final int[] positions = {-1};
                new AsyncTask<Void, Void, Integer>() {

                    @Override
                    protected Integer doInBackground(Void[] voids) {
                        return deleteItem(voids);
                    }

                    @Override
                    protected void onPostExecute(Integer integer) {
                        deliver(integer);
                    }

                    protected Integer deleteItem(Void[] voids) {
                        // alreadyHave picks which list is searched for request.getId(). Passing
                        // the wrong flag searches the other list, and the listener then receives
                        // -1.
                        ShopListMemoryDataManager.getInstance().deleteItemById(
                                alreadyHave ? ShopListMemoryDataManager.getInstance()
                                        .getAlreadyHaveList() : ShopListMemoryDataManager
                                        .getInstance().getWantedList(), request.getId(),
                                new ShopListMemoryDataManager.OnDeleteShopListItemPositionListener() {

                                    @Override
                                    public void onDeleteShopListItem(int position) {
                                        positions[0] = position;
                                    }
                                });
                        return positions[0];
                    }

                    protected void deliver(Integer position) {
                        if (listener != null) {
                            listener.onShopListDeleteData(position);
                        }
                    }
                }.execute();
            }
        }, hashCode());
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void updateShopList(final ShopListItem item,
                               final ShopListContract.OnUpdateShopListListener listener) {
        // No network call is made here. Only the in-memory copy of the item is replaced, and the
        // listener gets the item back on success or null otherwise.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void[] aVoid) {
                return updateItem(aVoid);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                deliver(success);
            }

            protected Boolean updateItem(Void[] aVoid) {
                boolean success;
                // getAlreadyHave() works as a list selector: 1 means the already-have list and 0
                // means the wanted list. Any other value fails without touching memory.
                if (item.getAlreadyHave() == 1) {
                    success = ShopListMemoryDataManager.getInstance().updateItemInList(
                            ShopListMemoryDataManager.getInstance().getAlreadyHaveList(), item);
                } else if (item.getAlreadyHave() == 0) {
                    success = ShopListMemoryDataManager.getInstance().updateItemInList(
                            ShopListMemoryDataManager.getInstance().getWantedList(), item);
                } else {
                    success = false;
                }

                return success;
            }

            protected void deliver(Boolean success) {
                if (listener != null) {
                    listener.onUpdateShopData(success ? item : null);
                }
            }
        }.execute();
    }

    @Override
    @SuppressLint("CheckResult")
    public void haveShopList(WishListHaveRequest request,
                             final ShopListContract.OnGetShopListHaveListener listener) {
        // These arrays receive the remove and insert indices from the updateItemPosition callback.
        // Java zero-fills int arrays, so both stay 0 until the callback writes them.
        final int[] removePositions = new int[1];
        final int[] insertPositions = new int[1];
        ApiInterfaceMethods.checkWishHave(request, new HttpListener<BaseResponse<ShopListItem>>() {

            @Override
            @SuppressLint("StaticFieldLeak")
            public void finish(BaseResponse<ShopListItem> shopItemBaseResponse) {
                handleResponse(shopItemBaseResponse);
            }

            @SuppressLint("StaticFieldLeak")
            public void handleResponse(BaseResponse<ShopListItem> shopItemBaseResponse) {
                if (shopItemBaseResponse == null || !shopItemBaseResponse.getCode()
                        .equals("0")) {
                    if (listener != null) {
                        // Failure is reported as remove index -1 with a null item, the same -1
                        // that deliver treats as "nothing moved".
                        listener.getShopListHaveData(-1, 0, null);
                    }
                    return;
                }
                if (shopItemBaseResponse.getData() == null) {
                    return;
                }
                new AsyncTask<ShopListItem, Void, ShopListItemVM>() {

                    @Override
                    protected ShopListItemVM doInBackground(ShopListItem[] shopListItems) {
                        return computePosition(shopListItems);
                    }

                    @Override
                    protected void onPostExecute(ShopListItemVM shopListItemVM) {
                        deliver(shopListItemVM);
                    }

                    protected ShopListItemVM computePosition(ShopListItem[] shopListItems) {
                        ShopListItemVM shopListItemVM = null;
                        // updateItemPosition returns whether the move succeeded, and the view
                        // model is built only in that case. A false result leaves it null, so
                        // deliver reports nothing.
                        if (ShopListMemoryDataManager.getInstance().updateItemPosition(
                                shopListItems[0],
                                new ShopListMemoryDataManager.OnHaveShopListItemRemoveAndInsertPositionListener() {

                                    @Override
                                    public void onHaveShopListItemRemoveAndInsertPosition(int removeIndex,
                                                                                         int insertIndex) {
                                        removePositions[0] = removeIndex;
                                        insertPositions[0] = insertIndex;
                                    }
                                })) {
                            shopListItemVM = new ShopListItemVM();
                            shopListItemVM.applyModel(shopListItems[0]);
                        }
                        return shopListItemVM;
                    }

                    protected void deliver(ShopListItemVM shopListItemVM) {
                        if (listener != null && shopListItemVM != null) {
                            // The listener is skipped when the callback reported a remove index of
                            // -1. If the callback never ran, the index is still the zero default,
                            // and the listener is called with (0, 0, item).
                            if (removePositions[0] != -1) {
                                listener.getShopListHaveData(removePositions[0],
                                        insertPositions[0], shopListItemVM);
                            }
                        }
                    }

                }.execute(shopItemBaseResponse.getData());
            }
        }, hashCode());
    }

    @Override
    @SuppressLint("CheckResult")
    public void text2Bill(ReqText2Bill reqText2Bill, final ShopListContract.OnGetText2BillListener listener) {
        // The response is passed to the listener unchanged. That includes null or an error
        // response, because no code check or background step happens here.
        ApiInterfaceMethods.text2Bill(reqText2Bill, new HttpListener<RespText2Bill>() {

            @Override
            public void finish(RespText2Bill respText2Bill) {
                handleResult(respText2Bill);
            }

            public void handleResult(RespText2Bill respText2Bill) {
                if (listener != null) {
                    listener.getText2Bill(respText2Bill);
                }
            }
        }, hashCode());
    }

    @Override
    @SuppressLint("CheckResult")
    public void recordShopList(WishRecordRequest request,
                               final ShopListContract.OnGetRecordShopListListener listener) {
        ApiInterfaceMethods.recordWish(request, new HttpListener<BaseResponse<ShopListItem>>() {

            @Override
            @SuppressLint("StaticFieldLeak")
            public void finish(BaseResponse<ShopListItem> shopItemBaseResponse) {
                handleResponse(shopItemBaseResponse);
            }

            @SuppressLint("StaticFieldLeak")
            public void handleResponse(final BaseResponse<ShopListItem> response) {
                // A failed request gives the listener null. A successful one with no data returns
                // without a callback.
                if (response == null || !response.getCode().equals("0")) {
                    if (listener != null) {
                        listener.onGetRecordData(null);
                    }
                    return;
                }
                if (response.getData() == null) {
                    return;
                }

                new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void[] voids) {
                        return checkRecord(voids);
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        deliver(success);
                    }

                    protected Boolean checkRecord(Void[] voids) {
                        // Success means the returned item is already present in the in-memory
                        // already-have list. Nothing is inserted here; this step only checks
                        // membership.
                        return ShopListMemoryDataManager.getInstance().containsAlreadyHave(response.getData());
                    }

                    protected void deliver(Boolean success) {
                        // The listener receives the server's item only when the membership check
                        // passed, and null otherwise, so null covers both "request failed" and
                        // "not in memory".
                        if (listener != null && response.getData() != null) {
                            listener.onGetRecordData(success ? response.getData() : null);
                        }
                    }

                }.execute();
            }
        }, hashCode());
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void queryCatelogExpenseList(final long sheetId,
                                        final long childId, final long userId,
                                        final String budgetTime,
                                        final ShopListContract.OnCatelogExpenseGetListener listener) {
        // The local database is read on the background thread and the result is handed to the
        // listener on the main thread. The listener is called even if the query yields partial
        // totals.
        new AsyncTask<Void, Void, UserCatelogExpenseList>() {

            @Override
            protected UserCatelogExpenseList doInBackground(Void[] voids) {
                return loadExpenses(voids);
            }

            @Override
            protected void onPostExecute(UserCatelogExpenseList list) {
                deliver(list);
            }

            protected UserCatelogExpenseList loadExpenses(Void[] voids) {
                return queryCatelogExpenses(sheetId, childId, userId, budgetTime, listener);
            }

            protected void deliver(UserCatelogExpenseList list) {
                if (listener != null) {
                    listener.onCatelogExpenseGet(list);
                }
            }
        }.execute();
    }

    private UserCatelogExpenseList queryCatelogExpenses(long sheetId, long childId, long
            userId, String budgetTime, ShopListContract.OnCatelogExpenseGetListener listener) {
        // budgetTime is parsed with the pattern "yyyyMM" to get the first and last millisecond of
        // that month. Both bounds are then passed, together with budgetTime itself, to each
        // UserBillService query.
        long startMillis = DateHelper.getCurrentMonthStartMillis(budgetTime, "yyyyMM");
        long endMillis = DateHelper.getCurrentMonthEndMillis(budgetTime, "yyyyMM");
        SheetTotalExpenseEntity entity = UserBillService.getInstance().getSheetTotalExpense
                (sheetId, childId, userId, startMillis, endMillis, budgetTime);
        List<UserBudgetBase> budgetBases = UserBillService.getInstance().getBudgetBases(
                sheetId, childId, userId, startMillis, endMillis, budgetTime);
        // The identifying fields and the budget list are set whatever the query results were. Only
        // the two totals depend on the sheet-total entity.
        UserCatelogExpenseList catelogExpenseList = new UserCatelogExpenseList ();
        catelogExpenseList.setBudget_time(budgetTime);
        catelogExpenseList.setBudgetList(budgetBases);
        catelogExpenseList.setUser_sheet_child_id(childId);
        catelogExpenseList.setUser_sheet_id(sheetId);
        // When no sheet-total row is found, the budget and expense totals keep whatever defaults
        // UserCatelogExpenseList starts with, and the budget list is still delivered.
        if (entity != null){
            catelogExpenseList.setSheet_total_budget(entity.getAmount());
            catelogExpenseList.setSheet_total_expense(entity.getTotal_cash());
        }
        return catelogExpenseList;
    }

}

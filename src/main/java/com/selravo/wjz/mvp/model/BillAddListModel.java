/*
 * Holds the bills built from a text-to-bill response, plus candidate places for them. The
 * constructor turns each response entry into a VUserBill tagged with the sheet child id and the
 * current uid. It then starts dataSort, which on a worker thread orders the list newest first,
 * assigns temporary ids, inserts a subtotal row ahead of each day group and posts event 64. POIs
 * come from setLocationPoi or setNearlyUsedPois, and setPoiToDataList copies the first one onto
 * every row.
 */
package com.selravo.wjz.mvp.model;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.model.api.HpPoi;
import com.selravo.wjz.model.api.HpText2BillData;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.model.api.response.RespText2Bill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BillAddListModel extends ViewModel {

    /**
     * Bills in display order; after dataSort runs with isSetId it also holds the subtotal rows
     * that head each day group.
     */
    private List<VUserBill> mDataList     = new ArrayList<>();
    private List<HpPoi>     mPois         = new ArrayList<>();
    /**
     * Bit set of STATE_LOCATION_POI and STATE_NEARLY_USED_POI recording which POI sources have
     * reported; the two values are distinct bits, so both can be set at once.
     */
    private int             mStatePoi;
    public final int        STATE_LOCATION_POI       = 1;
    public final int        STATE_NEARLY_USED_POI    = 2;


    public BillAddListModel(Bundle bundle) {
        if (bundle != null) {
            RespText2Bill respText2Bill = (RespText2Bill) bundle.get("RespText2Bill");
            long id_sheet_child = bundle.getLong("User_sheet_child_id");

            if (respText2Bill != null) {
                for (HpText2BillData data : respText2Bill.getDatas()) {
                    VUserBill dbBill = new VUserBill().assignment(data);
                    dbBill.user_sheet_child_id.set(id_sheet_child);
                    dbBill.uid.set(UserInfoUtil.getInstance().getUid());
                    BillHelper.normalizeBill(dbBill);
                    mDataList.add(dbBill);
                }
            }

            // Sorting and subtotals run only when a response was supplied; a null bundle or
            // response leaves the list empty and posts no event.
            if (respText2Bill != null) {
                dataSort(true, respText2Bill.getMulti_id());
            }
        }
    }

    /**
     * Runs on a new thread and changes mDataList in place, so readers should wait for the event
     * posted at the end. Groups are formed by comparing the day_time of neighbouring rows after
     * the timestamp sort.
     */
    public void dataSort(final boolean isSetId, final String multi_id) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                DateSortComparator comp = new DateSortComparator();
                Collections.sort(mDataList, comp);

                if (isSetId) {
                    // Ids are the negated current time plus the row index, so with a current time
                    // of T, row i gets -T + i, always below zero.
                    long date = -System.currentTimeMillis();
                    long temp = 0;
                    VUserBill bill;
                    double cashExports = 0;
                    double cashIncome = 0;
                    int subTotal = 0;
                    for (int i = 0; i < mDataList.size(); i++) {
                        bill = mDataList.get(i);
                        bill.id.set(date + i);
                        bill.multi_id.set(multi_id);
                        bill.isIncome.set(BillHelper.isIncomeById(getSheetId(), bill.catelog1.get()));
                        long time = bill.day_time.get();
                        // Example with day_times A, A, B: at i=0 a subtotal row goes in at 0 and i
                        // moves to 1, and both A bills add into it; at i=3 the A totals are
                        // written to row 0, a new subtotal goes in at 3 and B lands at 4, where
                        // the last-row check writes its totals into row 3.
                        if (temp != time) {
                            if (i != 0) {
                                // Closes the previous group: exports go into the subtotal row's
                                // cash and income into its ammount.
                                mDataList.get(subTotal).setCash(cashExports);
                                mDataList.get(subTotal).ammount.set(cashIncome);
                            }

                            if (temp != time) {
                                VUserBill sub = new VUserBill();
                                sub.cash_timestamp.set(time);
                                sub.day_time.set(time);
                                sub.setSubtotal(true);
                                mDataList.add(i, sub);
                                cashExports = 0.0;
                                cashIncome = 0.0;
                                subTotal = i;
                                // Steps past the inserted subtotal row so i again points at the
                                // current bill.
                                i++;
                            }

                        }
                        temp = time;

                        if (bill.isIncome.get()) {
                            cashIncome += bill.getCash();
                        } else {
                            cashExports += bill.getCash();
                        }

                        // The final group has no later day change to close it, so its totals are
                        // written when the last row is reached.
                        if (i == mDataList.size() - 1) {
                            if (i != 0) {
                                VUserBill vUserBill = mDataList.get(subTotal);
                                vUserBill.setCash(cashExports);
                                vUserBill.ammount.set(cashIncome);
                            }
                        }
                    }
                }
                // Posted whether or not ids were set; it signals that the sort has finished.
                EventBus.getDefault().post(new EventCenter(64));
            }
        }).start();

    }

    private class DateSortComparator implements Comparator<VUserBill> {

        @Override
        public int compare(VUserBill o1, VUserBill o2) {
            // Newest first, compared directly so timestamps far apart keep their order.
            return Long.compare(o2.cash_timestamp.get(), o1.cash_timestamp.get());
        }
    }

    public List<VUserBill> getDataList() {
        return mDataList;
    }

    public VUserBill getItem(int position) {
        return mDataList.get(position);
    }

    public void setLocationPoi(MPoiInfo poiInfo) {
        PoiInfo poiInfos = poiInfo.getPoiInfo();
        LatLng latLng = poiInfos.location;
        // The flag is recorded even when this POI is not added.
        mStatePoi |= STATE_LOCATION_POI;
        // Only fills an empty list, so nearly used POIs already present take precedence over the
        // located one.
        if (mPois.size() == 0) {
            HpPoi hpPoi = new HpPoi();
            hpPoi.setPoi(poiInfos.name);
            hpPoi.setAddress(poiInfos.address);
            hpPoi.setLat(latLng.latitude);
            hpPoi.setLng(latLng.longitude);
            mPois.add(hpPoi);
        }
    }

    public List<HpPoi> getPois() {
        return mPois;
    }

    public void setNearlyUsedPois(List<HpPoi> hpPois) {
        mStatePoi |= STATE_NEARLY_USED_POI;
        // An empty list leaves any location POI in place; a non-empty one replaces the whole list.
        if (hpPois.size() > 0) {
            mPois.clear();
            mPois.addAll(hpPois);
        }
    }

    /**
     * Copies the first POI onto every row, including subtotal rows inserted by dataSort; does
     * nothing when there are no POIs.
     */
    public void setPoiToDataList() {
        if (mPois.size() > 0) {
            HpPoi hpPoi = mPois.get(0);
            for (VUserBill vUserBill : mDataList) {
                vUserBill.poi.set(hpPoi.getPoi());
                vUserBill.address.set(hpPoi.getAddress());
                vUserBill.lat.set(hpPoi.getLat());
                vUserBill.lng.set(hpPoi.getLng());
            }
        }
    }

    public int getStatePoi() {
        return mStatePoi;
    }
}

/*
 * Draws one horizontal bar for a single category, member or user entry within a time range, with
 * its share of the range's total. bind stores the range and entry, draws it once, then subscribes
 * to countSubject. Each publishCount afterwards reloads the entry on the io scheduler with a
 * summary query chosen by its type, and redraws it on the main thread. A rename event (code 404)
 * updates the title and name, then reloads. A null entry or a zero count finishes the host
 * activity.
 */
package com.selravo.wjz.mvp.presenter;

import android.support.annotation.NonNull;

import com.selravo.wjz.R;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.mvp.view.StatisticalAnalysisView;
import com.selravo.wjz.mvp.view.TitleSettingView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.view.HorizontallyBarWithInfoLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class ChartChildPresenter extends BasePresenter<StatisticalAnalysisView, ViewModel> {
    HorizontallyBarWithInfoLayout barLayout;
    /**
     * Range bounds passed to every summary and total query in loadCount.
     */
    long startTime, endTime;
    /**
     * Replaced by each reload's result, so it can become null after a query returns nothing.
     */
    UserCatelogNameIconCount catelog;

    public ChartChildPresenter(StatisticalAnalysisView view) {
        super(view);
    }

    public void bind(long startTime, long endTime, UserCatelogNameIconCount catelog) {
        this.catelog = catelog;
        this.startTime = startTime;
        this.endTime = endTime;
        barLayout = (HorizontallyBarWithInfoLayout) getView().getView(R.id.hbwil_item);
        // The first draw uses the entry as passed; only later publishCount calls query the
        // database.
        refreshBar();
        // A PublishSubject drops items that have no subscriber, so a publishCount before bind
        // reloads nothing.
        countSubject
                .observeOn(Schedulers.io())
                .map(new Func1<UserCatelogNameIconCount, UserCatelogNameIconCount>() {
                    @Override
                    public UserCatelogNameIconCount call(UserCatelogNameIconCount count) {
                        return loadCount(count);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserCatelogNameIconCount>() {
                    @Override
                    public void call(UserCatelogNameIconCount e) {
                        onCountLoaded(e);
                    }
                });
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(@NonNull EventCenter eventCenter) {
        super.onEventMainThread(eventCenter);
        if (eventCenter.getEventCode() == 404) {
            UserSheetCatalogDb db = (UserSheetCatalogDb) eventCenter.getData();
            UserCatelogNameIconCount.TYPE type = catelog.getType();
            // Only entries other than CATEGORY_USER and MEMBER take the new name; the cast fails,
            // and is caught, when the view does not implement TitleSettingView.
            if (catelog != null && type != UserCatelogNameIconCount.TYPE.CATEGORY_USER && type != UserCatelogNameIconCount.TYPE.MEMBER) {
                if (db != null && db.getName() != null) {
                    try {
                        ((TitleSettingView) getView()).setTitle(db.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    catelog.setCatelogName(db.getName());
                }
            }
            // Reloads after every 404 event, renamed or not.
            publishCount();
        }
    }

    private PublishSubject<UserCatelogNameIconCount> countSubject = PublishSubject.create();

    public void publishCount() {
        countSubject.onNext(catelog);
    }

    public void refreshBar() {
        // Zero bills left for this entry closes the screen instead of drawing an empty bar.
        if (catelog == null || catelog.getCount() == 0) {
            getActivity2().finish();
            return;
        }
        barLayout.setColor(catelog.getColor());
        String icon = catelog.getCatelogIcon();
        if (UserCatelogNameIconCount.TYPE.CATEGORY_USER == catelog.getType()) {
            // The share is cash divided by the total, e.g. 25 out of 100 gives 0.25; CATEGORY_USER
            // entries draw their icon as a user head, others by icon id.
            barLayout.setContent_UserHead(icon, catelog.getCatelogName(), catelog.getCount() + getActivity2().getString(R.string.num_pen), catelog.getCash(), catelog.getCash() / catelog.getTotalValue());
        } else {
            barLayout.setContent(catelog.getIconId(), catelog.getCatelogName(), catelog.getCount() + getActivity2().getString(R.string.num_pen), catelog.getCash(), catelog.getCash() / catelog.getTotalValue());
        }
    }

    /**
     * 计算当前时间范围内总额
     */
    private Double totalBills(long sid, long eid, boolean isCost) {
        // Sums every bill in the range for the given expense or income direction, with the first
        // argument fixed at 0.
        return UserBillService.getInstance().sumCashByRange(0L, sid, eid, isCost);
    }

    private Double totalBillsByCatelog(long sid, long eid, long userId, boolean isCost) {
        return UserBillService.getInstance().sumFilteredCash(sid, eid, 0, -1, userId, -1, isCost);
    }

    private void onCountLoaded(UserCatelogNameIconCount count) {
        catelog = count;
        refreshBar();
    }

    private UserCatelogNameIconCount loadCount(UserCatelogNameIconCount catelog) {
        // Stays null if the query finds nothing; onCountLoaded then stores null and refreshBar
        // finishes the activity.
        UserCatelogNameIconCount result = null;
        UserCatelogNameIconCount.TYPE tp = catelog.getType();
        int color = catelog.getColor();
        // Each type uses its own summary query over startTime..endTime, with a fallback label
        // string as the last argument.
        if (UserCatelogNameIconCount.TYPE.MEMBER == tp) {
            result = UserBillService.getInstance().getMemberSummary(
                    startTime, endTime, 0, catelog.getMemberId(),
                    catelog.getIsCost(), "无成员");
        } else if (UserCatelogNameIconCount.TYPE.CATEGORY == tp) {
            result = UserBillService.getInstance().getCatalogSummary(
                    startTime, endTime, 0, catelog.getCatelogId(),
                    catelog.getIsCost(), "无类别");
        } else if (UserCatelogNameIconCount.TYPE.CATEGORY_USER == tp) {
            result = UserBillService.getInstance().getShareSummary(
                    startTime, endTime, 0, catelog.getCatelogId(),
                    catelog.getUId(), catelog.getIsCost(), "无类别");
        } else if (UserCatelogNameIconCount.TYPE.USER_CATEGORY == tp) {
            result = UserBillService.getInstance().getCatalogSummaryByUser(
                    startTime, endTime, 0, catelog.getCatelogId(),
                    catelog.getUId(), catelog.getIsCost(), "无用户");
        } else {
            // Any other type is returned unchanged, keeping its old total.
            return catelog;
        }
        if (result != null) {
            // Carries the input's type and color over to the fresh result so refreshBar draws it
            // the same way.
            result.setType(tp);
            result.setColor(color);
            if (result.getType() == UserCatelogNameIconCount.TYPE.CATEGORY_USER) {
                // CATEGORY_USER shares are taken against that catalog's total, passing the catalog
                // id; the other types use the total of all bills.
                result.setTotalValue(totalBillsByCatelog(startTime, endTime, result.getCatelogId(), result.getIsCost()));
            } else {
                result.setTotalValue(totalBills(startTime, endTime, result.getIsCost()));
            }
        }
        return result;
    }
}

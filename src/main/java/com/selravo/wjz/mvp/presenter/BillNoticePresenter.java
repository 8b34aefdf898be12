/*
 * Presenter for a bill-notice list fragment. It seeds the model list with two placeholder items of
 * client type 1 and 2, then merges cached alerts from MemoryData between them, removes duplicate
 * ids, and shows the result in a RecyclerView. Add, update and delete events edit that same list
 * in place and push it back to the adapter. It also registers under ObservableHelper key 2 to hear
 * network-type changes, which show or hide an error banner. stopObserving and resumeObserving
 * pause and restore that registration.
 */
package com.selravo.wjz.mvp.presenter;

import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.adapter.BillNoticeAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.fragment.BillNoticeFragment;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.mvp.BaseFragmentPresenter;
import com.selravo.wjz.mvp.model.BillNoticeModel;
import com.selravo.wjz.mvp.view.BillNotceView;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.other.DividerItemDecoration;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.MemoryData;
import com.lanrovan.wjz.tool.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillNoticePresenter extends BaseFragmentPresenter<BillNotceView, BillNoticeModel> implements CustomObserver {
    private BillNoticeAdapter adapter;
    private RecyclerView recyclerView;
    private int themeColor;

    public BillNoticePresenter(BillNotceView view) {
        super(view);
    }

    /**
     * The order matters: the placeholders must exist before cached alerts are inserted at index 1,
     * and setupRecyclerView must create the adapter before loadCachedAlerts, which calls
     * adapter.setData without a null check.
     */
    public void init() {
        setViewModel(new BillNoticeModel());
        addDefaultItems();
        themeColor = ThemeMenager.themeColor();
        ObservableHelper.registerObserver(this, 2);
        updateNetErrorView(NetworkUtil.getNetworkType(getView().getThisActivity()));
        setupRecyclerView();
        loadCachedAlerts();
    }

    /**
     * The type-1 item stays first and the type-2 item stays last; loadCachedAlerts and
     * onAlertAdded insert real alerts between them by position.
     */
    private void addDefaultItems() {
        UserAlertClass userAlert = new UserAlertClass();
        userAlert.setClientTypeItem(1);
        getViewModel().getLists().add(userAlert);

        userAlert = new UserAlertClass();
        userAlert.setClientTypeItem(2);
        getViewModel().getLists().add(userAlert);
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) getView().getView(R.id.recyclerview_bill_notice);
        recyclerView.setLayoutManager(new LinearLayoutManager(getView().getThisActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new BillNoticeAdapter(getActivity(), getViewModel().getLists());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                handleItemClick(parent, view, (UserAlertClass) o, position);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return handleItemLongClick(parent, view, (UserAlertClass) o, position);
            }

            // Type-1 items ignore taps. Every other item, including the type-2 placeholder, opens
            // NoticeAddActivity with the item under the "userAlert" extra.
            public void handleItemClick(ViewGroup parent, View view, UserAlertClass userAlert, int position) {
                if (userAlert.getClientTypeItem() != 1) {
                    IntentUtil.startActivity(getActivity(), NoticeAddActivity.class, "userAlert", userAlert);
                }
            }

            // Returning true consumes the long press, so nothing else reacts to it.
            public boolean handleItemLongClick(ViewGroup parent, View view, UserAlertClass userAlert, int position) {
                return true;
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void refreshAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == 67) {
            loadCachedAlerts();
        }
    }

    /**
     * Does nothing when the cache is null or empty, so the placeholders alone stay on screen.
     */
    private void loadCachedAlerts() {
        List<UserAlertClass> cachedAlerts = MemoryData.getUserAlerts();
        if (cachedAlerts != null && cachedAlerts.size() > 0) {
            List<UserAlertClass> currentAlerts = getViewModel().getLists();
            // insert after the first default item
            currentAlerts.addAll(1, cachedAlerts);
            removeDuplicateIds(currentAlerts);
            adapter.setData(currentAlerts);
        }
    }

    /**
     * Keeps the first alert seen for each non-null id and removes later ones. Because cached
     * alerts are inserted near the front, the cached copy wins. Example: [t1, X(id 5), t2] plus
     * cache [X'(id 5)] becomes [t1, X', X, t2], and X is removed. Items with a null id are never
     * removed.
     */
    private void removeDuplicateIds(List<UserAlertClass> alerts) {
        if (alerts != null && alerts.size() > 0) {
            List<Long> seenIds = new ArrayList<>();
            Iterator<UserAlertClass> it = alerts.iterator();
            while (it.hasNext()) {
                UserAlertClass alert = it.next();
                if (alert.getId() != null && seenIds.contains(alert.getId())) {
                    it.remove();
                } else {
                    seenIds.add(alert.getId());
                }
            }
        }
    }

    /**
     * Inserting at size - 1 places the new alert just before the last item, the type-2
     * placeholder. Example: with [t1, A, t2] (size 3) it goes to index 2, giving [t1, A, new, t2].
     * A wrong payload type throws ClassCastException, which is caught and printed.
     */
    public void onAlertAdded(EventCenter eventCenter) {
        try {
            UserAlertClass newAlert = (UserAlertClass) eventCenter.getData();
            if (newAlert != null) {
                getViewModel().getLists().add(getViewModel().getLists().size() - 1, newAlert);
            }
            if (adapter != null) {
                adapter.setData(getViewModel().getLists());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces only the first item whose id equals the updated alert's id. If no id matches, the
     * list is unchanged but the adapter is still refreshed.
     */
    public void onAlertUpdated(EventCenter eventCenter) {
        UserAlertClass updatedAlert = (UserAlertClass) eventCenter.getData();
        for (int i = 0; i < getViewModel().getLists().size(); i++) {
            UserAlertClass alert = getViewModel().getLists().get(i);
            if (alert.getId() != null && updatedAlert.getId() != null && updatedAlert.getId().longValue() == alert.getId().longValue()) {
                getViewModel().getLists().set(i, updatedAlert);
                break;
            }
        }
        if (adapter != null) {
            adapter.setData(getViewModel().getLists());
        }
    }

    /**
     * The event payload must be a Long id. Removing the id from MemoryData as well keeps a later
     * loadCachedAlerts from bringing the deleted alert back.
     */
    public void onAlertDeleted(EventCenter eventCenter) {
        long alertId = (Long) eventCenter.getData();
        Iterator<UserAlertClass> it = getViewModel().getLists().iterator();
        while (it.hasNext()) {
            UserAlertClass alert = it.next();
            if (alert.getId() != null && alertId == alert.getId()) {
                it.remove();
                break;
            }
        }
        if (adapter != null) {
            adapter.setData(getViewModel().getLists());
        }
        MemoryData.removeUserAlert(alertId);
    }

    @Override
    public void onThemeChanged(long themeId, @ColorInt int primaryColor, @ColorInt int secondaryColor) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void update(Object data, int key) {
        int networkType = (Integer) data;
        updateNetErrorView(networkType);
    }

    /**
     * Only -1 shows the error banner; any other type hides it.
     */
    private void updateNetErrorView(int networkType) {
        if (networkType != -1) {
            setViewVisibility(R.id.rl_net_error_wrong, View.GONE);
        } else {
            setViewVisibility(R.id.rl_net_error_wrong, View.VISIBLE);
        }
    }

    /**
     * Tolerates a layout without the banner, and skips setVisibility when the visibility is
     * already the requested one.
     */
    private void setViewVisibility(int viewId, int visibility) {
        View view = getView().getView(viewId);
        if (view != null && view.getVisibility() != visibility)
            view.setVisibility(visibility);
    }

    @Override
    public void onDestory() {
        ObservableHelper.unregisterObserver(this, 2);
        super.onDestory();
    }

    /**
     * Hides the banner as well, so a stale error does not stay visible while updates are not being
     * received.
     */
    public void stopObserving() {
        ObservableHelper.unregisterObserver(this, 2);
        setViewVisibility(R.id.rl_net_error_wrong, View.GONE);
    }

    /**
     * The adapter is redrawn only when the theme color differs from the one recorded at init or
     * the last resume. The network state is re-read because changes may have been missed while
     * unregistered.
     */
    public void resumeObserving() {
        int currentThemeColor = ThemeMenager.themeColor();
        if (themeColor != currentThemeColor) {
            themeColor = currentThemeColor;
            refreshAdapter();
        }
        ObservableHelper.registerObserver(this, 2);
        updateNetErrorView(NetworkUtil.getNetworkType(getView().getThisActivity()));
    }

    @Override
    protected Base getActivity() {
        return (Base) ((BillNoticeFragment) getView()).getActivity();
    }
}

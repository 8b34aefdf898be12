/*
 * Lets the user pick a place for a bill from a list of nearby and searched points of interest,
 * using the Baidu map and location SDK. The constructor first adds a hidden "address not visible"
 * entry to the model. It then reuses the location of an open bill-detail screen, or falls back to
 * the last known fix, and requests permission and a fresh fix when neither is usable. Any known
 * coordinate starts a reverse-geocode lookup for nearby POIs. A keyword runs a nearby search
 * around the stored coordinate, and an empty keyword brings back the nearby list. Both flows fill
 * the model's display list, which the adapter created in onCreate shows; tapping a row posts that
 * row on the EventBus and closes the screen.
 */
package com.selravo.wjz.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.PoiActivity;
import com.selravo.wjz.adapter.BaseRecycleCallBack;
import com.selravo.wjz.adapter.MyViewHolder;
import com.selravo.wjz.adapter.RecycleAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.model.PoiModel;
import com.selravo.wjz.mvp.view.PoiActivityView;
import com.selravo.wjz.observable.BaiduLocHelper;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.utils.RPermissionUril;
import com.lanrovan.wjz.tool.StringUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;

public class PoiPresenter extends BasePresenter<PoiActivityView,PoiModel> implements BaseRecycleCallBack<MPoiInfo>,CustomObserver {
    /**
     * Keyword search client; its results go to searchListener, and it is destroyed in onDestory.
     */
    private PoiSearch poiSearch;
    private RecycleAdapter<MPoiInfo> poiAdapter;
    private Context context;

    public PoiPresenter(PoiActivityView view) {
        super(view);
        setViewModel(new PoiModel());
        // Must be set before initCurrentLocation, which reads strings and checks permissions
        // through this context; the cast requires the view to be a PoiActivity.
        context= (PoiActivity) view;
        initCurrentLocation();
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(searchListener);
    }

    /**
     * 如果入口是编辑记账，取detail原有的地理位置，如果不是或原来的为空，取当前地理位置
     */
    private void initCurrentLocation() {
        // Placeholder row meaning the address is hidden; it becomes the selected row whenever no
        // bill location is reused.
        MPoiInfo currentPoiInfo = new MPoiInfo();
        PoiInfo poiInfo1 = new PoiInfo();
        poiInfo1.name = context.getString(R.string.address_is_not_visible);
        currentPoiInfo.setPoiInfo(poiInfo1);
        currentPoiInfo.setPoiVisible(false);
        getViewModel().getNearPoiInfos().add(currentPoiInfo);

        MPoiInfo detailPoi = getBillDetailPoi();
        // A bill location is reused only when it is marked visible; it is added after the
        // placeholder and becomes the selected row.
        if(detailPoi != null && detailPoi.isPoiVisible() ){
            detailPoi.setSelected(true);
            getViewModel().setLatlng(detailPoi.getPoiInfo().location);
            getViewModel().getNearPoiInfos().add(detailPoi);
            searchNearbyPois(detailPoi.getPoiInfo().location);
        }else{
            currentPoiInfo.setSelected(true);

            BDLocation bdLocation = BaiduLocHelper.getInstance().getLastLocation();
            if(bdLocation != null){

                // A last fix without a city counts as unusable, just like having no fix, and leads
                // to a fresh location request.
                if(StringUtil.isNotEmpty(bdLocation.getCity())){
                    LatLng loc = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    getViewModel().setLatlng(loc);
                    searchNearbyPois(loc);
                }else {
                    requestLocationPermission();
                }
            }else {
                requestLocationPermission();
            }
        }
        // Copies the near entries into the display list so the adapter has rows before any reply
        // arrives.
        getViewModel().getPoiInfos().addAll(getViewModel().getNearPoiInfos());
    }

    private MPoiInfo getBillDetailPoi(){
        // Finds the bill-detail screen by class name; returns null when that screen is not open or
        // has no presenter.
        Activity activity = ViewManager.getInstance().getActivity("com.selravo.wjz.activity.bill.BillDetailsActivity");
        if(activity != null){
            BillOperatePresenter billOperatePresenter = (BillOperatePresenter)
                    ((BillDetailsActivity) activity).getPresenter();
            if(billOperatePresenter != null){
                return billOperatePresenter.getPoiInfo2();
            }
        }
        return null;
    }

    /**
     * Builds a hidden entry named after the city from a fresh fix; update uses it.
     */
    private MPoiInfo createPoiFromLocation(BDLocation bdLocation){
        MPoiInfo info = new MPoiInfo();
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.city = bdLocation.getCity();
        poiInfo.name = bdLocation.getCity();
        poiInfo.address = bdLocation.getAddrStr();
        poiInfo.location = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        info.setPoiVisible(false);
        info.setPoiInfo(poiInfo);
        return info;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        poiAdapter = new RecycleAdapter<>(getViewModel().getPoiInfos(),this);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        RecyclerView rlv_datalist=(RecyclerView) getView().getView(R.id.rlv_datalist);
        rlv_datalist.setLayoutManager(manager);
        rlv_datalist.setAdapter(poiAdapter);
    }

    private void requestLocationPermission() {
        // If permission is already granted, locating starts at once; otherwise the answer comes
        // back to onPermissionResult with request code 1.
        if (RPermissionUril.hasLocationPermission(context)) {
            startLocating();
        } else {
            RPermissionUril.requestLocationPermission(context, 1);
        }
    }

    private void searchNearbyPois(LatLng latLng) {
        // The loading view shown here is hidden in the reverse-geocode callback.
        getView().showLoading(false);
        BaiduLocHelper.getInstance().requestNearlyPois(latLng, new BaiduLocHelper.OnGetNearlyPoisResultListener() {
            @Override
            public void onGetReverseNearlyPoisResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                getView().hideLoading(true);
                if (reverseGeoCodeResult.getPoiList() != null) {
                    getViewModel().clear();
                    //删除跟当前位置相同地址的poi
                    int index = getViewModel().getNearPoiInfos().size();
                    // At each call the last near entry is the one just added for the current
                    // place: the placeholder, the reused bill location or the entry built from a
                    // fresh fix.
                    MPoiInfo nearestPoi = getViewModel().getNearPoiInfos().get(index - 1);
                    Iterator<PoiInfo> iterator = reverseGeoCodeResult.getPoiList().iterator();
                    // Removes only the first returned POI whose name equals that entry's name, so
                    // the place is not listed twice; the break right after remove stops the
                    // iterator from being used on the changed list.
                    while (iterator.hasNext()) {
                        PoiInfo poiInfo = iterator.next();
                        if (poiInfo.name.equals(nearestPoi.getPoiInfo().name)) {
                            reverseGeoCodeResult.getPoiList().remove(poiInfo);
                            break;
                        }
                    }
                    getViewModel().setNearPoiInfos(reverseGeoCodeResult.getPoiList());
                    // Nearby results reach the display list only while no keyword is set, so a
                    // late reply does not overwrite keyword results.
                    if (StringUtil.isEmpty(getViewModel().getSearchKey())) {
                        getViewModel().addAllMPoiInfo(getViewModel().getNearPoiInfos());
                        poiAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    OnGetPoiSearchResultListener searchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // Keyword results are applied only while a keyword is still set, so a reply that
            // arrives after the box was emptied is dropped and the nearby list stays.
            if(StringUtil.isNotEmpty(getViewModel().getSearchKey())) {
                getViewModel().clear();

                if (result.getAllPoi() != null) {
                    getViewModel().addAll(result.getAllPoi());
                }else{
                    getView().setVisibility(R.id.tv_no_date_prompt, View.VISIBLE);
                }
                poiAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    public void search(String text) {

        getViewModel().setSearchKey(text);
        Log.d(tag,"text = " + text);
        //空的时候无法搜索，显示之前附近的poi
        if(StringUtil.isNotEmpty(text) && getViewModel().getLatlng() != null){
            // A search also needs the stored coordinate. It asks for the first page of up to 50
            // results within radius 5000 that match the keyword, and the results arrive in
            // searchListener.
            poiSearch.searchNearby(new PoiNearbySearchOption().location(getViewModel().getLatlng()).keyword(text).pageNum(0).pageCapacity(50).radius(5000));
        }else{
            getViewModel().clear();
            getViewModel().addAllMPoiInfo(getViewModel().getNearPoiInfos());
            poiAdapter.notifyDataSetChanged();
        }
        // Hides the no-data prompt on every call; onGetPoiResult shows it again if the new search
        // finds nothing.
        getView().setVisibility(R.id.tv_no_date_prompt, View.GONE);
    }

    private void startLocating() {
        getView().showLoading(false);
        // Registers for location updates under action 1; update unregisters after the first
        // delivery.
        ObservableHelper.registerObserver(this, 1);
    }

    @Override
    public void update(Object o, int action) {
        BDLocation location = (BDLocation) o;
        // A fix with an address adds an entry for it and looks up nearby POIs, and that lookup
        // later hides the loading view; a fix without an address hides the loading view at once.
        if(location.hasAddr()){
            getViewModel().getNearPoiInfos().add(createPoiFromLocation(location));
            LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
            getViewModel().setLatlng(loc);
            searchNearbyPois(loc);
        }else{
            getView().hideLoading(true);
        }

        // Unregistering after the first update means later fixes do not append more entries to the
        // near list.
        ObservableHelper.unregisterObserver(this, 1);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        // Also unregisters here in case the screen closes before any location arrives.
        ObservableHelper.unregisterObserver(this, 1);
    }




    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.layout_poi_item, null);
        // Each row shares the model's display list and the click listener below.
        return new MyViewHolder<MPoiInfo>(view,getViewModel().getPoiInfos(),itemClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder<MPoiInfo> holder, int position) {
        MPoiInfo item = getViewModel().getPoiInfos().get(position);
        CharSequence poiName = item.getPoiInfo().name;

        TextView tv_address = (TextView) holder.findView(R.id.tv_address);
        int textColor;

        if(item.isPoiVisible()) {

            //搜索的时候高亮关键字
            if (StringUtil.isNotEmpty(getViewModel().getSearchKey())) {
                // Highlights the first case-sensitive match of the keyword in the name. For
                // example, the name "North Gate Cafe" with the key "Gate" gives start 6, so
                // characters 6 to 9 are colored (end 10 is exclusive).
                int start = item.getPoiInfo().name.indexOf(getViewModel().getSearchKey());
                if(start != -1) {
                    SpannableString spannable = new SpannableString(item.getPoiInfo().name);
                    spannable.setSpan(new MyBackgroundColorSpan(Color.TRANSPARENT), start, start + getViewModel().getSearchKey().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    poiName = spannable;
                }
            }

            // Visible POIs use the grey name color and show their address only when it is not
            // empty.
            textColor = ContextCompat.getColor(context, R.color.color_666666);

            if(StringUtil.isNotEmpty(item.getPoiInfo().address)){
                tv_address.setVisibility(View.VISIBLE);
                tv_address.setText(item.getPoiInfo().address);
            }else{
                tv_address.setVisibility(View.GONE);
            }

        }else{
            // Hidden entries, such as the placeholder and the city entry, show only their name, in
            // color_41a1db.
            tv_address.setVisibility(View.GONE);
            if(item.isPoiVisible()){
                textColor = ContextCompat.getColor(context, R.color.color_666666);
            }else{
                textColor = ContextCompat.getColor(context, R.color.color_41a1db);
            }
        }
        holder.findTextView(R.id.tv_name).setTextColor(textColor);
        holder.findTextView(R.id.tv_name).setText(poiName);

        if(item.isSelected()){
            holder.findView(R.id.iv_select).setVisibility(View.VISIBLE);
        }else {
            holder.findView(R.id.iv_select).setVisibility(View.GONE);
        }
    }

    private OnItemClickListener<MPoiInfo> itemClickListener=new OnItemClickListener<MPoiInfo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, MPoiInfo data, int position) {
            // Posts the chosen entry to the default EventBus as an EventCenter with code 19, then
            // closes the screen.
            EventBus.getDefault().post(new EventCenter(19,data));
            getView().finishActivity();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, MPoiInfo data, int position) {
            return false;
        }
    };

    public void onPermissionResult(int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults) {

        switch (requestCode) {
            case 1:
                // Request code 1 matches requestLocationPermission. An empty result array, a
                // denial or any other request code shows the no-permission toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocating();
                }else{
                    ToastWjz.getInstance().showBottomToast(context.getString(R.string.have_no_loaction_premission));
                }
                break;
            default:
                ToastWjz.getInstance().showBottomToast(context.getString(R.string.have_no_loaction_premission));
                break;
        }
    }

    /**
     * A span with a transparent background that recolors the covered text with theme_red_color and
     * removes the underline, so the keyword stands out by color alone.
     */
    private class MyBackgroundColorSpan extends BackgroundColorSpan {
        public MyBackgroundColorSpan(int color) {
            super(color);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(context, R.color.theme_red_color)); //以下代码重新对ds进行了设置
            ds.setUnderlineText(false);
        }
    }
}

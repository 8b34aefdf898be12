/*
 * Wraps the Baidu location client and POI search so that a caller can wait synchronously for one
 * result. locate installs a fresh WaitController, registers a listener, starts the client and
 * sleeps in 20 ms steps until a callback marks the wait finished or the timeout runs out. The
 * location listener stops the client on its first callback, turns a successful fix into a
 * LanrovanLocation and ends the wait in a finally block. The POI listener reports through the same
 * shared WaitController, storing the list from toLanrovanLocations.
 */
package com.soltabex.locationService;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 定位管理,含定位与地址搜索
 */
public class LocationController {
    private LocationClient locationClient;
    private WaitController waitController;

    /**
     * Carries one result between a callback and the code waiting on it.
     */
    private class WaitController {
        /**
         * Holds a LanrovanLocation or a list of them, depending on which listener wrote it; locate
         * casts it to LanrovanLocation.
         */
        private Object result;

        /**
         * The waiting thread polls this flag. Each callback sets result before the flag, so a
         * finished wait already holds whatever result it will have.
         */
        private AtomicBoolean finished = new AtomicBoolean();

        public void markFinished() {
            finished.set(true);
        }

        public void setResult(Object result) {
            this.result = result;
        }
    }

    class MyLocationListenner implements BDLocationListener {

        LocationController controller;

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Stopping on the first callback means one locate call gets one fix.
            if (controller.locationClient != null && controller.locationClient.isStarted()) {
                controller.locationClient.stop();

            }

            try {
                // Only GPS, network and offline fixes produce a result. For every other type the
                // result stays null and locate returns null.
                if (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation
                        || location.getLocType() == BDLocation.TypeOffLineLocation){
                    LanrovanLocation lanrovanLocation = new LanrovanLocation();
                    lanrovanLocation.latitude = location.getLatitude();
                    lanrovanLocation.longitude = location.getLongitude();
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each address part is skipped when it is empty or the literal text "null".
                    // The kept parts are joined with no separator, so city "X" and district "Y"
                    // give "XY". Only the city is also kept in its own field.
                    if (!TextUtils.isEmpty(location.getCity()) && !"null".equals(location.getCity())) {
                        stringBuilder.append(location.getCity());
                        lanrovanLocation.city = location.getCity();
                    }
                    if (!TextUtils.isEmpty(location.getDistrict()) && !"null".equals(location.getDistrict()))
                        stringBuilder.append(location.getDistrict());
                    if (!TextUtils.isEmpty(location.getStreet()) && !"null".equals(location.getStreet()))
                        stringBuilder.append(location.getStreet());
                    if (!TextUtils.isEmpty(location.getStreetNumber()) && !"null".equals(location.getStreetNumber()))
                        stringBuilder.append(location.getStreetNumber());
                    if (!TextUtils.isEmpty(location.getFloor()) && !"null".equals(location.getFloor()))
                        stringBuilder.append(location.getFloor());

                    lanrovanLocation.address = stringBuilder.toString();
                    controller.waitController.setResult(lanrovanLocation);
                }else if(location.getLocType() == BDLocation.TypeOffLineLocation) {
                    Log.i("Location", "\ndescribe : ");
                    Log.i("Location", "离线定位成功，离线定位结果也是有效的");

                }else if(location.getLocType() == BDLocation.TypeServerError) {
                    Log.i("Location", "\ndescribe : ");
                    Log.i("Location", "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");

                }else if(location.getLocType() == BDLocation.TypeNetWorkException) {
                    Log.i("Location", "\ndescribe : ");
                    Log.i("Location", "网络不同导致定位失败，请检查网络是否通畅");

                }else if(location.getLocType() == BDLocation.TypeCriteriaException) {
                    Log.i("Location", "\ndescribe : ");
                    Log.i("Location", "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
            } finally {
                // The finally block ends the wait even on failure types or an exception, so locate
                // stops polling at once instead of running to its timeout.
                Log.e("LocationController", "finish");
                controller.waitController.markFinished();
            }
        }
    }

    /**
     * Starts the location client and waits up to timeoutMillis for its first fix; null when none came.
     */
    public LanrovanLocation locate(Context context, long timeoutMillis) throws InterruptedException {
        // A new WaitController for each call drops any earlier result. Listeners read it through
        // controller when their callback runs.
        waitController = new WaitController();
        MyLocationListenner listener = new MyLocationListenner();
        listener.controller = this;
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(listener);
        locationClient.start();
        // waited counts 20 per pass rather than measuring time, so timeoutMillis 100 allows at
        // most five sleeps and the real wait runs a little longer. A timeout of 0 or less returns
        // at once.
        for (long waited = 0; !waitController.finished.get() && waited < timeoutMillis; waited += 20) {
            Thread.sleep(20);
        }
        return (LanrovanLocation) waitController.result;
    }

    /**
     * A null center or poiResult gives an empty list.
     */
    public ArrayList<LanrovanLocation> toLanrovanLocations(LatLng center, PoiResult poiResult){
        ArrayList<LanrovanLocation> list = new ArrayList<>();
        if (center != null && poiResult != null) {
            List<PoiInfo> pois = poiResult.getAllPoi();
            if (pois != null) {
                // The index continues across pages: on page 2 with capacity 10, the first kept POI
                // is 20 and the next 21.
                int startIndex = poiResult.getCurrentPageNum() * poiResult.getCurrentPageCapacity();

                for (PoiInfo poiInfo : pois) {
                    // POIs without a uid or name are dropped and take no index, so the indices
                    // stay consecutive among the kept entries.
                    if (poiInfo == null || TextUtils.isEmpty(poiInfo.uid) || TextUtils.isEmpty(poiInfo.name)) {
                        continue;
                    }

                    LanrovanLocation lanrovanAddress = new LanrovanLocation();
                    lanrovanAddress.address = poiInfo.address;
                    lanrovanAddress.latitude = poiInfo.location.latitude;
                    lanrovanAddress.longitude = poiInfo.location.longitude;
                    lanrovanAddress.name = poiInfo.name;
                    lanrovanAddress.uid = poiInfo.uid;
                    lanrovanAddress.index = startIndex;
                    // The distance is rounded to a whole number, so 152.6 becomes 153 and its text
                    // "153m".
                    lanrovanAddress.distance = Math.round(DistanceUtil.getDistance(center, poiInfo.location));

                    lanrovanAddress.distanceText = lanrovanAddress.distance + "m";

                    list.add(lanrovanAddress);
                    startIndex++;
                }
            }
        }

        return list;
    }

    class MerchantOnGetPoiSearchResultListener implements OnGetPoiSearchResultListener{

        LocationController controller;
        private LatLng latLng;

        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            try{
                // Only an error-free result is stored. A null or failed search leaves the result
                // null, but the finally block still ends the wait.
                if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {

                    controller.waitController.setResult(controller.toLanrovanLocations(latLng, poiResult));
                }
            }finally{
                controller.waitController.markFinished();
            }
        }

        /**
         * The detail and indoor callbacks do nothing, so only onGetPoiResult ends a wait.
         */
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    }


}

/*
 * Wraps the Baidu LocationClient in a single process-wide observable of type 1. The constructor
 * builds the client from the application context, applies the options from createLocationOption
 * and registers locationListener. startLocation and stopLocation drive the client, usually from
 * ObservableHelper. Each result arriving in the listener is stored as lastLocation and pushed to
 * observers. When the result carries an address, the country may be reported and TaskService is
 * started with a TaskInitLocationEvent. requestNearlyPois runs its own one-off reverse geocode,
 * separate from the client.
 */
package com.selravo.wjz.observable;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.TaskInitLocationEvent;
import com.lanrovan.wjz.tool.StringUtil;

/**
 * 基于百度地图的定位帮助类.
 */
public class BaiduLocHelper extends CustomObservable {


    //日志标签。
    private final String      logTag         = "BaiduLocHelper";
    //百度地图的定位客户端
    private        LocationClient locationClient = null;
    //定位到的最后坐标
    private BDLocation          lastLocation   = new BDLocation();
    //单例
    private static volatile BaiduLocHelper instance = null;

    /**
     * 私有构造方法。
     *
     * @param context 上下文，使用 ApplicationContext
     */
    private BaiduLocHelper(Context context) {
        //使用ApplicationContext进行构造客户端
        locationClient = new LocationClient(context.getApplicationContext());
        //默认配置信息
        locationClient.setLocOption(createLocationOption());
        //注册定位监听器
        locationClient.registerLocationListener(this.locationListener);
    }


    /**
     * 唯一实例。
     *
     * @param context 上下文
     * @return 地图定位实例
     */
    public static final BaiduLocHelper getInstance(Context context) {
        //如果实例已经存在，直接返回存在的实例
        if (BaiduLocHelper.instance == null) {
            //否则进行同步创建，确保线程安全
            synchronized (BaiduLocHelper.class) {
                //再次检查
                if (BaiduLocHelper.instance == null) {
                    //创建实例。
                    BaiduLocHelper.instance = new BaiduLocHelper(context);
                }
            }
        }
        // Once created, the instance is reused and any context passed on a later call is ignored.
        // The double-checked creation relies on the instance field being volatile.
        return BaiduLocHelper.instance;
    }

    /**
     * 唯一实例。
     *
     * @return 地图定位实例
     */
    public static final BaiduLocHelper getInstance() {
        //如果实例已经存在，直接返回存在的实例
        if (BaiduLocHelper.instance == null) {
            //通过应用Application的上下文
            Context context = MyApplication.getInstance().getAppContext();
            //否则进行同步创建，确保线程安全
            BaiduLocHelper.getInstance(context);
        }
        // When no instance exists, the delegate creates one from MyApplication's app context, and
        // this line then reads the field that call just set.
        return BaiduLocHelper.instance;
    }

    /**
     * 获取最后的定位信息。
     *
     * @return 最后的定位信息
     */
    public final BDLocation getLastLocation() {
        // Before the first result this is the empty BDLocation the field starts with, so callers
        // never get null here; afterwards it is whatever locationListener last received.
        return lastLocation;
    }

    /**
     * 开启定位。
     */
    public final void startLocation() {
        //如果客户端已经存在
        if (locationClient != null) {
            //判断客户端是否已经开启
            if (!this.locationClient.isStarted()) {
                //没有开启，执行开启操作
                locationClient.start();
            } else {
                //已经开启，请求定位
                locationClient.requestLocation();
            }
        }
        // A stopped client is started. A running one is asked for another result with
        // requestLocation(), because the option's scan span of 0 means no periodic updates. The
        // log line runs even when the client is null.
        Log.d(logTag, "start");
    }

    /**
     * 停止定位。
     */
    public final void stopLocation() {
        //如果客户端存在
        if (locationClient != null) {
            //停止定位
            locationClient.stop();
        }
    }

    /**
     * 附近地点信息接口
     */
    public interface OnGetNearlyPoisResultListener {

        /**
         * 反向查询附近的兴趣点，回调。
         *
         * @param reverseGeoCodeResult 位置信息。
         */
        void onGetReverseNearlyPoisResult(ReverseGeoCodeResult
                        reverseGeoCodeResult);
    }


    /**
     * 请求附近的兴趣地点信息。
     *
     * @param loc      百度地图坐标信息
     * @param listener 回调接口监听器
     */
    public void requestNearlyPois(LatLng loc, final
    OnGetNearlyPoisResultListener listener) {
        // Every call builds its own GeoCoder and listener, so overlapping requests don't share
        // state; each coder is destroyed in its reverse callback.
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(loc);
        //创建地址解析器实例
        final GeoCoder geoCoder = GeoCoder.newInstance();
        //设置地址或经纬度反编译监听
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener
                () {

            // Left empty because only reverseGeoCode is ever issued on this coder.
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult
                                 reverseGeoCodeResult) {
                // A null listener is allowed; the coder is still destroyed either way.
                if (listener != null) {
                    //回调监听
                    listener.onGetReverseNearlyPoisResult
                            (reverseGeoCodeResult);
                }
                //释放资源
                geoCoder.destroy();
            }
        });
        //执行反向查询
        geoCoder.reverseGeoCode(option);


    }

    /**
     * 获取百度定位的国家。
     *
     * @return 百度定位了国家
     */
    public String getCountry() {
        // Both this and getCity read lastLocation, so they reflect the latest result. They depend
        // on setIsNeedAddress(true) in createLocationOption for address fields.
        return lastLocation.getCountry();
    }

    /**
     * 获取百度定位后的城市信息。
     *
     * @return 城市信息
     */
    public String getCity() {
        return lastLocation.getCity();
    }

    /**
     * 获取被观察者的类型。
     *
     * @return 被观察者的类型
     */
    @Override
    public int getObservableType() {
        // 1 is the key ObservableHelper uses for this observable, and it is the type passed to
        // every observer's update.
        return 1;
    }

    /**
     * 启动初始化定位的任务。
     */
    private void startInitLocationTask() {
        try {
            // Sends TaskService a TaskInitLocationEvent under the task_type extra. Any exception
            // is swallowed so a failure here doesn't escape the location callback.
            Intent intent = new Intent(MyApplication.getInstance()
                    .getAppContext(),
                    TaskService.class);
            intent.putExtra("task_type", new TaskInitLocationEvent());
            MyApplication.getInstance().getAppContext().startService(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 构造默认的百度定位配置对象。
     *
     * @return 默认的配置对象
     */
    private final LocationClientOption createLocationOption() {
        //采用默认值
        LocationClientOption option = new LocationClientOption();
        //采用高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //使用百度的坐标系
        option.setCoorType("bd09ll");
        //仅定位一次。
        option.setScanSpan(0);
        //需要反编译地址出来
        option.setIsNeedAddress(true);
        //禁用GPS定位
        option.setOpenGps(false);
        //不需要定位结果通知
        option.setLocationNotify(false);
        //不需要当前位置的描述
        option.setIsNeedLocationDescribe(false);
        //不需要周边信息。
        option.setIsNeedLocationPoiList(false);
        //不忽略杀除进程的行为
        option.setIgnoreKillProcess(false);
        //不忽略缓存异常
        option.SetIgnoreCacheException(false);
        //不模拟GPS定位
        option.setEnableSimulateGps(false);
        // Scan span 0 gives one result per start and GPS is off. Address lookup is on because the
        // listener reads the address string and country.
        return option;
    }


    /**
     * 定位监听器
     */
    private final BDLocationListener locationListener = new
            BDLocationListener() {
                // Order matters: setChanged must run before notifyObservers, which returns without
                // notifying unless the changed flag is set. Observers get every result, with or
                // without an address.
                @Override
                public void onReceiveLocation(BDLocation location) {
                    //保存最后一次定位信息
                    lastLocation = location;
                    //模块改变了。
                    setChanged();
                    //通知观察者
                    notifyObservers(lastLocation);
                    //获取反向解析地址的
                    String address = location.getAddrStr();
                    // Only results with a non-empty address string go on to the country report and
                    // the init task.
                    if (StringUtil.isNotEmpty(address)) {
                        if(StringUtil.isNotEmpty(location.getCountry())) {
                            // A country other than China in either spelling goes to
                            // ApiInterfaceMethods.pushCountry; for example "Japan" is sent, while
                            // "CHINA" is not, since the English check ignores case.
                            if(!"中国".equals(location.getCountry()) && !"china".equalsIgnoreCase(location.getCountry())){
                                ApiInterfaceMethods.pushCountry(location.getCountry());
                            }
                        }
                        //如果地址信息不为空，就启动初始化定位的任务
                        startInitLocationTask();
                    }
                    // These log lines run for every result, after the address handling.
                    Log.d(logTag, "定位到的经度：" + location
                            .getLongitude() + "纬度：" + location.getLatitude());
                    Log.d(logTag, "定位到的城市：" + location.getCity());
                    Log.d(logTag, "定位到的地址是：" + address);
                    Log.d(logTag, "定位时间是：" + location.getTime());
                }
            };
}

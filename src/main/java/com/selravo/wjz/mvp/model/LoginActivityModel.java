/*
 * Builds a registration request from a third-party authorisation result plus the location cached
 * by setLocationInfo. setLocationInfo should run first; otherwise latitude and longitude are sent
 * as 0 and the city and country code as null. getReqReg also stores the auth model and method so
 * the getters can return them later.
 */
package com.selravo.wjz.mvp.model;

import com.baidu.location.BDLocation;
import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.observable.BaiduLocHelper;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.WjzUtil;

public class LoginActivityModel extends ViewModel {

    /**
     * 授权模型，包含授权返回的信息
     */
    private   AuthModel mAuthModel;

    private   String mAuthWay; //授权方式

    private   String mCountryCode; //国家码
    private   String mCity; //城市
    private   double mLat; //纬度
    private   double mLng; //经度

    public LoginActivityModel() {

    }

    /**
     * Copies the identity fields from authModel and the stored location into a request that
     * WjzUtil.buildRegRequest prepares.
     */
    public ReqReg getReqReg(AuthModel authModel, String authWay){
        mAuthModel = authModel;
        mAuthWay = authWay;

        ReqReg reqReg = WjzUtil.buildRegRequest();
        reqReg.setUnionid(mAuthModel.getUnionId());
        reqReg.setOpenid(mAuthModel.getOpenId());
        reqReg.setNick(mAuthModel.getName());
        reqReg.setHeadfile(mAuthModel.getAvator());
        reqReg.setSex(mAuthModel.getSex());
        reqReg.setLng(mLng);
        reqReg.setLat(mLat);
        reqReg.setLocation(mCity);
        reqReg.setCountry_code(mCountryCode);
        reqReg.setOauth(authWay);

        return reqReg;
    }

    public String getAuthWay(){
        return mAuthWay;
    }


    public AuthModel getAuthModel(){
        return mAuthModel;
    }


    /**
     * 设置地理位置信息
     */
    public void setLocationInfo(){
        BDLocation bl = BaiduLocHelper.getInstance().getLastLocation();
        mLat = bl.getLatitude();
        mLng = bl.getLongitude();

        // Double.MIN_VALUE is treated as "no value" and replaced with 0.
        mLat = mLat == Double.MIN_VALUE ? 0 : mLat;
        mLng = mLng == Double.MIN_VALUE ? 0 : mLng;

        String location = BaiduLocHelper.getInstance().getCity();
        mCity = location;
        String countryName = BaiduLocHelper.getInstance().getCountry();
        if(StringUtil.isEmpty(countryName)){
            // When no country name is known, the lookup falls back to this default name.
            countryName = "中国" ;
        }
        CountryExchangeDb ceb = CountryExchangeService.getInstance().findByName(countryName);
        // If no row matches, the country code keeps its previous value, which is null on first
        // use.
        if(ceb != null){
            mCountryCode = ceb.getCountry_code();
        }
    }

}

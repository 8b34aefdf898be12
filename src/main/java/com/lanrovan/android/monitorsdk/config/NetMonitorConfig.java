/*
 * Network monitoring configuration that adds a request-time threshold and two limits on
 * consecutive errors, one for timeouts and one for errors in general. NetBuilder stores raw
 * values, and the constructor replaces any that are not positive.
 */
package com.lanrovan.android.monitorsdk.config;

import android.net.NetworkInfo;

import com.lanrovan.android.monitorsdk.MonitorSDK;
import com.lanrovan.android.monitorsdk.utils.MonitorUtils;

public class NetMonitorConfig extends Config{
    private int mTimeOutErrorSendNums;//超时错误连续限制次数
    private int mErrorSendNums;//错误连续限制次数
    private int mMaxRequestErrorTime;


    /**
     * super runs first so the shared settings are in place; zero, the unset value, or less falls
     * back to the default, e.g. setErrorSendNums(-2) gives 3.
     */
    public NetMonitorConfig(NetBuilder builder) {
        super(builder);
        mMaxRequestErrorTime=builder.mMaxRequestErrorTime>0?builder.mMaxRequestErrorTime:3000;
        mErrorSendNums=builder.mErrorSendNums>0?builder.mErrorSendNums:3;
        mTimeOutErrorSendNums=builder.mTimeOutErrorSendNums>0?builder.mTimeOutErrorSendNums:3;
    }

    /**
     * Looks up the network on every call; if the type name is exactly WIFI the result is 2000
     * whatever was configured, so the threshold follows network changes.
     */
    public int getMaxRequestErrorTime(){
        NetworkInfo networkInfo=MonitorUtils.getNetworkInfo(MonitorSDK.sContext);
        if(networkInfo!=null&& "WIFI".equals(networkInfo.getTypeName())){
           return 2000;
        }else {
            return this.mMaxRequestErrorTime;
        }

    }

    public int getErrorSendNums() {
        return mErrorSendNums;
    }

    public int getTimeOutErrorSendNums() {
        return mTimeOutErrorSendNums;
    }



    public static class NetBuilder extends Builder<NetMonitorConfig>{
        private int mTimeOutErrorSendNums;
        private int mErrorSendNums;
        private int mMaxRequestErrorTime;

        public NetBuilder setTimeOutErrorSendNums(int timeOutErrorSendNums) {
            this.mTimeOutErrorSendNums = timeOutErrorSendNums;
            return this;
        }

        public NetBuilder setErrorSendNums(int errorSendNums) {
            this.mErrorSendNums = errorSendNums;
            return this;
        }

        public NetBuilder setMaxRequestErrorTime(int maxRequestErrorTime){
            this.mMaxRequestErrorTime=maxRequestErrorTime;
            return this;
        }


        @Override
        public NetMonitorConfig build() {
            return new NetMonitorConfig(this);
        }
    }
}

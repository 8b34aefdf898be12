/*
 * Top-level SDK configuration: which monitors are enabled, startup data, toast and logging
 * switches, and one config each for ANR, crash and network monitoring. Callers set values on the
 * nested Builder and call build(). The constructor copies those values and substitutes defaults
 * for any field list or sub-config left null, so those getters never return null. containField
 * answers whether a given monitor is in the enabled list.
 */
package com.lanrovan.android.monitorsdk.config;

import com.lanrovan.android.monitorsdk.data.MonitorField;

public class MonitorConfig {
    private long mAppStartTime;// app 启动时间
    private String[] mActivities; //app 启动时加载的 activity
    private boolean mShowToast; //是否展示 Toast
    private boolean mPrintLog; // 是否打印日志
    private MonitorField[] mMonitorFields;
    private AnrMonitorConfig mAnrConfig;
    private CrashMonitorConfig mCrashMonitorConfig;
    private NetMonitorConfig mNetMonitorConfig;


    /**
     * The parameter is the nested MonitorConfig.Builder, not the package's abstract Builder, which
     * it shadows inside this class.
     */
    private MonitorConfig(Builder builder) {
        // With no fields set, all five monitors are enabled. Each missing sub-config is built from
        // an empty builder, so it carries only Config's defaults and, for the network config, the
        // 3000/3/3 limits.
        mMonitorFields = builder.mMonitorFields != null ? builder.mMonitorFields : new MonitorField[]{MonitorField.MONITOR_ANR, MonitorField.MONITOR_APP_CRASH, MonitorField.MONITOR_MEMORY_LEAK, MonitorField.MONITOR_NETWORK, MonitorField.MONITOR_PERFORMANCE};
        mAnrConfig = builder.mAnrMonitorConfig != null ? builder.mAnrMonitorConfig : new AnrMonitorConfig.AnrBuilder().build();
        mCrashMonitorConfig=builder.mCrashMonitorConfig!=null?builder.mCrashMonitorConfig: new CrashMonitorConfig.CrashBuilder().build();
        mNetMonitorConfig=builder.mNetMonitorConfig!=null?builder.mNetMonitorConfig:new NetMonitorConfig.NetBuilder().build();
        // Primitive settings need no null check: the Builder's initialisers give printing true,
        // toast false and start time 0, while the activity array may stay null.
        mPrintLog = builder.mPrintLog;
        mShowToast = builder.mShowToast;
        mAppStartTime=builder.mAppStartTime;
        mActivities=builder.mActivities;
    }

    public long getAppStartTime() {
        return mAppStartTime;
    }

    public String[] getBootActivities() {
        return mActivities;
    }

    public boolean getShowToast() {
        return mShowToast;
    }

    public boolean getPrintLog() {
        return mPrintLog;
    }

    public AnrMonitorConfig getAnrConfig() {
        return mAnrConfig;
    }


    public CrashMonitorConfig getCrashConfig() {
        return mCrashMonitorConfig;
    }

    public NetMonitorConfig getNetMonitorConfig(){return mNetMonitorConfig;}

    public MonitorField[] getMonitorFields() {
        return mMonitorFields;
    }

    /**
     * Linear scan comparing with ==, so a null or empty array yields false. With the default list,
     * containField(MONITOR_NETWORK) stops at index 3 and returns true, while a builder given an
     * empty array makes every call return false.
     */
    public boolean containField(MonitorField monitorField) {
        boolean result = false;
        if (mMonitorFields != null && mMonitorFields.length > 0) {
            for (int i = 0; i < mMonitorFields.length; i++) {
                if (monitorField == mMonitorFields[i]) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    public static class Builder {
        private MonitorField[] mMonitorFields;
        private AnrMonitorConfig mAnrMonitorConfig;
        private CrashMonitorConfig mCrashMonitorConfig;
        private NetMonitorConfig mNetMonitorConfig;
        private boolean mPrintLog = true;
        private boolean mShowToast = false;
        private String[] mActivities;
        private long mAppStartTime;

        public Builder setAppStartTime(long startTime) {
            mAppStartTime = startTime;
            return this;
        }

        public Builder setBootActivities(String[] bootActivities) {
            this.mActivities = bootActivities;
            return this;
        }

        public Builder setShowToast(boolean showToast) {
            this.mShowToast = showToast;
            return this;
        }

        public Builder setPrintLog(boolean printLog) {
            this.mPrintLog = printLog;
            return this;
        }

        public Builder setMonitorFields(MonitorField[] monitorFields) {
            this.mMonitorFields = monitorFields;
            return this;
        }

        public Builder setAnrMonitorConfig(AnrMonitorConfig anrConfig) {
            this.mAnrMonitorConfig = anrConfig;
            return this;
        }


        public Builder setCrashMonitorConfig(CrashMonitorConfig crashConfig) {
            this.mCrashMonitorConfig = crashConfig;
            return this;
        }

        public Builder setNetMonitorConfig(NetMonitorConfig netMonitorConfig){
            this.mNetMonitorConfig=netMonitorConfig;
            return this;
        }


        public MonitorConfig build() {
            return new MonitorConfig(this);
        }


    }


}

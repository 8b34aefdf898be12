/*
 * Watches an Android app's performance from inside its own process. On the main thread it follows
 * activity lifecycle, touch and layout events. On a worker HandlerThread it samples CPU,
 * scheduler, thread and memory statistics, and it reports page load, boot time, lag, frame rate
 * and ANR data through ReportManager. Main-thread events keep refreshing mCheckAnrTime as a
 * heartbeat; the worker's MSG_CHECK_ANR loop posts a probe to the front of the main queue and
 * treats a probe left unanswered for over 5 seconds as an ANR. A second HandlerThread samples the
 * main stack every 200 ms for lag reports, and CalculateScoreImpl scores pick the sampling
 * intervals. Call start() after construction; until the loopers are ready the handler fields are
 * null and the lifecycle code skips its posts.
 */
package com.lanrovan.android.monitorsdk.performance;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.lanrovan.android.monitorsdk.ActivityLifeCycleCallback;
import com.lanrovan.android.monitorsdk.ExceptionProcessor;
import com.lanrovan.android.monitorsdk.MonitorSDK;
import com.lanrovan.android.monitorsdk.anr.AnrError;
import com.lanrovan.android.monitorsdk.data.ActivityInfo;
import com.lanrovan.android.monitorsdk.data.MonitorField;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.interfaces.IMonitorEventObserver;
import com.lanrovan.android.monitorsdk.performance.data.CpuStat;
import com.lanrovan.android.monitorsdk.performance.data.DeviceInfo;
import com.lanrovan.android.monitorsdk.performance.data.IOStat;
import com.lanrovan.android.monitorsdk.performance.data.MemoryStat;
import com.lanrovan.android.monitorsdk.performance.data.SmStat;
import com.lanrovan.android.monitorsdk.report.ReportManager;
import com.lanrovan.android.monitorsdk.utils.Log;
import com.lanrovan.android.monitorsdk.utils.MonitorUtils;
import com.lanrovan.android.monitorsdk.utils.ToastUtil;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceMonitor implements IMonitorEventObserver {
    private static final String TAG = PerformanceMonitor.class.getSimpleName();

    /**
     * Message codes shared by three handlers: MainThreadHandler handles MSG_EMPTY_ON_IDEL and
     * MSG_ON_START_MONITOR. MSG_CHECK_ANR is handled by both MainThreadHandler, as the probe, and
     * the worker, as the check. MSG_DUMP_STACK goes to the stack thread, and MSG_GET_SYSTEM_INFO,
     * MSG_CHECK_APP_IMPORTANCE, MSG_ON_BACKBROUND and MSG_GET_ANR_TRACE_TXT go to the worker.
     * Codes handled by the same handler must stay distinct because each switches on msg.what.
     */
    public static final int MSG_EMPTY_ON_IDEL = 1;
    public static final int MSG_GET_SYSTEM_INFO = 2;
    public static final int MSG_CHECK_ANR = 5;
    public static final int MSG_ON_START_MONITOR = 14;
    public static final int MSG_TO_STOP_LOAD = 6;
    public static final int MSG_ON_CHECK_ACTIVITY_LOAD = 16;
    public static final int MSG_CHECK_APP_IMPORTANCE = 8;
    public static final int MSG_DUMP_STACK= 18;
    public static final int MSG_GET_ANR_TRACE_TXT = 17;
    public static final int MSG_ON_BACKBROUND = 11;
    /**
     * Set in the constructor to an "OnlineMonitor" folder under MonitorSDK.sPropertyFilePath;
     * stays null when that path is null.
     */
    public static String sOnLineMonitorFileDir;

    /**
     * Compared with SmoothCalculate's drag and fling frame counts; once both reach it, a
     * touch-down no longer pushes an extra system sample.
     */
    public static int sMonitorMaxCount = 20;
    public static int sApiLevel = Build.VERSION.SDK_INT;
    /**
     * Base priority for the worker thread; on devices scoring below 60 the worker moves to this
     * value plus one.
     */
    public static int sThreadPriorty = Process.THREAD_PRIORITY_DEFAULT;
    public String mActivityName;
    public long mActivityCreateTime;
    /**
     * Bound to the MonitorHandlerThread looper and null until that thread's onLooperPrepared runs;
     * sampling, ANR checks, background timers and ANR reporting all run here.
     */
    public Handler mThreadHandler;
    /**
     * Bound to the DumpMainStackHandlerThread looper, null until that looper is ready; carries
     * only MSG_DUMP_STACK.
     */
    public Handler mThreadHandler2;
    /**
     * Taken from the first created activity and again on return from full background;
     * registerComponentCallbacks copies it into mContext.
     */
    public volatile Context mApplicationContext;
    public HardWareInfoGetterImpl mHardWareInfo;
    public SmoothCalculate mSmoothCalculate;
    public ActivityLifeCycleCallback mActivityLifecycleCallback;
    public boolean mFileSchedIsNotExists;
    public int mBlockingGCCount;
    public int mStartBlockingGCCount;
    /**
     * Hardware score from evaluateDeviceScore; 0 means not yet computed, so
     * evaluateSystemPerformance computes it only once.
     */
    public short mDevicesScore;
    private short mAvgMyPidScore;
    public short mAvgSystemRunningScore;
    public short mLayoutTimes;

    public int mRemainAvailMemory;
    public int mStartGcCount;
    public int mTotalGcCount;
    public int mRunningProgress;
    public int mRunningService;
    public int mThreadCount;
    public int mTrimMemoryLevel;
    public int mAvgIOWaitTime;
    public int mRuntimeThreadCount;
    private int mAppProgressImportance;
    public int mRunningThreadCount;
    private boolean mIsBootCorrect = false;
    /**
     * True from onActivityCreated until the next onActivityPaused; decides whether idle time is
     * measured from creation or from resume.
     */
    public boolean mIsActivityColdOpen = true;
    public long mDalvikFree;
    public long mDalvikMax;
    public long mDalvikAllocated;
    public long mNativeHeapSize;
    public long mNativeHeapAllocatedSize;
    public long mTotalUsedMemory;
    public long mTotalUsedMemoryPercent;
    public long mAvailMemory;
    public boolean mIsLowMemroy;
    
    public int mSysCPUPercent;
    public int mMyPidCPUPercent;
    public String mMaxMyPidCPUActivity;
    public int mMyAvgPidCPUPercent;
    public int mSysAvgCPUPercent;
    public int mSysMaxCPUPercent;
    public int mTotalSysCPUPercent;
    public int mTotalMyPidCPUPercent;
    public int mTotalIOWaitTime;
    public int mPidIoWaitCount;
    public int mSysGetCounter;
    public int mIoWiatCount;
    public int mPidIoWaitCountLast;
    public int mPidIoWaitCountOld;
    public int mOldMajorFault;
    public int mMajorFault;
    public int mPidIoWaitSum;
    public int mPidIoWaitSumAvg;
    public int mPidIoWaitSumOld;
    public int mPidIoWaitTotal;
    public int mPidIoWaitCountInit;
    public int mOldThreadCount;
    public float mPidPerCpuLoad;
    public float mPidPerCpuLoadAvg;
    public float mPidPerCpuLoadLast;
    public float mPidPerCpuLoadInit;

    public float mPidPerCpuLoadTotal;
    public int mPidIoWaitCountStart;
    public int mPidIoWaitSumStart;
    public float mPidPerCpuLoadStart;
    public int mBgCpuTresholdCounter;
    public int mMaxMyPidCPUPercent;
    public float mPidExeRunTime;
    public float mPidWaitSum;
    public float mPidCurrentWaitCount;
    public float mPidCurrentWaitSum;
    public float mPidWaitMax;
    public float mPidWaitCount;
    public int mStatusBarHeight;
    public long mStartBlockingGCTime;
    public long mTotalBlockingGCTime;
    public double mMaxRuntimeThreadCount;
    public double mMaxRunningThreadCount;
    public double mMaxThreadCount;
    /**
     * Set by calculateSystemCheckValue from the device, system and process scores.
     */
    int mIdleCheckIntervalControl = 100;
    /**
     * Minimum gap in milliseconds between two MSG_GET_SYSTEM_INFO samples and the delay before the
     * next one; tripled while in the background.
     */
    int mCpuCheckIntervalControl = 2000;
    /**
     * Largest gap between MonitorSDK.sLaunchTime and the first activity's creation that still
     * counts as a cold boot.
     */
    private long mColdBootOffsetTime = 1000L;//默认1000
    /** MessageQueue，用于获取主线程的空闲 */
    private MessageQueue mMessageQueue;
    /**
     * Time of the last sample taken by MSG_GET_SYSTEM_INFO; clear() zeroes it so the first sample
     * on the next page is not throttled.
     */
    public long mLastCPUCheckTime;
    public long mLastMemroyCheckTime;
    public float[] mSystemLoadAvg;

    /**
     * Set when the last started activity stops and cleared by back2ForeChanged; read from the
     * worker and stack threads.
     */
    public volatile boolean mIsInBackGround;
    private long mActivityResumeTime;
    public boolean mIsInitedActivity = false;
    private short mMinPidRunningScore;
    /**
     * -1 until getProgressServiceCount first runs, then the process count seen that time.
     */
    private int mInitRunningProgress = -1;
    /**
     * -1 until the first activity is created while boot tracking is active.
     */
    private long mFirstActivityTime = -1L;
    /**
     * Keyed by activity class name, so every instance of one class shares an entry; its flags
     * decide whether a load time is still owed.
     */
    private Map<String, ActivityInfo> mActivityInfos= new HashMap<>();
    /**
     * Negative until /proc/<pid>/sched has been read once; the first successful read copies its
     * values into the Init, Last and Old baselines.
     */
    public int mPidIoWaitSumInit = -1;
    public short mCpuProcessCount;
    public float mCpuMaxFreq;
    private short mMaxPidRunningScore;
    private ActivityManager mActivityManager;
    /**
     * Samples process and system CPU; update() must run before its fields are read.
     */
    public ProcessCpuTracker mProcessCpuTracker = new ProcessCpuTracker(Process.myPid());
    public int mJavaHeapLimitMemory;
    public int mJavaHeapLimitLargeMemory;
    public String mOpenGlVersion;
    /**
     * Java heap limit in megabytes, from the large or normal memory class depending on
     * MonitorSDK.sIsLargeHeap; getMemInfo divides the heap size by it for the used percent.
     */
    public int mMaxCanUseMemory;
    public long mDeviceTotalMemory;
    private short mMyPidScore;
    private short mSystemRunningScore;
    /** 系统总分 */
    private short mSystemRunningTotalScore;
    /** 最大的系统分 */
    private short mMaxSystemRunningScore;
    /** 最小的系统分 */
    private short mMinSystemRunningScore;
    private int mMyPidScoreTestCounter;
    /** 进程总分 */
    private short mMyPidTotalScore;
    private int mSysScoreTestCounter;

    /**
     * Set by MSG_ON_BACKBROUND five minutes after going to the background. While true, the worker
     * skips sampling. back2ForeChanged then re-registers callbacks and restarts monitoring.
     */
    private boolean mIsFullInBackGround;
    private Handler mHandler;

    /**
     * DdmVmInternal.getThreadStats found by reflection; it stays null when the class or method is
     * absent, and getThreadStat then does nothing.
     */
    private Method mThreadStats;

    /**
     * True while an ANR probe has been posted to the main thread and not yet answered.
     */
    private volatile boolean mIsCheckAnrStat;
    /**
     * Absolute timestamps while the idle handler is measuring; once measuring ends they become
     * offsets from creation or resume time.
     */
    private long mActivityIdleTime;
    private long mActivityIdleFistTime;
    /**
     * Last sampled main-thread stack and its time, written by the stack thread and read by
     * reportMoreTime.
     */
    private volatile AnrError mCurMainStack;
    private volatile long mCurMainStackTime;
    /**
     * True once idle time has been measured for the current page; further idle callbacks then do
     * nothing.
     */
    private boolean mIsIdleGeted;
    /**
     * Becomes true when a created activity departs from the expected boot list or the list has
     * been fully matched; boot tracking stops then.
     */
    private boolean mIsBootFinished;
    /**
     * Heartbeat refreshed by touches, layouts, idle callbacks, lifecycle and memory callbacks and
     * the main-thread probe; the ANR check measures silence from it.
     */
    public volatile long mCheckAnrTime;
    /**
     * Probes sent since the ANR loop last started, with -1 meaning stopped. The worker stops the
     * loop once the count exceeds 2, so at most three probes go out between restarts.
     */
    private volatile int mCheckAnrCounter;

    /**
     * The main looper's message printer, held weakly; the worker recreates and reinstalls it if it
     * has been collected.
     */
    private volatile WeakReference<ProxyPrinter> mWeakPrinter;

    public int mMyPid = Process.myPid();
    private ActivityManager.MemoryInfo mMemoryInfo = new ActivityManager.MemoryInfo();
    private MemoryStat mMemroyStat = new MemoryStat();
    private IOStat mIOStat = new IOStat();
    private CpuStat mCpuStat = new CpuStat();
    protected MonitorHandlerThread mHandlerThread =
            new MonitorHandlerThread(TAG, Process.THREAD_PRIORITY_DEFAULT);
    protected DumpMainStackHandlerThread mHandlerThread2 =
            new DumpMainStackHandlerThread(TAG, Process.THREAD_PRIORITY_DEFAULT);

    private ComponentCallbacks mMyCallback = new MyCallback();
    DeviceInfo mDeviceInfo = new DeviceInfo();
    // Waits until the main thread has stayed idle for a second after an activity starts.
    MessageQueue.IdleHandler mIdleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            // Already measured for this page; returning true keeps the handler registered but does
            // no work.
            if (mIsIdleGeted) {
                return true;
            }
            // Any idle callback also counts as main-thread liveness for the ANR check.
            long curTime = System.currentTimeMillis();
            mCheckAnrTime = curTime;
            // The first idle callback opens the window; later ones move its end only after at
            // least 100 ms, so closely spaced idles do not each move it.
            if (mActivityIdleTime == 0) {
                mActivityIdleTime = curTime;
                mActivityIdleFistTime = curTime;
            } else if (curTime - mActivityIdleTime >= 100) {
                mActivityIdleTime = curTime;
            }
            // Example: first idle at 10000 ms and end moved to 11050 gives 1050 ≥ 1000, so
            // measuring ends; for a cold open created at 9800 the stored values become 1250 and
            // 200.
            if (mActivityIdleTime - mActivityIdleFistTime >= 1000) {
                // The pending re-add is no longer needed once measuring ends.
                mHandler.removeMessages(MSG_EMPTY_ON_IDEL);
                // A warm open (after any pause) measures from onResume, a cold open from onCreate.
                if (!mIsActivityColdOpen) {
                    mActivityIdleTime = mActivityIdleTime - mActivityResumeTime;
                    mActivityIdleFistTime = mActivityIdleFistTime - mActivityResumeTime;
                } else {
                    mActivityIdleTime = mActivityIdleTime - mActivityCreateTime;
                    mActivityIdleFistTime = mActivityIdleFistTime - mActivityCreateTime;
                }
                mIsIdleGeted = true;
                Log.d(TAG, "idle");
                if (null != mThreadHandler) {
                    // Ask for a system sample shortly after the page settles.
                    mThreadHandler.sendEmptyMessageDelayed(MSG_GET_SYSTEM_INFO, 200);
                }
            } else {
                // Returning false below removes this idle handler, so MainThreadHandler re-adds it
                // 10 ms later to keep measuring.
                mHandler.sendEmptyMessageDelayed(MSG_EMPTY_ON_IDEL, 10);
            }
            return false;
        }
    };
    private CalculateScoreImpl mEvaluateScore;
    public volatile boolean shouldDumpStack = false;
    private int mBootActivityIndex;
    private IAppBootListener mListener;
    private short mFirstSystemRunningScore;
    private volatile Context mContext;

    @VisibleForTesting
    public PerformanceMonitor() {}

    /**
     * Builds the monitor for one application and registers with the lifecycle callback. It also
     * takes a first snapshot of hardware, process, CPU and memory data; the handler threads do not
     * run until start().
     */
    public PerformanceMonitor(final Application application, ActivityLifeCycleCallback callback) {
        mContext = application;
        ExceptionProcessor exceptionProcessor = new ExceptionProcessor();
        // ExceptionProcessor receives a runnable that installs a ProxyPrinter as the main looper's
        // message logger; a FileNotFoundException from the printer leaves none installed.
        exceptionProcessor.init(this, new Runnable() {
            @Override
            public void run() {
                try {
                    ProxyPrinter proxyPrinter = new ProxyPrinter(PerformanceMonitor.this);
                    Looper.getMainLooper().setMessageLogging(proxyPrinter);
                    mWeakPrinter = new WeakReference<ProxyPrinter>(proxyPrinter);
                } catch (FileNotFoundException e) {
                }
            }
        });

        mActivityLifecycleCallback = callback;
        mActivityLifecycleCallback.registerObserver(this);
        // The folder is made with mkdir, so its parent directory must already exist.
        if (MonitorSDK.sPropertyFilePath != null) {
            sOnLineMonitorFileDir = MonitorSDK.sPropertyFilePath + "/OnlineMonitor";
            File file = new File(sOnLineMonitorFileDir);
            if (!file.exists()) {
                file.mkdir();
            }
        }
        if (mHardWareInfo == null) {
            mHardWareInfo = new HardWareInfoGetterImpl(this, mContext);
        }
        if (mEvaluateScore == null) {
            mEvaluateScore = new CalculateScoreImpl();
        }
        // Failure leaves mThreadStats null and disables counting of running threads.
        try {
            Class<?> clazz = Class.forName("org.apache.harmony.dalvik.ddmc.DdmVmInternal");
            mThreadStats = clazz.getMethod("getThreadStats");
        } catch (Exception e) {
        }

        mCpuProcessCount = (short) mHardWareInfo.getCpuCore();
        mCpuMaxFreq = mHardWareInfo.getMaxCpuFreq();
        mDeviceInfo.cpuMaxFreq = mCpuMaxFreq;
        long maxGpuFreq = mHardWareInfo.getMaxGpuFreq();
        mDeviceInfo.gpuMaxFreq = maxGpuFreq;
        mDeviceInfo.cpuProcessCount = mCpuProcessCount;
        mMyCallback = new MyCallback();

        mActivityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != mActivityManager) {
            // The tracker needs the core count before its first update.
            mProcessCpuTracker.mCpuCount = mCpuProcessCount;
            mProcessCpuTracker.update();
            getProgressServiceCount();
            getCpuInfo();
            mActivityManager.getMemoryInfo(mMemoryInfo);
            mJavaHeapLimitMemory = mActivityManager.getMemoryClass();
            mJavaHeapLimitLargeMemory = mActivityManager.getLargeMemoryClass();
            mOpenGlVersion = mActivityManager.getDeviceConfigurationInfo().getGlEsVersion();
            if (MonitorSDK.sIsLargeHeap) {
                mMaxCanUseMemory = mJavaHeapLimitLargeMemory;
            } else {
                mMaxCanUseMemory = mJavaHeapLimitMemory;
            }
            // Uses totalMem on API 16 and newer, and /proc/meminfo if that throws or on older
            // releases.
            if (sApiLevel >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mDeviceTotalMemory = mMemoryInfo.totalMem / 1024 / 1024;
                    }
                } catch (Throwable e) {
                    mDeviceTotalMemory = getTotalMemFromFile() / 1024;
                }
            } else {
                mDeviceTotalMemory = getTotalMemFromFile() / 1024;
            }
            mAvailMemory = mMemoryInfo.availMem / 1024 / 1024;
            mIsLowMemroy = mMemoryInfo.lowMemory;
            mMemroyStat.maxCanUseMemory = mMaxCanUseMemory;
            mDeviceInfo.deviceTotalMemory = mDeviceTotalMemory;

            // Computes the device score once and a first system score, then picks intervals.
            // mAvgMyPidScore is still 0 here, so calculateSystemCheckValue lands in its last
            // branch: 300, 6000 and 2000 ms.
            evaluateSystemPerformance();
            calculateSystemCheckValue();
        }
    }

    public void showToast(String message) {
        ToastUtil.showToast(mContext, message);
    }

    /**
     * Maps the three scores to sampling intervals, trying tiers from best to worst. Example:
     * device 88, system 75 and process average 72 miss the first tier because system is below 85.
     * The second tier sets 100 and 3500 ms and leaves the cold boot window as it was. The empty
     * branch keeps whatever values were set before.
     */
    private void calculateSystemCheckValue() {
        if (mDevicesScore >= 85 && mSystemRunningScore >= 85 && mAvgMyPidScore >= 70) {
            mIdleCheckIntervalControl = 80;
            mCpuCheckIntervalControl = 3000;
        } else if (mDevicesScore >= 85 && mSystemRunningScore >= 70 && mAvgMyPidScore >= 70) {
            mIdleCheckIntervalControl = 100;
            mCpuCheckIntervalControl = 3500;
        } else if (mDevicesScore >= 60 && mSystemRunningScore >= 70 && mAvgMyPidScore >= 70) {
            mIdleCheckIntervalControl = 200;
            mCpuCheckIntervalControl = 4000;
            mColdBootOffsetTime = 1200;
        } else if (mDevicesScore >= 60 && mSystemRunningScore >= 60 && mAvgMyPidScore >= 60) {
            mIdleCheckIntervalControl = 250;
            mCpuCheckIntervalControl = 4500;
            mColdBootOffsetTime = 1200;
        } else if (mDevicesScore >= 50 && mSystemRunningScore > 60 && mAvgMyPidScore > 60) {
            mIdleCheckIntervalControl = 250;
            mCpuCheckIntervalControl = 5000;
            mColdBootOffsetTime = 1500;
        } else if (mDevicesScore >= 50 && mSystemRunningScore >= 60 && mAvgMyPidScore >= 60) {
            mIdleCheckIntervalControl = 300;
            mCpuCheckIntervalControl = 5500;
            mColdBootOffsetTime = 1500;
        } else if (mFirstSystemRunningScore > 50 && mAvgMyPidScore > 50) {

        } else {
            mIdleCheckIntervalControl = 300;
            mCpuCheckIntervalControl = 6000;
            mColdBootOffsetTime = 2000;
        }
    }


    // System total memory in megabytes, by parsing /proc/meminfo.
    private int getTotalMemFromFile() {

        // Returned unchanged if reading or parsing throws before the division.
        int total = 1024;
        try {

            String meminfo_path = "/proc/meminfo";
            FileReader fileReader = new FileReader(meminfo_path);
            BufferedReader bufReader = new BufferedReader(fileReader);
            String memTotalStr = bufReader.readLine(); // meminfo第一行是总内存信息，把前面的内存字符串去掉
            bufReader.close();
            if (memTotalStr != null) {
                String subMemTotalStr = memTotalStr.replace("MemTotal:", "");
                String realmem = subMemTotalStr.replace("kB", "");
                // Example: "MemTotal:  3825000 kB" strips to "3825000", and the division below
                // gives 3735.
                total = Integer.parseInt(realmem.replace(" ", ""));
            } else {
                // A file with no first line yields 0.
                total = 0;
            }
            total = total / 1024;
        } catch (Exception e) {
        }
        return total;
    }

    /**
     * Starts both HandlerThreads; their handlers are created later, on their own threads, when
     * each looper is prepared.
     */
    public void start() {
        Log.d(TAG, "start");
        if (mHandlerThread != null) {
            mHandlerThread.start();
        }

        if (mHandlerThread2 != null) {
            mHandlerThread2.start();
        }
    }

    /**
     * Runs on the worker right after mThreadHandler is created: asks for a first sample at once
     * and reads the status bar height by reflection on an internal dimension resource, falling
     * back to 75 pixels if that throws.
     */
    void onHandlerThreadPrepared() {
        if (null != mThreadHandler) {
            mThreadHandler.sendEmptyMessageDelayed(MSG_GET_SYSTEM_INFO, 0);
        }
        if (mStatusBarHeight == 0) {
            try {
                int statusBarHeight;
                Class<?> clazz = null;
                Object object = null;
                clazz = Class.forName("com.android.internal.R$dimen");
                object = clazz.newInstance();
                int height = Integer
                        .parseInt(clazz.getField("status_bar_height").get(object).toString());
                statusBarHeight = mContext.getResources().getDimensionPixelSize(height);
                mStatusBarHeight = statusBarHeight;
            } catch (Exception e) {
                mStatusBarHeight = 75;
            }

        }
    }

    /**
     * Restarts ANR checking by cancelling a pending full-background timer and scheduling a check
     * in 5 seconds. If the worker handler does not exist yet, it asks the main handler to call
     * this again, repeating until the worker is ready. A negative mCheckAnrCounter is not reset
     * here, so that check stays stopped until needStartAnrCheck runs on a touch-down.
     */
    public void startPerformanceMonitor() {
        Log.d(TAG, "start monitor");
        if (null != mThreadHandler) {
            mThreadHandler.removeMessages(MSG_ON_BACKBROUND);
            mCheckAnrTime = System.currentTimeMillis();
            mThreadHandler.sendEmptyMessageDelayed(MSG_CHECK_ANR, 5000);
        } else if (null != mHandler) {
            mHandler.sendEmptyMessage(MSG_ON_START_MONITOR);
        }
    }


    /**
     * When run from MSG_GET_ANR_TRACE_TXT this blocks the worker thread: 50 passes with a 200 ms
     * sleep over the error-state list, then up to five reads of the trace file 2 seconds apart.
     * Sampling and ANR checks wait meanwhile.
     */
    public void reportAnr(String dataKey, Throwable error) {
        Log.d(TAG, "report");
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (int i = 0; i < 50; i++) {
            List<ActivityManager.ProcessErrorStateInfo> list = activityManager.getProcessesInErrorState();
            if (list != null && !list.isEmpty()) {
                for (ActivityManager.ProcessErrorStateInfo info : list) {

                    if (info == null) {
                        continue;
                    }
                    if (info.processName.equals(mContext.getPackageName()) || info.processName.contains(mContext.getPackageName())) {
                        break;
                    }
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
        File file = new File("/data/anr/traces.txt");

        StringBuffer sb = null;
        Log.d(TAG, "check anr file");
        if (null != file && file.exists()) {
            Log.d(TAG, "check anr file start" + 0);
            // Rereads until the text mentions this package or five reads are done; each read keeps
            // at most the first 101 lines.
            for (int j = 0; sb == null || !sb.toString().contains(mContext.getPackageName()); ++j) {
                if (j >= 5) {
                    break;
                }
                sb = new StringBuffer();
                try {
                    FileInputStream fis = new FileInputStream(file);
                    DataInputStream dis = new DataInputStream(fis);
                    String str;
                    int i = 0;
                    while ((str = dis.readLine()) != null && i <= 100) {
                        ++i;
                        sb.append(str + "\n");
                    }
                    dis.close();
                    fis.close();
                } catch (Exception e) {
                }
                Log.d(TAG, "check anr file" + j);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
            }
        }
        // 就是说，在这个log文件里边，要是包含了我们包名那就是anr的话，不然就是误报
        // 误报去掉，正常anr上报

        String anrTrace = null;
        if (null != sb) {
            anrTrace = sb.toString();
        }
        // An empty or unreadable trace still reports, carrying only the captured main-thread
        // stack.
        if (TextUtils.isEmpty(anrTrace) || anrTrace.contains(mContext.getPackageName())) {
            // Fresh CPU and memory readings so the device info in the report reflects the
            // reporting moment.
            getCpuInfo();
            getMemInfo();
            ReportData data = getBaseData();
            data.put(ReportField.MONITOR_TYPE, "appANR");
            // Uses the stack captured when the probe timed out; any other Throwable is replaced by
            // a main-thread capture taken now.
            AnrError anrStack = error instanceof AnrError ? (AnrError) error : AnrError.NewMainOnly();
            if (!TextUtils.isEmpty(anrTrace)) {
                data.put(ReportField.STACK_TRACE, MonitorUtils
                        .collectStackTrace(ReportField.STACK_TRACE, anrStack, null)
                        + "\n\n"
                        + anrTrace);
            } else {
                data.put(ReportField.STACK_TRACE, MonitorUtils
                        .collectStackTrace(ReportField.STACK_TRACE, anrStack, null));
            }
            data.put(ReportField.STACK_TRACE_HASH, MonitorUtils
                    .collectStackTrace(ReportField.STACK_TRACE_HASH, anrStack, null));

            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("ERROR_TYPE", dataKey);
            extraMap.put("UID", String.valueOf(SDKManager.getInstance().getExtractor().getUserUUID()));
            extraMap.put("PLATFORM", String.valueOf(SDKManager.getInstance().getPlatform()));

            ReportManager.getInstance().report(MonitorField.MONITOR_ANR, data, extraMap);

            Log.d(TAG, "上报");
        } else {
            Log.d(TAG, "anr误报");
        }

    }

    /**
     * Points mContext at the application context and registers MyCallback for configuration and
     * memory callbacks; registration errors are swallowed.
     */
    void registerComponentCallbacks() {
        Log.d(TAG, "register callbacks");
        if (null != mApplicationContext) {
            mContext = mApplicationContext;

            try {
                mContext.registerComponentCallbacks(mMyCallback);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Main-thread entry for each new activity: it leaves background state, sets the load-time
     * flags and advances boot tracking. It also restarts idle measurement and asks the worker for
     * a sample. mSmoothCalculate and mHandler are created lazily here, and onDispatchTouchEvent
     * and clear rely on them.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        back2ForeChanged();
        Log.d(TAG, "onCreate");
        mActivityName = activity.getClass().getName();
        mActivityCreateTime = System.currentTimeMillis();
        ActivityInfo info = mActivityInfos.get(mActivityName);
        // The first creation of a class owes a load time; later creations of the same class do
        // not.
        if (info == null) {
            info = new ActivityInfo();
            info.createTime = mActivityCreateTime;
            info.isFirstStart = true;
            info.shouldCountLoadTime = true;
            mActivityInfos.put(mActivityName, info);
        } else {
            info.createTime = mActivityCreateTime;
            info.isFirstStart = false;
            info.shouldCountLoadTime = false;
            mActivityInfos.put(mActivityName, info);
        }

        if(!mIsBootFinished) {
            // Only the first activity stops the cold boot checker and decides cold boot. Example:
            // launch at 1000 ms and creation at 1900 ms is 900 ms, inside the default 1000 ms
            // window, so sColdBoot becomes true.
            if (mFirstActivityTime < 0) {
                if(null != MonitorSDK.sColdBootCheck) {
                    MonitorSDK.sColdBootCheck.stopChecker();
                    MonitorSDK.sColdBootCheck = null;
                }
                mFirstActivityTime = mActivityCreateTime;
                if (!MonitorSDK.sColdBoot && (mActivityCreateTime-MonitorSDK.sLaunchTime) <= mColdBootOffsetTime) {
                    MonitorSDK.sColdBoot = true;
                }
            }

            // Compares this activity with the expected one at the same position; a mismatch ends
            // boot tracking without a report.
            if (mBootActivityIndex < MonitorSDK.sBootAcitvityCount) {
                String activityName = MonitorSDK.sBootActivityAry[mBootActivityIndex];
                if (activityName != null && activityName.equals(mActivityName)) {
                    MonitorSDK.sBootCorrectAry[mBootActivityIndex] = true;
                    mIsBootFinished = false;
                } else {
                    mIsBootFinished = true;
                }
            }
            mBootActivityIndex++;
            // Example: expected list [A, B]. Creating A then B brings the index to 2. If both
            // positions were marked correct and the start was cold, the time since launch is
            // reported as boot time.
            if(!mIsBootFinished && mBootActivityIndex == MonitorSDK.sBootAcitvityCount) {
                mIsBootFinished = true;
                if (isBootCorrect()  && MonitorSDK.sColdBoot) {
                    long bootTime = System.currentTimeMillis() - MonitorSDK.sLaunchTime;
                    reportAppBoot(MonitorSDK.sLaunchTime, bootTime);
                    Log.d(TAG, "boot time:" + bootTime);
                }
            }
        }
        if (mSmoothCalculate == null) {
            mSmoothCalculate = new SmoothCalculate(this);
        }
        // Reset so the idle handler opens a fresh window for this page.
        mActivityIdleTime = 0;
        mActivityIdleFistTime = 0;
        if (mApplicationContext == null) {
            mApplicationContext = activity.getApplicationContext();
            registerComponentCallbacks();
        }

        mActivityCreateTime = System.currentTimeMillis();
        // Lifecycle callbacks run on the main thread, so this is the main queue.
        if (null == mMessageQueue) {
            mMessageQueue = Looper.myQueue();
        }
        mIsIdleGeted = false;
        mIsActivityColdOpen = true;
        if (null != mThreadHandler) {
            mThreadHandler.sendEmptyMessageDelayed(MSG_GET_SYSTEM_INFO, 100);
            // mAppProgressImportance is refreshed only by getProgressServiceCount, so this check
            // runs on every creation when that reading was not foreground.
            if (mAppProgressImportance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                mThreadHandler.removeMessages(MSG_CHECK_APP_IMPORTANCE);
                mThreadHandler.sendEmptyMessage(MSG_CHECK_APP_IMPORTANCE);
            }
        }
        // Added on every creation; clear() removes it on pause.
        mMessageQueue.addIdleHandler(mIdleHandler);
        if (null == mHandler) {
            mHandler = new MainThreadHandler();
            mCheckAnrTime = System.currentTimeMillis();
        }
        back2ForeChanged();
        onActivityLoadStart(mActivityCreateTime);
    }


    /**
     * Builds a pageLoad report with base data and current scores.
     */
    private void reportActivityLoad(String pageName, long time) {
        ReportData data = getBaseData();
        data = getBasePerformanceData(data);
        data.put(ReportField.MONITOR_TYPE, "pageLoad");
        data.put(ReportField.COST_TIME, String.valueOf(time));
        data.put(ReportField.PAGE_NAME, pageName);
        Log.d(TAG, "activity:" + pageName + " load time:" + time);
        ReportManager.getInstance().report(MonitorField.MONITOR_PERFORMANCE, data, null);
    }

    /**
     * True only when MonitorSDK.sBootCorrectAry exists and every entry is true; a true result is
     * cached in mIsBootCorrect. An empty array counts as correct.
     */
    private boolean isBootCorrect() {
        if (MonitorSDK.sBootCorrectAry != null) {
            if(mIsBootCorrect) {
                return mIsBootCorrect;
            } else {
                for (int i = 0; i < MonitorSDK.sBootCorrectAry.length; i++) {
                    if(!MonitorSDK.sBootCorrectAry[i]) {
                        return false;
                    }
                }
                mIsBootCorrect = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Base report: API level, CPU and memory snapshots as JSON, and the device score; a JSON error
     * leaves only the fields put so far.
     */
    private ReportData getBaseData() {
        ReportData data = new ReportData();
        JSONObject jsonDeviceInfo = new JSONObject();
        try {
            jsonDeviceInfo.put("system_version", sApiLevel);
            jsonDeviceInfo.put("cpuState", mCpuStat.toCPUString());
            jsonDeviceInfo.put("memoryState", mMemroyStat.toMemoryString());
        } catch (JSONException e) {
        }
        data.put(ReportField.DEVICE_INFO, jsonDeviceInfo.toString());
        data.put(ReportField.DEVICE_SCORE, mDevicesScore + "");
        return data;
    }

    /**
     * Adds the current system and process scores and returns the same object.
     */
    private ReportData getBasePerformanceData(ReportData data) {
        data.put(ReportField.SYSTEM_RUNNING_SCORE, mSystemRunningScore+"");
        data.put(ReportField.PROCESS_RUNNING_SCORE, mMyPidScore + "");
        return data;
    }

    /**
     * The first argument is the launch timestamp, stored as APP_BOOT_START_TIME; the second is the
     * elapsed boot time.
     */
    private void reportAppBoot(long bootTime, long time) {
        ReportData data = getBaseData();
        data = getBasePerformanceData(data);
        data.put(ReportField.MONITOR_TYPE, "appBoot");
        data.put(ReportField.APP_BOOT_START_TIME, bootTime+"");
        data.put(ReportField.BOOT_TIME, time+"");
        ReportManager.getInstance().report(MonitorField.MONITOR_PERFORMANCE, data, null);
    }

    /**
     * Resets the per-page count of samples that saw I/O wait; getCpuInfo increments it.
     */
    void onActivityLoadStart(long time) {
        mIoWiatCount = 0;//计数
    }


    /**
     * For a first-start activity still owed a load time, waits for the window's first focus and
     * reports the time since creation. Example: created at 1000 and focused at 1450 gives 450 ms.
     * The listener needs API 18, so older releases report nothing. A pause or stop before focus
     * clears shouldCountLoadTime and suppresses the report.
     */
    @Override
    public void onActivityStarted(final Activity activity) {
        final String activityName = activity.getClass().getName();
        final ActivityInfo info = mActivityInfos.get(activity.getClass().getName());
        if(info != null && info.isFirstStart && info.shouldCountLoadTime) {
            final String name = activity.getClass().getName();
            final View view = activity.getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        if (hasFocus && info.shouldCountLoadTime) {
                            long time = System.currentTimeMillis() - info.createTime;
                            reportActivityLoad(name, time);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                            }
                            info.shouldCountLoadTime = false;
                            mActivityInfos.put(activityName, info);
                        }
                    }
                });
            }
            // Cleared at once so a later onStart of the same instance adds no second listener.
            info.isFirstStart = false;
            mActivityInfos.put(activity.getClass().getName(), info);
        }
    }


    /**
     * Leaves background state. From full background it re-registers component callbacks and
     * restarts ANR checking. From plain background it drops a UI-hidden trim level and cancels the
     * pending full-background timer. Calling it twice is harmless because each branch clears its
     * own flag.
     */
    public void back2ForeChanged() {
        Log.d(TAG, "back2fore");
        if(mIsFullInBackGround) {
            mIsFullInBackGround = false;
            mApplicationContext = mContext.getApplicationContext();
            if(null != mApplicationContext) {
                registerComponentCallbacks();
            }
            startPerformanceMonitor();
        }
        if (mIsInBackGround) {
            mIsInBackGround = false;
            if (mTrimMemoryLevel == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                mTrimMemoryLevel = 0;
            }
            if(!mIsFullInBackGround) {
                if (null != mThreadHandler) {
                    mThreadHandler.removeMessages(MSG_ON_BACKBROUND);
                }
            }
        }
    }

    /**
     * Refreshes the heartbeat and page name. For a warm open it re-arms the idle handler so idle
     * time is measured from resume, and it resets the I/O wait counter.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        mActivityResumeTime = System.currentTimeMillis();
        Log.d(TAG, "onResume");
        mActivityResumeTime = System.currentTimeMillis();
        mActivityName = activity.getClass().getName();
        mCheckAnrTime = mActivityResumeTime;
        mActivityIdleTime = 0;
        mActivityIdleFistTime = 0;
        back2ForeChanged();
        if(!mIsActivityColdOpen) {
            if(null != mMessageQueue) {
                mIsIdleGeted = false;
                mMessageQueue.addIdleHandler(mIdleHandler);
            }
        }
        // Same sample request and importance check as on creation.
        if(null != mThreadHandler) {
            mThreadHandler.sendEmptyMessageDelayed(MSG_GET_SYSTEM_INFO, 100);
            if (mAppProgressImportance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                mThreadHandler.removeMessages(MSG_CHECK_APP_IMPORTANCE);
                mThreadHandler.sendEmptyMessage(MSG_CHECK_APP_IMPORTANCE);
            }
        }
        if (!mIsActivityColdOpen) {
            onActivityLoadStart(mActivityResumeTime);
        }
    }

    /**
     * Every touch counts as main-thread liveness. On touch-down it resets the layout counter and
     * restarts a stopped ANR loop. It also moves the next sample to 500 ms later, unless both
     * frame-rate counts have reached sMonitorMaxCount. It always returns an empty string.
     */
    @Override
    public String onDispatchTouchEvent(Window.Callback callback, MotionEvent event) {
        long curTime = System.currentTimeMillis();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCheckAnrTime = curTime;
                mLayoutTimes = 0;
                needStartAnrCheck();
                // mSmoothCalculate is created in onActivityCreated and must already exist here.
                if (!(sMonitorMaxCount <= mSmoothCalculate.mDragFpsCount &&
                        sMonitorMaxCount <= mSmoothCalculate.mFlingFpsCount) &&
                        (null != mThreadHandler)) {
                    mThreadHandler.removeMessages(MSG_GET_SYSTEM_INFO);
                    mThreadHandler.sendEmptyMessageDelayed(MSG_GET_SYSTEM_INFO, 500);
                }
                break;
            default:
                mCheckAnrTime = curTime;
                break;
        }
        return "";
    }

    @Override
    public boolean onPreDraw() {
        return false;
    }

    @Override
    public void onDraw(long startTime) {

    }

    /**
     * Restarts the ANR loop only when it has stopped (counter -1); a running loop is left alone so
     * no second check chain starts.
     */
    private void needStartAnrCheck() {
        if(0>mCheckAnrCounter) {
            mCheckAnrCounter = 0;
            mCheckAnrTime = System.currentTimeMillis();
            Log.d(TAG, "need anr check");
            if(null != mThreadHandler) {
                mThreadHandler.sendEmptyMessageDelayed(PerformanceMonitor.MSG_CHECK_ANR, 5000);
            }
        }
    }


    /**
     * Closes per-page state: no further load time for this class, warm opens from now on, any
     * active fling measurement stopped, baselines saved and accumulators reset.
     */
    @Override
    public void onActivityPaused(final Activity activity) {
        ActivityInfo info = mActivityInfos.get(activity.getClass().getName());
        if(info != null) {
            info.shouldCountLoadTime = false;
            info.isFirstStart = false;
            mActivityInfos.put(activity.getClass().getName(), info);
        }
        mIsActivityColdOpen = false;
        if(null != mSmoothCalculate && mSmoothCalculate.mIsFlingStart) {
            mSmoothCalculate.stopSmoothSmCalculate();
        }
        commitOnActivityPaused();
        clear();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


    /**
     * Saves values that getCpuInfo copies into the Start fields when the next averaging window
     * begins.
     */
    void commitOnActivityPaused() {
        //首次走完了生命周期
        if(!mIsInitedActivity) {
            mIsInitedActivity = true;
        }
        mPidIoWaitCountLast = mPidIoWaitCount - mPidIoWaitSumStart;
        mPidPerCpuLoadLast = mPidPerCpuLoadAvg;
    }

    /**
     * Ends the page's measurement window by removing the idle handler and its pending re-add. GC
     * baselines move to the current totals and CPU, I/O and score accumulators are zeroed. With
     * mSysGetCounter at 0 the next getCpuInfo starts new averages, and with mLastCPUCheckTime at 0
     * the next sample is not throttled.
     */
    void clear() {
        if(null != mMessageQueue) {
            mMessageQueue.removeIdleHandler(mIdleHandler);
            mHandler.removeMessages(MSG_EMPTY_ON_IDEL);
        }
        mStartBlockingGCCount = mBlockingGCCount;
        mStartBlockingGCTime = mTotalBlockingGCTime;
        mStartGcCount = mTotalGcCount;
        mActivityIdleTime = 0;

        mSysGetCounter = 0;
        mTotalSysCPUPercent = 0;
        mTotalMyPidCPUPercent = 0;
        mTotalIOWaitTime = 0;
        mOldMajorFault = 0;
        mMyPidScoreTestCounter = 0;
        mSysScoreTestCounter = 0;
        mSystemRunningTotalScore = 0;
        mMyPidTotalScore = 0;
        mLastMemroyCheckTime = 0;
        mLastCPUCheckTime = 0;
    }


    /**
     * Folds a positive process score into running statistics and ignores non-positive results.
     * Example: scores 80 then 70 give a total of 150, counter 2, average 75, max 80 and min 70.
     */
    void evaluatePidPerformance() {

        if (null != mEvaluateScore) {
            int evalue = 0;
            evalue = mEvaluateScore.evaluatePidScore(this);
            if (0 < evalue) {
                mMyPidScore = (short) evalue;
                // The first positive score seeds the minimum.
                if (0 == mMinPidRunningScore) {
                    mMinPidRunningScore = mMyPidScore;
                }
                ++mMyPidScoreTestCounter;
                mMyPidTotalScore += mMyPidScore;
                mAvgMyPidScore = (short) (mMyPidTotalScore / mMyPidScoreTestCounter);
                if (mMaxPidRunningScore < mMyPidScore) {
                    mMaxPidRunningScore = mMyPidScore;
                }
                if (mMinPidRunningScore > mMyPidScore) {
                    mMinPidRunningScore = mMyPidScore;
                }
            }

        }

    }

    /**
     * Marks background once the lifecycle callback's mStartCounter reaches zero and schedules the
     * importance check 15 seconds later. If an activity is created or resumed first,
     * back2ForeChanged clears the flag and the check takes its foreground branch.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        ActivityInfo info = mActivityInfos.get(activity.getClass().getName());
        if(info != null) {
            info.shouldCountLoadTime = false;
            info.isFirstStart = false;
            mActivityInfos.put(activity.getClass().getName(), info);
        }

        if (mActivityLifecycleCallback.mStartCounter == 0) {
            Log.d(TAG, "onStop");
            mIsInBackGround = true;
            mCheckAnrTime = System.currentTimeMillis();
            if (null != mThreadHandler) {
                mThreadHandler.removeMessages(MSG_CHECK_APP_IMPORTANCE);
                mThreadHandler.sendEmptyMessageDelayed(MSG_CHECK_APP_IMPORTANCE, 15000);
            }
            MonitorSDK.updateConfig(mContext);
        }
    }

    /**
     * Counts layouts since the last touch-down and refreshes the heartbeat.
     */
    @Override
    public void onGlobalLayout() {
        ++mLayoutTimes;
        mCheckAnrTime = System.currentTimeMillis();
    }

    /**
     * Skips null stats or stats with no view name; the frame rate is truncated to an int.
     */
    public void reportFps(SmStat smStat) {
        if (smStat == null || TextUtils.isEmpty(smStat.viewName)) {
            return;
        }
        ReportData reportData = getBaseData();
        reportData = getBasePerformanceData(reportData);
        reportData.put(ReportField.MONITOR_TYPE, "appFps");  //上报类型
        reportData.put(ReportField.VIEW_NAME, smStat.viewName);  //卡的页面
        reportData.put(ReportField.FPS, (int) smStat.sm + "");  //帧数
        ReportManager.getInstance().report(MonitorField.MONITOR_PERFORMANCE, reportData, null);
    }

    /**
     * Reports a lag only above a device-dependent cost: 500 ms at score 85 or more, 700 at 75-84,
     * 850 at 60-74 and 1000 below 60. Example: score 80 with 650 ms returns; with 900 ms it builds
     * the report.
     */
    public void reportMoreTime(long timeSum, long timeRate,long costTime) {
        if ((mDevicesScore >= 85 && costTime <= 500)
                || (mDevicesScore >= 75 && mDevicesScore < 85 && costTime <= 700)
                || (mDevicesScore >= 60 && mDevicesScore < 75 && costTime <= 850)
                || (mDevicesScore < 60 && costTime <= 1000))
            return;
        ReportData data = getBaseData();
        data = getBasePerformanceData(data);
        data.put(ReportField.MONITOR_TYPE, "appLag");
        data.put(ReportField.PAGE_NAME, mActivityName);
        data.put(ReportField.COST_TIME, costTime + "");
        // Only report when a main-thread stack was sampled inside the lag interval.
        if (mCurMainStackTime > timeSum && mCurMainStackTime < timeRate) {
            data.put(ReportField.STACK_TRACE,
                    MonitorUtils.collectStackTrace(ReportField.STACK_TRACE, mCurMainStack, null));
            data.put(ReportField.STACK_TRACE_HASH,
                    MonitorUtils.collectStackTrace(ReportField.STACK_TRACE_HASH, mCurMainStack, null));
            ReportManager.getInstance().report(MonitorField.MONITOR_PERFORMANCE, data, null);
        }else {
            Log.d(TAG, "lag未抓到有效堆栈");
        }
    }

    public void setAppBootListener(IAppBootListener listener) {
        mListener = listener;
    }

    /**
     * Cancels pending samples when no touch has been recorded or the last touch is over 15 seconds
     * before time. It runs just after the next sample is scheduled, so sampling then pauses until
     * a touch, lifecycle or memory callback posts MSG_GET_SYSTEM_INFO again.
     */
    void checkToStopPerformance(long time) {
        if(null == mSmoothCalculate || mSmoothCalculate.mLastTouchTime == 0
                || mSmoothCalculate.mLastTouchTime >0 && (time - mSmoothCalculate.mLastTouchTime) > 15000) {
            if (null != mThreadHandler) {
                mThreadHandler.removeMessages(MSG_GET_SYSTEM_INFO);
            }
        }
    }

    /**
     * Scores the device once, with a toast naming its tier, then folds a positive system score
     * into first, min, max and average. Example: 70, 80, 60 give average 70, max 80 and min 60,
     * while mFirstSystemRunningScore keeps 70.
     */
    public void evaluateSystemPerformance() {
        if(null != mEvaluateScore) {
            if (mDevicesScore == 0) {
                mDevicesScore = (short)mEvaluateScore.evaluateDeviceScore(this, mHardWareInfo);
                if (mDevicesScore >= 90) {
                    showToast("设备硬件得分："+mDevicesScore+" 属于旗舰手机");
                } else if (mDevicesScore >= 80) {
                    showToast("设备硬件得分："+mDevicesScore+" 属于高端手机");
                } else if (mDevicesScore >= 70) {
                    showToast("设备硬件得分："+mDevicesScore+" 属于中端手机");
                } else if (mDevicesScore >= 60) {
                    showToast("设备硬件得分："+mDevicesScore+" 属于中低端手机");
                } else if (mDevicesScore >= 50) {
                    showToast("设备硬件得分："+mDevicesScore+" 属于低端手机");
                } else {
                    showToast("设备硬件得分："+mDevicesScore+" 属于垃圾手机");
                }
            }
            int evalue = mEvaluateScore.evaluateSystemScore(this);
            if (0 < evalue) {
                mSystemRunningScore = (short) evalue;
                if (0 == mFirstSystemRunningScore) {
                    mFirstSystemRunningScore = mSystemRunningScore;
                    mMinSystemRunningScore = mSystemRunningScore;
                    mMaxSystemRunningScore = mSystemRunningScore;
                }
                ++mSysScoreTestCounter;
                mSystemRunningTotalScore += mSystemRunningScore;
                mAvgSystemRunningScore = (short) (mSystemRunningTotalScore / mSysScoreTestCounter);
                if (mMaxSystemRunningScore < mSystemRunningScore) {
                    mMaxSystemRunningScore = mSystemRunningScore;
                }
                if (mMinSystemRunningScore > mSystemRunningScore) {
                    mMinSystemRunningScore = mSystemRunningScore;
                }
            }
        }
    }

    /**
     * Parses /proc/<pid>/sched line by line, taking the number after the last space; for example
     * "se.statistics.iowait_count : 42" gives 42. The previous wait sum and run time are first
     * kept in mPidCurrentWaitSum and mPidCurrentWaitCount. Reading stops at the avg_per_cpu line.
     * An exception silently abandons the rest and leaves earlier fields updated.
     */
    public void getIoWaitAndLoadAvg() {
        try {
            File file = new File("/proc/" + mMyPid + "/sched");
            if(file.exists()) {
                FileReader fileReader = new FileReader(file);
                BufferedReader bufReader = new BufferedReader(fileReader);
                String data = bufReader.readLine();
                mPidCurrentWaitSum = mPidWaitSum;
                mPidCurrentWaitCount = mPidExeRunTime;
                while(data!= null) {
                    // Matching is by substring and the first matching branch wins, so reordering
                    // the tests can change which field a line feeds.
                    if(data.contains(".wait_sum")) {
                        int inedx1 = data.lastIndexOf(' ');
                        if(inedx1 > 0) {
                            mPidWaitSum = (int)Float.parseFloat(data.substring(inedx1 + 1));
                        }
                    } else if(data.contains(".sum_exec_runtime")) {
                        int inedx1 = data.lastIndexOf(' ');
                        if(inedx1 > 0) {
                            mPidExeRunTime = (int)Float.parseFloat(data.substring(inedx1 + 1));
                        }
                    }else if(data.contains(".wait_max")) {
                        int inedx1 = data.lastIndexOf(' ');
                        if(inedx1 > 0) {
                            mPidWaitMax = (int)Float.parseFloat(data.substring(inedx1 + 1));
                        }
                    } else if(data.contains(".wait_count")) {
                        int inedx1 = data.lastIndexOf(' ');
                        if(inedx1 > 0) {
                            mPidWaitCount = Integer.parseInt(data.substring(inedx1 + 1));
                        }
                    } else if(data.contains("iowait_sum")) {
                        int inedx1 = data.lastIndexOf(' ');
                        if(inedx1 > 0) {
                            mPidIoWaitSum = (int)Float.parseFloat(data.substring(inedx1 + 1));
                        }
                    }  else if(data.contains("iowait_count")) {
                        int inedx1 = data.lastIndexOf(' ');
                        if(inedx1 > 0) {
                            mPidIoWaitCount = Integer.parseInt(data.substring(inedx1 + 1));
                        }
                    } else if(data.contains("avg_per_cpu")) {
                        int inedx1 = data.lastIndexOf(' ');
                        if(inedx1 > 0) {
                            mPidPerCpuLoad = Float.parseFloat(data.substring(inedx1 + 1));
                        }
                        break;
                    }
                    data = bufReader.readLine();
                }
                bufReader.close();
                // The first successful read sets every baseline from the same values.
                if (mPidIoWaitSumInit < 0) {
                    mPidIoWaitSumInit =  mPidIoWaitSum;
                    mPidIoWaitCountInit =  mPidIoWaitCount;
                    mPidPerCpuLoadInit = mPidPerCpuLoad;
                    mPidIoWaitCountLast = mPidIoWaitCount;
                    mPidPerCpuLoadLast = mPidPerCpuLoad;
                    mPidIoWaitSumOld = mPidIoWaitSum;
                    mPidIoWaitCountOld = mPidIoWaitCount;
                }
            } else {
                mFileSchedIsNotExists = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * One sampling step: saves the previous I/O wait readings, updates the CPU tracker and reads
     * scheduler and thread stats. It then updates running averages, which restart whenever
     * mSysGetCounter is 0. Example: system CPU 30, 50, 40 gives averages 30, then 80/2 = 40, then
     * 120/3 = 40, with integer division.
     */
    public void getCpuInfo() {
        mPidIoWaitSumOld = mPidIoWaitSum;
        mPidIoWaitCountOld = mPidIoWaitCount;
        mProcessCpuTracker.update();
        getIoWaitAndLoadAvg();
        getThreadStat();
        mSystemLoadAvg = mProcessCpuTracker.mLoadAverageData;
        // Takes the first entry of the tracker's load-average array.
        mCpuStat.systemLoadAvg = mSystemLoadAvg[0];
        mThreadCount = (int)mProcessCpuTracker.mThreadCount;
        if (mOldThreadCount <= 0) {
            mOldThreadCount = mThreadCount;
        }
        mOldMajorFault = mMajorFault;
        mMajorFault = (int)mProcessCpuTracker.mMajorFault;
        mMemroyStat.majorFault = mMajorFault;


        // Start of a new window, after construction or clear(): totals are zeroed and the starting
        // I/O and load values saved at the last pause are taken.
        if (0 == mSysGetCounter) {
            mTotalSysCPUPercent = 0;
            mTotalMyPidCPUPercent = 0;
            mTotalIOWaitTime = 0;
            mPidIoWaitTotal = 0;
            mPidPerCpuLoadTotal = 0;
            mPidIoWaitCountStart = mPidIoWaitCountLast;
            mPidPerCpuLoadStart = mPidPerCpuLoadLast;
            mBgCpuTresholdCounter = 0;
        }
        mSysCPUPercent = mProcessCpuTracker.mTotalSysPercent;
        mMyPidCPUPercent = mProcessCpuTracker.mMyPidPercent;
        mTotalSysCPUPercent += mSysCPUPercent;
        mTotalMyPidCPUPercent += mMyPidCPUPercent;
        mTotalIOWaitTime += mProcessCpuTracker.mRelIoWaitTime;
        // Adds the reading saved at the top of this method, before this sample's read.
        mPidIoWaitTotal += mPidIoWaitSumOld;
        mPidPerCpuLoadTotal += mPidPerCpuLoad;
        if (0 == mSysGetCounter) {
            mSysAvgCPUPercent = mSysCPUPercent;
            mMyAvgPidCPUPercent = mMyPidCPUPercent;
            mAvgIOWaitTime = mProcessCpuTracker.mRelIoWaitTime;
            mPidIoWaitSumAvg = mPidIoWaitSumStart;
            mPidPerCpuLoadAvg = mPidPerCpuLoadStart;
        } else {
            mSysAvgCPUPercent = mTotalSysCPUPercent / (mSysGetCounter + 1);  //按次平均
            mMyAvgPidCPUPercent = mTotalMyPidCPUPercent / (mSysGetCounter + 1);//按次平均
            mAvgIOWaitTime = mTotalIOWaitTime / (mSysGetCounter + 1);
            mPidIoWaitSumAvg = mPidIoWaitTotal / (mSysGetCounter + 1);
            mPidPerCpuLoadAvg = mPidPerCpuLoadTotal / (mSysGetCounter + 1);
        }
        if (mProcessCpuTracker.mRelIoWaitTime > 0) {
            ++mIoWiatCount;
        }
        ++mSysGetCounter;

        mIOStat.currentIOWaitTime = mProcessCpuTracker.mRelIoWaitTime;
        mIOStat.avgIOWaitTime = mAvgIOWaitTime;
        mCpuStat.sysCPUPercent = mSysCPUPercent;
        mCpuStat.sysAvgCPUPercent = mSysAvgCPUPercent;
        mCpuStat.myPidCPUPercent = mMyPidCPUPercent;
        mCpuStat.myAVGPidCPUPercent = mMyAvgPidCPUPercent;
        mCpuStat.iOWaitTimeAvg = mPidIoWaitSumAvg;
        // I/O wait count since the window began.
        mCpuStat.pidIoWaitCount = mPidIoWaitCount - mPidIoWaitCountStart;
        mCpuStat.mPidPerCpuLoadAvg = mPidPerCpuLoadAvg;
        // Tracks peaks and the page that held the process peak.
        if (0 == mMaxMyPidCPUPercent || mMaxMyPidCPUPercent < mMyPidCPUPercent) {
            mMaxMyPidCPUPercent = mMyPidCPUPercent;
            mMaxMyPidCPUActivity = mActivityName;
        }
        if (0 == mSysMaxCPUPercent || mSysMaxCPUPercent < mSysCPUPercent) {
            mSysMaxCPUPercent = mSysCPUPercent;
        }
        mCpuStat.myMaxPidCPUPercent = mMaxMyPidCPUPercent;
        mCpuStat.sysMaxCPUPercent = mSysMaxCPUPercent;

        // In the background, each sample at or above MonitorSDK.sBgCpuUseTreshold counts, and
        // after sBgCpuUseTresholdTimes such samples the alarm flag is set. The counter resets with
        // each new window, and the importance check clears the flag.
        if (mIsInBackGround) {
            if (mMyPidCPUPercent >= MonitorSDK.sBgCpuUseTreshold) {
                ++mBgCpuTresholdCounter;
            }

            if (mBgCpuTresholdCounter >= MonitorSDK.sBgCpuUseTresholdTimes) {
                mCpuStat.cpuAlarmInBg = true;
            }
        }
        mOldThreadCount = mThreadCount;
        mMaxThreadCount = Math.max(mThreadCount, mMaxThreadCount);
        mMaxRuntimeThreadCount = Math.max(mRuntimeThreadCount, mMaxRuntimeThreadCount);
        mMaxRunningThreadCount = Math.max(mRunningThreadCount, mMaxRunningThreadCount);
    }

    /**
     * Decodes the getThreadStats array, read big-endian: a header-size byte, a per-entry-size byte
     * and a short thread count. It then skips the rest of the header and reads the first byte of
     * each entry as a state, counting states 1 and 5 to 7 as running. An exception is printed, and
     * the counts keep what was set before it.
     */
    void getThreadStat() {
        if(null != mThreadStats) {
            try {
                byte[] statBytes = null;
                statBytes = (byte[]) mThreadStats.invoke(null);
                if (statBytes != null) {
                    ByteBuffer buffer = ByteBuffer.wrap(statBytes);
                    int headerSize = buffer.get() & 0xff;
                    int threadSize = buffer.get() & 0xff;
                    short totalThreadCount = (short) (mRuntimeThreadCount = buffer.getShort());
                    mRunningThreadCount = 0;
                    // Four header bytes have already been read.
                    int remainBytes = headerSize - 4;
                    while (remainBytes-- > 0) {
                        buffer.get();
                    }
                    // The state byte has been read, so the rest of each entry is skipped.
                    int threadReminBytes = threadSize - 1;
                    for (int i = 0; i < totalThreadCount; ++i) {
                        byte runningState = buffer.get();
                        if (runningState == 1 || (runningState >= 5 && runningState <= 7)) {
                            ++mRunningThreadCount;
                        }
                        remainBytes = threadReminBytes;
                        while (remainBytes-- > 0) {
                            buffer.get();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes memory figures in megabytes: available system memory, the low-memory flag, Java
     * heap size and use, native heap, and PSS (kilobytes from Debug.getPss, so divided once).
     * Example: a 256 MB limit with a 192 MB heap gives 64 MB remaining and 75 percent used.
     */
    public void getMemInfo() {
        if (null != mActivityManager) {
            mActivityManager.getMemoryInfo(mMemoryInfo);
            mAvailMemory = mMemoryInfo.availMem / 1024 / 1024;
            mIsLowMemroy = mMemoryInfo.lowMemory;
        }

        Runtime runtime = Runtime.getRuntime();
        mDalvikFree = runtime.freeMemory() / 1024 / 1024;
        mDalvikMax = runtime.totalMemory() / 1024 / 1024;
        mDalvikAllocated = mDalvikMax - mDalvikFree;
        mNativeHeapSize = Debug.getNativeHeapSize() / 1024 / 1024;
        mNativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize() / 1024 / 1024;
        mTotalUsedMemory = Debug.getPss() / 1024;

        mRemainAvailMemory = (int) (mMaxCanUseMemory - mDalvikMax);
        mTotalUsedMemoryPercent = (int) ((mDalvikMax * 100) / mMaxCanUseMemory);
        String value = null;
        // Runtime GC stats need API 23; older releases use the global GC invocation count for both
        // totals.
        if (sApiLevel >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                value = Debug.getRuntimeStat("art.gc.gc-count");
            }
            // A missing or empty stat leaves the previous value.
            if (null != value && value.length() > 0) {
                mTotalGcCount = Integer.parseInt(value);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                value = Debug.getRuntimeStat("art.gc.blocking-gc-count");
            }
            if (null != value && value.length() > 0) {
                mBlockingGCCount = Integer.parseInt(value);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                value = Debug.getRuntimeStat("art.gc.blocking-gc-time");
            }
            if (null != value && value.length() > 0) {
                mTotalBlockingGCTime = Long.parseLong(value);
            }
        } else {
            mBlockingGCCount = Debug.getGlobalGcInvocationCount();
            mTotalGcCount = mBlockingGCCount;
        }

        if(0 >mStartBlockingGCCount) {
            mStartBlockingGCCount = mBlockingGCCount;
            mStartBlockingGCTime = mTotalBlockingGCTime;
            mStartGcCount = mTotalGcCount;
        }
        mMemroyStat.blockingGCCount = mBlockingGCCount;
        mMemroyStat.deviceAvailMemory = mAvailMemory;
        mMemroyStat.isLowMemroy = mIsLowMemroy;
        mMemroyStat.nativeHeapAllocatedSize = mNativeHeapAllocatedSize;
        mMemroyStat.nativeHeapSize = mNativeHeapSize;
        mMemroyStat.remainAvailMemory = mRemainAvailMemory;
        mMemroyStat.totalBlockingGCTime = mTotalBlockingGCTime;
        // GC count since the baseline taken in clear(); for example, a total of 40 over a baseline
        // of 32 gives 8.
        mMemroyStat.totalGcCount = mTotalGcCount - mStartGcCount;
        mMemroyStat.totalUsedMemory = mTotalUsedMemory;
        mMemroyStat.totalUsedMemoryPercent = mTotalUsedMemoryPercent;
        mMemroyStat.javaHeapSize = (int) mDalvikMax;
        mMemroyStat.javaHeapAllocatedSize = (int) mDalvikAllocated;
    }

    /**
     * Counts running processes and services and finds this app's importance by exact process-name
     * match. After API 22 the process count becomes the number of /proc entries that start with a
     * digit and have at least five characters. The first count is also kept in
     * mInitRunningProgress.
     */
    void getProgressServiceCount() {
        if(null != mActivityManager) {
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = mActivityManager.getRunningAppProcesses();
            if (null != appProcessInfoList) {
                mRunningProgress = appProcessInfoList.size();
                if (null != mContext) {
                    for (int i = 0; i < mRunningProgress; ++i) {
                        ActivityManager.RunningAppProcessInfo info = appProcessInfoList.get(i);
                        if (info.processName.equals(mContext.getPackageName())) {
                            mAppProgressImportance = info.importance;
                            break;
                        }
                    }
                }
            }
            // Lists at most 200 services.
            List<ActivityManager.RunningServiceInfo> serviceInfoList = mActivityManager.getRunningServices(200);
            if (null != serviceInfoList) {
                mRunningService = serviceInfoList.size();
            }
            if(sApiLevel>Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    File file = new File("/proc");
                    if(file.exists() && file.isDirectory()) {
                        // Count the numeric (pid) entries under /proc.
                        String[] pidStringList = file.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                // Example: "12345" is accepted, while "123" and "self" are not.
                                if ((null == filename) || (filename.length() < 5)) {
                                    return false;
                                }
                                char ch = filename.charAt(0);
                                if ((ch >= '0') && (ch <= '9')) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        if(null != pidStringList) {
                            mRunningProgress = pidStringList.length;
                        }
                    }
                } catch (Exception e) {

                }
            }
            if (mInitRunningProgress < 0) {
                mInitRunningProgress = mRunningProgress;
            }

            Log.d("OnLineMonitor", "RunningApp=" + mRunningProgress + ", RunningServices=" + mRunningService +
                        ",AppProgressImportance=" + mAppProgressImportance);
        }
    }

    /**
     * Main-thread handler: answers the ANR probe and re-adds the idle handler.
     */
    class MainThreadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Re-adds the idle handler, which removed itself by returning false.
                    case MSG_EMPTY_ON_IDEL:
                        if (null != mMessageQueue) {
                            mMessageQueue.addIdleHandler(mIdleHandler);
                        }
                        break;
                    // The ANR probe; reaching here shows the main thread is running. A reply
                    // within 5 seconds of the last heartbeat clears the in-flight flag, and the
                    // heartbeat is refreshed either way.
                    case MSG_CHECK_ANR: {
                        Log.d(TAG, "check anr on main thread");
                        long curTime = System.currentTimeMillis();
                        if (curTime - mCheckAnrTime < 5000) {
                            mIsCheckAnrStat = false;
                        }
                        mCheckAnrTime = curTime;
                    }
                    break;
                    // Retry step for startPerformanceMonitor while the worker handler is not
                    // ready.
                    case MSG_ON_START_MONITOR:
                        startPerformanceMonitor();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * 创建Handler, 用于将任务扔到后台线程
     *
     */

    class MonitorHandlerThread extends HandlerThread {
        public MonitorHandlerThread(String name, int priority) {
            super(name, priority);
        }
        /**
         * Creates the worker handler on this thread's looper and runs onHandlerThreadPrepared. It
         * starts the ANR loop unless a check is already pending, and lowers this thread's priority
         * on devices scoring below 60.
         */
        @Override
        protected void onLooperPrepared() {
            Log.d(TAG, "onLooperPrepared");
            mThreadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        switch (msg.what) {
                            // Periodic sampling. Example: with a 3000 ms interval and the last
                            // sample 1200 ms ago, the message is moved 1800 ms later. Otherwise it
                            // samples, rescores, checks thresholds and posts itself again.
                            case MSG_GET_SYSTEM_INFO: {
                                long curTime = System.currentTimeMillis();
                                long timeSpan = curTime - mLastCPUCheckTime;
                                long minSpan = mCpuCheckIntervalControl;
                                // In full background nothing runs and nothing is rescheduled.
                                if (!mIsFullInBackGround) {
                                    if (null != mWeakPrinter) {
                                        ProxyPrinter proxyPrinter = mWeakPrinter.get();
                                        if (null == proxyPrinter) {
                                            Log.d(TAG, "proxyprinter被意外释放,需重新创建");
                                            try {
                                                proxyPrinter = new ProxyPrinter(PerformanceMonitor.this);
                                                Looper.getMainLooper().setMessageLogging(proxyPrinter);
                                                mWeakPrinter = new WeakReference<ProxyPrinter>(proxyPrinter);
                                            } catch (FileNotFoundException e) {
                                            }
                                        }
                                    }

                                    // The first three samples, and a request with arg1 400 from
                                    // the background check, bypass the throttle.
                                    if (mSysGetCounter < 3 || msg.arg1 == 400) {
                                        minSpan = 0;
                                    }
                                    if (timeSpan < minSpan) {
                                        mThreadHandler.removeMessages(MSG_GET_SYSTEM_INFO);
                                        mThreadHandler.sendEmptyMessageDelayed(MSG_GET_SYSTEM_INFO, minSpan - timeSpan);
                                        break;
                                    }

                                    mThreadHandler.removeMessages(MSG_GET_SYSTEM_INFO);
                                    mLastCPUCheckTime = curTime;
                                    getCpuInfo();
                                    getMemInfo();
                                    Log.d(TAG, "SysCPU=" + mSysCPUPercent + "%,MyPidCPU=" + mMyPidCPUPercent + "%,SysAvgCPUP=" + mSysAvgCPUPercent +
                                            "%,MyAvgPidCPU=" + mMyAvgPidCPUPercent + "%,IoWaitTime=" + mProcessCpuTracker.mRelIoWaitTime + ",AvgIOWaitTime=" + mAvgIOWaitTime);


                                    // Toast when CPU use is 80 percent or more now (system or
                                    // process) and also on the process average.
                                    if ((mSysCPUPercent >= 80 && mMyAvgPidCPUPercent >= 80) || (mMyPidCPUPercent >= 80 && mMyAvgPidCPUPercent >= 80)) {
                                        showToast("检测到CPU占用过高!");
                                    }
                                    evaluateSystemPerformance();
                                    evaluatePidPerformance();

                                    mThreadHandler.removeMessages(MSG_GET_SYSTEM_INFO);
                                    long checkTime = mCpuCheckIntervalControl;
                                    if (mIsInBackGround) {
                                        // Example: 3000 ms becomes 9000 ms in the background.
                                        checkTime *= 3;
                                    }
                                    mThreadHandler.sendEmptyMessageDelayed(MSG_GET_SYSTEM_INFO, checkTime);
                                    Log.d(TAG, "设备分=" + mDevicesScore + ",系统运行分=" + mSystemRunningScore + ",进程运行分=" + mMyPidScore);
                                    // Example: a 256 MB limit gives an alert of 12. A 220 MB heap
                                    // is 85 percent with 36 MB left, so the toast shows; at 244 MB
                                    // the percent reaches 95 and it does not.
                                    int alert = mMaxCanUseMemory / 20;
                                    if (mTotalUsedMemoryPercent < 95 && mRemainAvailMemory > alert && (mTotalUsedMemoryPercent >= 85 || mRemainAvailMemory <= (alert * 2))) {
                                        showToast("内存使用过高,可用内存不足!");
                                    }
                                    if (!mIsInBackGround) {
                                        checkToStopPerformance(System.currentTimeMillis());
                                    }
                                }
                            }
                            break;
                            // ANR check, every 5 seconds. A counter above 2 or below 0 stops the
                            // loop without rescheduling. A probe still in flight more than 5
                            // seconds after the last heartbeat captures the main stack and queues
                            // the report 3 seconds later. With no probe and at least 2 quiet
                            // seconds in the foreground, a probe is posted; otherwise the
                            // heartbeat resets and the next check is scheduled.
                            case MSG_CHECK_ANR: {
                                Log.d(TAG, "checkAnr");
                                if (null != mHandler) {
                                    if (mCheckAnrCounter > 2 || mCheckAnrCounter < 0) {
                                        mCheckAnrCounter = -1;
                                    } else {
                                        long curTime = System.currentTimeMillis();
                                        // Example: a probe is posted at 0 while the main thread is
                                        // blocked. At 5003 the flag is still set and 5003 > 5000,
                                        // so an ANR is recorded. Control then falls through to the
                                        // reset below, so checking continues.
                                        if (mIsCheckAnrStat) {
                                            if ((curTime - mCheckAnrTime) > 5000) {
                                                Log.d(TAG, "anr!!");
                                                AnrError error = AnrError.NewMainOnly();
                                                Message msg1 = Message.obtain();
                                                msg1.what = MSG_GET_ANR_TRACE_TXT;
                                                msg1.obj = error;
                                                mThreadHandler.sendMessageDelayed(msg1,
                                                        3000);
                                            }
                                        } else if (!mIsCheckAnrStat && (curTime - mCheckAnrTime) >= 2000 && !mIsInBackGround) {
                                            Log.d(TAG, "send anr message");
                                            mCheckAnrTime = curTime;
                                            mIsCheckAnrStat = true;
                                            ++mCheckAnrCounter;
                                            // Posted at the front so a long queue does not delay
                                            // the reply; only a blocked main thread does.
                                            mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(PerformanceMonitor.MSG_CHECK_ANR));
                                            mThreadHandler.sendEmptyMessageDelayed(MSG_CHECK_ANR, 5000);
                                            break;
                                        }
                                        Log.d(TAG, "no anr");
                                        mCheckAnrTime = curTime;
                                        mIsCheckAnrStat = false;
                                        mThreadHandler.removeMessages(MSG_CHECK_ANR);
                                        mThreadHandler.sendEmptyMessageDelayed(MSG_CHECK_ANR, 5000);
                                    }
                                }
                            }
                            break;
                            // Runs after the last activity stops, after trim-memory callbacks, or
                            // when an activity appears while importance is not foreground. In the
                            // background it stops ANR checks and stack sampling, arms the
                            // five-minute full-background timer and takes an unthrottled sample.
                            // In the foreground it rescores and recalculates the intervals.
                            case MSG_CHECK_APP_IMPORTANCE: {
                                Log.d(TAG, "check background");
                                if (mIsInBackGround) {
                                    mCpuStat.cpuAlarmInBg = false;
                                    showToast("进入背景通知!");
                                    evaluateSystemPerformance();
                                    mCheckAnrCounter = -1;
                                    mThreadHandler.removeMessages(MSG_CHECK_ANR);
                                    mThreadHandler2.removeMessages(MSG_DUMP_STACK);
                                    Log.d(TAG, "background, 5 minute full background");
                                    mThreadHandler.sendEmptyMessageDelayed(MSG_ON_BACKBROUND, 5 * 60 * 1000);
                                    mThreadHandler.sendMessage(mThreadHandler.obtainMessage(PerformanceMonitor.MSG_GET_SYSTEM_INFO, 400, 500));
                                } else {
                                    evaluateSystemPerformance();
                                    evaluatePidPerformance();
                                    calculateSystemCheckValue();
                                }
                            }
                            break;
                            // Full background: unregisters component callbacks and drops every
                            // pending message on both threads. Sampling, ANR checks and stack
                            // dumps then stay stopped until back2ForeChanged restarts monitoring.
                            case MSG_ON_BACKBROUND: {
                                Log.d(TAG, "full background");
                                mIsFullInBackGround = true;
                                try {
                                    mContext.unregisterComponentCallbacks(mMyCallback);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mThreadHandler.removeCallbacksAndMessages(null);
                                mThreadHandler2.removeCallbacksAndMessages(null);
                                shouldDumpStack = false;

                                showToast("开始进入休眠!");
                            }
                            break;
                            // obj carries the AnrError captured when the probe timed out.
                            case MSG_GET_ANR_TRACE_TXT: {
                                AnrError anrError = (AnrError) msg.obj;
                                reportAnr("appANR", anrError);
                            }
                            break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            onHandlerThreadPrepared();
            // Avoids a second ANR chain when a check is already scheduled.
            if (!mThreadHandler.hasMessages(MSG_CHECK_ANR)){
                mCheckAnrTime = System.currentTimeMillis();
                mThreadHandler.sendEmptyMessageDelayed(MSG_CHECK_ANR, 5000);
            }
            if (mDevicesScore < 60) {
                // Larger Android thread priority numbers mean lower priority, so adding one lowers
                // this thread.
                Process.setThreadPriority(sThreadPriorty + 1);
            }
        }
    }

    /**
     * HandlerThread whose handler samples the main thread stack for lag reports.
     */
    class DumpMainStackHandlerThread extends HandlerThread {
        public DumpMainStackHandlerThread(String name, int priority) {
            super(name, priority);
        }
        /**
         * Creates mThreadHandler2 on this thread's looper; nothing is sampled until MSG_DUMP_STACK
         * arrives while shouldDumpStack is true.
         */
        @Override
        protected void onLooperPrepared() {
            mThreadHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_DUMP_STACK: {
                            // Samples the main thread stack every 200 ms while enabled.
                            if (shouldDumpStack) {
                                // In the background the loop stops without rescheduling itself.
                                if(mIsInBackGround) {
                                    mThreadHandler2.removeMessages(MSG_DUMP_STACK);
                                } else {
                                    mCurMainStack = AnrError.NewMainOnly();
                                    mCurMainStackTime = System.currentTimeMillis();
                                    // Removing first keeps a single pending sample.
                                    mThreadHandler2.removeMessages(MSG_DUMP_STACK);
                                    mThreadHandler2.sendEmptyMessageDelayed(MSG_DUMP_STACK, 200);
                                }
                            }
                            break;
                        }
                    default:
                        break;
                    }
                }
            };
        }
    }


    /**
     * Component callbacks registered on the context: each one refreshes the ANR heartbeat, and
     * memory pressure asks for an immediate sample.
     */
    public class MyCallback implements ComponentCallbacks2 {

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            Log.d(TAG, "onConfigurationChanged");
            mCheckAnrTime = System.currentTimeMillis();
        }

        @Override
        public void onLowMemory() {
            Log.d(TAG, "onLowMemory");
            mCheckAnrTime = System.currentTimeMillis();
            // Marks low memory in the stats until getMemInfo overwrites the flag from
            // ActivityManager.
            mMemroyStat.isLowMemroy = true;
            if (null != mThreadHandler) {
                mThreadHandler.sendEmptyMessage(MSG_GET_SYSTEM_INFO);
            }
        }
        /**
         * Records the trim level. For any level except UI hidden it schedules the importance
         * check, after 3 seconds for background, moderate and complete levels and after 5 seconds
         * otherwise, then requests a sample.
         */
        @Override
        public void onTrimMemory(int level) {
            Log.d(TAG, "onTrimMemory");
            mTrimMemoryLevel = level;
            mCheckAnrTime = System.currentTimeMillis();
            mMemroyStat.trimMemoryLevel = level;

            if (null != mThreadHandler) {
                if (level != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    if (level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND ||
                            level == ComponentCallbacks2.TRIM_MEMORY_MODERATE ||
                            level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                        mThreadHandler.removeMessages(MSG_CHECK_APP_IMPORTANCE);
                        mThreadHandler.sendEmptyMessageDelayed(MSG_CHECK_APP_IMPORTANCE, 3000);
                    } else {
                        mThreadHandler.removeMessages(MSG_CHECK_APP_IMPORTANCE);
                        mThreadHandler.sendEmptyMessageDelayed(MSG_CHECK_APP_IMPORTANCE, 5000);
                    }
                }
                mThreadHandler.sendEmptyMessage(MSG_GET_SYSTEM_INFO);
            }
        }

    }
}

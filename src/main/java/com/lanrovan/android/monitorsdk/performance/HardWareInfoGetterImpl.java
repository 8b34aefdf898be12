/*
 * Scores the hardware on fixed step tables: memory class, core count, top CPU frequency with a
 * 64-bit bonus, brand, screen pixels and GPU clock each map to an integer up to 10. CPU and GPU
 * frequencies are read lazily from sysfs and cached in fields. The constructor restores those
 * figures from preferences when an earlier saveCpuAndGpuInfo stored them. Otherwise it reads the
 * minimum CPU frequency straight into the monitor's shared DeviceInfo.
 */
package com.lanrovan.android.monitorsdk.performance;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Static hardware scores (0-10) read from /proc, /sys and the system services. CPU and GPU
 * figures are kept in preferences so later starts reuse them.
 */
public class HardWareInfoGetterImpl implements HardWareInfoGetter {

    private static final String PREFS = "monitor_hardware";
    private static final String[] BRANDS = {"samsung", "huawei", "honor", "xiaomi", "oppo", "vivo", "oneplus", "google", "meizu"};

    private final PerformanceMonitor mMonitor;
    private final Context mContext;
    /**
     * -1 means not read yet; after a read, 0 means unknown, and the file is not read again.
     */
    private float mMaxCpuFreq = -1;
    private long mMaxGpuFreq = -1;

    public HardWareInfoGetterImpl(PerformanceMonitor monitor, Context context) {
        mMonitor = monitor;
        mContext = context;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // cpu_max serves as the marker, because saveCpuAndGpuInfo writes all three keys in one
        // edit, so the others are present too.
        if (prefs.contains("cpu_max")) {
            mMaxCpuFreq = prefs.getFloat("cpu_max", 0);
            mMaxGpuFreq = prefs.getLong("gpu_max", 0);
            mMonitor.mDeviceInfo.cpuMinFreq = prefs.getFloat("cpu_min", 0);
        } else {
            mMonitor.mDeviceInfo.cpuMinFreq = readCpuFreq("cpuinfo_min_freq", false);
        }
    }

    @Override
    public int getMemoryLimitScore() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        int limit = manager == null ? 0 : manager.getMemoryClass();
        // Step table on the per-app heap class in MB: 256 scores 8 and 160 scores 4. A missing
        // ActivityManager counts as 0 and scores 2.
        return limit >= 512 ? 10 : limit >= 384 ? 9 : limit >= 256 ? 8 : limit >= 192 ? 6 : limit >= 128 ? 4 : 2;
    }

    @Override
    public int getCpuCountScore() {
        int cores = getCpuCore();
        return cores >= 8 ? 10 : cores >= 6 ? 8 : cores >= 4 ? 6 : cores >= 2 ? 4 : 2;
    }

    @Override
    public int getCpuModleCore() {
        boolean is64 = Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0;
        float freq = getMaxCpuFreq();
        // Example: 2.2 GHz scores 7, or 8 on a 64-bit device; an unknown frequency of 0 scores 3.
        int score = freq >= 2.4f ? 9 : freq >= 2.0f ? 7 : freq >= 1.5f ? 5 : 3;
        return is64 ? Math.min(10, score + 1) : score;
    }

    @Override
    public int getBrandScore() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        for (String known : BRANDS) {
            // Substring match on the lower-cased brand; an empty or unlisted brand falls through
            // to 5.
            if (brand.contains(known)) {
                return 8;
            }
        }
        return 5;
    }

    /**
     * Highest maximum frequency over all cores, in GHz; 0 when unknown.
     */
    @Override
    public float getMaxCpuFreq() {
        if (mMaxCpuFreq < 0) {
            mMaxCpuFreq = readCpuFreq("cpuinfo_max_freq", true);
        }
        return mMaxCpuFreq;
    }

    private float readCpuFreq(String file, boolean max) {
        // These start values let the first parsed core win: 0 for a max search, Float.MAX_VALUE
        // for a min search.
        float result = max ? 0 : Float.MAX_VALUE;
        for (int i = 0; i < getCpuCore(); i++) {
            String value = readLine("/sys/devices/system/cpu/cpu" + i + "/cpufreq/" + file);
            if (value != null) {
                try {
                    // sysfs gives kHz, so 1800000 / 1000000 = 1.8 GHz. Unparsable lines are
                    // skipped.
                    float ghz = Long.parseLong(value.trim()) / 1000000f;
                    result = max ? Math.max(result, ghz) : Math.min(result, ghz);
                } catch (NumberFormatException ignore) {
                }
            }
        }
        // If no core could be read, the min search still holds MAX_VALUE, which is reported as 0;
        // the max search already starts at 0.
        return result == Float.MAX_VALUE ? 0 : result;
    }

    /**
     * Maximum GPU clock in Hz (Adreno kgsl); 0 when unknown.
     */
    @Override
    public long getMaxGpuFreq() {
        if (mMaxGpuFreq < 0) {
            // Set to 0 before reading, so a missing or unparsable file is cached as unknown rather
            // than retried.
            mMaxGpuFreq = 0;
            String value = readLine("/sys/class/kgsl/kgsl-3d0/max_gpuclk");
            if (value != null) {
                try {
                    mMaxGpuFreq = Long.parseLong(value.trim());
                } catch (NumberFormatException ignore) {
                }
            }
        }
        return mMaxGpuFreq;
    }

    @Override
    public int getCpuCore() {
        File[] cpus = new File("/sys/devices/system/cpu").listFiles();
        int count = 0;
        if (cpus != null) {
            for (File cpu : cpus) {
                // Counts only cpuN entries; siblings such as cpufreq or cpuidle don't match.
                if (cpu.getName().matches("cpu[0-9]+")) {
                    count++;
                }
            }
        }
        // Falls back to the runtime's processor count when the directory can't be listed or holds
        // no cpuN entry.
        return count > 0 ? count : Runtime.getRuntime().availableProcessors();
    }

    @Override
    public void getGpuInfo(Context context) {
        // Only fills the mMaxGpuFreq cache as a side effect.
        getMaxGpuFreq();
    }

    @Override
    public int getScreenScore() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Example: 1080 x 2400 = 2,592,000 pixels. That is above 1080*1920 = 2,073,600 but below
        // 1440*2560 = 3,686,400, so it scores 8.
        long pixels = (long) metrics.widthPixels * metrics.heightPixels;
        return pixels >= 1440L * 2560 ? 10 : pixels >= 1080L * 1920 ? 8 : pixels >= 720L * 1280 ? 6 : 4;
    }

    @Override
    public void saveCpuAndGpuInfo() {
        // The getters here trigger the sysfs reads if nothing is cached yet. apply writes
        // asynchronously.
        mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putFloat("cpu_max", getMaxCpuFreq())
                .putFloat("cpu_min", mMonitor.mDeviceInfo.cpuMinFreq)
                .putLong("gpu_max", getMaxGpuFreq())
                .apply();
    }

    /**
     * From the GPU clock; 0 when it is unknown, so the caller estimates it from the CPU.
     */
    @Override
    public int getGpuScore() {
        // Hz to MHz by integer division: 710000000 gives 710 and scores 10. Anything under 1 MHz
        // gives 0, and so a score of 0.
        long mhz = getMaxGpuFreq() / 1000000;
        if (mhz <= 0) {
            return 0;
        }
        return mhz >= 700 ? 10 : mhz >= 600 ? 9 : mhz >= 500 ? 8 : mhz >= 400 ? 6 : mhz >= 300 ? 4 : 2;
    }

    private static String readLine(String path) {
        try {
            // Only the first line is read. A missing or unreadable file raises an IOException,
            // which yields null.
            BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                return reader.readLine();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}

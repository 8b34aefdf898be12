/*
 * Static helpers that read device and app details: package version name and code, and a device id
 * built from the android_id setting and Build field lengths. Others give screen and system bar
 * sizes, layout params that fit a view to the window's content area, and a serial number file on
 * external storage. Wi-Fi, telephony and Build field dumps are also exposed. Methods without a
 * Context parameter take the application context from MyApplication. The trailing short-named
 * methods forward to the longer-named ones.
 */
package com.selravo.wjz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selravo.wjz.activity.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.util.UUID;

/**
 * 简述:硬件信息工具类
 */
public class HardwareUtil {
    // SDCard path
    private static final String androidDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android";

    private HardwareUtil() {}

    /**
     * 获取应用程序屏幕显示版本号
     */
    public static final String getAppVersionName() {
        // Returns an empty string, never null, when the context is missing, the lookup fails or
        // the name is empty.
        String version = "";
        try {
            Context context = MyApplication.getInstance().getAppContext();
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                version = pi.versionName;
                if (null == version || version.length() <= 0) {
                    version = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取应用程序版本号
     */
    public static final int getAppVersionCode(Context context) {
        // 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获得设备的唯一标志
     */
    public static final String getDeviceId(Context context) {
        String buildCode = getBuildInfoCode();
        String id = "";

        if (context != null) {
            // Concatenating with "" turns a null setting into the text "null", so hashCode below
            // always has a string to work on.
            id = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), "android_id");
        }

        // The upper 64 bits are the id's String hash sign-extended to long. The lower 64 bits are
        // the build code's hash shifted into their top half, so their bottom 32 bits are always
        // zero. Stripping the four hyphens leaves 32 hex digits.
        UUID uuid = new UUID(id.hashCode(), ((long) buildCode.hashCode()) << 32);
        return uuid.toString().replaceAll("-", "");
    }


    /**
     * 获得设备的唯一标志
     */
    public static final String getDeviceId() {
        // Same derivation as the Context variant, but the context comes from MyApplication instead
        // of a parameter.
        String buildCode = getBuildInfoCode();
        String id = "" + Settings.Secure.getString(MyApplication.getInstance().getAppContext().getContentResolver(), "android_id");
        UUID uuid = new UUID(id.hashCode(), ((long) buildCode.hashCode()) << 32);
        return uuid.toString().replaceAll("-", "");
    }


    public static final String getBuildInfoCode() {
        // The fixed prefix 35 is followed by one digit for each of the 13 Build fields, each the
        // field's length modulo 10, giving 15 characters; a MODEL 12 characters long adds the
        // digit 2.
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        return devIDShort;
    }


    /**
     * 获取设备高度
     */
    public static final int getScreenHeight(Context context) {
        return getDisplayMetrics2(context).heightPixels;
    }


    /**
     * 获取设备宽度
     */
    public static final int getScreenWidth(Context context) {
        return getDisplayMetrics2(context).widthPixels;
    }


    public static final int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the framework dimen by name at run time.
        int resouceslId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resouceslId);
    }

    public static final boolean hasNavigationBar(Context context) {
        // Reports a navigation bar only when the device has neither a permanent menu key nor a
        // hardware back key.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        if (!hasMenuKey && !hasBackKey) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 获取状态栏高度
     */
    public static final int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int heightBar = 0;
        // getIdentifier returns 0 when the dimen is absent, and then 0 is returned.
        if (resourceId > 0) {
            heightBar = resources.getDimensionPixelSize(resourceId);
        }
        return heightBar;
    }


    /**
     * 适配view
     */
    public static final FrameLayout.LayoutParams adjustViewToContent(Activity activity, View view) {
        // Casts the decor view to FrameLayout, so a window whose decor view is another type throws
        // here.
        FrameLayout content = (FrameLayout) activity.getWindow().getDecorView();

        Rect frame = new Rect();
        View contentView = content.findViewById(android.R.id.content);
        contentView.getDrawingRect(frame);
        // availHeight is the content view's bottom edge inside its parent; fullHeight is the
        // height of the whole window.
        int availHeight = contentView.getBottom();
        int fullHeight = content.getHeight();

        // 内容区域未占满时补上状态栏高度
        if (availHeight < fullHeight) {
            // Example: window 1920, content bottom 1800 and status bar 72 give availHeight 1872
            // and, below, a bottom margin of 48.
            availHeight += HardwareUtil.getStatusBarHeight(activity);
        }

        // Existing params are changed in place, so the view's own params object changes even
        // before the caller applies the result.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params == null)
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, availHeight);
        else
            params.height = availHeight;

        // The bottom margin covers the gap below the view, so height plus margin equals the window
        // height.
        params.setMargins(0, 0, 0, fullHeight - availHeight);
        return params;
    }

    private static final DisplayMetrics getDisplayMetrics2(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 第二种方法 原理是通过java反射
     *
     * @param context
     * @return -1 若获取失败
     */
    public static int getStatusBarHeightReflect(Context context) {
        // Reads the internal R.dimen field by reflection; any failure, such as the class or field
        // not being found, leaves -1.
        int statusBarHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


    public static String getSdCardSerialNumber() {
        String result = "";

        // Returns an empty string when external storage is not mounted or the directory or file
        // cannot be created.
        if (!isSdCardMounted())
            return result;
        // 确保Android的目录存在
        File dir = new File(androidDir);
        if (!dir.exists()) {
            if (!dir.mkdirs())
                return result;
        }

        // Dot-prefixed file in the Android directory of external storage.
        File file = new File(androidDir, ".SDCardSerialNumber");
        if (!file.exists()) {
            try {
                if (file.createNewFile() == false) {
                    return result;
                }
            } catch (IOException e) {
                return result;
            }
        }

        // A newly created empty file fails to deserialize, so null comes back, and a random UUID
        // is generated and saved. Later calls read that saved value back. The new id is returned
        // even if saving fails.
        result = readSerialNumber(file);

        if (TextUtils.isEmpty(result)) {
            result = UUID.randomUUID().toString();

            FileUtil.getInstance().saveObject(result, file);
        }

        return result;
    }

    private static String readSerialNumber(File file) {
        ObjectInputStream is = null;
        // resolveClass and resolveProxyClass always throw, so any stored object that needs a class
        // descriptor fails. A serialized String carries none and still reads back.
        try {
            is = new ObjectInputStream(new FileInputStream(file)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException(desc.getName(), "unexpected class");
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("proxy", "unexpected class");
                }
            };
            Object value = is.readObject();
            // Any value that is not a String, including null, gives null.
            return value instanceof String ? (String) value : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 检查SDCard的状态
     *
     * @return true 是SDcard挂载好可以使用。
     * false SDCard存在问题
     */
    public static boolean isSdCardMounted() {
        String sdStatus = Environment.getExternalStorageState();
        // Case-insensitive match against the mounted state only; a read-only mount reports a
        // different state and counts as not mounted.
        return sdStatus.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
    }

    public static WifiInfo getWifiInfo() {
        // Goes through getApplicationContext before asking for the Wi-Fi service.
        WifiManager wifi = (WifiManager) MyApplication.getInstance().getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo();
    }


    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) MyApplication.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    }


    public static String getBuildInfo() {
        // Any exception from the reflective dump becomes null.
        try {
            return dumpBuildFields();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取Build信息
     */
    public static String dumpBuildFields() throws IllegalArgumentException, IllegalAccessException {
        // Dumps every declared field of Build as name:value; pairs, making private ones
        // accessible. get(null) reads static values; an instance field would throw, which
        // getBuildInfo turns into null.
        Field fields[] = Build.class.getDeclaredFields();
        StringBuilder sb = new StringBuilder();
        for (Field field : fields) {
            field.setAccessible(true);
            sb.append(field.getName()).append(':').append(field.get(null)).append(';');
        }
        return sb.toString();
    }

    // The names the app's screens call.
    public static int getVersionCode(Context context) {
        return getAppVersionCode(context);
    }

    public static String getAppVersion() {
        return getAppVersionName();
    }

    public static String getVersionName() {
        return getAppVersionName();
    }

    public static String getUuid() {
        return getDeviceId();
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static FrameLayout.LayoutParams getLayoutParams(Activity activity, View view) {
        return adjustViewToContent(activity, view);
    }
}

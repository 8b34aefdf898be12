/*
 * Builds file paths and server URLs for the app. A lazily created singleton keeps the application
 * context in a static field set by getInstance, and every directory lookup depends on it.
 * Directories come from app-specific external storage when it is mounted, otherwise from internal
 * storage. buildFilePath maps a numeric type to a subdirectory, has FileUtil ensure that
 * directory, and appends the file name. The URL methods pick ApiInterface addresses by index, and
 * getApiUrlByType can add a stored widget setting.
 */
package com.selravo.wjz.utils;

import com.lanrovan.wjz.tool.SPUtils;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.common.Log;

import java.io.File;

public class PathUtil {

    private static PathUtil instance;
    private final String tag = "PathUtils";
    /**
     * Static and shared by all callers; it is filled by getInstance, so the instance methods need
     * getInstance to have run first.
     */
    private static Context context;

    private PathUtil() {
    }

    /**
     * The context is fetched again whenever it is still null, so a call made before the
     * application context exists can be followed by one that succeeds.
     */
    public static PathUtil getInstance() {
        if (instance == null) {
            instance = new PathUtil();
        }
        if (context == null) {
            context = MyApplication.getInstance().getAppContext();
        }

        return instance;
    }

    public boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns "" without a context. getExternalCacheDir can be null even when storage reports
     * mounted, hence the internal cache fallback.
     */
    public String getCacheDirPath() {
        String res = "";
        if (context != null) {
            if (isExternalStorageMounted()) {
                if (context.getExternalCacheDir() != null) {
                    res = context.getExternalCacheDir().toString();
                } else {
                    res = context.getCacheDir().toString();
                }
            } else {
                res = context.getCacheDir().toString();
            }
        }

        return res;
    }

    /**
     * Returns null without a context. When external storage gives no directory, the path under
     * internal files is built as text and not created here.
     */
    public String getFilesDirPath(String type) {
        String res = null;
        if (context != null) {
            if (isExternalStorageMounted()) {
                File file = context.getExternalFilesDir(type);
                if (file == null) {
                    res = context.getFilesDir().toString() + File.separator + type;
                } else {
                    res = file.toString();
                }
            } else {
                res = context.getFilesDir().toString() + File.separator + type;
            }
        }

        return res;
    }

    /**
     * Same choice as getFilesDirPath but returns a File. The fallback File is not created on disk
     * here.
     */
    public File getFilesDir(String type) {
        File res = null;
        if (context != null) {
            if (isExternalStorageMounted()) {
                res = context.getExternalFilesDir(type);
                if (res == null) {
                    String dir = context.getFilesDir().toString() + File.separator + type;
                    res = new File(dir);
                }
            } else {
                String dir = context.getFilesDir().toString() + File.separator + type;
                res = new File(dir);
            }
        }

        return res;
    }

    /**
     * Keeps the text after the last '/', so "files/ID" maps to record/ID under the cache
     * directory. A URL with no '/' is used whole.
     */
    public String getPathFromUrl(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        return getInstance().buildFilePath(1, fileName);
    }

    /**
     * Types 1, 2, 3 and 5 live under the cache directory; types 6 to 10 and 12 live under the
     * files directory.
     */
    public String  buildFilePath(int type, String fileName) {
        String res = "";

        switch (type) {
            case 1:
                res = getCacheDirPath() + File.separator + "record/";
                break;
            case 2:
                res = getCacheDirPath() + File.separator + "picture/";
                break;
            case 3:
                res = getCacheDirPath() + File.separator + "download/";
                break;
            case 5:
                res = getCacheDirPath() + File.separator + "cookies/";
                break;
            case 6:
                res = getFilesDirPath("http_record/") + File.separator;
                break;
            case 7:
                res = getFilesDirPath("label/") + File.separator;
                break;
            case 8:
                res = getFilesDirPath("bill_list/") + File.separator;
                break;
            case 9:
                res = getFilesDirPath("cookies/") + File.separator;
                break;
            case 10:
                res = getFilesDirPath("picture/") + File.separator;
                break;
            case 12:
                res = getFilesDirPath("templete/") + File.separator;
                break;
            // An unlisted type such as 4 or 11 leaves res empty, so the bare fileName is returned.
            default:
                break;
        }

        // The directory is ensured before the name is appended, so callers can write to the
        // returned path straight away.
        FileUtil.getInstance().ensureDirectory(res);

        res += fileName;

        return res;
    }


    /**
     * Only index 1 is mapped; any other index returns null.
     */
    public final String buildApiUrl(int index, String addition) {

        String url = null;
        switch (index) {
            case 1:
                url = ApiInterface.host + addition;
                break;
            default:
                break;
        }

        return url;
    }
    /**
     * Indices 5 and 7 reuse the addresses of 1 and 2 with "?family=ta" added. An unlisted index
     * leaves url empty.
     */
    public final String getApiUrlByType(int index, boolean forWidget) {
        String url = "";

        switch (index) {
            case 1:
                url = ApiInterface.jtzdV2Url;
                break;
            case 2:
                url = ApiInterface.bxDetailUrl;
                break;
            case 3:
                url = ApiInterface.detailUrl;
                break;
            case 4:
                url = ApiInterface.monthDbUrl;
                break;
            case 5:
                url = ApiInterface.jtzdV2Url + "?family=ta";
                break;
            case 6:
                url = ApiInterface.grzdV2Url;
                break;
            case 7:
                url = ApiInterface.bxDetailUrl + "?family=ta";
                break;
            default:
                break;
        }

        // When the URL has no '?', one is added before "&poiswitch=", giving something like
        // "...?&poiswitch=1". The value is the stored set_key_show_address setting, with a default
        // of 1.
        if (forWidget) {
            if(!url.contains("?")){
                url = url + "?";
            }
            url = url + "&poiswitch=" + new SPUtils(MyApplication.getInstance().getAppContext()).get(
                    "set_key_show_address", 1);
        }

        return url;
    }
    public Uri getPictureUri(int type) {
        return Uri.fromFile(createPictureFile(type));
    }

    /**
     * Only action 1 yields a file, named IMG_<current millis>.jpg in the picture directory. Any
     * other action, or a directory that neither exists nor can be made, returns null.
     */
    public File createPictureFile(int action) {
        File file = null;

        File root = PathUtil.getInstance().getFilesDir("picture/");
        if (!root.exists() && !root.mkdirs()) {
            Log.d(tag, "failed to create directory");
        } else {
            String tmpStamp = "" + System.currentTimeMillis();

            switch (action) {
                case 1:
                    file = new File(root.getPath() + File.separator + "IMG_" + tmpStamp + ".jpg");
                    break;
                default:
                    break;
            }
        }

        return file;
    }

    // The names the app's screens call.
    public String getPath(int type, String fileName) {
        return buildFilePath(type, fileName);
    }

    /** Where a bill's recorded voice (type 1, record/) is kept: by its key's last part, as sync moves it ("files/ID" -> record/ID). */
    public String getSoundFilePath(String fileName) {
        return getPathFromUrl(fileName);
    }

    /**
     * The cache directory, or "" when no context is available.
     */
    public String getBasePath() {
        return getCacheDirPath();
    }
}

/*
 * Static helpers shared by the home card renderers. They open navigation urls, turn relative image
 * paths into full urls, fill the image disk cache on background threads and force a fixed
 * ViewPager scroll duration. Subclasses inherit the static appContext and the operateRendered
 * callback field. openUrl and its alias depend on appContext, which is filled lazily from the
 * application only when no subclass has stored one.
 */
package com.selravo.wjz.home.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.webkit.URLUtil;

import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.home.base.IOperateRendered;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.op.base.NavUrlEventHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.lanrovan.wjz.common.logger.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;

public class ViewHelper {

    static final String TAG = ViewHelper.class.getSimpleName();
    /**
     * Static, so one value is shared by every subclass instance, and openUrl uses whichever
     * context was stored last.
     */
    protected static Context appContext;
    /** The context of the card drawn last. */
    protected static Context context;
    protected IOperateRendered operateRendered;

    public static void openUrl(String url) {
        initAppContext();
        NavUrlEventHandler navUrlEventHandler = new NavUrlEventHandler(appContext);
        navUrlEventHandler.setSheetIds(PresenterController.getInstance().getSheetTempleteId(), 0);
        navUrlEventHandler.handleNavUrl(false, url, null);
    }

    public static void openLink(String url) {
        openUrl(url);
    }

    private static void initAppContext() {

        // appContext is filled only when null, so a context stored earlier, as PagerCardViewHelper
        // does, is kept.
        appContext = appContext == null
                ? MyApplication.getInstance().getAppContext().getApplicationContext()
                : appContext;
    }

    /**
     * Saves the image behind the given url into the disk cache unless it is already there.
     */
    @SuppressLint("CheckResult")
    public static void cacheImage(String urls) {

        if (!TextUtils.isEmpty(urls)) {

            // Work moves to new threads before the url is resolved and again before the disk work,
            // so the blocking load stays off the caller's thread. The Disposable returned by
            // subscribe is not kept.
            Flowable.just(urls)
                    .observeOn(Schedulers.newThread())
                    .map(url -> toFullUrl(url))
                    .observeOn(Schedulers.newThread())
                    .subscribe(url -> {

                        try {

                            // The cache is looked up by the full url first, so an image already on
                            // disk is not loaded again.
                            File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());

                            if (file != null && file.exists()) {
                                LogUtil.tag(TAG).i("==> url :" + url + " has cash in diskCache");

                            } else {

                                LogUtil.tag(TAG).i("==> start to save cash to diskCash : " + url);
                                // loadImageSync blocks until the image is decoded. A null result
                                // is simply not saved.
                                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
                                if (bitmap != null)
                                    ImageLoader.getInstance().getDiskCache().save(url, bitmap);
                            }


                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
    }


    /**
     * Replaces the pager's private scroller by reflection to get a fixed scroll duration.
     */
    public static void setPagerScrollDuration(Context context, ViewPager viewPager, int milliseconds) {

        try {
            // mScroller is a private ViewPager field. If it is absent or cannot be set, the
            // exception is printed and the default scroll duration stays.
            Field mScorller = ViewPager.class.getDeclaredField("mScroller");
            mScorller.setAccessible(true);
            // The replacement scroller, with an accelerating interpolator, affects only this
            // pager. PagerCardViewHelper passes 200 ms.
            FixedSpeedScroller scorller = new FixedSpeedScroller(context,
                    new AccelerateInterpolator());
            scorller.setDuration(milliseconds);
            mScorller.set(viewPager, scorller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes relative paths with the file host.
     */
    public static String formatImageUrl(String url) {
        return toFullUrl(url);
    }

    public static String getImageUrl(String url) {
        return toFullUrl(url);
    }

    /**
     * Forwards to cacheImage, so an empty url is ignored.
     */
    public static void preloadImage(String url) {
        cacheImage(url);
    }

    public static String toFullUrl(String url) {

        // http and https urls, as URLUtil recognizes them, pass through unchanged. Anything else,
        // an empty string included, is appended to the fixed file host and passed through
        // ApiInterface.debugHost.
        if (URLUtil.isNetworkUrl(url)) {
            return url;

        } else {
            return ApiInterface.debugHost("https://files.example/" + url);
        }
    }
}

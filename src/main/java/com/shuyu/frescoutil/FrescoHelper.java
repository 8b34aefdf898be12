/*
 * Static helpers that set display options on a FrescoImageView, start an image load, and query
 * Fresco's disk cache. Every displayImage call ends in one of three full overloads, and each runs
 * applyDisplayOptions before picking the load call, so the options are on the view before loading
 * starts. getCachedFile depends on isInDiskCache2 and then repeats its cache-key lookup to reach
 * the file. The nested classes pass pipeline callbacks to a LoadFrescoListener or show a cached
 * file in a SubsamplingScaleImageView.
 */
package com.shuyu.frescoutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.Postprocessor;
import com.shuyu.frescoutil.listener.LoadFrescoListener;

import java.io.File;

import lib.lhh.fiv.library.FrescoImageView;

public class FrescoHelper {

    /**
     * A local uri always goes to loadLocalImage with the default resource. A remote uri goes to
     * setImageURI when defaultImgResId is 0, and to loadView with that resource otherwise.
     */
    public static void displayImage(FrescoImageView view, String uri, int defaultImgResId, int corner, boolean isCircle,
                                    boolean isLocal, boolean isNeedReSize, Point point, Postprocessor postprocessor,
                                    ControllerListener controllerListener) {
        applyDisplayOptions(view, corner, isCircle, isNeedReSize, point, postprocessor, controllerListener);


        if (isLocal) {
            view.loadLocalImage(uri, defaultImgResId);

        } else {
            if (defaultImgResId == 0) {
                view.setImageURI(uri);
            } else {
                view.loadView(uri, defaultImgResId);
            }
        }
    }

    /**
     * Picks the load call the same way as the overload above, but passes a null controller
     * listener.
     */
    public static void displayImage(FrescoImageView view, String uri, int defaultImgResId, int corner, boolean isCircle,
                                    boolean isLocal, boolean isNeedReSize, Point point, Postprocessor postprocessor) {
        applyDisplayOptions(view, corner, isCircle, isNeedReSize, point, postprocessor, null);


        if (isLocal) {
            view.loadLocalImage(uri, defaultImgResId);

        } else {
            if (defaultImgResId == 0) {
                view.setImageURI(uri);
            } else {
                view.loadView(uri, defaultImgResId);
            }
        }
    }

    /**
     * For a remote uri, resUi true sends it to setImageURI even when a default resource is given,
     * so that resource goes unused. isLocal is checked before resUi.
     */
    public static void displayImage(FrescoImageView view, String uri, int defaultImgResId, int corner, boolean isCircle,
                                    boolean isLocal, boolean isNeedReSize, Point point, Postprocessor postprocessor, boolean resUi) {
        applyDisplayOptions(view, corner, isCircle, isNeedReSize, point, postprocessor, null);


        if (isLocal) {
            view.loadLocalImage(uri, defaultImgResId);

        } else if (resUi) {
            view.setImageURI(uri);
        } else {
            if (defaultImgResId == 0) {
                view.setImageURI(uri);
            } else {
                view.loadView(uri, defaultImgResId);
            }
        }
    }


    /**
     * The first four setters run on every call, so a null listener is passed straight through.
     * Circle, postprocessor and resize get a call only when true or non-null; otherwise this
     * method leaves them unchanged on the view.
     */
    private static void applyDisplayOptions(FrescoImageView view, int corner, boolean isCircle,
                                            boolean isNeedReSize, Point point, Postprocessor postprocessor,
                                            ControllerListener controllerListener) {
        view.setAnim(isNeedReSize);
        view.setCornerRadius(corner);
        view.setFadeTime(300);
        view.setControllerListener(controllerListener);

        if (isCircle) {
            view.asCircle();
        }

        if (postprocessor != null) {
            view.setPostProcessor(postprocessor);
        }

        if (point != null) {
            view.setResize(point);
        }

    }

    /**
     * The argument named isNeedReSize is forwarded as isLocal, and the animation flag given to
     * setAnim is fixed at true. For example, displayImage(v, path, res, true) loads path through
     * loadLocalImage.
     */
    public static void displayImage(FrescoImageView view, String uri, int defaultImgResId, boolean isNeedReSize) {
        FrescoHelper.displayImage(view, uri, defaultImgResId, 0, false, isNeedReSize, true, null, null);
    }

    public static void displayImage(FrescoImageView view, String uri, int defaultImgResId, boolean isNeedReSize, int corner, boolean resUi) {
        // Here isNeedReSize makes the image a circle (the round flag of usercenter's RoundImageInfo).
        FrescoHelper.displayImage(view, uri, defaultImgResId, corner, isNeedReSize, false, true, null, null, resUi);
    }


    /**
     * @param corner      圆角
     * @param isNeedReSize 是否需要动画，这里改为是否是本地的图片
     * @param defaultImgResId default_image
     */
    public static void displayImage(FrescoImageView view, String uri, int defaultImgResId, int corner, boolean isNeedReSize) {
        // Passes corner through with no circle and fixes the animation flag at true.
        FrescoHelper.displayImage(view, uri, defaultImgResId, corner, false, isNeedReSize, true, null, null);
    }

    public static void displayImage(FrescoImageView view, String uri, int defaultImgResId, int corner, boolean isNeedReSize,
                                    boolean resUi) {
        // When resUi is true and isNeedReSize is false, a remote uri is shown by setImageURI
        // whatever defaultImgResId holds.
        FrescoHelper.displayImage(view, uri, defaultImgResId, corner, false, isNeedReSize, true, null, null, resUi);
    }

    public static void displayImage(FrescoImageView view, String uri, int defaultImgResId, int corner, boolean isNeedReSize,
                                    ControllerListener controllerListener) {
        // This is the only short form that reaches the overload that takes a listener.
        FrescoHelper.displayImage(view, uri, defaultImgResId, corner, false, isNeedReSize, true, null, null, controllerListener);
    }


    /**
     * Returns true only when the main file cache holds a resource for the uri's encoded key and
     * the isInDiskCache data source already has a true result. If that result is still null while
     * the asynchronous check runs, it counts as not cached.
     */
    public static boolean isInDiskCache2(Context context, Uri uri) {

        DataSource<Boolean> inDiskCacheSource = Fresco.getImagePipeline().isInDiskCache(uri);
        if (inDiskCacheSource != null) {
            ImageRequest imageRequest = ImageRequest.fromUri(uri);
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, context);
            if (ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey) == null) {
                return false;
            } else if (inDiskCacheSource.getResult() == null || !inDiskCacheSource.getResult())
                return false;
            else
                return true;
        }
        return false;
    }

    public static File getCachedFile(Context context, Uri uri) {
        if (!isInDiskCache2(context, uri)) {
            return null;
        } else {
            ImageRequest imageRequest = ImageRequest.fromUri(uri);
            // The key is built the same way as in isInDiskCache2, so this lookup reaches the entry
            // that check found.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, context);
            BinaryResource fileResource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            // The cast requires the main file cache to return a file-backed resource.
            FileBinaryResource resource = (FileBinaryResource) fileResource;
            return resource.getFile();
        }
    }

    /**
     * Shows the image's cached file in a SubsamplingScaleImageView once Fresco has loaded it.
     */
    static final class CachedFileToScaleViewListener implements LoadFrescoListener {
        /**
         * These package-private fields have no constructor, so whoever creates the listener must
         * set all four before onSuccess runs.
         */
        Handler handler;
        Context context;
        Uri uri;
        SubsamplingScaleImageView view;

        @Override
        public void onSuccess(Bitmap bitmap) {
            // The file lookup and setImage run on the handler's thread. The bitmap is ignored, and
            // the view decodes from the cached file's path.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    File file = FrescoHelper.getCachedFile(context, uri);
                    // A missing or deleted file leaves the view unchanged.
                    if (file != null && file.exists()) {
                        view.setImage(ImageSource.uri(file.getAbsolutePath()));
                    }

                }
            });
        }

        @Override
        public void onFail() {

        }
    }

    /**
     * Hands the pipeline's bitmap, or its failure, to a LoadFrescoListener.
     */
    static final class ListenerBitmapSubscriber extends BaseBitmapDataSubscriber {
        /**
         * Must be set before the subscriber is used; both callbacks call it without a null check.
         */
        LoadFrescoListener listener;

        @Override
        protected void onNewResultImpl(Bitmap bitmap) {
            // Fresco's bitmap subscriber only guarantees the bitmap during this callback, so the
            // listener must use or copy it before returning.
            listener.onSuccess(bitmap);
        }

        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            listener.onFail();
        }
    }


}

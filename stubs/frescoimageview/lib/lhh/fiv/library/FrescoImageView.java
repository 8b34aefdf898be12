// Stand-in for homhomlin FrescoImageView (lib.lhh.fiv.library): a SimpleDraweeView with the loading options its callers set.
package lib.lhh.fiv.library;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

public class FrescoImageView extends SimpleDraweeView {

    private boolean anim;
    private ControllerListener controllerListener;
    private Postprocessor postprocessor;
    private ResizeOptions resizeOptions;

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }

    public void setCornerRadius(int radius) {
        getHierarchy().setRoundingParams(radius > 0 ? RoundingParams.fromCornersRadius(radius) : null);
    }

    public void asCircle() {
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }

    public void setFadeTime(int millis) {
        getHierarchy().setFadeDuration(millis);
    }

    public void setControllerListener(ControllerListener listener) {
        this.controllerListener = listener;
    }

    public void setPostProcessor(Postprocessor postprocessor) {
        this.postprocessor = postprocessor;
    }

    public void setResize(Point size) {
        resizeOptions = new ResizeOptions(size.x, size.y);
    }

    public void loadView(String url, int placeholderResId) {
        if (placeholderResId > 0) {
            getHierarchy().setPlaceholderImage(placeholderResId);
        }
        load(url == null ? null : Uri.parse(url));
    }

    /**
     * path is a file on the device (a uri with its scheme is taken as it is).
     */
    public void loadLocalImage(String path, int placeholderResId) {
        if (placeholderResId > 0) {
            getHierarchy().setPlaceholderImage(placeholderResId);
        }
        load(path == null ? null : path.contains("://") ? Uri.parse(path) : Uri.parse("file://" + path));
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        load(uri);
    }

    private void load(Uri uri) {
        ImageRequestBuilder request = uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(postprocessor).setResizeOptions(resizeOptions);
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request == null ? null : request.build())
                .setAutoPlayAnimations(anim)
                .setControllerListener(controllerListener)
                .build());
    }
}

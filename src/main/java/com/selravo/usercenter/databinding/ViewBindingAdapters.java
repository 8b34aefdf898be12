/*
 * Data-binding adapters for the usercenter_frescoImage attribute, overloaded by value type so that
 * a RoundImageInfo or a plain URL string can drive a FrescoImageView through FrescoHelper. Both do
 * nothing when there is no URL. The class also declares getVisible as the inverse method for the
 * View attribute "visible".
 */
package com.selravo.usercenter.databinding;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;
import android.text.TextUtils;
import android.view.View;

import com.shuyu.frescoutil.FrescoHelper;

import lib.lhh.fiv.library.FrescoImageView;

@InverseBindingMethods({
        @InverseBindingMethod(attribute = "visible",
                type = View.class,
                method = "getVisible")
})
public class ViewBindingAdapters {
    public static final String TAG = ViewBindingAdapters.class.getSimpleName();

    @BindingAdapter(value = {"usercenter_frescoImage"} )
    public static void setFrescoImage(FrescoImageView view, RoundImageInfo info)
    {
        // A null info or an empty URL returns early and leaves whatever image the view already
        // shows.
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            return ;
        }

        // The round flag picks the FrescoHelper overload that takes an extra true argument; both
        // branches pass the radius and the default image.
        if (info.isRound()) {
            FrescoHelper.displayImage(view, info.getUrl() , info.getDefaultImage() , true , info.getRadius() , false);
        } else {
            FrescoHelper.displayImage(view,  info.getUrl() , info.getDefaultImage(), info.getRadius() , false);
        }
    }

    @BindingAdapter(value = {"usercenter_frescoImage"} )
    public static void setFrescoImage(FrescoImageView view,String url)
    {
        if (TextUtils.isEmpty(url)) {
            return ;
        }
       // The plain-string path passes 0 and false instead of any default image or radius from a
       // RoundImageInfo.
       FrescoHelper.displayImage(view, url, 0, false);
    }
}

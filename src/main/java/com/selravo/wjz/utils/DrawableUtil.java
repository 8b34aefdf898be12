/*
 * Drawable helpers: one finds a drawable resource id by name in the package of ComponentManager's
 * context, and one sets a view background with the call that suits the running API level. A
 * private task downloads a drawable from a URL in doInBackground through loadDrawableFromUrl. Back
 * on the main thread it sizes the drawable to its minimum width and height and stores it in an
 * ObservableField, when both that field and the drawable are non-null.
 */
package com.selravo.wjz.utils;

import android.content.Context;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.selravo.wjz.home.util.ComponentManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DrawableUtil {
    public static int getDrawableId(String name) {
        Context context = ComponentManager.getInstance().getContext();
        // getIdentifier returns 0 when no drawable of that name exists, so callers get 0 instead
        // of an exception.
        return context.getResources().getIdentifier(name, "drawable", ComponentManager.getInstance().getContext().getPackageName());
    }
    public static void setViewBackground(View view, Drawable drawable){
        // setBackground exists only from API 16; older devices go through setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            view.setBackground(drawable);
        }else{
            view.setBackgroundDrawable(drawable);
        }
    }
    private static class DownloadAsyncTask extends AsyncTask<String, Void, Drawable> {
        private ObservableField<Drawable> drawableField;

        @Override
        protected Drawable doInBackground(String... params) {
            return loadDrawable(params);
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            setDrawable(drawable);
        }

        protected Drawable loadDrawable(String... param){
            return loadDrawableFromUrl(param[0]);
        }

        protected void setDrawable(Drawable drawable) {
            super.onPostExecute(drawable);
            if (drawableField != null && drawable != null) {
                // Bounds are set explicitly because a drawable created from a stream has none, and
                // nothing is drawn when it is used outside a view background.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawableField.set(drawable);
            }
        }
    }

    private static Drawable loadDrawableFromUrl(String url) {
        URL m;
        InputStream i = null;
        String resName = "icon.png";
        Drawable d = null;
        if(!TextUtils.isEmpty(url) && url.lastIndexOf(".") >= 5){
            resName = url.substring(url.lastIndexOf(".") - 5, url.length());
        }
        try {
            m = new URL(url);
            i = m.openStream();
            d = Drawable.createFromStream(i, resName);
        } catch (IOException e) {
            Log.d("debug", e.getMessage());
        }
        return d;
    }

}

/*
 * Sets view backgrounds across API levels and loads a Drawable from a URL. The private AsyncTask
 * downloads the image on a background thread. Back on the main thread it sizes the image and
 * stores it in an ObservableField, whose observers are then notified.
 */
package com.lanrovan.wjz.tool;

import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.net.URL;

/**
 * Drawable工具类
 */
public class DrawableUtil {

    public static void setViewBackground(View view, Drawable drawable){

        // setBackground exists from API 16 (JELLY_BEAN); older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    private static Drawable loadDrawableFromUrl(String url){

        String name = "icon.png";
        if (!TextUtils.isEmpty(url) && url.lastIndexOf(".") >= 5){
            // Takes the last five characters before the last dot plus the extension. A url whose
            // last dot is missing or at index 0 to 4 keeps "icon.png".
            name = url.substring(url.lastIndexOf(".") - 5, url.length());
        }

        Drawable drawable = null;
        // The stream is read on the calling thread; the AsyncTask calls this from doInBackground,
        // off the main thread. A malformed URL or any read error is logged and gives null.
        try {
            drawable = Drawable.createFromStream(new URL(url).openStream(), name);
        } catch (IOException e) {
            Log.d("debug", e.getMessage());
            return null;
        }
        return drawable;
    }

    private static class DownloadAsyncTask extends AsyncTask<String, Void, Drawable>{

        private ObservableField<Drawable> drawableField;

        @Override
        protected Drawable doInBackground(String... strings) {
            return downloadDrawable(strings);
        }

        @Override
        protected void onPostExecute(Drawable result) {

            setResult(result);
        }

        protected Drawable downloadDrawable(String ... strings){
            return loadDrawableFromUrl(strings[0]);
        }

        protected void setResult(Drawable drawable){
            super.onPostExecute(drawable);

            // Bounds are set to the drawable's minimum size so that it has a drawing area once it
            // is placed in the field; a null download or an unset field leaves the field
            // unchanged.
            if (drawableField != null && null != drawable){
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawableField.set(drawable);
            }
        }
    }
}

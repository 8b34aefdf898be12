/*
 * A lazily created single instance whose only job is reading a text file from the app's assets.
 */
package com.lanrovan.wjz.tool;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil
{
    private static FileUtil instance;

    public static FileUtil getInstance()
    {
        if (instance == null)
            instance = new FileUtil();

        return instance;
    }

    private FileUtil()
    {
    }

    /**
     * Reads the asset as UTF-8, line by line. readLine drops the line breaks, so a file holding
     * "a" and "b" on two lines returns "ab". A missing file or any read error is printed and
     * returns null.
     */
    public String readAssetFile(Context context, String filename)
    {
        String result = null;
        try
        {
            AssetManager am = context.getAssets();
            InputStream is = am.open(filename);
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null)
                builder.append(line);

            result = builder.toString();
            isr.close();
            br.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
}

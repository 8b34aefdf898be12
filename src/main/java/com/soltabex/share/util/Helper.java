/*
 * Static helpers for files and UI: checking external storage with a toast for each state, creating
 * directories, copying asset files to disk, downloading a file from a URL, converting a Bitmap to
 * PNG bytes, showing a toast with an optional animation, and testing whether an intent has a
 * handling activity. The work-directory paths are built once at class load from external storage
 * and SDKManager's context, so that context must exist before Helper is first used. createDir and
 * createLanrovanPhotoFile rely on checkSDCardWithWarning, and moveAssetsFileToSDCard falls back to
 * the app's data directory when the work directory cannot be made.
 */
package com.soltabex.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.lanrovan.lib.common.sdk.SDKManager;
import com.soltabex.share.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * 这里总结了各种共用的方法
 * 
 */
public class Helper {
	/**
	 * This is evaluated once, when the class loads, and reads the package name from SDKManager's
	 * context at that moment.
	 */
	public static String WA_CAI_WORK_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/lanrovan/"+SDKManager.getInstance().getContext().getPackageName();

    /**
     * 作为消费、预算等图片显示的路径
     */
    public static String WA_CAI_WORKPHOTO_DIR = WA_CAI_WORK_DIR+"/.attachments/.photos";
	
	/**
	 * 创建文件夹
	 * 
	 * @param context
	 *            当前环境
	 * @param str
	 *            路径
	 * @return 是否创建成功
	 */
	public static boolean createDir(Context context, String str) {
		// Returns true if the path already exists, even as a plain file, or if mkdirs creates it.
		// Returns false without touching the path when storage is not mounted.
		boolean bool = false;
		if (checkSDCardWithWarning(context)) {
			File localFile = new File(str);
			if ((localFile.exists()) || (localFile.mkdirs())) {
				bool = true;
			} 
		}
		return bool;
	}

	/**
	 * 检查存储卡状态
	 * 
	 * @param context
	 *            当前环境
	 * @return 是否可用
	 */
	public static boolean checkSDCardWithWarning(Context context) {
		String str = Environment.getExternalStorageState();
		// "mounted" is the value of Environment.MEDIA_MOUNTED and is compared without regard to
		// case.
		if (str.equalsIgnoreCase("mounted")) {
			return true;
		}

			/*
			 * SharedByHost, UnMounted, UnMountable, badRemoval, removed,
			 * NoFilesystem, Checking, MountedRead
			 */
		String[] arrayStatus = { "shared", "unmounted", "unmountable",
				"bad_removal", "removed", "nofs", "checking", "mounted_ro", };
		// This array runs parallel to arrayStatus: state i shows message i, so "mounted_ro" at
		// index 7 shows Alert_MEDIA_MOUNTED_READ_ONLY. A state not in the list returns false with
		// no toast.
		int[] arrayStringResId = { R.string.Alert_MEDIA_SHARED,
				R.string.Alert_MEDIA_UNMOUNTED,
				R.string.Alert_MEDIA_UNMOUNTABLE,
				R.string.Alert_MEDIA_BAD_REMOVAL,
				R.string.Alert_MEDIA_REMOVED, R.string.Alert_MEDIA_NOFS,
				R.string.Alert_MEDIA_CHECKING,
				R.string.Alert_MEDIA_MOUNTED_READ_ONLY };

		for (int i = 0; i < arrayStatus.length; i++) {
			if (str.equalsIgnoreCase(arrayStatus[i])) {
				// With a null view no animation plays, so this only shows the toast.
				PromptAndAnim(context, null, 0, null, arrayStringResId[i]);
				return false;
			}
		}
		return false;
	}
	
	/**
	 * 根据Bitmap图片获得byte数组。对应的另一个方法为BitmapFactory.decodeByteArray。
	 * 
	 * @param bmp
	 *            要转换的图片
	 * @return 图片对应的byte数组
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, boolean needRecycle) {
		// A null bitmap gives null. PNG is lossless, so the quality value 100 has no effect.
		// Recycling happens only after compress has written every byte to the stream.
		if (null == bmp)
			return null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte result[] = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 显示提示文本、且播放动画
	 * @param ctx 环境
	 * @param anim 动画
	 * @param aniId 动画Id
	 * @param view 播放动画的控件
	 * @param resId 要显示的提示文本
	 */
	public static Animation PromptAndAnim(Context ctx, Animation anim, int aniId, View view, int resId){
		String text = null;
		// A resId of 0 means no text, so only the animation part of the other overload runs.
		if(resId != 0){
			text = ctx.getResources().getText(resId).toString();
		}
		return PromptAndAnim(ctx, anim, aniId, view, text);
	}
	
	/**
	 * 显示提示文本、且播放动画
	 * @param ctx 环境
	 * @param anim 动画
	 * @param aniId 动画Id
	 * @param view 播放动画的控件
	 * @param text 要显示的提示文本
	 */
	public static Animation PromptAndAnim(Context ctx, Animation anim, int aniId, View view, String text){
		// The animation plays only when a view is given, and aniId is loaded only when no
		// Animation was passed. The Animation used is returned so callers can reuse it, or null if
		// there was neither a view nor an anim.
		if(view != null){
			if(anim == null){
				anim = AnimationUtils.loadAnimation(ctx, aniId);
			}
			view.startAnimation(anim);
		}
		if(text != null && text.length() != 0)
			Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
		
		return anim;
	}

	/**
	 * 将assets文件移到sd卡上<br>
	 * @param activity 当前环境
	 * @param assetsName Asset目录下的文件名
	 * @param filename 存再SDCard上的文件名
	 * @return 存放在SDCard上的文件绝对路径
	 */
	public static String moveAssetsFileToSDCard(Activity activity, String assetsName, String filename) {
		String path = WA_CAI_WORK_DIR + "/";
		File file = new File(path);

		// Normally the file goes to WA_CAI_WORK_DIR plus "/" plus the file name, for example
		// ".../a.db". If that directory neither exists nor can be created, the file is copied into
		// the app's data directory instead. Any copy failure returns "".
		if (!file.isDirectory() && !file.mkdirs())
		{
			path = getDataPath(activity) + "/" + filename;
			if (!moveAssetsFileToFile(activity, assetsName, path))
				path = "";
		}
		else
		{
			path += filename;
			if (!moveAssetsFileToFile(activity, assetsName, path))
				path = "";
		}
		return path;
	}
	
	/**
	 * The asset name is also used as the file name on disk.
	 */
	public static String getAssentFilePath(Activity activity, String assetsName){
		return moveAssetsFileToSDCard(activity, assetsName, assetsName);
	}

	/**
	 * 获得数据目录
	 * @param activity 当前环境
	 * @return 数据目录
	 */
	public static String getDataPath(Activity activity){
		PackageManager packageManager = activity.getApplicationContext().getPackageManager();
		String packageName = activity.getApplicationContext().getPackageName();
		String ret_dataDir = null;
		try {
			// If the package cannot be found, the exception is ignored and null is returned.
			ret_dataDir = packageManager.getPackageInfo(packageName, 0).applicationInfo.dataDir;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ret_dataDir;
	}
	
	public static boolean moveAssetsFileToFile(Activity activity, String assetsName, String filename) {
		// 拷贝文件
		// 输出文件路径
		OutputStream outputStream = null;
		// 输入，主要是从assets获得
		InputStream inputStream = null;
		boolean ret = false;
		try {
			inputStream = activity.getApplicationContext().getAssets().open(assetsName);
			outputStream = new FileOutputStream(filename);
			byte[] byteArray = new byte[1024];
			int body = 0;
			// Reads 1024-byte blocks until read returns -1; a read of 0 writes nothing. ret
			// becomes true only after the whole asset is copied, and both streams are closed in
			// finally whatever happens.
			while (body != -1) {
				body = inputStream.read(byteArray, 0, 1024);
				if (body > 0) {
					outputStream.write(byteArray, 0, body);
				}
			}
			ret = true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * 创建照相文件存储目录,如果当前存储卡可用
	 * 
	 * @param context
	 *            当前环境
	 * @return 存储目录
	 */
	public static String createLanrovanPhotoFile(Context context) {
		createDir(context,WA_CAI_WORKPHOTO_DIR);
		return WA_CAI_WORKPHOTO_DIR;
	}


	/**
	 * 下载图片
	 * @param url 图片地址
	 * @param path 存储路径
     * @return 下载结果 true表示成功
     */
	public static boolean downloadShareImageFile(String url,String path){
		boolean result = false;
		File picFile = new File(path);
		// An existing file is deleted first. If the delete fails, nothing is downloaded and false
		// is returned.
		if(!picFile.exists() || picFile.delete()){
			File parentDir = picFile.getParentFile();
			if(parentDir.exists() || parentDir.mkdirs()){
				try {
					URL weatherImgUrL = new URL(url);
					URLConnection uRLConnection = weatherImgUrL.openConnection();
					InputStream in = uRLConnection.getInputStream();
					byte [] buffer=new byte[1024];
					int len=0;
					OutputStream os=new FileOutputStream(picFile);
					// result becomes true only after every byte is written and both streams are
					// closed. An IOException leaves it false and may leave a partial file behind.
					while((len=in.read(buffer))!=-1){
						os.write(buffer, 0, len);
					}
					os.close();
					in.close();
					result = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 判断是否有对应的处理intent
	 * @param context 当前环境
	 * @param intent 需要判断的intent
     * @return true表示有对应的处理intent的应用
     */
	public static boolean hasIntent(Context context, Intent intent){
		PackageManager packageManager = context.getPackageManager();
		// Returns true when at least one activity can handle the intent.
		List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
		return infos != null && infos.size() > 0;

	}
}

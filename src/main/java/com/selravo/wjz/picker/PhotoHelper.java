/*
 * Static helpers for photo files: writing bitmaps as JPEG, adding saved images to the system
 * gallery, measuring and checking files, and compressing images with Luban into a private cache
 * directory. Gallery saves first get a target path from getPhotoSavePath, then write or copy the
 * image there. They then register it with MediaStore and broadcast a media scan, and report
 * success or failure through the optional PhotoSaveCallback. Compression, the cache-path check and
 * the cache count all share the static lubanCacheDir. Each of them calls initCacheDir first, so
 * the directory exists before Luban writes into it. compressPhotoTimes chains compressPhoto
 * recursively and deletes the intermediate outputs it no longer returns.
 */
package com.selravo.wjz.picker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.picker.bean.PhotoSaveResult;
import com.selravo.wjz.picker.callback.PhotoSaveCallback;
import com.selravo.wjz.utils.FileUtil;
import com.selravo.wjz.utils.PathUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * description: 图片辅助类
 * <p/>
 */
public class PhotoHelper {

    public static final String TAG = PhotoHelper.class.getSimpleName();
    /**
     * Set lazily by initCacheDir and never reset, so every later compression, cache check and
     * count uses the same directory under the app files dir.
     */
    public static String lubanCacheDir;

    /**
     * 将Bitmap保存为文件
     *
     * @param bitmap
     * @return
     */
    public static File saveBitmapToFile(String path, Bitmap bitmap) {
        // An existing file is deleted first so the JPEG is written into a freshly created, empty
        // file.
        File destFile = new File(path);
        if (destFile.exists()) {
            destFile.delete();
        }

        FileOutputStream fos = null;
        try {
            destFile.createNewFile();
            fos = new FileOutputStream(destFile);
            // Quality 100 is the maximum JPEG quality. Any IOException is only printed, and
            // destFile is returned whether or not the write succeeded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return destFile;
    }

    /**
     * 解码配置到的Bitmap大小
     *
     * @param imagePath
     * @return
     */
    public static Bitmap decodeBitmap(String imagePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds-only decoding off, the full pixel data is decoded at original size.
        // decodeFile returns null when the file cannot be decoded.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * 获得Bitmap分配的字节数
     *
     * @param bitmap
     * @return
     */
    public static long getBitmapByteCount(Bitmap bitmap) {
        long bytes = 0;
        if (bitmap == null) {
            return 0;
        }
        // Picks the most precise size the platform offers: the allocation size from KitKat on, the
        // content size from Honeycomb MR1 on. Otherwise it falls back to rowBytes times height,
        // e.g. a 100x50 ARGB_8888 bitmap gives 400 × 50 = 20000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bytes = bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            bytes = bitmap.getByteCount();
        } else {
            bytes = bitmap.getRowBytes() * bitmap.getHeight();
        }
        return bytes;
    }

    /**
     * 获得文件大小
     *
     * @param filePath
     * @return
     */
    public static long getFileSizeByPath(String filePath) {
        long fileSize = 0;

        // An empty or null path, or a missing file, yields 0 rather than an exception.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);

            if (file != null && file.exists()) {
                fileSize = file.length();
            }
        }

        return fileSize;
    }

    /**
     * 获得文件大小
     *
     * @param file
     * @return
     */
    public static long getFileSize(File file) {
        long fileSize = 0;

        if (file != null && file.exists()) {
            fileSize = file.length();
        }
        return fileSize;
    }

    /**
     * 判断文件是否已经存在
     *
     * @param filePath
     * @return true-文件已存在;false-文件不存在或不可用
     */
    public static boolean isFileExistsByPath(String filePath) {
        boolean isExists = false;

        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);

            if (file != null && file.exists()) {
                isExists = true;
            }
        }

        return isExists;
    }

    /**
     * 判断文件是否已经存在
     *
     * @param file
     * @return true-文件已存在;false-文件不存在或不可用
     */
    public static boolean isFileExists(File file) {
        boolean isExists = false;

        if (file != null && file.exists()) {
            isExists = true;
        }

        return isExists;
    }

    /**
     * 保存一张图片到系统相册
     *
     * @param context
     * @param bitmap
     * @param callback
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, PhotoSaveCallback callback) {
        String path = getPhotoSavePath();

        //删除已经存在的文件
        deleteFile(path);

        //保存图片到相册
        File file = path == null ? null : saveBitmapToFile(path, bitmap);
        if (file != null) {
            try {
                // insertImage adds the image to the gallery's content provider, while the later
                // broadcast asks the media scanner to index the file at its own path. A
                // FileNotFoundException from insertImage removes the just-written file before
                // reporting failure.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                scanFileToMedia(context, file);
                if (callback != null) {
                    callback.onPhotoSaveCallback(new PhotoSaveResult.Builder().buildSuccess(file.getAbsolutePath()).build());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                deleteFile(file.getAbsolutePath());
                if (callback != null) {
                    callback.onPhotoSaveCallback(new PhotoSaveResult.Builder().buildFailure("保存相册失败").build());
                }
            }
        } else {
            if (callback != null) {
                callback.onPhotoSaveCallback(new PhotoSaveResult.Builder().buildFailure("保存相册失败").build());
            }
        }
    }

    /**
     * Null and empty paths are ignored, which lets callers delete before checking whether a save
     * path was obtained.
     */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            FileUtil.getInstance().deleteFile(path);
        }
    }

    public static void deleteExistingFile(File file){
        if (isFileExists(file)) {
            deleteFile(file.getAbsolutePath());
        }
    }

    /**
     * 创建新文件，并将原文件指定的内容拷贝到新建的文件中，并将新文件保存到系统相册中
     *
     * @param context
     * @param sourceFile
     * @param callback
     */
    public static void copyAndSaveToGallery(Context context, File sourceFile, PhotoSaveCallback callback) {
        String path = getPhotoSavePath();

        //删除已经存在的文件
        deleteFile(path);

        if (path == null) {
            if (callback != null) {
                callback.onPhotoSaveCallback(new PhotoSaveResult.Builder().buildFailure("保存相册失败").build());
            }
            return;
        }

        File destFile = new File(path);
        try {
            destFile.createNewFile();
            // The empty file created above is the copy target. An IOException from creating,
            // copying or inserting takes the failure branch, and the destination file is left in
            // place.
            FileUtil.getInstance().copyFiles(sourceFile.getAbsolutePath(), destFile.getAbsolutePath());

            MediaStore.Images.Media.insertImage(context.getContentResolver(), destFile.getAbsolutePath(), destFile.getName(), null);
            scanFileToMedia(context, destFile);
            if (callback != null) {
                callback.onPhotoSaveCallback(new PhotoSaveResult.Builder().buildSuccess(destFile.getAbsolutePath()).build());
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onPhotoSaveCallback(new PhotoSaveResult.Builder().buildFailure("保存相册失败").build());
            }
        }
    }

    //把当前保存的图片文件刷新到图库中
    private static void scanFileToMedia(Context context, File file) {
        Intent mediaScanIntent = new Intent();
        mediaScanIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * 获得保存图片的路径
     *
     * @return
     */
    public static String getPhotoSavePath() {
        String path = null;
        Uri photoUri = PathUtil.getInstance().getPictureUri(1);
        if (photoUri != null) {
            // The scheme prefix is stripped so the Uri string can be used as a plain filesystem
            // path for File and FileOutputStream.
            path = photoUri.toString().replace("file://", "");
        }

        return path;
    }

    /**
     * 判断一个文件路径，是否在该库创建的缓存目录中
     *
     * @param filePath
     * @return
     */
    public static boolean isInLubanCacheDir(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        initCacheDir();

        // A plain prefix match; the cache path ends with a slash, so a sibling directory whose
        // name merely starts the same way does not match.
        return filePath.startsWith(lubanCacheDir);
    }

    /**
     * 如果第一次使用，创建该库的默认缓存路径，
     * 如果已经存在，则直接使用
     */
    public static void initCacheDir() {
        if (TextUtils.isEmpty(lubanCacheDir)) {
            lubanCacheDir = buildCacheDirPath();
            File dictionary = new File(lubanCacheDir);
            // A regular file occupying the directory path is removed so that mkdirs can create the
            // directory there.
            if (dictionary.isFile()) {
                dictionary.delete();
            }

            if (!dictionary.exists()) {
                dictionary.mkdirs();
            }
        }
    }

    /**
     * 构建缓存目录的路径
     *
     * @return
     */
    public static String buildCacheDirPath() {
        String rootCacheDir = MyApplication.getInstance().getAppContext().getFilesDir().toString();
        return rootCacheDir + File.separator + "wjz_luban_disk_cache/";
    }

    /**
     * 使用Luban插件对图片进行压缩
     *
     * @param context
     * @param filePath
     * @return
     * @throws IOException
     */
    public static File compressPhoto(Context context, String filePath) throws IOException {
        initCacheDir();
        // Luban writes its output into lubanCacheDir and returns the produced files. Only the
        // first is used because a single path was loaded, and an empty result gives null.
        List<File> fileList = Luban.with(context).setTargetDir(lubanCacheDir).load(filePath).get();
        if (fileList != null && fileList.size() > 0) {
            return fileList.get(0);
        }
        return null;
    }

    /**
     * 对图片进行多次压缩，使其达到指定的大小
     *
     * @param context
     * @param filePath
     * @param leastSize
     * @param times 设置压缩次数，当设置为0时，则表示不压缩
     * @return
     */
    public static File compressPhotoTimes(Context context, String filePath, long leastSize, int times) throws Exception {
        File outputFile = null;

        // A times value of 0 returns the input path unchanged, without checking that the file
        // exists.
        if (times == 0) {
            outputFile = new File(filePath);
            return outputFile;
        }

        outputFile = compressPhoto(context, filePath);

        // The attempt number is computed as 3 - times + 1, so a call starting with times 3 logs
        // attempts 1, 2, 3.
        LogUtil.tag(TAG).i("==> 执行第" + (3 - times + 1) + "次压缩， 文件路径：" + filePath
                + "，原图大小:" + getFileSizeByPath(filePath)
                + "，压缩之后大小:" + getFileSize(outputFile)
                + "，压缩之后保存路径：" + getFilePath(outputFile));
        if (outputFile != null && isFileExists(outputFile)) {
            // Compresses again only while the result is still above leastSize and attempts remain.
            // For example, with times 3 and leastSize 200 KB, a 500 KB first result recurses with
            // times 2. A 150 KB second result then stops there and becomes the return value.
            if (getFileSize(outputFile) > leastSize && (times - 1) != 0) {
                File nextFile = compressPhotoTimes(context, outputFile.getAbsolutePath(), leastSize, times - 1);
                //输出文件与中间文件路径不同时，删除中间生成的临时压缩文件
                if (!isSameFilePath(nextFile, outputFile)) {
                    deleteExistingFile(outputFile);
                    LogUtil.tag(TAG).i("==> 删除缓存的临时压缩文件:" + outputFile.getAbsoluteFile());
                }
                outputFile = nextFile;
            }
        } else {
            // A missing compression result makes the whole chain return null.
            outputFile = null;
        }

        return outputFile;
    }

    private static String getFilePath(File file) {
        String path = null;
        if (file != null) {
            path = file.getAbsolutePath();
        }
        return path;
    }

    private static boolean isSameFilePath(File file1, File file2) {
        if (file1 == null || file2 == null) {
            return false;
        }
        return TextUtils.equals(file1.getAbsolutePath(), file2.getAbsolutePath());
    }

    /**
     * 获得缓存的文件数量
     */
    public static int getCacheFileCount() {
        initCacheDir();

        int fileCount = 0;
        // Counts every entry in the directory, subdirectories included; an unreadable listing
        // counts as 0.
        File dir = new File(lubanCacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File[] files = dir.listFiles();
        if (files == null) {
            fileCount = 0;
        } else {
            fileCount = files.length;
        }

        return fileCount;
    }

    /**
     * 获得照片被旋转的角度
     *
     * @param path
     * @return
     */
    public static int getExifRotation(String path) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three rotation tags map to angles. Normal, mirrored or transposed
            // orientations, a missing tag, or an IOException all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90://顺时针旋转90度
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180://顺时针旋转180度
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270://顺时针旋转270
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * 压缩并矫正摄像机旋转过来的图片
     *
     * @param rotation
     * @param photoFile
     */
    public static void compressRotatedImage(int rotation, File photoFile) {
        try {
            if (rotation > 0) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // Sample size 2 halves each dimension, e.g. a 4000x3000 photo decodes to
                // 2000x1500, cutting memory by about four. The rotated result then overwrites the
                // original file. Rotation 0 leaves the file untouched, and any exception is only
                // printed.
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
                bitmap = rotateBitmap(rotation, bitmap);
                PhotoHelper.saveBitmapToFile(photoFile.getAbsolutePath(), bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        final int originalHeight = bitmap.getHeight();
        final int originalWidth = bitmap.getWidth();
        // Creates a new bitmap from the whole source with filtering on. For 90 or 270 degrees the
        // width and height swap, e.g. 2000x1500 becomes 1500x2000.
        return Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
    }

}

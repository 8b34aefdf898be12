/*
 * Lazily created singleton of file helpers: Java-serialization save and load, reading a UTF-8
 * asset into one string, recursive copy and delete of directory trees, directory creation and text
 * writing. Each method catches its own errors and reports them by return value (false, null or -1)
 * and a printed stack trace instead of throwing. readObject and writeObject forward to readObject2
 * and saveObject.
 */
package com.selravo.wjz.utils;

import com.lanrovan.wjz.tool.StringUtil;
import android.content.Context;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class FileUtil {
    private static FileUtil instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static FileUtil getInstance() {
        if (instance == null) {
            instance = new FileUtil();
        }

        return instance;
    }

    private FileUtil() {

    }

    /**
     * Returns true only when the object was written and the stream closed; any IOException, such
     * as a missing parent directory, leaves false. An existing file is overwritten, not appended
     * to.
     */
    public boolean saveObject(Serializable obj, File file) {
        boolean result = false;
        FileOutputStream fileOut;
        try {
            fileOut = new FileOutputStream(file);
            ObjectOutputStream out = new ObjectOutputStream(fileOut);
            out.writeObject(obj);
            out.close();
            result = true;
            Log.d("FileUtils", "\u6587\u4ef6\u4fdd\u5b58\u6210\u529f\uff0cpath\uff1a" + file.getPath());
        } catch (FileNotFoundException e) {
            Log.d("FileUtils", "\u6587\u4ef6\u4fdd\u5b58\u5931\u8d25\uff0cpath\uff1a" + file.getPath());
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("FileUtils", "\u6587\u4ef6\u4fdd\u5b58\u5931\u8d25\uff0cpath\uff1a" + file.getPath());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Takes the application context from MyApplication, so that instance must already exist.
     */
    public String readAsset(String path) {
        return readAsset(MyApplication.getInstance().getAppContext(), path);
    }

    /**
     * readLine drops line breaks, so an asset holding "a\nb" comes back as "ab". Any failure gives
     * null.
     */
    public String readAsset(Context context, String path) {
        String text = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(path), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder result = new StringBuilder();
            String line;
            while((line = bufReader.readLine()) != null)
                result.append(line);
            text = result.toString();
            inputReader.close();
            bufReader.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        return text;
    }


    /**
     * Returns null on any read or class-resolution failure, and also when the file stores a null.
     * The cast to T is unchecked, so a different stored type shows up only as a ClassCastException
     * where the caller assigns the result.
     */
    public <T extends Serializable> T readObject2(File file) {
        T result = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ObjectInputStream is = new ObjectInputStream(in);
            result = (T) is.readObject();
        } catch (IOException e) {
            Log.d("FileUtils", "readFile: path"+file.getPath());
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Log.d("FileUtils", "readFile: path"+file.getPath());
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * 拷贝文件夹内容到目标路径,包括子文件，文件夹
     *
     * @param sourcePath 源文件路径
     * @param tarPath    目标文件路径
     * @return -1 源文件不存在
     * 0 其他情况
     */
    public int copyFiles(String sourcePath, String tarPath) {
        File sourceFile = new File(sourcePath);
        int res = 0;
        // -1 is returned only for a missing top-level source; failures inside the copy leave res
        // at 0.
        if (!sourceFile.exists()) {
            return -1;
        }

        // A single source file is copied straight to tarPath, so here tarPath names the target
        // file itself.
        if (sourceFile.isFile()) {
            copyFile(sourceFile.getPath(), tarPath);
            Log.d("FileUtils", "\u6587\u4ef6\u62f7\u8d1d\u6210\u529f\uff1a" + tarPath);
        } else {
            // For a directory, child names are appended directly to tarPath, so tarPath must end
            // with a separator, as the recursive call ensures by adding "/".
            File[] files = sourceFile.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    // Creates the target subdirectory before recursing, so its children have a
                    // parent to be written into.
                    ensureDirectory(tarPath + file.getName());
                    copyFiles(file.getPath() + "/", tarPath + file.getName() + "/");
                } else {
                    copyFile(file.getPath(), tarPath + file.getName());
                    Log.d("FileUtils", "\u6587\u4ef6\u62f7\u8d1d\u6210\u529f\uff1a" + tarPath + file.getName());
                }
            }
        }

        return res;
    }

    /**
     * 单独拷贝文件
     *
     * @param sourcePath 源文件路径
     * @param tarPath    目标文件路径
     * @return 是否拷贝成功
     */
    private boolean copyFile(String sourcePath, String tarPath) {
        long now = System.currentTimeMillis();
        boolean result = false;
        try {
            InputStream inputStream = new FileInputStream(sourcePath);
            File tarFile = new File(tarPath);
            if (!tarFile.exists()) {
                tarFile.createNewFile();
            }

            OutputStream outputStream = new FileOutputStream(tarPath);

            int count = 0;
            byte[] bytes = new byte[1024];
            // available() serves as the total size. For a 4096-byte file, after the first
            // 1024-byte chunk plan is 1024/4096*100 = 25. An empty file never enters the loop.
            int totalSize = inputStream.available();
            // 只在进度变化时输出,减少日志
            int before = 0;
            int loopCount = 0;
            while ((count = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, count);

                loopCount += count;
                int plan = (int) (((float) loopCount / totalSize) * 100);
                // Logs only when the whole percentage has risen since the previous chunk, so
                // chunks that leave the percentage unchanged are not logged.
                if (plan - before > 0) {
                    Log.d("FileUtils", "\u5f53\u524d\u62f7\u8d1d\u8fdb\u5ea6\uff1a" + plan + "%");
                }
                before = plan;
            }

            result = true;

            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d("FileUtils", "\u62f7\u8d1d\u8017\u65f6\uff1a" + ( System.currentTimeMillis() - now) + "ms");
        return result;
    }

    /**
     * 删除文件或者目录
     *
     * @param path 文件绝对路径
     * @return 是否删除成功
     */
    public boolean deleteFile(String path) {
        // An empty path or a path that does not exist counts as success and returns true.
        boolean result = true;
        if (StringUtil.isEmpty(path)) {
            return result;
        }

        File file = new File(path);
        if (!file.exists()) {
            return result;
        }
        if (file.isFile()) {
            result = file.delete();
            return result;
        }
        if (file.isDirectory()) {
            // Children are removed first because File.delete fails on a non-empty directory;
            // result ends up reflecting only the final delete of this directory.
            for (File tmp : file.listFiles()) {
                if (tmp.isFile()) {
                    result = tmp.delete();
                } else if (tmp.isDirectory()) {
                    result = deleteFile(tmp.getAbsolutePath());
                }
            }

            result = file.delete();
            if (result) {
                Log.d("FileUtils", "\u5220\u9664\u6210\u529f\uff0c\u8def\u5f84\uff1a" + file.getPath());
            } else {
                Log.d("FileUtils", "\u5220\u9664\u5931\u8d25\uff0c\u8def\u5f84\uff1a" + file.getPath());
            }
        } else {
            // A path that exists but is neither a file nor a directory returns false.
            result = false;
        }

        return result;
    }

    /**
     * 创建指定目录
     *
     * @param path 文件的绝对路径
     * @return 对应目录的文件实例
     */
    public File ensureDirectory(String path) {
        // mkdirs also creates missing parents; its result is not checked, so the returned File may
        // still not exist.
        File mDir = new File(path);
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        return mDir;
    }

    /**
     * 写文本
     */
    public boolean writeText(File file, String strData) {
        // A null file returns false. FileWriter replaces existing contents and encodes with the
        // platform default charset.
        if (file == null) return false;
        boolean result = false;
        try {
            FileWriter writer = new FileWriter(file);
            writer.write(strData);
            writer.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public <T extends Serializable> T readObject(File file) {
        return readObject2(file);
    }

    public boolean writeObject(Serializable obj, File file) {
        return saveObject(obj, file);
    }
}

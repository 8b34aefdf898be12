/*
 * Prepares a picture on a new background thread: it deletes a previous file, optionally copies the
 * source to a writable path, compresses that path with Luban and reports the outcome. Compression
 * runs on the RxJava io scheduler and the result is delivered on the Android main thread. There a
 * Picture holding the success flag and output path is posted on EventBus with code 7, and the
 * finish callback is called. A successful result, an error result and an exception thrown while
 * building the chain each end in postPicture.
 */
package com.selravo.wjz.common.task;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.FileUtil;
import com.lanrovan.wjz.tool.StringUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import top.zibin.luban.Luban;

public class TaskPictureEvent implements TaskEvent {

    private final String tag = TaskPictureEvent.class.getSimpleName();
    private TaskFinish finishCallback;
    String sourcePath;//原始图片路径
    String filePath;//可写路径
    String existingPath;//已存在的图片路径
    /**
     * Only 2 triggers the copy from sourcePath. Any other value compresses whatever is already at
     * filePath.
     */
    int mode;

    public TaskPictureEvent(String sourcePath, String filePath, String existingPath, int mode) {
        this.sourcePath = sourcePath;
        this.filePath = filePath;
        this.existingPath = existingPath;
        this.mode = mode;
    }

    @Override
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty or null existingPath is skipped, so nothing is deleted.
                if (StringUtil.isNotEmpty(existingPath)) {
                    checkFile(existingPath);
                }

                if (mode == 2) {
                    FileUtil.getInstance().copyFiles(sourcePath, filePath);
                }

                final Picture picture = new Picture();
                try {
                    // The first observeOn moves the Luban call from the thread started above onto
                    // an io thread. The second moves delivery to the main thread.
                    Flowable.just(filePath)
                            .observeOn(Schedulers.io())
                            .map(new Function<String, File>() {
                                @Override
                                public File apply(@NonNull String s) throws Exception {
                                    return Luban.with(MyApplication.getInstance().getAppContext()).load(s).get(s);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<File>() {
                                           @Override
                                           public void accept(File file) {
                                               // A null file leaves success false and path null,
                                               // but the working file is still deleted and the
                                               // result is still posted.
                                               if (null != file) {
                                                   picture.success = true;
                                                   picture.path = file.getAbsolutePath();
                                               }
                                               // Only this path deletes filePath. On error the file
                                               // is left in place.
                                               checkFile(filePath);
                                               postPicture(picture);
                                           }
                                       }, new Consumer<Throwable>() {
                                           @Override
                                           public void accept(@NonNull Throwable throwable) {
                                               picture.success = false;
                                               postPicture(picture);
                                           }
                                       }
                            );
                } catch (Exception e) {
                    picture.success = false;
                    postPicture(picture);
                }
            }
        }).start();
    }

    private void postPicture(Picture picture) {
        EventBus.getDefault().post(new EventCenter(7, picture));
        // A missing finish callback is tolerated here, so the event is still posted.
        if (null != finishCallback) {
            finishCallback.finish(this);
        }
    }

    /**
     * Returns the boolean from deleteFile, but every caller ignores it.
     */
    private boolean checkFile(String path) {
        return FileUtil.getInstance().deleteFile(path);
    }

    /**
     * A non-static inner class, so each Picture holds a reference to the task that created it.
     * success defaults to false.
     */
    public class Picture {

        public String path;
        public boolean success;
    }

    @Override
    public void setEventFinishCallback(TaskFinish callback) {
        this.finishCallback = callback;
    }

    @Override
    public boolean equals(Object o) {
        // Any two TaskPictureEvent instances compare equal whatever their paths or mode, so
        // equality-based lookups treat them as one task.
        return o != null && this.getClass() == o.getClass();
    }
}

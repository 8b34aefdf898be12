/*
 * Checks the server for a newer app version, then drives a small state machine through prompting,
 * downloading with a progress notification, and installing the APK. updateStatus carries the state
 * between the HTTP callback, the dialog buttons, the dismiss listener, the download callbacks and
 * viewEvent. The constructor registers the instance on EventBus, and finishTask unregisters it,
 * posts event 36 with this hashCode and reports to the callback. The callback must be the
 * TaskService, since getContext casts it to one.
 */
package com.selravo.wjz.common.task;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.api.download.DownloadCallback;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.api.util.OkHttpUtil;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.custom_interface.ViewEvent;
import com.selravo.wjz.model.api.AppVersion;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.FileUtil;
import com.selravo.wjz.utils.HardwareUtil;
import com.selravo.wjz.utils.MemoryData;
import com.selravo.wjz.utils.PathUtil;
import com.lanrovan.wjz.tool.SPUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskAppUpdateEvent implements DownloadCallback, TaskEvent {
    private final String logTag = TaskAppUpdateEvent.class.getSimpleName();

    /**
     * The state numbers are only compared for equality and never ordered.
     */
    private final int stateIdle = 0;
    private final int stateChecking = 1;
    private final int stateUpdateFound = 2;
    private final int stateInstallReady = 4;
    private final int stateDownloading = 3;
    private final int stateCancelled = -1;
    /**
     * A single id, so each notify replaces the same download notification and cancel removes it.
     */
    private final int notificationId = 1;

    public static final int CHECK_UPDATE_AUTO = 0;
    public static final int CHECK_UPDATE_HAND = 1;

    /**
     * AUTO is limited by the stored last-check time and by a declined version; HAND always queries
     * and shows toasts for "already latest" and error messages.
     */
    private int checkType;
    /**
     * Holds the APK path, then the same path with ".cocha" appended during download; onFinish
     * strips the suffix again after a successful download.
     */
    private String downloadPath;

    private TaskFinish<TaskEvent> eventFinishCallback;

    private int updateStatus;

    private Notification notification;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;

    /**
     * Set only from a response whose status matches; the dialogs and the download read it, so they
     * run only after such a response.
     */
    private AppVersion appVersion;

    private ViewEvent viewEvent;

    public TaskAppUpdateEvent(int checkType) {
        // hide re-shows the dialog that matches the current state, either the update offer or the
        // install prompt; show does nothing.
        viewEvent = new ViewEvent() {
            @Override
            public void show() {
            }

            @Override
            public void hide() {
                if (updateStatus == stateUpdateFound) {
                    showUpdateDialog(R.string.find_newest_version, appVersion.getContent(), R.string.sure, appVersion.getForced());
                } else if (updateStatus == stateInstallReady) {
                    showUpdateDialog(R.string.insert_prompt, getContext().getString(R.string.have_download_newest_version_is_insert), R.string.insert, appVersion.getForced());
                }
            }
        };
        this.checkType = checkType;
        Log.debug(logTag, "启动 " + (this.checkType == CHECK_UPDATE_AUTO ? "自动" : "手动") + " 检测更新！！！");
        // Registration lets onEventMainThread receive events until finishTask unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void execute() {

        //自动更新
        if (checkType == CHECK_UPDATE_AUTO) {
            //如果一天只检测一次
            long lastCheck = MemoryData.getLong("/base/update", 782382L);
            //间隔超过检测周期
            if (lastCheck >= 0 && (DateHelper.getAdjustedTimeMillis(true) - lastCheck) >= (24 * 60 * 60)) {
                checkForUpdate();
            } else {
                finishTask();
            }
        } else {
            checkForUpdate();
        }
    }

    private void checkForUpdate() {

        // Marks the check in progress; no dialog or dismiss path acts on this state.
        updateStatus = stateChecking;

        ApiInterfaceMethods.checkAppVersion(new HttpListener() {
            @Override
            public void finish(Object obj) {
                RespTBase<AppVersion> respTBase = (RespTBase<AppVersion>) obj;
                handleVersionResponse(respTBase);
            }

            public void handleVersionResponse(RespTBase<AppVersion> respTBase) {
                if (respTBase.getStatus().equals("0000")) {
                    // The last-check time is stored only when the status matches, so a failed
                    // request leaves the next auto check due.
                    MemoryData.putLong("/base/update", 782382L, DateHelper.getAdjustedTimeMillis(true));
                    appVersion = respTBase.getData();
                    if (appVersion != null) {
                        int versionCode = HardwareUtil.getVersionCode(getContext());
                        // Needs both a higher version code and released equal to 1; anything else
                        // counts as up to date.
                        if (appVersion.getCode() > versionCode && appVersion.getReleased() == 1) {
                            SPUtils spUtils = new SPUtils(getContext());
                            if (checkType == CHECK_UPDATE_AUTO) {
                                // "updatePrompt" holds the version the user declined. With 42
                                // declined, server version 42 finishes silently, while 43 resets
                                // the key to 0 and prompts.
                                int promptVersion = spUtils.get("updatePrompt", 0);
                                if (appVersion.getCode() <= promptVersion) {
                                    finishTask();
                                    return;
                                } else {
                                    spUtils.put("updatePrompt", 0);
                                }
                            } else {
                                //手动更新
                                spUtils.put("updatePrompt", 0);
                            }

                            updateStatus = stateUpdateFound;

                            // The file name is the text after the last slash, so "a/b/c.apk" gives
                            // "c.apk".
                            String apkName = appVersion.getUrl().substring(appVersion.getUrl().lastIndexOf("/") + 1, appVersion.getUrl().length());
                            downloadPath = PathUtil.getInstance().buildFilePath(3, apkName);

                            // An existing file whose archive version is at least the server's goes
                            // straight to the install prompt; an older one is deleted and
                            // downloaded again.
                            if (new File(downloadPath).exists()) {
                                //检测本地安装包版本
                                int localPackageVersion = getArchiveVersionCode(downloadPath);
                                if (appVersion.getCode() <= localPackageVersion) {
                                    promptInstall(appVersion.getForced());
                                    return;
                                }
                                //删除本地更新包
                                FileUtil.getInstance().deleteFile(downloadPath);
                            }
                            // Downloads go to the ".cocha" path, and a leftover partial file is
                            // removed so the download starts fresh.
                            downloadPath = downloadPath + ".cocha";
                            File file = new File(downloadPath);
                            if (file.exists()) {
                                file.delete();
                            }

                            promptUpdate(appVersion.getForced(), appVersion.getContent());
                        } else {
                            if (checkType == CHECK_UPDATE_HAND) {
                                ToastWjz.getInstance().showBottomToast("已经是最新版了");
                            }
                            finishTask();
                        }
                    } else {
                        if (checkType == CHECK_UPDATE_HAND) {
                            ToastWjz.getInstance().showBottomToast("已经是最新版了");
                        }
                        finishTask();
                    }
                } else {
                    if (checkType == CHECK_UPDATE_HAND) {
                        ToastWjz.getInstance().showBottomToast(respTBase.getMessage());
                    }
                    // The task is finished here only when the status is not "fail_network".
                    if (!"fail_network".equals(respTBase.getStatus())) {
                        finishTask();
                    }
                }
            }
        }, this.hashCode());
    }

    private int getArchiveVersionCode(String path) {
        PackageInfo packageInfo = getContext().getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        // Returns 0 when the archive cannot be parsed, so any positive server version leads to a
        // new download.
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    // 重复启动更新任务时提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // Ignores events with code 16 unless their payload is a TaskAppUpdateEvent.
        if (eventCenter != null && eventCenter.getEventCode() == 16
                && eventCenter.getData() instanceof TaskAppUpdateEvent) {
            ToastWjz.getInstance().showBottomToast("更新服务已启动，请稍后...");
        }
    }

    private void promptInstall(long forced) {
        // The state is set before the dialog, so its positive button installs instead of
        // downloading.
        updateStatus = stateInstallReady;
        showDialogIfNotRecording(R.string.insert_prompt, getContext().getString(R.string.have_download_newest_version_is_insert), R.string.insert, forced);
    }

    private void installApk() {
        // Resets the declined version to 0, so any newer version is offered on later auto checks.
        savePromptVersion(0);
        File file = new File(downloadPath);
        if (file.exists()) {
            Intent intent = new Intent();
            // From Android N, a file URI cannot be handed to another app, so a FileProvider
            // content URI with a read grant is used; older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = FileProvider.getUriForFile(getContext(), "com.lanrovan.wjz.business.fileprovider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            getContext().startActivity(intent);
        }
        // Runs even when the file is missing, so installing always ends the task.
        finishTask();
    }

    private void promptUpdate(long forced, String log) {
        showDialogIfNotRecording(R.string.find_newest_version, log, R.string.sure, forced);
    }

    private void showUpdateDialog(int titleId, String log, int submitId, long forced) {
        int cancelBtnText = 0;
        boolean cancelable = false;
        // Only a non-forced update gets a cancel button and outside-touch dismissal; a forced one
        // passes 0 as the cancel text.
        if (forced == 0) {
            cancelBtnText = R.string.cancel;
            cancelable = true;
        }
        CustomPositionDialog dialog = new CustomPositionDialog(getTopActivity(), titleId, log, cancelBtnText, submitId, new CustomPositionDialog.OnPositiveClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (updateStatus == stateInstallReady) {
                            installApk();
                        } else if (updateStatus == stateUpdateFound) {
                            // The state moves to downloading before the dialog closes, so the
                            // dismiss listener leaves the task alive for the download callbacks.
                            updateStatus = stateDownloading;
                            showDownloadNotification();
                            OkHttpUtil.download(appVersion.getUrl(), downloadPath, TaskAppUpdateEvent.this);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        updateStatus = stateCancelled;
                        // Remembers the declined version so auto checks stay quiet until a higher
                        // one appears.
                        savePromptVersion((int) appVersion.getCode().longValue());
                        break;
                }
            }
        });
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing finishes the task in the cancelled, found or install-ready states; in
                // the downloading state it does nothing.
                if (updateStatus == stateCancelled || updateStatus == stateUpdateFound || updateStatus == stateInstallReady) {
                    finishTask();
                    if (notificationManager != null) {
                        notificationManager.cancel(notificationId);
                    }
                }
            }
        });
    }

    /**
     * When MainViewActivity is in record state, or no activity is on top, no dialog is shown and
     * the task finishes. No declined version is saved, so the next auto check prompts again.
     */
    private void showDialogIfNotRecording(final int titleId, final String log, final int submitId, final long forced) {
        Activity top = getTopActivity();
        if (top != null) {
            if (top instanceof MainViewActivity) {
                if (!((MainViewActivity) top).isRecordState()) {
                    showUpdateDialog(titleId, log, submitId, forced);
                } else {
                    finishWithoutDialog();
                }
            } else {
                showUpdateDialog(titleId, log, submitId, forced);
            }
        } else {
            finishWithoutDialog();
        }
    }

    private void finishWithoutDialog() {
        finishTask();
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * 保存更新提示
     */
    private void savePromptVersion(int versionCode) {
        new SPUtils(getContext()).put("updatePrompt", versionCode);
    }

    private Activity getTopActivity() {
        return ViewManager.getInstance().getTopActivity();
    }

    /**
     * 创建通知，显示执行过程
     */
    private void showDownloadNotification() {
        notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        notification = buildNotification();
        // FLAG_NO_CLEAR stops the user from clearing the notification while the download runs.
        notification.flags = Notification.FLAG_NO_CLEAR;

        // Starts at 0%, with the bar's maximum fixed at 100 to match the percent values from
        // onProcess.
        String downloadTextText = getContext().getString(R.string.uploading) + "0%";

        remoteViews = new RemoteViews(getContext().getPackageName(),
                R.layout.update_app_notification_item);

        remoteViews.setProgressBar(R.id.pbDownload, 100, 0, false);
        remoteViews.setTextViewText(R.id.tvProcess, downloadTextText);
        notification.contentView = remoteViews;

        notificationManager.notify(notificationId, notification);
    }

    private Notification buildNotification() {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getContext());
        notificationBuilder.setSmallIcon(R.mipmap.ic_logo)
                .setAutoCancel(false)
                .setTicker(getContext().getText(R.string.wjz_start_downloading))
                .setContentTitle(getContext().getText(R.string.app_name));
        return notificationBuilder.build();
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only classes, so any two TaskAppUpdateEvent instances are equal.
        return getClass() == obj.getClass();
    }

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> eventFinishCallback) {
        this.eventFinishCallback = eventFinishCallback;
    }

    private Context getContext() {
        // Works only after setEventFinishCallback has set a TaskService; before that, the cast
        // result is null.
        return (TaskService) eventFinishCallback;
    }

    @Override
    public void onFinish(int status) {
        //已下载
        if (status == 0) {
            String finishText = getContext().getString(R.string.load_finish);
            notification.contentView.setTextViewText(R.id.tvProcess, finishText);
            notificationManager.notify(notificationId, notification);
            File file = new File(downloadPath);
            if (file.exists()) {
                // Cuts at the last dot, removing ".cocha", so "x.apk.cocha" becomes "x.apk" before
                // the rename.
                downloadPath = downloadPath.substring(0, downloadPath.lastIndexOf("."));
                if (file.renameTo(new File(downloadPath))) {
                    promptInstall(appVersion.getForced());
                } else {
                    // When the rename fails, the task ends, the notification is removed and a
                    // failure toast is shown.
                    finishTask();
                    notificationManager.cancel(notificationId);
                    ToastWjz.getInstance().showBottomToast("下载失败");
                }
            }
        } else {
            finishTask();
            notificationManager.cancel(notificationId);
            ToastWjz.getInstance().showBottomToast("下载失败");
        }
    }

    private void finishTask() {
        EventBus.getDefault().post(new EventCenter(36, this.hashCode()));
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        eventFinishCallback.finish(this);
    }

    @Override
    public void onProcess(int percent) {
        // The same percent drives the text and the bar, so 37 shows as "…37%" with the bar at 37
        // of 100.
        String finishText = getContext().getString(R.string.uploading) + percent + "%";
        notification.contentView.setTextViewText(R.id.tvProcess, finishText);
        notification.contentView.setProgressBar(R.id.pbDownload, 100, percent, false);
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onCancelled() {
        // Only removes the notification; updateStatus and the task are left as they are.
        notificationManager.cancel(notificationId);
    }
}

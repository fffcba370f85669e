/*
 * Keeps the update details in static fields set by init. upDate then shows a dialog, and its
 * confirm button calls download, which queues the APK with the system DownloadManager. init must
 * run before upDate, because both read the static context and version, and a later init replaces
 * them for every caller. When isForce is set, the dialog can't be cancelled and has no put-off
 * button.
 */
package com.drarolin.led.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.drarolin.led.mode.AppVersion;

/**
 * Offers the new version in a dialog and downloads its APK with the system download manager.
 */
public class AppUpdateUtils {
    /**
     * Kept until the next init; upDate builds an AlertDialog on it, so it must be able to host a
     * dialog.
     */
    private static Context context;
    private static AppVersion appVersion;
    private static boolean showNotification;
    private static boolean isForce;

    /**
     * showNotification: the download shows in the notification bar; isForce: the dialog can't be
     * put off.
     */
    public static void init(Context context, AppVersion appVersion, boolean showNotification, boolean isForce) {
        AppUpdateUtils.context = context;
        AppUpdateUtils.appVersion = appVersion;
        AppUpdateUtils.showNotification = showNotification;
        AppUpdateUtils.isForce = isForce;
    }

    public static void upDate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本" + appVersion.getVersionName())
                .setMessage(appVersion.getContent())
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        if (!isForce) {
            // A null listener means the button only dismisses the dialog.
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private static void download() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(appVersion.getUrl()));
        request.setTitle(appVersion.getAppName());
        // Either shows the download while it runs and notifies on completion, or hides it
        // entirely.
        request.setNotificationVisibility(showNotification
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        // Saved to the public Downloads folder as the APK name plus ".apk".
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appVersion.getApkName() + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        ToastMgr.builder.display("正在下载新版本");
    }
}

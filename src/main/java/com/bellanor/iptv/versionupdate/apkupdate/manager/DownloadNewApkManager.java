/*
 * Drives app updates. checkUpdate asks RequestApkInfo for the newest version, showUpdateDialog
 * offers it on the top activity, and download fetches the apk through FileLoadHelp.loadApk and
 * moves each result to the main thread. A forced update goes to FocusUpdateActivity, which calls
 * download itself. Otherwise "update now" runs downloadWithNotification, which pairs download with
 * a DownloadUi notification and opens the installer on success. Ignore saves the version name and
 * code in preferences.
 */
package com.bellanor.iptv.versionupdate.apkupdate.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.FileLoadHelp;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.versionupdate.apkupdate.activity.FocusUpdateActivity;
import com.bellanor.iptv.versionupdate.apkupdate.bean.ResponseBean;
import com.bellanor.iptv.versionupdate.apkupdate.impl.DownloadUi;
import com.bellanor.iptv.versionupdate.apkupdate.impl.DownloadUiImpl;
import com.bellanor.iptv.versionupdate.apkupdate.networkrequest.RequestApkInfo;

import java.io.File;

/**
 * App update: the version check, the update dialog (update now / later / ignore this version),
 * the download with a progress notification and the install. A forced update opens
 * FocusUpdateActivity instead of the dialog.
 */
public class DownloadNewApkManager {

    /**
     * Main-looper handler through which every download callback is posted, so listeners may touch
     * views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * @param auto true for the check at start (a failed check stays silent), false when the user
     *             asked (a failed check is reported)
     */
    public static void checkUpdate(final boolean auto, final RequestApkInfo.RequestApkInfoCallback callback) {
        new RequestApkInfo().request(new RequestApkInfo.RequestApkInfoCallback() {
            @Override
            public void callback(int status, ResponseBean responseBean) {
                // Example: a failed manual check shows the toast and a failed check at start does
                // not. In both cases the caller's callback still runs with the status.
                if (status == RequestApkInfo.STATUS_FAIL && !auto) {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.download_apk_toast_check_fail));
                }
                if (callback != null) {
                    callback.callback(status, responseBean);
                }
            }
        });
    }

    public static void showUpdateDialog(final ResponseBean bean) {
        // Falls back to the main activity when the stack has none; nothing is shown for a null
        // bean or for a missing or finishing activity.
        Activity activity = ActivityStack.getInstance().getTop();
        if (activity == null) {
            activity = WiseTVClientApp.getInstance().getMainActivity();
        }
        if (bean == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (bean.isForceUpdate()) {
            // A forced update gets no dialog and so no choice to postpone or ignore.
            FocusUpdateActivity.start(activity, bean);
            return;
        }
        // The application context is used to save the ignore choice, which runs after the dialog
        // is gone.
        final Context context = activity.getApplicationContext();
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.download_apk_dialog_title, bean.getApkVersionName()))
                .setMessage(bean.getUpdateInfo())
                .setPositiveButton(R.string.download_apk_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadWithNotification(bean);
                    }
                })
                .setNegativeButton(R.string.download_apk_later, null)
                .setNeutralButton(R.string.download_apk_ignore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the ignored version's name and code together with the flag true.
                        PreferencesUtils.saveIgnoreAppUpdateVersion(context, bean.getApkVersionName(),
                                bean.getApkVersionCode(), true);
                    }
                })
                .show();
    }

    /**
     * Downloads in the background with a progress notification, then opens the installer.
     */
    static void downloadWithNotification(ResponseBean bean) {
        final DownloadUi ui = new DownloadUiImpl();
        // The notification is set up before the download starts, so the first progress value
        // already has a target.
        ui.init();
        download(bean, new FileLoadHelp.ILoadApk() {
            @Override
            public void success(File file) {
                ui.completed();
                FileLoadHelp.installApkO(file);
            }

            @Override
            public void fail() {
                // On failure the ui is torn down and a toast is shown; no retry follows.
                ui.destroy();
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.download_apk_fail));
            }

            @Override
            public void progress(float progress) {
                // Progress is passed as the current value against a maximum of 100.
                ui.setProgress(100, (long) progress);
            }
        });
    }

    /**
     * Downloads the apk of the bean; the listener is called on the main thread, progress (0 to
     * 100) only when the whole percent changes.
     */
    public static void download(ResponseBean bean, final FileLoadHelp.ILoadApk listener) {
        FileLoadHelp.loadApk(bean.getApkUrl(), new FileLoadHelp.ILoadApk() {
            // Kept per download because each call builds its own wrapper; -1 lets the first
            // progress value through, even 0.
            private int lastPercent = -1;

            @Override
            public void success(final File file) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.success(file);
                    }
                });
            }

            @Override
            public void fail() {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.fail();
                    }
                });
            }

            @Override
            public void progress(final float progress) {
                final int percent = (int) progress;
                // Example: 12.3 and then 12.9 both truncate to 12, so only the first is posted;
                // 13.0 posts again.
                if (percent == lastPercent) {
                    return;
                }
                lastPercent = percent;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the truncated int, so listeners see whole percents only.
                        listener.progress(percent);
                    }
                });
            }
        });
    }
}

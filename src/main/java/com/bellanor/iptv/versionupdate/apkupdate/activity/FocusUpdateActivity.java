/*
 * Runs a forced app update. It takes the ResponseBean from its start intent, starts the apk
 * download at once through DownloadNewApkManager.download, shows the percent and hands the
 * finished file to the installer. Progress reaches FocusUpdateHandler as messages whose what is
 * the percent. A failed download shows a retry button that starts again from zero. Back presses
 * are swallowed, and queued handler messages are dropped in onDestroy.
 */
package com.bellanor.iptv.versionupdate.apkupdate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.FileLoadHelp;
import com.bellanor.iptv.versionupdate.apkupdate.bean.ResponseBean;
import com.bellanor.iptv.versionupdate.apkupdate.manager.DownloadNewApkManager;
import com.bellanor.iptv.versionupdate.apkupdate.utils.FocusUpdateHandler;
import com.google.gson.Gson;

import java.io.File;

/**
 * Forced update: downloads the new version at once and shows its progress; the page cannot be
 * left with back. A failed download can be retried.
 */
public class FocusUpdateActivity extends Activity {

    private static final String EXTRA_BEAN = "extra_update_bean";

    private ResponseBean mBean;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private Button mRetryButton;
    private FocusUpdateHandler mHandler;

    public static void start(Context context, ResponseBean bean) {
        Intent intent = new Intent(context, FocusUpdateActivity.class);
        // The bean travels as Gson JSON text and is parsed back in onCreate.
        intent.putExtra(EXTRA_BEAN, new Gson().toJson(bean));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as the application, needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_update);
        mBean = new Gson().fromJson(getIntent().getStringExtra(EXTRA_BEAN), ResponseBean.class);
        // A missing extra parses to null; the page then closes instead of downloading nothing.
        if (mBean == null) {
            finish();
            return;
        }
        TextView title = (TextView) findViewById(R.id.focus_update_title);
        TextView info = (TextView) findViewById(R.id.focus_update_info);
        mProgressBar = (ProgressBar) findViewById(R.id.focus_update_progress);
        mProgressText = (TextView) findViewById(R.id.focus_update_progress_text);
        mRetryButton = (Button) findViewById(R.id.focus_update_retry);
        title.setText(getString(R.string.download_apk_dialog_title, mBean.getApkVersionName()));
        info.setText(mBean.getUpdateInfo());
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        mHandler = new FocusUpdateHandler(this);
        startDownload();
    }

    private void startDownload() {
        // Hiding retry and resetting the bar lets a retry start from a clean state.
        mRetryButton.setVisibility(View.GONE);
        updateProgress(0);
        DownloadNewApkManager.download(mBean, new FileLoadHelp.ILoadApk() {
            @Override
            public void success(File file) {
                // Shows full progress before the installer opens.
                updateProgress(100);
                FileLoadHelp.installApkO(file);
            }

            @Override
            public void fail() {
                mProgressText.setText(R.string.download_apk_fail);
                mRetryButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void progress(float progress) {
                // The percent travels as the message's what value.
                mHandler.sendEmptyMessage((int) progress);
            }
        });
    }

    /**
     * @param progress percent, 0 to 100
     */
    public void updateProgress(int progress) {
        // Example: 42 sets the bar to 42 and shows "42%".
        mProgressBar.setProgress(progress);
        mProgressText.setText(progress + "%");
    }

    @Override
    public void onBackPressed() {
        // 强制更新：不可返回
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Removes messages still queued so that none is handled after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}

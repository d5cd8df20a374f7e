/*
 * Shows a web page chosen by the caller, with a spinning progress bar until it loads, and lets the
 * user confirm and send an account-deletion request that ends the app when it succeeds. startAt
 * passes the page address and title as extras. onCreate runs initView to bind the views and then
 * initData to read the extras and load the page. When the page finishes loading, the WebViewClient
 * reveals the content and stops the spinner. The confirm button opens a dialog whose listener
 * calls goClear, and a successful reply runs exit.
 */
package com.bellanor.iptv.home.homeuser.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.ConfigInitHelper;
import com.bellanor.iptv.downloadmedia.open.MentionDialog;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.user.manager.IUserDelete;
import com.bellanor.iptv.home.homeuser.user.manager.UserRequestManager;
import com.umeng.analytics.MobclickAgent;

public class UserDeleteActivity extends Activity {

    /**
     * The "url" and "title" keys must match the keys initData reads. A null or empty title is
     * shown as "", and an empty url means nothing is loaded.
     */
    public static void startAt(Context context, String url, String title){
        Intent intent = new Intent(context, UserDeleteActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the shared ActivityStack, the same stack that exit later
        // asks through closeExitUserDelete.
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_user_delete);
        // initView must run first, because initData uses txt_title, content_web, view_scroll and
        // progress_bar, which stay null until initView assigns them.
        initView();

        initData();
    }

    /**
     * All five views are assigned once in initView and used for the rest of the activity's life.
     */
    View  view_scroll, view_content_btn;
    TextView txt_title;
    ProgressBar progress_bar;
    WebView content_web;
    private void initView(){
        view_scroll = findViewById(R.id.view_scroll);
        // The content stays hidden until onPageFinished shows it, so with an empty url it is never
        // shown.
        view_scroll.setVisibility(View.GONE);
        txt_title = (TextView) findViewById(R.id.txt_title);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        content_web = (WebView) findViewById(R.id.content_web);
        // btn_sure is looked up inside this container, not across the whole layout.
        view_content_btn = findViewById(R.id.content_btn);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Turns the bar one full circle around its own centre. Each turn takes 1500 ms at a linear
        // rate, which is 240 degrees per second, and a repeat count of -1 keeps it turning until
        // close cancels it.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1500);
        animation.setRepeatCount(-1);
        progress_bar.setAnimation(animation);

        view_content_btn.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createMentionDialog();
            }
        });
    }

    /**
     * Built on the first tap and reused on later taps, so the message and listener are set only
     * once.
     */
    private MentionDialog mentionDialog;

    private void goClear() {
        // Builds a new manager for each request. Only the success callback acts; it tears down the
        // app through exit.
        new UserRequestManager(this).userDelete(new IUserDelete() {
            @Override
            public void userDelete() {
                exit();
            }

            @Override
            public void userFail() {

            }
        });
    }

    /**
     * Stops the service, then releases both video views and notifies them of completion. It then
     * tells the analytics agent the process is ending, so its data is saved first, closes the
     * stacked activities, and exits the JVM.
     */
    private void exit() {
        ConfigInitHelper.getInstance(UserDeleteActivity.this).stopService();
        HomeConfig.getInstance().getmVideoView().releaseVideoView();
        HomeConfig.getInstance().getmVideoView().notifyCompletion();
        HomeConfig.getInstance().getRadioVideoView().releaseVideoView();
        HomeConfig.getInstance().getRadioVideoView().notifyCompletion();
        MobclickAgent.onKillProcess(UserDeleteActivity.this);
        ActivityStack.getInstance().closeExitUserDelete();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void createMentionDialog() {
        // Tapping again after the first time shows the same dialog instead of building a second
        // one.
        if (mentionDialog == null) {
            mentionDialog = new MentionDialog(this);
            mentionDialog.setMention("\t\t\t\t注销申请成功后将清空登录信息并退出应用，服务器将于15日后自动清空账户信息。\n" +
                    "\t\t\t\t在此期间重新登录将被视为取消注销申请。\n" +
                    "\t\t\t\t是否申请注销?",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming only starts the request. Nothing closes until the server
                            // reports success.
                            goClear();
                        }
                    });
        }
        mentionDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        close();
    }

    private void close(){
        Animation animation = progress_bar.getAnimation();
        // The null check lets close run twice without harm: once from onPageFinished and again
        // from finish.
        if(animation != null){
            animation.cancel();
            progress_bar.setAnimation(null);
        }
    }

    private void initData(){

        String title = getIntent().getStringExtra("title");
        txt_title.setText(TextUtils.isEmpty(title) ? "":title);

        final String url = getIntent().getStringExtra("url");
        // With a null or empty url, no page loads, so the content stays hidden and the bar keeps
        // its initial state.
        if(!TextUtils.isEmpty(url)){
            content_web.loadUrl(url);
            content_web.setWebViewClient(new WebViewClient(){

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // onPageFinished can fire more than once, for example on redirects. Each step
                    // here has the same effect when repeated, so that is harmless.
                    view_scroll.setVisibility(View.VISIBLE);
                    close();
                    progress_bar.setVisibility(View.GONE);
                }
            });
        }
    }
}

/*
 * Runs the launch screen. When the stored app version equals the installed one, it shows a cached
 * promotional image while inside its time window, or otherwise the default background, and
 * schedules automatic entry. On any other launch it shows guide pages with indicator dots and,
 * until accepted, a privacy dialog. onCreate fires two requests: a theme request that sets gray
 * mode, and a splash request whose newer image is downloaded on a worker thread into the cache
 * directory, with its timing and link saved to preferences for the next launch. Entry paths such
 * as the skip controls, image taps and the delayed auto-entry go through enterApp, which waits
 * until the theme answer arrives or a 5-second CountDownTimer ends.
 */
package com.bellanor.iptv.splashscreen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.AppThreadWork;
import com.bellanor.iptv.app.ConfigInitHelper;
import com.bellanor.iptv.app.ITask;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioClockItemBean;
import com.bellanor.iptv.home.homeuser.user.activity.LoginActivity;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.splashscreen.bean.SplashImageBean;
import com.bellanor.iptv.splashscreen.bean.ThemeBean;
import com.bellanor.iptv.splashscreen.customxpopup.PrivacyDialog;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.versionupdate.apkupdate.impl.GetInstalledAppInfoImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 *  App启动时候的引导页
 *  description: Realize the start page of boot
 * 
 */
public class SplashScreenActivity extends Activity {
    private static String TAG = "SplashScreenActivity";
    /**
     * Decoded cached splash image. It is static, so it outlives this instance until onDestroy
     * recycles it and sets it to null; getFragmentView(-1) draws from it.
     */
    private static Bitmap back_ground;
    /**
     * Index 0 is the guide page shown after an install or update; the last index is the default
     * background used when no cached image is shown.
     */
    private static final int img_id[] = {R.drawable.splash_skip_img3, R.drawable.splash_screen_bg};
    // ==== splash background ==== //
    private String fileName = "jise_splash_bg";
    private ViewPager viewpager = null;
    private List<View> list = null;
    private ImageView splashSkipIv;
    private TextView splashSkipForSp;
    /**
     * Indicator dots, one per page; only the guide branch of onCreate creates them, and
     * onPageSelected indexes into them.
     */
    private ImageView[] img = null;
    private Handler handler;

    //自动跳入首页
    private Runnable autoEntryHome;
    /**
     * Created by timer(), which splashThemeRequest runs first in onCreate; enterApp cancels it
     * without a null check, so it must exist before any entry path can fire.
     */
    CountDownTimer timer;
    /**
     * Holds the first non-null url given to enterApp, so a later entry from the timer with null
     * still carries the link.
     */
    private String enterUrl;
    /**
     * Click-through link of the cached image, read from preferences; nothing assigns it in the
     * guide branch.
     */
    String wiseTvUrl;
    //主题请求完成或超时后才允许进入 true 允许
    private volatile boolean isTheme=false;
    /**
     * Set by every call to enterApp; the timer reads it to complete an entry that enterApp
     * deferred.
     */
    private volatile boolean enter=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must run before anything that can call enterApp, because it starts the timer that
        // enterApp cancels.
        splashThemeRequest();
        splashImageRequest();
        // Removed again from the stack in onDestroy.
        ActivityStack.getInstance().push(this);
        // Equal version codes mean a normal launch; any difference takes the guide branch below.
        int lastVersion = PreferencesUtils.getLastAppVersionCode(this);
        int installedVersion = new GetInstalledAppInfoImpl().getInstalledAppVersionCode();
        W4Log.d(TAG, "installedVersion =  " + installedVersion + ", lastVersion = " + lastVersion);
        viewpager = (ViewPager) findViewById(R.id.welcome_viewpager);
        list = new ArrayList<View>();
        splashSkipIv = (ImageView) findViewById(R.id.splash_skip_icon);
        splashSkipForSp = findViewById(R.id.splash_skip_icon_for_sp);
        splashSkipForSp.setVisibility(View.GONE);
        autoEntryHome = () -> enterApp(null);
        //  old app version & new app  version are equal, display start page
        if (lastVersion == installedVersion) {
            findViewById(R.id.layout_beianhao).setVisibility(View.VISIBLE);
            Bitmap bitMap = null;
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            // The stored image timestamp doubles as the start of its display window. Both bounds
            // are epoch seconds stored as strings, and with the "0" defaults the check below
            // fails, because the current time in seconds is far above an end of 0.
            String time_stamp = PreferencesUtils.getSplashImageEndTime(this, "0");
            String begin_time = PreferencesUtils.getSplashImageTimeStamp(this, "0");
            wiseTvUrl = PreferencesUtils.getSplashWiseTvUrl(this, "");
            // Duration defaults to "1" when nothing is stored; Integer.parseInt throws on a
            // non-numeric stored value.
            int time_duartion = Integer.parseInt(PreferencesUtils.getSplashImageDuration(this, "1"));
            // Milliseconds are divided by 1000 to compare with the stored bounds, and both ends of
            // the window are inclusive.
            if (System.currentTimeMillis() / 1000.0 >= Double.parseDouble(begin_time) &&
                    System.currentTimeMillis() / 1000.0 <= Double.parseDouble(time_stamp)) {
                boolean isExits = checkFileExisted();
                if (isExits) {
                    try {
                        File splashFile = new File(getCacheDir(), fileName);
                        // decodeFile returns null rather than throwing when the file cannot be
                        // decoded, which leads to the cache reset below.
                        bitMap = BitmapFactory.decodeFile(splashFile.getPath(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (bitMap != null) {
                    time_duartion = Integer.parseInt(PreferencesUtils.getSplashImageDuration(this, "1"));
                    // Stored in the static field that getFragmentView(-1) reads.
                    back_ground = bitMap;
                    splashSkipForSp.setVisibility(View.VISIBLE);
                } else {
                    // When the image is missing or fails to decode, any file present is deleted
                    // and the stored values are reset, so later launches fall back to the default
                    // background.
                    deletesplashImageCache();
                }
            }
            // With no decoded image held, the single page is the default background at the last
            // img_id index.
            if (back_ground == null) {
                list.add(getFragmentView(img_id.length - 1));
            } else {
                list.add(getFragmentView(-1));
                Log.d(TAG, "onCreate: ");
                // Only a non-empty link makes the image page open the app at that link.
                if (!StringUtils.isEmpty(wiseTvUrl)) {
                    list.get(0).setOnClickListener(view -> {
                        enterApp(wiseTvUrl);
                        Log.d(TAG, "onClick: onClick==>" + wiseTvUrl);
                    });
                }
            }
            splashSkipIv.setVisibility(View.GONE);

            // The delay is 200 ms per unit left after subtracting 3, never below one unit. A
            // duration of 5 gives 2 and a 400 ms delay; the default of 1 gives -2, raised to 1,
            // for 200 ms.
            time_duartion = time_duartion - 3;
            time_duartion = time_duartion < 1 ? 1 : time_duartion;
            // A logged-in user whose home screen is still alive gets no splash: the activity
            // closes without posting the auto-entry.
            if (isLogin() && !homeActivityNotExist()) {
                finish();
            } else {
                handler = new Handler(getMainLooper());
                // autoEntryHome calls enterApp(null), which may still wait for the theme answer or
                // the timer.
                handler.postDelayed(autoEntryHome, 200 * time_duartion);
            }
            // This skip control enters without a link, even when the image has one.
            splashSkipForSp.setOnClickListener(view -> enterApp(null));
        } else {
            // Stops one short of the last index, which is kept for the default background, so only
            // the guide images become pages.
            for (int i = 0; i < img_id.length - 1; i++) {
                list.add(getFragmentView(i));
            }
            // draw  point
            img = new ImageView[list.size()];
            LinearLayout llayout = (LinearLayout) findViewById(R.id.view_group);
            for (int i = 0; i < list.size(); i++) {
                img[i] = new ImageView(this);
                if (i == 0) {
                    img[i].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    img[i].setBackgroundResource(R.drawable.page_indicator);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(5, 0, 10, 0);
                llayout.addView(img[i], lp);
            }
            // Skipping the guide passes the stored link when one is set, and null otherwise.
            splashSkipIv.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(wiseTvUrl)) {
                    enterApp(wiseTvUrl);
                } else {
                    enterApp(null);
                }
            });
            // Until the user has agreed, the privacy dialog is shown over the guide.
            boolean isPolicyAgree = PreferencesUtils.getBoolean(this, "APP_PRIVACY_AGREE");
            if (!isPolicyAgree) {
                setPrivacePolicyAndUserAgreementDialog();
            }
        }
        // Both branches share this adapter and listener; onPageSelected relies on img, which only
        // the guide branch fills.
        viewpager.setAdapter(new ViewPagerAdapter(list));
        viewpager.setOnPageChangeListener(new ViewPagerPageChangeListener());
    }

    /**
     * Declining closes the splash screen. Agreeing stores the flag, so later guide launches skip
     * the dialog, and runs ConfigInitHelper.init().
     */
    private void setPrivacePolicyAndUserAgreementDialog() {
        PrivacyDialog policyDialog = new PrivacyDialog(this);
        policyDialog.setGetPolicy(agree -> {
            if (!agree) {
                finish();
            } else {
                PreferencesUtils.putBoolean(SplashScreenActivity.this, "APP_PRIVACY_AGREE", true);
                ConfigInitHelper.getInstance(SplashScreenActivity.this).init();
            }
        });
        policyDialog.show();
    }


    /**
     * Inflates a page with its own ImageView. Position -1 shows the static back_ground bitmap; any
     * other value is an img_id index.
     */
    private View getFragmentView(int position) {
        View view = getLayoutInflater().inflate(R.layout.splash_page_fragment, null);
        ImageView splashBg = (ImageView) view.findViewById(R.id.splash_screen_bg_iv);
        if (position != -1) {
            splashBg.setImageResource(img_id[position]);
        } else {
            splashBg.setImageDrawable(new BitmapDrawable(WiseTVClientApp.getInstance().getResources(), back_ground));
        }
        return view;
    }
    //最多等待5秒主题请求，之后允许进入

    private void timer() {
         // Polls every 50 ms for up to 5 s. As soon as the theme answer has arrived and entry was
         // requested, it enters and stops. When time runs out, it marks the theme as ready so any
         // later enterApp proceeds at once.
         timer = new CountDownTimer(5000, 50) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Covers an entry requested before the theme answer, which enterApp left pending.
                if (isTheme&&enter) {
                    enterApp(null);
                    timer.cancel();
                }

            }

            @Override
            public void onFinish() {
                // A failed or slow theme request never sets isTheme, so this lets entry proceed
                // anyway.
                isTheme = true;
                if (enter) {
                    enterApp(null);
                }
            }
        };
         timer.start();
    }

    /**
     * 主题就绪后进入首页；已登录且首页已存在时直接关闭
     */
    private void enterApp(String url) {
       // Records the wish to enter; until the theme request has answered or the 5-second timer
       // has run out it returns, and the timer enters once either has happened.
       enter=true;
       if (url != null) {
           enterUrl = url; // a tapped link waits with the entry
       }
       if (!isTheme){
           return;
       }
       // Cancelling here keeps the timer from entering a second time after this call.
       timer.cancel();
        // A guest always goes to HomeActivity. A logged-in user goes there only when the app holds
        // no live HomeActivity; otherwise this screen just closes.
        boolean userLogin = isLogin();
        if (!userLogin) {
            startHomeActivity(enterUrl);
        } else {
            boolean notExist = homeActivityNotExist();
            if (notExist) {
                startHomeActivity(enterUrl);
            } else {
                finish();
            }
        }
    }

    /**
     * Logged in only when stored UserInfo exists and reports isLogIn(); a missing record counts as
     * logged out.
     */
    private boolean isLogin() {
        boolean login = false;
        UserInfo userInfo = PreferencesUtils.getUserInfo(this);
        if (userInfo != null && userInfo.isLogIn()) {
            login = true;
        }
        return login;
    }

    /**
     * True when the app holds no HomeActivity, or the one it holds has finished.
     */
    private boolean homeActivityNotExist() {
        HomeActivity myMainA = WiseTVClientApp.getInstance().getMainActivity();
        if (myMainA == null || myMainA.isFinished()) {
            return true;
        }
        return false;
    }

    /**
     * Forwards a RADIO_CLOCK_ITEM_BEAN parcelable from the launch intent, if present, and passes a
     * non-empty url as the intent's data Uri. The splash is finished so Back does not return to
     * it.
     */
    private void startHomeActivity(String url) {
        RadioClockItemBean clockBean = null;
        if (getIntent()!=null&&getIntent().getExtras() != null) {
            clockBean = getIntent().getExtras().getParcelable("RADIO_CLOCK_ITEM_BEAN");
        }
        Intent intent = new Intent(this, HomeActivity.class);
        if (clockBean != null) {
            intent.putExtra("RADIO_CLOCK_ITEM_BEAN", clockBean);
        }
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            intent.setData(uri);
        }
        startActivity(intent);
        finish();
    }

    private void startUserActivity() {
        RadioClockItemBean clockBean = null;
        if (getIntent() != null&&getIntent().getExtras() != null) {
            clockBean = getIntent().getExtras().getParcelable("RADIO_CLOCK_ITEM_BEAN");
        }
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("From", "SplashScreenActivity");
        if (clockBean != null) {
            intent.putExtra("RADIO_CLOCK_ITEM_BEAN", clockBean);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending auto-entry and cancelling the timer keep either from calling
        // enterApp after destruction.
        if (handler != null)
            handler.removeCallbacks(autoEntryHome);
        if (timer != null)
            timer.cancel();
        ActivityStack.getInstance().remove(this);
        // Recycling frees the static bitmap, and nulling it lets the next launch decide afresh
        // which page to show.
        if (back_ground != null) {
            back_ground.recycle();
            back_ground = null;
        }
    }


    /**
     * Pages are prebuilt views, and each view is its own key. instantiateItem only attaches the
     * stored view, and isViewFromObject is an identity check.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private List<View> list = null;

        public ViewPagerAdapter(List<View> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }


        @Override
        public void onPageScrolled(int position, float offset, int offsetPx) {
        }

        @Override
        public void onPageSelected(int position) {
            // Highlights the dot at the selected position and resets every other dot.
            for (int i = 0; i < list.size(); i++) {
                if (position == i) {
                    img[i].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    img[i].setBackgroundResource(R.drawable.page_indicator);
                }
            }
        }

    }

    /**
     * Posts to the splash endpoint. An answer without a url field is ignored, and a parse error is
     * only printed.
     */
    private void splashImageRequest() {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_VALID_SPLASH(),
                (String response) -> {
                    W4Log.d(TAG, "validSplash, Object : " + response);
                    if (response == null) {
                        return;
                    }
                    try {
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        if (!jsonObject.has("url"))
                            return;
                        Type retType = new TypeToken<SplashImageBean>() {
                        }.getType();
                        SplashImageBean splashImageBean = new GsonBuilder().create().fromJson(response, retType);
                        // Hands the parsed bean on for the version check and download.
                        onsplashImageResponse(splashImageBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }, (VolleyError error) -> {
            W4Log.e(TAG, "validSplash error: " + String.valueOf(error));
        });
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }
    private void splashThemeRequest() {
        // The timer starts before the request is queued, so the 5-second limit covers the request
        // itself.
        timer();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.GET,
                NodeJSUrlApi.URL_THEME_GET(),
                (String response) -> {
                    // Marked ready on any successful answer, even a null or unparsable one, before
                    // parsing; an error response leaves it unset for the timer to handle.
                    isTheme = true;
                    W4Log.d(TAG, "validSplash, Object : " + response);
                    if (response == null) {
                        return;
                    }
                    try {
                        Type retType = new TypeToken<ThemeBean>() {
                        }.getType();
                        ThemeBean themeBean = new GsonBuilder().create().fromJson(response, retType);
                        // Applies the server's gray flag through ConfigInitHelper.
                        ConfigInitHelper.getInstance(this).setGray(themeBean.isGray());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }, (VolleyError error) -> {
            W4Log.e(TAG, "validSplash error: " + String.valueOf(error));
        });

        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    private void onsplashImageResponse(SplashImageBean bean) {
        // The timestamp acts as the image version: an equal stored value means this image is
        // already cached, so nothing is downloaded.
        if (bean.getTime_stamp().equals(PreferencesUtils.getSplashImageTimeStamp(this, "0"))) {
            return;
        }

        // Download, decode and file writes run as a task on the app's worker thread.
        AppThreadWork.getInstance().postWorkTask(new ITask(0) {
            @Override
            public void run() {
                File file = new File(SplashScreenActivity.this.getCacheDir(), fileName);
                try {
                    URL url = new URL(bean.getUrl());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    Bitmap bitmap = null;
                    try {
                        //如果状态码等于200代表连接服务器访问资源成功
                        if (conn.getResponseCode() == 200) {
                            InputStream inputStream = conn.getInputStream();
                            try {
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            } finally {
                                inputStream.close();
                            }
                        }
                    } finally {
                        conn.disconnect();
                    }
                    // A non-200 status or an undecodable body returns here and leaves the old file
                    // and preferences untouched.
                    if (bitmap == null) {
                        return;
                    }
                    // createNewFile does nothing when the file exists; FileOutputStream then
                    // truncates it.
                    file.createNewFile();
                    FileOutputStream fout = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
                        fout.flush();
                    } finally {
                        fout.close();
                    }
                    bitmap.recycle();
                    // Preferences are written only after the file is saved, so onCreate never sees
                    // new timing for an image that was not stored.
                    PreferencesUtils.saveSplashImageTimeStamp(SplashScreenActivity.this, bean.getTime_stamp());
                    PreferencesUtils.saveSplashImageDuration(SplashScreenActivity.this, bean.getDuration());
                    PreferencesUtils.saveSplashImageEndTime(SplashScreenActivity.this, bean.getEnd_time());
                    PreferencesUtils.saveSplashWiseTvUrl(SplashScreenActivity.this, bean.getBellaNorUrl());
                } catch (Exception e) {
                    // Any failure, including a failed write, deletes the file and resets the
                    // stored values.
                    deletesplashImageCache();
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Resets the values to timestamp "0", duration "5", end "0" and an empty link, but only when
     * the file exists. The zero window makes onCreate skip the custom image.
     */
    private void deletesplashImageCache() {
        File file = new File(this.getCacheDir(), fileName);
        if (file.exists()) {
            file.delete();
            PreferencesUtils.saveSplashImageTimeStamp(this, "0");
            PreferencesUtils.saveSplashImageDuration(this, "5");
            PreferencesUtils.saveSplashImageEndTime(this, "0");
            PreferencesUtils.saveSplashWiseTvUrl(this, "");
        }
    }

    /**
     * Checks only that the file exists, not that it decodes.
     */
    private boolean checkFileExisted() {
        File file = new File(this.getCacheDir(), fileName);
        boolean flag = false;
        // 判断文件是否存在
        if (file.exists()) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}

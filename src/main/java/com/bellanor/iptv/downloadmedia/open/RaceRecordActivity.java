/*
 * Hosts a web page that lists race content for one contentId/parentId pair and the current user,
 * and connects that page to native download and payment flows. onCreate reads the intent extras
 * before building views, because the page title and URL depend on them. The page calls back
 * through the object registered as "WiseTV": it can reveal the cancel button, hand over a JSON
 * goods list to start payment, or request a file download. Payment goes through a pay-way dialog,
 * then ModuleItemHelp, then PayUtil. The result comes back as an EventPay on EventBus, which
 * reloads the page data through a JavaScript call. Downloads first check storage permission, then
 * report progress into one lazily created progress dialog.
 */
package com.bellanor.iptv.downloadmedia.open;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.svideo.common.utils.PermissionUtils;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.downloadmedia.data.ContentGetPayData;
import com.bellanor.iptv.downloadmedia.data.EventPay;
import com.bellanor.iptv.downloadmedia.help.ILoad;
import com.bellanor.iptv.downloadmedia.help.MediaFileLoad;
import com.bellanor.iptv.downloadmedia.help.PayUtil;
import com.bellanor.iptv.home.homeModule.ModuleItemHelp;
import com.bellanor.iptv.home.homeModule.face.IGetToPayData;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.WebViewHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.vov.vitamio.utils.Log;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class RaceRecordActivity extends FragmentActivity {


    /**
     * The three strings travel as intent extras under the keys that initData reads. NEW_TASK lets
     * a non-activity Context start the screen.
     */
    public static void startAt(Context context, String parentId, String contentId, String name) {
        Intent intent = new Intent(context, RaceRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("contentId", contentId);
        intent.putExtra("parentId", parentId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView shows name and initWeb builds the
        // page URL from contentId and parentId.
        setContentView(R.layout.activity_race_record);
        initData();
        initView();
        initEvent();
    }

    /**
     * Empty or null text is dropped. Posting to the UI thread lets this be called from
     * JavaScript-bridge and download callbacks that run on other threads.
     */
    private void toast(String text) {
        if (TextUtils.isEmpty(text)) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RaceRecordActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private WebView webView;
    private SelectPayWayDialog selectPayWayDialog;
    TextView race_title, btn_choice;
    String contentId, parentId, name = "";

    private void initView() {
        race_title = findViewById(R.id.race_title);
        webView = findViewById(R.id.web_record);
        btn_choice = findViewById(R.id.btn_choice);
        race_title.setText(TextUtils.isEmpty(name) ? "" : name);
        initWeb();
        // Registers for payResult events. onDestroy is where the matching unregister happens.
        EventBus.getDefault().register(this);
    }

    private void initWeb() {
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(false);//自适应屏幕
        settings.setSaveFormData(true);// 保存表单数据
        settings.setSupportZoom(true);// 是否支持缩放
        settings.setBuiltInZoomControls(true);// 设置是否使用其内置的变焦机构
        settings.setDisplayZoomControls(false);// 设置是否显示缩放的按钮
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAppCachePath(getCacheDir().getPath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);  //将图片调整到适合WebView的大小

        webView.setInitialScale(100);

        //支持网页内容变成 js 可识别的内容.
        settings.setJavaScriptEnabled(true);

        settings.setBlockNetworkImage(false);
        //默认情况下,webview无法使用本地存储,data/data/package name/database
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Navigation rule: a URL whose host matches the host of the page URL stays in this
        // WebView, so it can still reach the WiseTV bridge. Any other URL is handed to an external
        // viewer.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只有本页所在主机的页面留在这里(可调用WiseTV接口)，其他网址交给浏览器打开
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getUrl(contentId, parentId)).getHost())) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        WebView.setWebContentsDebuggingEnabled(true);

        WebViewHelper.updateUserAgent(webView);

        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // "WiseTV". Those methods are invoked off the main thread, which is why each one posts its
        // UI work with runOnUiThread.
        webView.addJavascriptInterface(this, "WiseTV");
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getUrl(contentId, parentId));
    }

    private String getUrl(String contentId, String parentId) {
        // The user id comes from stored preferences. requireNonNull throws a NullPointerException
        // if no user info is stored, which fails both initWeb and the host check in
        // shouldOverrideUrlLoading.
        return "http://apppicshare.example/liveTest/classify5.html?contentId=" + contentId + "&parentId=" + parentId + "&userId=" + Objects.requireNonNull(PreferencesUtils.getUserInfo(RaceRecordActivity.this)).getId();
    }


    @JavascriptInterface
    public void cancleHidden(String num) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_choice.setVisibility(View.VISIBLE);
            }
        });
    }

    private String goodsList = "";

    @JavascriptInterface
    public void JsOcbuyImg(String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goodsList = json;
                toGoPay();
            }
        });
    }

    @JavascriptInterface
    public void downloadImg(String videoUrl, String videoId) {
        // This check runs on the bridge thread. toast itself posts to the UI thread, so calling it
        // here is fine.
        if (TextUtils.isEmpty(videoUrl)) {
            toast("数据获取异常");
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadFilePrepare(videoUrl, videoId);
            }
        });

    }


    private void refreshWebData() {
        // Runs the page's groupDatas() function. It is called after a successful payment so the
        // list reloads.
        webView.loadUrl("javascript:groupDatas()");
    }

    /**
     * Hides the native cancel button and tells the page to leave its selection mode through
     * cancelList(). This is the reverse of cancleHidden.
     */
    private void changeWebStatus() {
        btn_choice.setVisibility(View.GONE);
        webView.loadUrl("javascript:cancelList()");
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and only closes the activity when the page
        // cannot go back any further.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void initEvent() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_choice.setVisibility(View.GONE);
                onBackPressed();
            }
        });

        findViewById(R.id.btn_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the view reports a pressed state, as it does during a real
                // touch. A programmatic performClick does not set that state, so it does nothing.
                if (v.isPressed()) {
                    changeWebStatus();
                }
            }
        });
    }

    private void initData() {
        contentId = getIntent().getStringExtra("contentId");
        parentId = getIntent().getStringExtra("parentId");
        name = getIntent().getStringExtra("name");
    }

    public interface ISelectChange {
        void changeSelect(int index, int page, boolean select);
    }


    private void loadFilePrepare(String videoUrl, String videoId) {
        // Skips the runtime prompt when the storage permission group is already held. Otherwise
        // RxPermissions asks for read and write, and its single Boolean is true only when every
        // requested permission is granted.
        if (PermissionUtils.checkPermissionsGroup(this, PermissionUtils.PERMISSION_STORAGE)) {
            loadFile(videoUrl, videoId);
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            loadFile(videoUrl, videoId);
                        } else {
                            toast("请赋予相关必要权限");
                        }
                    }
                });
    }

    private LoadProgressDialog loadProgressDialog;

    /**
     * Creates one progress dialog on first use and returns the same instance afterward, so all
     * progress updates for this activity go to a single dialog.
     */
    private synchronized LoadProgressDialog showLoadDialog() {
        if (loadProgressDialog == null) {
            loadProgressDialog = new LoadProgressDialog(this);
        }
        return loadProgressDialog;
    }

    /**
     * status 1 updates the progress value and status 2 switches the dialog to its finished state.
     * Any other status only makes sure the dialog is visible. For example, success calls this with
     * (100, 2), which shows the finished state and does not call setStatusProgress.
     */
    private void initProgress(float progress, int status) {
        if (!showLoadDialog().isShowing()) showLoadDialog().show();
        if (status == 2) {
            showLoadDialog().setStatusOk();
        } else if (status == 1) {
            showLoadDialog().setStatusProgress(progress);
        }
        Log.e("loadFile", "进度:" + progress);
    }


    private void loadFile(String videoUrl, String videoId) {
        // MediaFileLoad is a shared singleton. All three callbacks re-post to the UI thread before
        // touching the dialog or showing toasts.
        MediaFileLoad.getInstance().loadIntroduceFile(videoId, videoUrl, new ILoad() {
            @Override
            public void progress(float progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initProgress(progress, 1);
                    }
                });
            }

            @Override
            public void success() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initProgress(100, 2);
                        // On success, the videoId is recorded with the value 2 in the shared
                        // content-detail map.
                        MediaFileLoad.getInstance().getContentDetailIds().put(videoId, 2);
                        toast("下载完成...");
                    }
                });
            }

            @Override
            public void fail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the dialog may never have been created or shown, so it is
                        // dismissed only if it exists and is visible.
                        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                            loadProgressDialog.dismiss();
                        }
                        toast("下载失败");
                    }
                });
            }
        });
    }


    private void toGoPay() {
        //请求支付
        if (TextUtils.isEmpty(goodsList)) {
            toast("请先选择需要购买的资源");
        } else {
            getPay();
        }
    }

    /**
     * Builds the payment request body. payMethod is "wx_app" when isWeiXin is true and "zfb_app"
     * otherwise, and parentId and contentId go out as guidanceId1 and guidanceId2. Any exception
     * while building it, such as a failure reading the token, is logged and null is returned in
     * place of the map.
     */
    private JSONObject mapData(boolean isWeiXin) {
        try {
            JSONObject map = new JSONObject();
            map.put("accessToken", TokenUtil.getToken().getAccess_token());
            map.put("payMethod", isWeiXin ? "wx_app" : "zfb_app");
            map.put("orderType", "buy_resource");
            map.put("goodsName", "buy_resource");
            map.put("guidanceId1", parentId);
            map.put("guidanceId2", contentId);
            map.put("goodsList", goodsList);
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showSelectPayWay(SelectPayWayDialog.ISelectWay way) {

        // The dialog is created once and reused. Its listener is replaced on every call, so only
        // the latest payment attempt receives the choice.
        if (selectPayWayDialog == null) {
            selectPayWayDialog = new SelectPayWayDialog(this);
        }
        selectPayWayDialog.setIWayList(way);
        selectPayWayDialog.show();
    }


    /*
     * 描    述：获取支付信息
     */
    private void getPay() {

        showSelectPayWay(new SelectPayWayDialog.ISelectWay() {
            @Override
            public void way(boolean isWeiXin) {
                // The request is sent with the map for the chosen method. On success, PayUtil gets
                // this activity as its context and a method code: 1 when isWeiXin is true, 2
                // otherwise.
                ModuleItemHelp.toGoGetPay(mapData(isWeiXin), isWeiXin, new IGetToPayData() {
                    @Override
                    public void getPay(ContentGetPayData data, boolean isWeiXin) {
                        if (isWeiXin) {
                            PayUtil.getInstance().initContext(RaceRecordActivity.this);
                            PayUtil.getInstance().pay(1, data);
                        } else {
                            PayUtil.getInstance().initContext(RaceRecordActivity.this);
                            PayUtil.getInstance().pay(2, data);
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        toast(msg);
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears PayUtil and unregisters from EventBus. This balances the register call in
        // initView and the context handed to PayUtil in getPay.
        PayUtil.getInstance().clear();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void payResult(EventPay eventPay) {
        // Only events of type 1 are handled here, and status 1 counts as a successful payment.
        if (eventPay.getType() != 1) return;
        if (eventPay.getStatus() == 1) {
            // The event can arrive after the activity has started closing, so the toast and the
            // page reload are skipped in that case.
            if (!isDestroyed() && !isFinishing()) {
                ToastUtil.showMsg("支付成功，请在，我的-购买记录，查看购买内容");
                refreshWebData();
            }
        }
    }
}

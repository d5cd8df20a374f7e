/*
 * Wraps the ShareSDK one-key share panel. initShareSdk and stopShaeSdk start and stop the SDK on
 * the app instance. On Android 11 and later, both show methods first check for all-files access;
 * if it is missing, they show a prompt whose settings button opens the system permission screen
 * instead of sharing. Otherwise they fill in a default thumbnail and text, build a panel through
 * getOnekeyShare, show it, and log a share-click analytics event. The listeners and dialogs are
 * static, so they are shared by every caller and outlive each call.
 */
package com.bellanor.iptv.utils.urlParseUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.file.FileUtil;
import com.module.basecommon.common.DialogConfirmBottom;
import com.module.basecommon.common.DialogMention;
import com.module.basecommon.common.DialogMentionUtil;

/**
 * des: 平台分享UI sdk调用
 */
public class URLParseSdkUtil {

    /**
     * Read when each panel is built, so setCallBackResultListener must run before the show call it
     * should affect. The field is null if it was never set.
     */
    private static OnCallBackResultListener onCallBackResultListener;
    /**
     * Used only by showCardShareUI. When non-null, the card panel gets an extra logo entry whose
     * click is sent here.
     */
    private static View.OnClickListener customLogoClicklistener;
    /**
     * Static so the click lambda in showDialog can dismiss it. Each showDialog replaces the
     * previous instance.
     */
    private static DialogConfirmBottom bottomMention;
    private static DialogMention mDialogMention;
    /**
     * Request code for the all-files settings screen, so the result comes back to HomeActivity
     * through onActivityResult.
     */
    private static final int REQUEST_MANAGE_FILES_ACCESS = 2;


    public static void initShareSdk() {
        ShareSDK.initSDK(WiseTVClientApp.getInstance(), "YOUR_SHARESDK_APP_KEY");
    }

    public static void stopShaeSdk() {
        ShareSDK.stopSDK(WiseTVClientApp.getInstance());
    }

    /**
     * Opens the system all-files access screen for this package from the main activity. It relies
     * on getMainActivity returning a live activity.
     */
    private static void reuqestFileManagePermission(){
        HomeActivity homeactivity = WiseTVClientApp.getInstance().getMainActivity();
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + homeactivity.getPackageName()));
        homeactivity.startActivityForResult(intent, REQUEST_MANAGE_FILES_ACCESS);
    }

    /**
     * True only on API 30 (R) and later when the app is not yet an external storage manager; below
     * R it is always false.
     */
    private static boolean needRequestFileManage(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 先判断有没有权限
            if (!Environment.isExternalStorageManager()) {
               return true;
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * Shows a mention dialog registered with the main activity and a bottom sheet on top of it. A
     * null view dismisses only the mention dialog. Cancel dismisses both. The settings button
     * dismisses both and then opens the permission screen.
     */
    private static void showDialog(){
        final HomeActivity mainActivity = WiseTVClientApp.getInstance().getMainActivity();
        mDialogMention = DialogMentionUtil.getInstance().showDialogMention(mainActivity, 5);
        mainActivity.updateDialogMention(mDialogMention);
        bottomMention = new DialogConfirmBottom(mainActivity, vv -> {
            if (vv == null){
                mDialogMention.dismiss();
            } else {
                if (vv.getId() == R.id.btn_cancel){
                    mDialogMention.dismiss();
                    bottomMention.dismiss();
                }else if (vv.getId() == R.id.btn_go_setting){
                    mDialogMention.dismiss();
                    bottomMention.dismiss();
                    reuqestFileManagePermission();
                }
            }
        });
        bottomMention.show();
    }


    /*显示分享UI*/
    public static void showShareUI(Context context,String programName,String contentText,String contentUrl,String imagePath,boolean isLocalPath) {
        // While the permission is missing, nothing is shared, so the user must share again after
        // granting it.
        if(needRequestFileManage()){
            showDialog();
            return;
        }
        String thumbPath = imagePath;
        // With no image, the bundled logo is copied to icon.jpg in the app files directory and
        // treated as local. Otherwise the caller's isLocalPath is overridden: any path containing
        // http counts as a URL, so an https image address gives false and /data/a.jpg gives true.
        if (thumbPath == null) {
            thumbPath = FileUtil.getFileFromRes(R.drawable.jise_logo, WiseTVClientApp.getInstance().getApplicationContext().getFilesDir().getAbsolutePath(), "icon.jpg").getPath();
            isLocalPath = true;
        }else{
            isLocalPath = !imagePath.contains("http");
        }
        // programName must not be null. All whitespace, including newlines, is removed, so
        // 'Evening News\n' becomes 'EveningNews'.
        String programNameStr = programName.replaceAll("\\s", "");           //去除回车符和空格符
        // Only null gets the default recommendation text; an empty string is shared as is.
        if(contentText == null){
            contentText = "我在看吉智视频"+programNameStr+",视频很有趣,推荐你也来看看!";
        }
        Log.d("js", "showShareUI:  programName "+ programNameStr +" detail "+ contentText +" url "+ contentUrl +" imgUrl "+ thumbPath +" isLocalImgPath "+ isLocalPath);
        // 一键分享
        OnekeyShare onekeyShareImpl = getOnekeyShare(programNameStr, contentText, contentUrl,thumbPath, isLocalPath);
        onekeyShareImpl.show(context);
        // The analytics event is logged after show returns, using the stripped name.
        WiseTv4AnalyticsUtils.getInstance().shareClickEvent(programNameStr);
    }

    /**
     * Builds a classic-theme dialog panel with SSO disabled and the current static result listener
     * attached. contentUrl fills the title URL, URL and site URL, and the app name fills comment,
     * site, venue name and description. isLocalPath decides whether the same imagePath goes to
     * setImagePath or to setImageUrl.
     */
    private static OnekeyShare getOnekeyShare(String programName, String contentText, String contentUrl, String imagePath, boolean isLocalPath) {
        // 一键分享
        OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.setTheme(OnekeyShareTheme.CLASSIC);// 设置样式
        onekeyShare.setDialogMode();
        // 不使用SSO授权
        onekeyShare.disableSSOWhenAuthorize();
        onekeyShare.setCallBackResultListener(onCallBackResultListener);
        //分享标题不要包含\n
        onekeyShare.setTitle(programName);
        onekeyShare.setTitleUrl(contentUrl);
        // 分享文本
        onekeyShare.setText(contentText);
        // 本地图片路径或网络图片地址
        if (isLocalPath){
            onekeyShare.setImagePath(imagePath);
        }else {
            onekeyShare.setImageUrl(imagePath);
        }
        onekeyShare.setUrl(contentUrl);

        onekeyShare.setComment(WiseTVClientApp.getInstance().getString(com.teltenix.R.string.app_name));
        onekeyShare.setSite(WiseTVClientApp.getInstance().getString(com.teltenix.R.string.app_name));
        onekeyShare.setSiteUrl(contentUrl);
        onekeyShare.setVenueName(WiseTVClientApp.getInstance().getString(com.teltenix.R.string.app_name));
        onekeyShare.setVenueDescription(WiseTVClientApp.getInstance().getString(com.teltenix.R.string.app_name));

        return onekeyShare;
    }

    public static void showCardShareUI(Context context,String programName,String contentText,String contentUrl,String imagePath) {
        if(needRequestFileManage()){
            showDialog();
            return;
        }
        String thumbPath = imagePath;
        // The default logo counts as local because this starts at true; only a caller path
        // containing http turns it false.
        boolean isLocalImgPath = true;
        if (thumbPath == null) {
            thumbPath = FileUtil.getFileFromRes(R.drawable.jise_logo, WiseTVClientApp.getInstance().getApplicationContext().getFilesDir().getAbsolutePath(), "icon.jpg").getPath();
        }else{
            isLocalImgPath = !imagePath.contains("http");
        }
        String programNameStr = programName.replaceAll("\\s", "");           //去除回车符和空格符

        // Unlike showShareUI, a null or empty contentText both fall back, to the bestow_detail
        // string formatted with the stripped name.
        OnekeyShare onekeyShareImpl = getOnekeyShare(programNameStr, StringUtils.isEmpty(contentText)?
                WiseTVClientApp.getInstance().getString(R.string.bestow_detail, programNameStr):contentText,
                contentUrl, thumbPath, isLocalImgPath);
        if (customLogoClicklistener != null) {//设置自定义分享逻辑界面回调
            onekeyShareImpl.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.drawable.jise_logo), WiseTVClientApp.getInstance().getString(R.string.wisetv_friend),
                    customLogoClicklistener);
        }
        onekeyShareImpl.show(context);
        WiseTv4AnalyticsUtils.getInstance().shareClickEvent(programNameStr);
    }

    /**
     * The listener stays in place for every later panel until it is replaced, including by null.
     */
    public static void setCallBackResultListener(OnCallBackResultListener listener) {
        onCallBackResultListener = listener;
    }

    /**
     * Stores the custom-logo click handler used by showCardShareUI; passing null removes the extra
     * entry from later card panels.
     */
    public static void setOnClickListener(View.OnClickListener onClickListener) {
        customLogoClicklistener = onClickListener;
    }

    /**
     * Callback type handed to every panel through setCallBackResultListener, taking an int result
     * code.
     */
    public interface OnCallBackResultListener{
        void OnCallBackResult(int code);
    }

    /** The name the web pages' share callers use for the same listener. */
    public interface ICallBackResultListener extends OnCallBackResultListener {
    }
}

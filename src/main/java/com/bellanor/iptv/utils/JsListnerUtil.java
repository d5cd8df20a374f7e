/*
 * Bridges one WebView's page script to the app in both directions. Query methods read the stored
 * user, VIP flag or token, build a JSON object and hand it to callJs, which posts a javascript:
 * URL that calls the page's named callback with that object as its argument. Open methods wrap a
 * HomeActivity call in an OpenAction and pass it to onMain, which looks up the main activity and
 * runs the action on a UI thread. Nothing is returned to the caller. Results reach the page only
 * through its callback, and a request is dropped when there is no callback, no WebView or no main
 * activity.
 */
package com.bellanor.iptv.utils;

import android.app.Activity;
import android.webkit.WebView;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.entertainment.interace.WiseTVJSInterface;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.TagBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the web pages' JS calls: the user's login, VIP state, phone and profile go back to the
 * page's callback; content requests open the player the way the app's deep links do (same
 * parameters as WiseTVJSInterface.openMedia hands over).
 */
public class JsListnerUtil {

    /**
     * May be null; callJs then does nothing, so query methods give the page no answer.
     */
    private final WebView mWebView;
    private final WiseTVJSInterface mJsInterface;

    public JsListnerUtil(WebView webView, WiseTVJSInterface jsInterface) {
        mWebView = webView;
        mJsInterface = jsInterface;
    }

    /**
     * {access_token, level}: level 1 for a user logged in with a phone number, else 0.
     */
    public void getUserLoginInfo(String callback) {
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        // A logged-in flag alone gives the normal level; the senior level also needs a non-empty
        // user name.
        String level = userInfo != null && userInfo.isLogIn() && !StringUtils.isEmpty(userInfo.getUserName())
                ? WiseTVJSInterface.LOGIN_LEVEL_SENIOR : WiseTVJSInterface.LOGIN_LEVEL_NORMAL;
        // getToken never returns null, so reading the access token cannot fail here even when
        // logged out.
        mJsInterface.returnUserLoginInfoToJS(mWebView, level, TokenUtil.getToken().getAccess_token(), callback);
    }

    public void getIsVipForUser(String callback) {
        JSONObject data = new JSONObject();
        try {
            // String.valueOf sends the flag to the page as text, for example "true", not as a JSON
            // boolean.
            data.put("vip", String.valueOf(PreferencesUtils.getIsVIPForUser(WiseTVClientApp.getInstance())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If put failed, the page still gets an empty object {} rather than nothing.
        callJs(callback, data.toString());
    }

    public void getUserPhoneNumberForUser(String callback) {
        JSONObject data = new JSONObject();
        try {
            // UserName gives "" when no user is stored, so the page sees {"phone":""} when logged
            // out.
            data.put("phone", TokenUtil.UserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs(callback, data.toString());
    }

    /**
     * {userId, name, icon, sex, phone} of the logged-in user; empty values when logged out.
     */
    public void getUserMainInfo(String callback) {
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        boolean logIn = userInfo != null && userInfo.isLogIn();
        JSONObject data = new JSONObject();
        try {
            // null2blank keeps every field a string, so a logged-in user with a missing id still
            // yields "" rather than a JSON null.
            data.put("userId", logIn ? StringUtils.null2blank(userInfo.getId()) : "");
            data.put("name", logIn ? StringUtils.null2blank(userInfo.getNick()) : "");
            data.put("icon", logIn ? StringUtils.null2blank(userInfo.getThumbnailUrl()) : "");
            // Gender is the only field that falls back to a constant (UserInfo.SECRET) instead of
            // "".
            data.put("sex", logIn && userInfo.getGender() != null ? userInfo.getGender() : UserInfo.SECRET);
            data.put("phone", logIn ? StringUtils.null2blank(userInfo.getUserName()) : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs(callback, data.toString());
    }

    /**
     * The card page has switched to consume mode; the page's callback is told so.
     */
    public void hideTransferCard(String callback) {
        // Empty data makes the call callback() with no argument.
        callJs(callback, "");
    }

    public void onJSOpenRadio(Activity activity, final String broadcastId, final String programId,
                              final String percent, final String startTime) {
        onMain(activity, new OpenAction() {
            @Override
            public void open(HomeActivity home) {
                home.onShareOpenRadio(broadcastId, programId, percent, startTime);
            }
        });
    }

    public void onJSOpenLive(Activity activity, final String liveId, final String programId, final String percent,
                             final String startTime, final String title) {
        onMain(activity, new OpenAction() {
            @Override
            public void open(HomeActivity home) {
                // 未指定起始时间时取当前时间前32秒，与分享链接相同
                String start = StringUtils.isEmpty(startTime)
                        ? String.valueOf(System.currentTimeMillis() / 1000 - 32) : startTime;
                // An empty title is replaced by a fixed default label before the player opens.
                home.onShareOpenLive(liveId, programId, percent, start, StringUtils.isEmpty(title) ? "活动" : title);
            }
        });
    }

    public void onJSOpenVod(Activity activity, final String vodId, final String seriesNum, final String percent,
                            final String classify, final String seriesFlag, final String subId) {
        onMain(activity, new OpenAction() {
            @Override
            public void open(HomeActivity home) {
                // The final argument is always passed as "" from the page side.
                home.onShareOpenVod(vodId, seriesNum, seriesFlag, subId, percent, classify, "");
            }
        });
    }

    public void onJSOpenPVod(Activity activity, final String pvodId) {
        onMain(activity, new OpenAction() {
            @Override
            public void open(HomeActivity home) {
                home.onShareOpenPaikeVod(pvodId);
            }
        });
    }

    public void onJSOpenStream(Activity activity, final String streamId, final String chatRoomId) {
        onMain(activity, new OpenAction() {
            @Override
            public void open(HomeActivity home) {
                home.onShareOpenPaikeGroundLiveStream(streamId, chatRoomId);
            }
        });
    }

    /**
     * Short videos of one tag.
     */
    public void onJSOpenTagPVODView(Activity activity, final String tagId) {
        onMain(activity, new OpenAction() {
            @Override
            public void open(HomeActivity home) {
                TagBean tagBean = new TagBean();
                tagBean.setId(tagId);
                // Only the tag id is known from the page, so the title is left blank for the list
                // screen.
                tagBean.setTitle("");
                home.showPaikeListByTagFragment(tagBean);
            }
        });
    }

    /**
     * Deferred navigation step that receives the main activity once onMain has resolved it.
     */
    private interface OpenAction {
        void open(HomeActivity home);
    }

    /**
     * Resolves the main activity first and returns silently if there is none, so the request is
     * lost. Otherwise it runs the action on the given activity's UI thread, or on the main
     * activity's when activity is null. The same captured activity is used when the runnable runs.
     */
    private void onMain(Activity activity, final OpenAction action) {
        final HomeActivity home = WiseTVClientApp.getInstance().getMainActivity();
        if (home == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                action.open(home);
            }
        };
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else {
            home.runOnUiThread(runnable);
        }
    }

    /**
     * The callback name is concatenated unescaped and data must already be a valid JS expression,
     * because both go into the URL as they are. Posting to the view queues loadUrl on its UI
     * thread, so this can be called from any thread.
     */
    private void callJs(String callback, String data) {
        if (StringUtils.isEmpty(callback) || mWebView == null) {
            return;
        }
        // Example: callback "onVip" with data {"vip":"true"} gives
        // javascript:onVip({"vip":"true"}).
        final String js = "javascript:" + callback + "(" + data + ")";
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(js);
            }
        });
    }
}

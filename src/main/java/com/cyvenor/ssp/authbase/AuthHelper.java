/*
 * Takes an account to the VIP page of a space. With no account or no token, it asks the host app
 * to log in through the callback, then retries itself with the new account. With a token, it
 * builds the VIP URL with the space and user query parameters and starts SspCommonWebActivity on
 * it. The callback's onResult gets 0 when the activity started, or -1, -2, -3 or the login status
 * on failure.
 */
package com.cyvenor.ssp.authbase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.rallerel.imgo.util.ActivityUtils;
import com.rallerel.imgo.util.DeviceUtil;
import com.cyvenor.ssp.MgSspLoginStatusReceiver;
import com.cyvenor.ssp.activity.SspCommonWebActivity;

/**
 * The VIP step of a space: a user who is not logged in is first sent to the host app's login;
 * then the VIP page (the account's vip url, with the space and the user) opens in the SDK's web
 * page and the callback gets code 0.
 */
public class AuthHelper {

    public static void authorize(final Context context, final AccountInfo accountInfo, final String spaceId,
                                 final String spaceName, final String viewType, final String from,
                                 final MgSspAccountCallback callback) {
        // A callback is needed to log in. Without one, this case simply returns and nothing is
        // reported.
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getToken())) {
            if (callback != null) {
                callback.gotoLogin(new MgSspLoginStatusReceiver() {
                    @Override
                    public void result(int status, AccountInfo account) {
                        // Only a successful login with a token continues. The recursive call then
                        // has a token, so it cannot ask for login again.
                        if (status == 0 && account != null && !TextUtils.isEmpty(account.getToken())) {
                            DeviceUtil.setOpenId(account.getOpenId());
                            DeviceUtil.setToken(account.getToken());
                            // The VIP URL of the first account is copied onto the new one. With no
                            // first account, the new account's own VIP URL is used, and if it has
                            // none the result is -2.
                            if (accountInfo != null) {
                                account.setVipurl(accountInfo.getVipurl());
                            }
                            authorize(context, account, spaceId, spaceName, viewType, from, callback);
                        } else {
                            // A status of 0 without a usable account is reported as -1. Any other
                            // status is passed on unchanged.
                            callback.onResult(status == 0 ? -1 : status, "not logged in");
                        }
                    }
                });
            }
            return;
        }
        if (TextUtils.isEmpty(accountInfo.getVipurl())) {
            if (callback != null) {
                callback.onResult(-2, "no vip page");
            }
            return;
        }
        // Empty values are skipped. For example, "page?x=1" with spaceId "s1", where only spaceId
        // and token are set, becomes "page?x=1&spaceId=s1&token=…".
        Uri.Builder builder = Uri.parse(accountInfo.getVipurl()).buildUpon();
        appendIfSet(builder, "spaceId", spaceId);
        appendIfSet(builder, "spaceName", spaceName);
        appendIfSet(builder, "viewType", viewType);
        appendIfSet(builder, "from", from);
        appendIfSet(builder, "openId", accountInfo.getOpenId());
        appendIfSet(builder, "token", accountInfo.getToken());
        Intent intent = new Intent(context, SspCommonWebActivity.class);
        intent.putExtra("webUrl", builder.build().toString());
        boolean opened = ActivityUtils.startActivity(context, intent);
        if (callback != null) {
            // Code 0 means the page was started, not that a purchase was made.
            callback.onResult(opened ? 0 : -3, opened ? "" : "vip page not opened");
        }
    }

    private static void appendIfSet(Uri.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(name, value);
        }
    }
}

/*
 * Runs a card gift in two steps: showSendDetailDialog builds and shows a confirm dialog on the
 * main activity, and the dialog's confirm button calls sendCard, which posts the request on the
 * app's request queue. Every failure path (an empty friend id, a code other than 200, an
 * unreadable answer or a network error) goes through fail, which shows a toast and tells the
 * listener. Success shows a toast and calls OnResultSuccess. The listener is one static slot
 * shared by all callers.
 */
package com.bellanor.iptv.home.homeuser.cardbag.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.UserFriendsBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.circleImageview.CircleImageView;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Gives a card to a friend: a confirm dialog (friend's avatar and name, the card's title), then
 * POST card/transferCard (access_token, cardCode, toUserId); code 200 is done. The last listener
 * set hears the result.
 */
public class CardSendDialogUtil {

    private static final String TAG = "CardSendDialogUtil";

    /**
     * Static, and replaced by each set call; it may be null, which every call site checks.
     */
    private static onCardBestowListner sListener;

    public interface onCardBestowListner {
        void OnResultSuccess();

        void OnResultFailed(String error);
    }

    public static void setOnCardBestowListner(onCardBestowListner listener) {
        sListener = listener;
    }

    public static void showSendDetailDialog(final UserFriendsBean friend, final String cardCode, String cardTitle) {
        Activity activity = WiseTVClientApp.getInstance().getMainActivity();
        // Without a live activity or a friend nothing is shown, and this return tells no listener.
        if (activity == null || activity.isFinishing() || friend == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.save_photo_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.cardbag_send_dialog, null);
        CircleImageView icon = view.findViewById(R.id.card_send_user_icon);
        HomeConfig.getInstance().getImageLoader().displayImage(friend.getUserIcon(), icon, HomeConfig.getInstance().getmFriendsIconImageOptions());
        ((TextView) view.findViewById(R.id.card_send_user_name)).setText(friend.getUserName());
        ((TextView) view.findViewById(R.id.card_send_message)).setText(
                activity.getString(R.string.card_send_confirm, cardTitle == null ? "" : cardTitle));
        view.findViewById(R.id.card_send_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.card_send_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the check, so the dialog closes whether or not the send goes
                // ahead.
                dialog.dismiss();
                // An empty friend id fails locally, without sending any request.
                if (StringUtils.isEmpty(friend.getUserId())) {
                    fail(WiseTVClientApp.getInstance().getString(R.string.card_send_no_user));
                    return;
                }
                sendCard(friend.getUserId(), cardCode);
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private static void sendCard(String toUserId, String cardCode) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_CARD_BESTOW(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only code 200 counts as success; any other code, or a missing one
                            // that optInt reads as 0, fails with the answer's message or an empty
                            // string.
                            if (json.optInt("code") == 200) {
                                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.card_send_success));
                                if (sListener != null) {
                                    sListener.OnResultSuccess();
                                }
                            } else {
                                fail(json.optString("message", ""));
                            }
                        } catch (Exception e) {
                            // Reached when the answer is not valid JSON; fail gets an empty
                            // string, so the generic hint is shown.
                            W4Log.e(TAG, "transferCard answer unreadable: " + response);
                            fail("");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null error or a null message becomes an empty string, which again shows the
                // generic hint.
                fail(error == null || error.getMessage() == null ? "" : error.getMessage());
            }
        });
        HashMap<String, String> params = new HashMap<>();
        // The token is read at send time, not when the dialog opened.
        params.put("access_token", TokenUtil.getToken().getAccess_token());
        params.put("cardCode", cardCode);
        params.put("toUserId", toUserId);
        // The params must be in place before the request is queued.
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    private static void fail(String error) {
        // Empty error text falls back to the generic hint for the toast, but the listener still
        // gets the original, possibly empty, text.
        ToastUtil.showMsg(StringUtils.isEmpty(error)
                ? WiseTVClientApp.getInstance().getString(R.string.bestow_failed_hint) : error);
        if (sListener != null) {
            sListener.OnResultFailed(error);
        }
    }
}

/*
 * Shows a timed vote button over the full-screen player and sends the viewer's vote.
 * requestQueryVote fetches the vote for a program. On code 200 it keeps the first vote's item list
 * and starts a one-second timer. Each tick runs on the main looper and uses checkVoteByTime to
 * show the layout while the head item's time window is open, drop items whose window has passed,
 * and close it otherwise. A click on the layout calls addVote, which posts the head item's id and,
 * on success, marks it voted and raises the displayed count. voteBean, voteItemList and mTimer are
 * shared by these paths, and the head of voteItemList is the item the timer displays and a click
 * votes for.
 */
package com.bellanor.iptv.home.onlineVote.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.hongbao.HongBaoActivity;
import com.bellanor.iptv.home.hongbao.PrizeInfo;
import com.bellanor.iptv.home.onlineVote.bean.VoteBean;
import com.bellanor.iptv.home.onlineVote.bean.VoteItemBean;
import com.bellanor.iptv.home.onlineVote.view.OnlineVoteLayout;
import com.bellanor.iptv.home.widget.chatroom.bean.HongBaoMessage;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineVoteController implements View.OnClickListener {
    private OnlineVoteLayout onlineVoteLayout;
    private VoteBean voteBean;
    /**
     * Ordered items of the current vote; checkVoteByTime removes expired entries from the front,
     * so index 0 is the only item read for display, voting or count updates.
     */
    private List<VoteItemBean> voteItemList;
    private Handler mHandler;
    /**
     * Non-null only while polling; cancelTimer sets it back to null, which the posted tick checks
     * so work queued before cancellation is skipped.
     */
    private Timer mTimer;
    /**
     * Set only after a query answered with code 200, on the main thread.
     */
    private String currentProgramId;

    public OnlineVoteController() {
        // The layout must already be in the main view's hierarchy when this controller is built;
        // findViewById returns null otherwise, and the next line would fail.
        onlineVoteLayout = HomeConfig.getInstance().getTvMain().findViewById(R.id.full_screen_vote_layout);
        // Handler on the app's main looper, so timer ticks and the success paths touch views from
        // the UI thread.
        mHandler = new Handler(WiseTVClientApp.getInstance().getMainLooper());
        // A click anywhere on the vote layout counts as a vote attempt.
        onlineVoteLayout.setOnClickListener(this);
    }

    public void startTime() {
        // A previous timer is stopped first so repeated queries never leave two timers ticking;
        // this also hides the layout and resets its count.
        cancelTimer();
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, so each tick is handed to the main thread
                // before it touches views or the item list.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A tick posted just before cancelTimer can still run; this check turns it
                        // into a no-op.
                        if (mTimer == null) {
                            return;
                        }

                        if (checkVoteByTime()) {
                            // If the layout is already visible, the image and count were set on an
                            // earlier tick; later count changes come from addVote or setVoteCount,
                            // not from here.
                            if (onlineVoteLayout.isShown()) {
                                return;
                            }

                            // Shows the head item's button and seeds the count from its server
                            // count, e.g. a count of "12" makes the text read 12 followed by the
                            // vote_count string.
                            onlineVoteLayout.show(voteItemList.get(0));
                            onlineVoteLayout.setVoteCount(voteItemList.get(0).getCount());
                        } else {
                            if (onlineVoteLayout.isShown()){
                                onlineVoteLayout.close();
                            }
                        }
                    }
                });
            }
        };

        // The first check runs at once, then every 1000 ms.
        mTimer.scheduleAtFixedRate(task, 0, 1000);
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Closing here also resets the displayed count to 0, so a restarted timer shows fresh
        // server data.
        onlineVoteLayout.close();
    }

    public void requestQueryVote(final String programId) {
        // A null program id sends no request and leaves any running timer as it is.
        if (programId == null) {
            return;
        }
        WTStringRequest wTStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_QUERY_VOTE(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d("TTTT", "queryVote, Object : " + response);
                try {
                    // A null body stops polling and hides the layout.
                    if (response == null) {
                        cancelTimer();
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(response.toString());
                    final int code = jsonObject.getInt("code");
                    JSONArray array = jsonObject.getJSONArray("vote");
                    // An empty vote array leaves the previous vote data and timer untouched.
                    if (array.length() == 0) {
                        return;
                    }
                    // Only the first vote object is used, and its items replace voteItemList
                    // before the code is checked, so any non-empty reply changes the data a
                    // running timer reads.
                    voteBean = new GsonBuilder().create().fromJson(jsonObject.getJSONArray("vote").get(0).toString(),
                            VoteBean.class);

                    voteItemList = voteBean.getVoteItem();
                    W4Log.d("checkVoteByTime", "requestQueryVote : voteItemList.size() : " + voteItemList.size());
                    switch (code) {
                        case 200:
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The program id is recorded and the timer restarted only for
                                    // code 200.
                                    currentProgramId = programId;

                                    startTime();

                                }
                            });
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e("TTTT", "queryVote error: " + error);
            }
        });

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("activityId", programId);
        W4Log.d("TTTT", "queryVote, activityId : " + programId);
        // The access token is attached only for a logged-in user whose token
        // TokenUtil.checkTokenTime does not flag; otherwise the query goes out with activityId
        // alone.
        if (PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()) != null && PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).isLogIn() && TokenUtil.getToken().getAccess_token() != null && !TokenUtil.checkTokenTime(TokenUtil.getToken())) {
            hashMap.put("accessToken", TokenUtil.getToken().getAccess_token());
        }
        wTStringRequest.setParams(hashMap);
        wTStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wTStringRequest);
    }

    /**
     * Called once per tick; returns true only while the current time lies in the head item's
     * start/end window, comparing "yyyy-MM-dd HH:mm:ss" strings through TimeUtil.
     */
    private boolean checkVoteByTime() {
        final String currentTime = TimeUtil.getFormatedDateTime("yyyy-MM-dd HH:mm:ss");

        if (voteBean != null && voteItemList.size() > 0) {
            if (TimeUtil.isATimeAfterBtime(currentTime, voteItemList.get(0).getStartTime(), "yyyy-MM-dd HH:mm:ss")
                    && TimeUtil.isATimeAfterBtime(voteItemList.get(0).getEndTime(), currentTime, "yyyy-MM-dd HH:mm:ss")) { // current in between start and end
                W4Log.e("checkVoteByTime", "showTime: " + voteItemList.get(0).getStartTime() + ", voteItemList.size() : " + voteItemList.size());
                return true;
            } else if (TimeUtil.isATimeAfterBtime(currentTime, voteItemList.get(0).getEndTime(), "yyyy-MM-dd HH:mm:ss")) { // current is after end, so next
                W4Log.e("checkVoteByTime", "goneTime: " + voteItemList.get(0).getStartTime() + ", voteItemList.size() : " + voteItemList.size());
                // The passed item is dropped and false returned; the next tick tests the following
                // item. Example at 10:07 with items for 10:00–10:05 and 10:10–10:15: this tick
                // removes the first, the next tick finds the second not yet started, and from
                // 10:10 the layout shows.
                voteItemList.remove(0);
            } else { // not started yet
                W4Log.e("checkVoteByTime", "not between AB nor after B : ");
            }
        } else {
            // With no vote loaded or an emptied list the timer stops itself, so polling ends once
            // the last item has expired.
            W4Log.e("checkVoteByTime", "voteBean: " + voteBean + ", voteItemList.size() : " + voteItemList.size());
            cancelTimer();
        }
        return false;
    }

    private void addVote() {
        // checkLogin asks UserPermissionManager for the phone-login permission; when it is refused
        // nothing is sent.
        if (!checkLogin()) {
            return;
        }

        // When TokenUtil.checkTokenTime flags the stored token, the user is logged out instead of
        // voting.
        if (TokenUtil.checkTokenTime(TokenUtil.getToken())) {
            logout();
            return;
        }
        WTStringRequest wTStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_ADD_USERVOTE(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.d("TTTT", "addUserVote, Object : " + response);
                try {
                    final JSONObject jsonObject = new JSONObject(response.toString());
                    final int code = jsonObject.getInt("code");
                    switch (code) {
                        case 200:
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.add_vote_success));
                                    // Flag "1" makes OnlineVoteLayout.show load the voted-button
                                    // image.
                                    voteItemList.get(0).setFlag("1");
                                    onlineVoteLayout.show(voteItemList.get(0));
                                    // The count is raised locally from the last value set on the
                                    // layout rather than re-read from the server.
                                    ++onlineVoteLayout.currentCount;
                                    onlineVoteLayout.setVoteCount("" + onlineVoteLayout.currentCount);
                                    // A "bonus" object in the reply is parsed as a prize and opens
                                    // HongBaoActivity.
                                    if (jsonObject.has("bonus")) {
                                        try {
                                            PrizeInfo prizeInfo = new GsonBuilder().create().fromJson(jsonObject.getJSONObject("bonus").toString(), PrizeInfo.class);
                                            launchHongBaoActivity(prizeInfo);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e("TTTT", "addUserVote error: " + error);
                // An error message containing "200101" gets the vote-failed toast; any other
                // error, including one with no message, gets the network toast.
                if (error.getMessage() != null && error.getMessage().contains("200101")) {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.add_vote_fail));
                } else {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.network_state_disconnect));
                }
            }
        });

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("accessToken", TokenUtil.getToken().getAccess_token());
        hashMap.put("voteId", voteBean.getId());
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // voteItemArray is sent as a JSON array string holding one object whose voteItemId is
            // the head item's id.
            object.put("voteItemId", voteItemList.get(0).getId());
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        W4Log.e("TTTT", "addUserVote voteItemArray: " + array.toString());
        hashMap.put("voteItemArray", array.toString());
        wTStringRequest.setParams(hashMap);
        wTStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wTStringRequest);
    }

    private void launchHongBaoActivity(PrizeInfo prizeInfo) {
        // Started from the main activity, with the prize passed as a Parcelable under
        // HongBaoActivity.PRIZE_TYPE.
        Intent intent = new Intent(WiseTVClientApp.getInstance().getMainActivity(), HongBaoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(HongBaoActivity.PRIZE_TYPE, prizeInfo);
        intent.putExtras(bundle);
        WiseTVClientApp.getInstance().getMainActivity().startActivity(intent);
    }

    private boolean checkLogin() {
        return UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(), UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 25);
    }

    @Override
    public void onClick(View v) {
        addVote();
    }

    public String getCurrentProgramId() {
        return currentProgramId;
    }

    public void setVoteCount(HongBaoMessage msg) {
        // Chat-room counts apply only when the message's bonus id matches the head item's id; any
        // other message is ignored.
        if (voteItemList != null && !voteItemList.isEmpty() && voteItemList.get(0).getId().equals(msg.getBonusId()))
            onlineVoteLayout.setVoteCount(msg.getAddCount());
    }

    private void logout() {
        // Locally stored user info is cleared before TokenUtil logs the user out.
        PreferencesUtils.clearUserInfo();
        requestUserLogout();
    }

    private void requestUserLogout() {
        TokenUtil.logoutUser();
    }
}

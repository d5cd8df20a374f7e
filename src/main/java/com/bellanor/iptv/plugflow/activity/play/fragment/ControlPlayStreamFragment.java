/*
 * Drives the control overlay on a live-stream playback screen. It reads a PullUrlBean.DataBean
 * from the fragment arguments, fills in the host avatar, name and viewer count, and wires the
 * share, exit, goods, chat and like buttons. While a user is logged in, a Timer asks LikeUtil for
 * the like count every three seconds; the result comes back through a LikeListener callback and is
 * passed to a Handler as message 998, which updates the views. Login events arriving through
 * EventBus start or stop that poll. Room, live and goods ids come from the host activity only when
 * it is a HomePullStreamPlayActivity; otherwise they are empty strings.
 */
package com.bellanor.iptv.plugflow.activity.play.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.eventbus.UserStatusChange;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.like.LikeListener;
import com.bellanor.iptv.like.LikeRequestResultBean;
import com.bellanor.iptv.like.LikeRquestResult;
import com.bellanor.iptv.like.LikeUtil;
import com.bellanor.iptv.plugflow.activity.HomePullStreamPlayActivity;
import com.bellanor.iptv.plugflow.bean.PullUrlBean;
import com.bellanor.iptv.plugflow.plugutils.ChatListDataShowHelp;
import com.bellanor.iptv.plugflow.plugutils.LiveRequestHelp;
import com.bellanor.iptv.plugflow.view.GoodsCartDialog;
import com.bellanor.iptv.plugflow.view.GoodsDetailDialog;
import com.bellanor.iptv.plugflow.view.LoadingDialog;
import com.bellanor.iptv.plugflow.view.SendMsgDialog;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ControlPlayStreamFragment extends Fragment implements LikeListener, GoodsCartDialog.InitOk {

    /**
     * Timer and task that poll the like count. createTimer replaces both and stopTimer clears
     * both, so at most one poll runs at a time.
     */
    private Timer timer;

    private TimerTask timerTask;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        EventBus.getDefault().register(this);
    }

    Activity activity;

    private RecyclerView listComments;

    private ChatListDataShowHelp chatListDataShowHelp;

    public static final String KEY_BEAN = "databean";

    private ImageView iv_live_room_share;

    private View mFragmentView;

    /**
     * Whether the current user has already liked, taken from the poll result's joined flag (1
     * means true). It decides both the like click behaviour and the icon.
     */
    private boolean hasRaised = false;

    /**
     * The Timer and like callbacks may run off the view thread, so results are posted here. The
     * Handler is bound to the looper of the thread that constructs the fragment.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 998: like count refreshed
            if (msg.what == 998) {
                // A missing or empty count becomes 0. For example "12345" parses to 12345, which
                // updateLikeCount shows in the ten-thousand form.
                int cout = TextUtils.isEmpty(msg.getData().getString("count")) ? 0 : Integer.parseInt(msg.getData().getString("count"));
                updateLikeCount(tv_play_stream_raise_people_count, cout);
                iv_live_room_raise.setImageResource(hasRaised ? R.mipmap.ic_raise_selected : R.mipmap.ic_raise);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first: every dataBean use below depends on it, and it reads whatever
        // getArguments returns.
        getBundleData();
        mFragmentView = inflater.inflate(R.layout.fragment_control_streaming_play, container, false);

        iv_live_room_share = mFragmentView.findViewById(R.id.iv_live_room_share);
        iv_play_stream_control_cancel = mFragmentView.findViewById(R.id.iv_play_stream_control_cancel);
        iv_play_stream_control_head = mFragmentView.findViewById(R.id.iv_play_stream_control_head);
        tv_play_stream_name = mFragmentView.findViewById(R.id.tv_play_stream_name);
        tv_play_stream_watch_people_count = mFragmentView.findViewById(R.id.tv_play_stream_watch_people_count);

        if (dataBean.getPic() != null) {
            HomeConfig.getInstance().getImageLoader().displayImage(dataBean.getPic(), iv_play_stream_control_head, HomeConfig.getInstance().getmHeadLoadImageOptions());
        }

        if (dataBean.getName() != null) {
            tv_play_stream_name.setText(dataBean.getName());
        }

        // Appending "" passes a String, so setText never treats the int as a resource id.
        tv_play_stream_watch_people_count.setText(dataBean.getCount() + "");

        // These values are captured once for the share click. A null picture falls back to a fixed
        // image URL.
        String live_play_room_name = dataBean.getName() != null ? dataBean.getName() : "";
        String live_play_room_share_url = getPlayRoomShareUrl();
        String mShareImageUrl = dataBean.getPic() == null ? "https://images.example/5ZejtTTZ9e.png" : dataBean.getPic();

        iv_live_room_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                URLParseSdkUtil.showShareUI(getActivity(), live_play_room_name,"直播推流分享房间描述",live_play_room_share_url,mShareImageUrl, true);
            }
        });

        iv_play_stream_control_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit confirmation: the positive button finishes the host activity, and the
                // negative button only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("");
                builder.setMessage("是否退出直播");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                builder.show();

            }
        });

        mFragmentView.findViewById(R.id.iv_live_room_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods flow requires login. The goods id from the host activity is passed as
                // the URL to resolve.
                if (hasLoginEd()) {
                    getRedirectUrl(getGoodsUrl());
                } else {
                    turnLogin();
                }
            }
        });

        mFragmentView.findViewById(R.id.click_to_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasLoginEd()) {
                    sendMsg();
                } else {
                    turnLogin();
                }
            }
        });

        listComments = (RecyclerView) mFragmentView.findViewById(R.id.list_msg);
        chatListDataShowHelp = new ChatListDataShowHelp();
        // The chat list binds to the room id, which is empty when the host is not a
        // HomePullStreamPlayActivity.
        chatListDataShowHelp.bindDataView(getActivity(), listComments, getRoomId());

        /* 点赞 */

        tv_play_stream_raise_people_count = mFragmentView.findViewById(R.id.tv_play_stream_raise_people_count);

        iv_live_room_raise = mFragmentView.findViewById(R.id.iv_live_room_raise);

        iv_live_room_raise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasLoginEd()) {
                    // On the first like, the icon is reset and a request is sent only when the
                    // live id is non-empty; onLikeSuccess then refreshes the count. If already
                    // liked, the click only shows a toast and the selected icon.
                    if (!hasRaised) {
                        String liveId = getLiveId();
                        iv_live_room_raise.setImageResource(R.mipmap.ic_raise);
                        if (!TextUtils.isEmpty(liveId)) {
                            LikeUtil.like(liveId, "", getInstance());
                        }
                    } else {
                        Toast.makeText(activity, "您已经点过赞了", Toast.LENGTH_SHORT).show();
                        iv_live_room_raise.setImageResource(R.mipmap.ic_raise_selected);
                    }
                } else {
                    turnLogin();
                }
            }
        });

        // The poll starts here only for a logged-in user; otherwise userChange starts it after
        // login.
        if (hasLoginEd()) {
            createTimer();
        }

        WiseTv4AnalyticsUtils.getInstance().clickToEnterLiveRoom(getLiveId());

        return mFragmentView;
    }

    private LoadingDialog loadingDialog;

    /**
     * Builds one LoadingDialog lazily and reuses it. initOk dismisses it once the cart is ready.
     */
    private void createDialogLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
    }

    /**
     * Logged in means the stored token has a non-null access token.
     */
    private boolean hasLoginEd() {
        return TokenUtil.getToken().getAccess_token() != null;
    }

    /**
     * Shows the login dialog on the app's main activity. On success it reports analytics and calls
     * userChange directly, which starts the like poll.
     */
    private void turnLogin() {
        WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
        WiseTVClientApp.getInstance().getMainActivity().setListener(new DialogLogin.LoginListenerResult() {
            @Override
            public void loginSuccess() {
                WiseTv4AnalyticsUtils.getInstance().shootOffUploadTrigger();
                userChange(new UserStatusChange());
            }

            @Override
            public void loginFailed() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With a token, this starts or restarts the poll; without one, it stops it, leaving the last
     * shown count on screen.
     */
    @Subscribe
    public void userChange(UserStatusChange userStatusChange) {
        // 切换用户更新点赞状态和数量
        if (TokenUtil.getToken().getAccess_token() != null) {
            createTimer();
        } else {
            stopTimer();
        }
    }

    /**
     * Counts below 10000 are shown as plain numbers. Larger ones are divided by 10000 and
     * formatted with at most one decimal, then given the ten_thousand unit and a suffix. For
     * example 15000 gives "1.5", 20000 gives "2" and 123456 gives "12.3".
     */
    private void updateLikeCount(TextView t, int i) {
        String countStr = "";
        if (i >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            double d = ((double) i) / 10000;
            countStr = decimalFormat.format(d) + WiseTVClientApp.getInstance().getString(R.string.ten_thousand) + "次";
        } else {
            countStr = "" + i;
        }
        t.setText(countStr);
    }

    /**
     * Falls back to an empty string when the activity is missing or of another type.
     */
    private String getRoomId() {
        if (activity != null && activity instanceof HomePullStreamPlayActivity) {
            return ((HomePullStreamPlayActivity) activity).getRoomId();
        }
        return "";
    }

    private String getGoodsUrl() {
        if (activity != null && activity instanceof HomePullStreamPlayActivity) {
            return ((HomePullStreamPlayActivity) activity).getGoodsId();
        }
        return "";
    }

    /**
     * The first call builds the cart dialog and registers this fragment for initOk; later calls
     * only replace the URL. Showing waits for initOk.
     */
    private void initShowGoodsDialog(String url) {
        if (goodsCartDialog == null) {
            goodsCartDialog = new GoodsCartDialog(activity).setUrl(url).initOkListener(this);
        }
        goodsCartDialog.setUrl(url);
    }

    /**
     * Shows the cart only if it exists and is not already visible, which avoids a second show.
     */
    private void showGoodsDialog() {
        if (goodsCartDialog != null && !goodsCartDialog.isShowing()) {
            goodsCartDialog.show();
        }
    }

    /**
     * Resolves the real goods URL, then prepares the cart and shows the loader until initOk
     * arrives. On failure nothing happens, so no loader is left open.
     */
    public void getRedirectUrl(String url) {
        LiveRequestHelp.redirectRealUrl(url, new LiveRequestHelp.ICallBackString() {
            @Override
            public void success(String realUrl) {
                initShowGoodsDialog(realUrl);
                createDialogLoading();
            }

            @Override
            public void fail() {

            }
        });
    }

    /**
     * Evaluated when the fragment is constructed. getPlayRoomShareUrl appends the stream name
     * directly to this prefix.
     */
    String BaseShareUrl = NodeJSUrlApi.URL_SHARE_PUSH_OR_PULL_STREAM_ROOT();

    private PullUrlBean.DataBean dataBean;

    private TextView tv_play_stream_watch_people_count;

    private ImageView iv_live_room_raise;

    private TextView tv_play_stream_raise_people_count;

    private ImageView iv_play_stream_control_cancel;

    private CircleImageView iv_play_stream_control_head;

    private TextView tv_play_stream_name;

    private SendMsgDialog sendMsgDialog;

    private GoodsCartDialog goodsCartDialog;

    private GoodsDetailDialog goodsDetailPopView;

    /**
     * Clears focus from the focused view, then reuses one SendMsgDialog. Sending posts to the chat
     * room's current room with the stored user info, using chatListDataShowHelp as the callback,
     * then closes the dialog.
     */
    private void sendMsg() {
        View view = activity.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
        if (sendMsgDialog == null) {
            sendMsgDialog = new SendMsgDialog(activity).setSendMsg(new SendMsgDialog.ISendMsg() {
                @Override
                public void sendMsg(String message) {
                    chatListDataShowHelp.getBaseChatRoom().sendMessage(chatListDataShowHelp.getBaseChatRoom().getCurrentRoom(), message, PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()), chatListDataShowHelp);
                    sendMsgDialog.dismiss();
                }
            });
        }
        sendMsgDialog.show();
    }

    /**
     * Returns an empty string when either part is null. Otherwise, for example, stream "abc" and
     * app "live" give base + "abc&appName=live".
     */
    private String getPlayRoomShareUrl() {
        if (dataBean.getStreamName() == null || dataBean.getAppName() == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(BaseShareUrl).append(dataBean.getStreamName()).append("&").append("appName=").append(dataBean.getAppName());

        return buffer.toString();
    }

    /**
     * Reads the serialized bean under KEY_BEAN; every later dataBean access assumes it is
     * non-null.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        dataBean = (PullUrlBean.DataBean) bundle.getSerializable(KEY_BEAN);
    }

    /**
     * Public so the host can push viewer counts. It relies on onCreateView having set the TextView
     * first.
     */
    public void setWatchCount(int watchCount) {
        tv_play_stream_watch_people_count.setText(watchCount + "");
    }

    /**
     * Stops the poll even for a logged-in user, so the Timer thread does not keep requesting after
     * the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    private String getLiveId() {
        if (activity != null && activity instanceof HomePullStreamPlayActivity) {
            return ((HomePullStreamPlayActivity) activity).getLiveId();
        }
        return "";
    }

    /**
     * Cancels any previous task and timer before creating new ones, so calls from both
     * onCreateView and login events never stack polls. The task runs at once, then every 3000 ms,
     * and skips ticks when the live id is empty.
     */
    private void createTimer() {

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                String liveId = getLiveId();
                if (!TextUtils.isEmpty(liveId)) {
                    LikeUtil.findLikeCountById(liveId, getInstance());
                }
            }
        };
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(timerTask, 0, 3 * 1000l);
    }

    /**
     * The null checks make this a no-op when no poll is running. Nulling the fields lets
     * createTimer start fresh.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Fetches the count once right away instead of waiting for the next tick. That call also
     * updates hasRaised and the icon through the handler.
     */
    @Override
    public void onLikeSuccess() {
        String liveId = getLiveId();
        LikeUtil.findLikeCountById(liveId, getInstance());
        WiseTv4AnalyticsUtils.getInstance().clickToRaiseOk();
    }

    @Override
    public void onLikeFail() {

    }

    @Override
    public void onFindLikeCountByIdsSuccess(List<LikeRequestResultBean> beans) {

    }

    @Override
    public void onFindLikeCountByIdsFail() {

    }

    @Override
    public void onFindLikeCountByCategoryClassesSuccess(List<LikeRquestResult> beans) {

    }

    @Override
    public void onFindLikeCountByCategoryClassesFail() {

    }

    @Override
    public void onFindLikeCountByCategoryIdSuccess(List<LikeRequestResultBean> beans) {

    }

    @Override
    public void onFindLikeCountByCategoryIdFail() {

    }

    /**
     * A null result is ignored. hasRaised is set here, before the message is sent, so the handler
     * picks the right icon. The count travels as a String under "count" with what 998.
     */
    @Override
    public void onFindLikeCountByIdSuccess(LikeRequestResultBean beans) {
        if (beans != null) {
            hasRaised = beans.getJoined() == 1 ? true : false;
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("count", "" + beans.getCount());
            message.setData(bundle);
            message.what = 998;
            handler.sendMessage(message);
        }

    }

    @Override
    public void onFindLikeCountByIdFail() {

    }

    @Override
    public void onLiked() {

    }

    @Override
    public void initOk() {
        // After a 500 ms delay on the fragment view, closes the loader, shows the cart and logs
        // entry to the goods list.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showGoodsDialog();
                WiseTv4AnalyticsUtils.getInstance().clickToGoodsList(getLiveId());
            }
        }, 500l);
    }


    /**
     * Reuses one GoodsDetailDialog, replacing its arguments with the new URL on each call. The
     * cast requires the host to be a HomePullStreamPlayActivity.
     */
    public void showGoodsDetail(String url) {
        if (goodsDetailPopView == null) {
            goodsDetailPopView = new GoodsDetailDialog();
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        goodsDetailPopView.setArguments(bundle);
        goodsDetailPopView.show(((HomePullStreamPlayActivity) activity).getSupportFragmentManager(), "beanDetail");
    }

    /**
     * Returns the fragment itself for use inside anonymous classes, where this would refer to the
     * inner object.
     */
    private ControlPlayStreamFragment getInstance() {
        return this;
    }
}

/*
 * Runs the anchor's side of a live room: onCreate reads the extras, initStreaming prepares the
 * streaming manager with camera, microphone and encoding settings, and the SDK's READY state
 * starts the push by itself. onResume and onPause pair camera capture with the viewer-count timer,
 * and onDestroy releases the manager, the chat binding and the ActivityStack entry. Every view
 * update from SDK callbacks, timer ticks and requests is posted to one main-looper handler. Chat
 * input, the goods cart and product detail are dialogs, each built on first use and then reused.
 * Subclasses choose audio-only by overriding withCamera.
 */
package com.bellanor.iptv.plugflow.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.plugflow.bean.PushStreamPlayCountCallBackBean;
import com.bellanor.iptv.plugflow.fragment.CameraConfigFragment;
import com.bellanor.iptv.plugflow.fragment.EncodingConfigFragment;
import com.bellanor.iptv.plugflow.plugutils.ChatListDataShowHelp;
import com.bellanor.iptv.plugflow.plugutils.LiveRequestHelp;
import com.bellanor.iptv.plugflow.request.PushAndPullStreamRequest;
import com.bellanor.iptv.plugflow.view.GoodsCartDialog;
import com.bellanor.iptv.plugflow.view.GoodsDetailDialog;
import com.bellanor.iptv.plugflow.view.SendMsgDialog;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.tencent.mmkv.MMKV;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The anchor's live room, opened by PlugFlowActivity once the room exists: pushes the camera and
 * microphone to PUBLISH_URL, shows the room's chat (LIVE_CHAT_ROOM_ID) with an input, the viewer
 * count of LIVE_ID (polled), and the room's goods page (LIVE_GOODS_URL). Leaving asks first and
 * stops the push.
 * Extras: PUBLISH_URL, LIVE_ID, LIVE_CHAT_ROOM_ID, LIVE_GOODS_URL, TRANSFER_MODE_QUIC,
 * AUDIO_CHANNEL_STEREO, and the EncodingConfigFragment / CameraConfigFragment extras.
 */
public class AVStreamingActivity extends AppCompatActivity implements StreamingStateChangedListener {

    private static final String TAG = "AVStreamingActivity";
    /**
     * Viewer-count poll period in milliseconds; the first request goes out at once, with no delay.
     */
    private static final long COUNT_POLL_MS = 5 * 1000L;

    private RTCMediaStreamingManager streamingManager;
    private TextView statusText;
    private TextView watchCountText;
    private ChatListDataShowHelp chatListDataShowHelp;
    private SendMsgDialog sendMsgDialog;
    private GoodsCartDialog goodsCartDialog;
    private GoodsDetailDialog goodsDetailDialog;
    private Timer countTimer;
    /**
     * Bound to the main looper so that work from the SDK listener and from the Timer thread
     * reaches the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String publishUrl;
    private String liveId;
    private String chatRoomId;
    private String goodsUrl;
    /**
     * Current camera facing, seeded from the FRONT_CAMERA extra (front when absent) and flipped by
     * the switch button, so it always names the facing last requested.
     */
    private boolean frontCamera;

    /**
     * Whether this room pushes the camera (the audio-only types do not).
     */
    protected boolean withCamera() {
        // AudioStreamingActivity returns false; onCreate and initStreaming both consult this to
        // hide the preview and leave the camera setting null.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with remove in onDestroy.
        ActivityStack.getInstance().push(this);
        // Keeps the display on for as long as the push screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_av_streaming);

        Intent intent = getIntent();
        publishUrl = intent.getStringExtra("PUBLISH_URL");
        liveId = intent.getStringExtra("LIVE_ID");
        chatRoomId = intent.getStringExtra("LIVE_CHAT_ROOM_ID");
        goodsUrl = intent.getStringExtra("LIVE_GOODS_URL");
        frontCamera = intent.getBooleanExtra(CameraConfigFragment.FRONT_CAMERA, true);

        statusText = findViewById(R.id.av_streaming_status);
        watchCountText = findViewById(R.id.av_streaming_watch_count);
        TextView roomName = findViewById(R.id.av_streaming_room_name);
        // Room name comes from MMKV under "live_room_name"; an empty name is shown when the key is
        // missing.
        roomName.setText(MMKV.defaultMMKV().decodeString("live_room_name", ""));

        AspectFrameLayout previewLayout = findViewById(R.id.av_streaming_preview_afl);
        GLSurfaceView surfaceView = findViewById(R.id.av_streaming_preview_surface);
        previewLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        View switchCamera = findViewById(R.id.av_streaming_switch_camera);
        // Audio-only rooms hide the preview and the switch button, so switchCamera can never be
        // called without a camera.
        if (!withCamera()) {
            previewLayout.setVisibility(View.GONE);
            switchCamera.setVisibility(View.GONE);
        }
        // Must run before onResume, which calls startCapture on the manager created here.
        initStreaming(intent, previewLayout, surfaceView);

        switchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the call so the manager receives the new facing, not
                // the old one.
                frontCamera = !frontCamera;
                streamingManager.switchCamera(frontCamera ? CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                        : CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
            }
        });
        findViewById(R.id.av_streaming_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the close button also asks for confirmation and
                // stops the push.
                onBackPressed();
            }
        });
        findViewById(R.id.av_streaming_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSendMsgDialog();
            }
        });
        findViewById(R.id.av_streaming_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoods();
            }
        });

        RecyclerView msgList = findViewById(R.id.av_streaming_msg_list);
        chatListDataShowHelp = new ChatListDataShowHelp();
        // A missing chat room id is passed as an empty string rather than null.
        chatListDataShowHelp.bindDataView(this, msgList, chatRoomId == null ? "" : chatRoomId);
    }

    private void initStreaming(Intent intent, AspectFrameLayout previewLayout, GLSurfaceView surfaceView) {
        // The static init runs before the manager is constructed, and the listener is set before
        // prepare so no state change is missed.
        RTCMediaStreamingManager.init(getApplicationContext());
        streamingManager = new RTCMediaStreamingManager(getApplicationContext(), previewLayout, surfaceView);
        streamingManager.setStreamingStateListener(this);

        // Stays null for audio-only rooms and is passed to prepare as such.
        CameraStreamingSetting cameraSetting = null;
        if (withCamera()) {
            cameraSetting = new CameraStreamingSetting()
                    .setCameraFacingId(frontCamera ? CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                            : CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK)
                    .setContinuousFocusModeEnabled(true)
                    .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                    .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
            // Face beauty is on unless the extra explicitly says false.
            if (intent.getBooleanExtra(CameraConfigFragment.FACE_BEAUTY, true)) {
                cameraSetting.setBuiltInFaceBeautyEnabled(true)
                        .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.8f, 0.8f, 0.6f))
                        .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
            }
        }
        // Defaults: 30 fps and 1048576 bps; the third VideoProfile argument is fps * 3, so at 30
        // fps a key frame comes at most every 90 frames, about 3 seconds.
        int fps = intent.getIntExtra(EncodingConfigFragment.VIDEO_FPS, 30);
        int bitrate = intent.getIntExtra(EncodingConfigFragment.VIDEO_BITRATE, 1024 * 1024);
        // Encoding size level defaults to 1; audio is 44100 Hz at 98304 bps, encoded in portrait.
        StreamingProfile profile = new StreamingProfile()
                .setEncodingSizeLevel(intent.getIntExtra(EncodingConfigFragment.ENCODING_SIZE_LEVEL, 1))
                .setAVProfile(new StreamingProfile.AVProfile(new StreamingProfile.VideoProfile(fps, bitrate, fps * 3),
                        new StreamingProfile.AudioProfile(44100, 96 * 1024)))
                .setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
        // A rejected URL only logs and shows a toast; prepare below still runs with the same
        // profile.
        try {
            profile.setPublishUrl(publishUrl);
        } catch (Exception e) {
            W4Log.e(TAG, "bad publish url: " + publishUrl);
            ToastUtil.showMsg(getString(R.string.av_streaming_bad_url));
        }
        streamingManager.prepare(cameraSetting, new MicrophoneStreamingSetting(), null, profile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Capture and polling follow the visible lifetime: started here, stopped in onPause in the
        // reverse order.
        streamingManager.startCapture();
        startCountPolling();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCountPolling();
        streamingManager.stopCapture();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the manager after onBackPressed has already stopped streaming, then unbinds the
        // chat list.
        streamingManager.destroy();
        chatListDataShowHelp.unbindView();
        ActivityStack.getInstance().remove(this);
    }

    @Override
    public void onStateChanged(final StreamingState state, Object extra) {
        // The SDK may call from any thread, so the switch runs inside a post to the main handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case READY:
                        statusText.setText(R.string.av_streaming_state_ready);
                        // Streaming begins automatically once the manager reports READY; there is
                        // no separate start button.
                        streamingManager.startStreaming();
                        break;
                    case CONNECTING:
                        statusText.setText(R.string.av_streaming_state_connecting);
                        break;
                    case STREAMING:
                        statusText.setText(R.string.av_streaming_state_streaming);
                        break;
                    case SHUTDOWN:
                        statusText.setText(R.string.av_streaming_state_shutdown);
                        break;
                    case IOERROR:
                        statusText.setText(R.string.av_streaming_state_error);
                        break;
                    // Other states leave the status text unchanged.
                    default:
                        break;
                }
            }
        });
    }

    private void startCountPolling() {
        // Without a live id nothing is polled and the count text keeps its layout value.
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        // Cancels any earlier timer so repeated onResume calls never stack two pollers.
        stopCountPolling();
        countTimer = new Timer();
        countTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread; posting moves the request to the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestWatchCount();
                    }
                });
            }
        }, 0, COUNT_POLL_MS);
    }

    private void stopCountPolling() {
        if (countTimer != null) {
            countTimer.cancel();
            // Cleared so stopCountPolling can be called again safely and startCountPolling knows
            // no timer is live.
            countTimer = null;
        }
    }

    private void requestWatchCount() {
        // A fresh request each tick; a null bean or an error leaves the last shown count in place.
        new PushAndPullStreamRequest().requestPlayCountInPushActivity(liveId, new PushAndPullStreamRequest.RequestPlayCountInPushActivityCallback() {
            @Override
            public void onRequestPlayCountInPushActivityCountSuccess(PushStreamPlayCountCallBackBean bean, String resultStr) {
                if (bean != null) {
                    // The count is formatted into av_streaming_watch_count with bean.getData() as
                    // its argument.
                    watchCountText.setText(getString(R.string.av_streaming_watch_count, bean.getData()));
                }
            }

            @Override
            public void onRequestPlayCountInPushActivityCountError() {
            }
        });
    }

    private void showSendMsgDialog() {
        // Built once and reused; it sends to the chat helper's current room as the stored user,
        // with the helper as callback, then dismisses itself.
        if (sendMsgDialog == null) {
            sendMsgDialog = new SendMsgDialog(this).setSendMsg(new SendMsgDialog.ISendMsg() {
                @Override
                public void sendMsg(String message) {
                    chatListDataShowHelp.getBaseChatRoom().sendMessage(chatListDataShowHelp.getBaseChatRoom().getCurrentRoom(),
                            message, PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()), chatListDataShowHelp);
                    sendMsgDialog.dismiss();
                }
            });
        }
        sendMsgDialog.show();
    }

    /**
     * The goods page address is resolved (signed in to the shop) first; the cart opens once its
     * page has loaded.
     */
    private void showGoods() {
        // No goods URL means only a toast; nothing is requested.
        if (TextUtils.isEmpty(goodsUrl)) {
            ToastUtil.showMsg(getString(R.string.av_streaming_no_goods));
            return;
        }
        LiveRequestHelp.redirectRealUrl(goodsUrl, new LiveRequestHelp.ICallBackString() {
            @Override
            public void success(String url) {
                // The cart dialog is created on the first successful resolve; later taps only load
                // the new URL into it.
                if (goodsCartDialog == null) {
                    goodsCartDialog = new GoodsCartDialog(AVStreamingActivity.this).initOkListener(new GoodsCartDialog.InitOk() {
                        @Override
                        public void initOk() {
                            // initOk may fire on every page load, so the dialog is shown only when
                            // it is not already showing and the activity is not finishing.
                            if (!isFinishing() && !goodsCartDialog.isShowing()) {
                                goodsCartDialog.show();
                            }
                        }
                    });
                }
                // Loading the URL is what later triggers initOk and therefore the show.
                goodsCartDialog.setUrl(url);
            }

            @Override
            public void fail() {
                ToastUtil.showMsg(getString(R.string.av_streaming_goods_failed));
            }
        });
    }

    /**
     * A product tapped in the goods cart opens full screen.
     */
    public void showGoodsDetail(String url) {
        // One detail fragment is reused; its arguments are replaced with the new product URL
        // before each show.
        if (goodsDetailDialog == null) {
            goodsDetailDialog = new GoodsDetailDialog();
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        goodsDetailDialog.setArguments(bundle);
        // Shown under the tag "beanDetail" in the support fragment manager.
        goodsDetailDialog.show(getSupportFragmentManager(), "beanDetail");
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: confirm stops streaming and finishes, cancel only closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.av_streaming_exit_confirm)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        streamingManager.stopStreaming();
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}

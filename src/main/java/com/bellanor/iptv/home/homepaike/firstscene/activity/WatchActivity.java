/*
 * Hosts a WatchHomeFragment for viewing a stream. onCreate keeps the screen on, initialises the
 * RTC streaming manager and calls initData. initData reads the chatroom auth and stream info from
 * the launching intent's extras, publishes them to FirstSceneInfoManager, switches to landscape
 * when the manager reports a horizontal stream and adds the fragment. onDestroy leaves
 * ActivityStack, clears the static instance, runs the fragment's onBackPress, restores portrait if
 * needed and deinitialises the manager. Results for request codes 77 and 21 are forwarded to the
 * watch main fragment held by HomeConfig.
 */
package com.bellanor.iptv.home.homepaike.firstscene.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.fragment.WatchHomeFragment;
import com.bellanor.iptv.home.homepaike.firstscene.manager.FirstSceneInfoManager;
import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomAuth;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;

public class WatchActivity extends FragmentActivity {

    /**
     * Set in initData and cleared in onDestroy only when it still points to this instance, so a
     * newer instance stays reachable.
     */
    public static WatchActivity sWatchActivity;

    public static WatchActivity getInstance() {
        return sWatchActivity;
    }

    ChatroomAuth mChatroomAuth;
    public static final String CHATROOM_AUTH_KEY = "CHATROOM_AUTH_KEY";

    StreamInfoBean mStreamInfoBean;
    public static final String STREAM_INFO_KEY = "WATCH_STREAM_INFO_KEY";

    WatchHomeFragment mWatchHomeFragment;
    /**
     * Records that this instance forced landscape, so onDestroy switches back to portrait only in
     * that case.
     */
    boolean isLandscapeMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-on flag is added before super.onCreate and cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        RTCMediaStreamingManager.init(getApplicationContext());
        setContentView(R.layout.activity_first_scene_watch);

        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initData() {
        sWatchActivity = this;
        ActivityStack.getInstance().push(this);

        // The intent must carry extras; a null bundle would throw on the first getParcelable.
        Bundle bundle = getIntent().getExtras();
        mChatroomAuth = bundle.getParcelable(CHATROOM_AUTH_KEY);
        FirstSceneInfoManager.getInstance().setChatroomAuth(mChatroomAuth);

        mStreamInfoBean = bundle.getParcelable(STREAM_INFO_KEY);
        // Stream info missing from the extras falls back to the one the manager already holds, so
        // the activity can be started with only the chatroom auth.
        if (mStreamInfoBean != null) {
            FirstSceneInfoManager.getInstance().setStreamInfoBean(mStreamInfoBean);
        } else {
            mStreamInfoBean = FirstSceneInfoManager.getInstance().getStreamInfoBean();
        }

        if (FirstSceneInfoManager.getInstance().isLiveHorizontal()) {
            isLandscapeMode = true;
            landscape();
        }

        mWatchHomeFragment = WatchHomeFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.activity_first_scene_watch_fragment_container, mWatchHomeFragment);
        transaction.addToBackStack(mWatchHomeFragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    public void landscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void portrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        if (sWatchActivity == this) {
            sWatchActivity = null;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The fragment's back handling also runs here, with its result ignored, so it happens even
        // when the activity finishes without a back press.
        mWatchHomeFragment.onBackPress();
        if (isLandscapeMode) {
            portrait();
        }

        RTCMediaStreamingManager.deinit();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes only when the fragment does not consume the key; unlike LiveActivity, no result
        // is set.
        boolean isHandle = mWatchHomeFragment.onBackPress();
        if (!isHandle) {
            this.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 17 is acted on. Request 77 calls
        // onActivityResultForWatchMainFragmentShowGiftList, request 21 calls
        // onActivityResultForWatchMainFragment, and other codes are ignored.
        switch (requestCode) {
            case 77:
                if (resultCode == 17) {
                    HomeConfig.getInstance().getWatchMainFragment().onActivityResultForWatchMainFragmentShowGiftList();
                }
                break;
            case 21:
                if (resultCode == 17) {
                    HomeConfig.getInstance().getWatchMainFragment().onActivityResultForWatchMainFragment();
                }
                break;
            default:
                break;
        }
    }
}

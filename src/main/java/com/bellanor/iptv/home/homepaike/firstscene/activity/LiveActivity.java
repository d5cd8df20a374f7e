/*
 * Hosts a LiveHomeFragment full screen. onCreate keeps the screen on, asks for a translucent
 * status bar on KitKat and later, registers with the shared ActivityStack, initialises the RTC
 * streaming manager and then adds the fragment. The back key goes to the fragment first. Only when
 * the fragment declines does the activity finish with result code 30. onDestroy clears the keep-on
 * flag, leaves the ActivityStack and deinitialises the streaming manager, so each instance
 * balances the init done in onCreate.
 */
package com.bellanor.iptv.home.homepaike.firstscene.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.home.homepaike.firstscene.fragment.LiveHomeFragment;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;

public class LiveActivity extends FragmentActivity {

    /**
     * Set in onCreate to the latest instance; getInstance returns whatever was stored, or null
     * before any instance was created.
     */
    public static LiveActivity sLiveActivity;

    public static LiveActivity getInstance() {
        return sLiveActivity;
    }

    LiveHomeFragment mLiveHomeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sLiveActivity = this;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_first_scene_live);
        ActivityStack.getInstance().push(this);

        // Initialised with the application context before the fragment is added, and deinitialised
        // in onDestroy to keep the pair balanced per instance.
        RTCMediaStreamingManager.init(getApplicationContext());

        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initView() {
        mLiveHomeFragment = LiveHomeFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.activity_first_scene_live_fragment_container, mLiveHomeFragment);
        // The fragment entry goes on the back stack; commitAllowingStateLoss avoids the exception
        // a plain commit throws once state has been saved.
        transaction.addToBackStack(mLiveHomeFragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityStack.getInstance().remove(this);
        RTCMediaStreamingManager.deinit();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the key first. Only an unhandled press sets result 30 with an empty
        // intent for the caller and closes the screen.
        boolean isHandle = mLiveHomeFragment.onBackPress();
        if(!isHandle)
        {
            Intent intent = new Intent();
            setResult(30, intent);
            this.finish();
        }
    }
}

/*
 * Shows the end-of-broadcast screen with the chat room's total watch count and current praise
 * count, both read once when the view is built. The host passes a SHOW_SAVE_BTN boolean in the
 * arguments that can hide the save button. Each of the three image buttons records a display
 * choice and then triggers the activity's back handling. LiveHomeFragment reads that choice
 * through getDisplay to update the playback state. The save button also asks the chat room to sync
 * its counts first.
 */
package com.bellanor.iptv.home.homepaike.firstscene.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.activity.LiveActivity;
import com.bellanor.iptv.home.homepaike.firstscene.manager.FirstSceneInfoManager;
import com.bellanor.iptv.utils.SystemBarConfig;

public class LiveFinishFragment extends Fragment implements View.OnClickListener {
	/**
	 * Argument key for whether the save image stays visible.
	 */
	public static final String SHOW_SAVE_BTN = "SHOW_SAVE_BTN";

	private View mRootView ;
	
	private ImageView mSaveVideoImage , mReturnHomeImage ,mCloseImage;
	
	private TextView mWatchCountText , mPraiseCountText;
	
	/**
	 * Playback display state that the host reads back on back press. It starts as "none", so
	 * leaving without pressing save reports "none".
	 */
	private String mDisplay = "none";
	
	private boolean isShowSaveBtn = true;
	
	public static LiveFinishFragment newInstance() {
		return new LiveFinishFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_first_scene_live_finish, container,false);
		mRootView.setPadding(0, SystemBarConfig.getStatusBarHeight(WiseTVClientApp.getInstance()), 0, 0);
		Bundle mBundle = getArguments();
		if(mBundle != null) {
			// If a bundle exists but lacks the key, getBoolean returns false and the save button
			// is hidden. Only a null bundle keeps the default true.
			isShowSaveBtn = mBundle.getBoolean(SHOW_SAVE_BTN);
		}
		initView();
		return mRootView;
	}
	
	private void initView(){
		mSaveVideoImage = (ImageView) mRootView.findViewById(R.id.fragment_first_scene_live_finish_save_video);
		mReturnHomeImage = (ImageView) mRootView.findViewById(R.id.fragment_first_scene_live_finish_return_home);
		mCloseImage = (ImageView) mRootView.findViewById(R.id.fragment_first_scene_live_finish_close);
		
		mWatchCountText = (TextView) mRootView.findViewById(R.id.fragment_first_scene_live_finish_watch_num_text);
		mPraiseCountText = (TextView) mRootView.findViewById(R.id.fragment_first_scene_live_finish_praise_num_text);
		
		// Both counts are taken from the chat room once at view creation, and nothing here
		// refreshes them afterwards.
		mWatchCountText.setText(""+FirstSceneInfoManager.getInstance().getFSChatRoom().getTotalWatchNum());
		mPraiseCountText.setText(""+FirstSceneInfoManager.getInstance().getFSChatRoom().getCurrentPraiseNum());
				
		mSaveVideoImage.setOnClickListener(this);
		mReturnHomeImage.setOnClickListener(this);
		mCloseImage.setOnClickListener(this);

		// Hidden with GONE, so the button also gives up its layout space rather than leaving a
		// gap.
		if(!isShowSaveBtn){
			mSaveVideoImage.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		// Save sets "block", while close and return home set "none". Any other id leaves the
		// previous value.
		switch (view.getId()) {
		case R.id.fragment_first_scene_live_finish_save_video:
			FirstSceneInfoManager.getInstance().getFSChatRoom().syncPraiseNumAndMemberCount();// 同步观看数和点赞数
			mDisplay = "block";
			break;
		case R.id.fragment_first_scene_live_finish_close:
		case R.id.fragment_first_scene_live_finish_return_home:
			mDisplay = "none";
			break;
		default:
			break;
		}
		// Every click, whatever its id, ends here. mDisplay is already set, so a later getDisplay
		// read sees the choice, as LiveHomeFragment.onBackPress does when this fragment is on top.
		LiveActivity.getInstance().onBackPressed();
	}

	public String getDisplay() {
		return mDisplay;
	}

}

/*
 * Hosts the broadcaster's live screen: a camera preview handed to LiveStreamManager, a slide-down
 * top menu with admin, blacklist and stop actions, and a child fragment area driven by
 * LiveFragmentManager. The child stack starts at LiveStartFragment.
 * startLiveMainFragmentAndUpdateStreamInfo pushes LiveViewPagerFragment, starts streaming and
 * registers the stream with the server. Stopping leaves the chat room, saves the counts and pushes
 * LiveFinishFragment. Capture follows the lifecycle: it starts in onResume, stops in onPause, and
 * the manager is destroyed in onDestroy. Back presses come through onBackPress, whose answer
 * depends on which child fragment is on top.
 */
package com.bellanor.iptv.home.homepaike.firstscene.fragment;

import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.activity.LiveActivity;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.manager.FirstSceneInfoManager;
import com.bellanor.iptv.home.homepaike.firstscene.manager.LiveStreamManager;
import com.bellanor.iptv.home.homepaike.firstscene.request.LiveHomeFragmentRequest;
import com.bellanor.iptv.home.homepaike.firstscene.view.LiveMainUserAdminPopupWindow;
import com.bellanor.iptv.home.homepaike.firstscene.view.MainUserBlacklistPopupWindow;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.SystemBarConfig;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import org.json.JSONObject;

public class LiveHomeFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "LiveHomeFragment";

	private View mRootView;

	private RelativeLayout mLayoutContainer, mDownArrowRl;
	
	private LinearLayout mTopMenuLayout;

	private TextView mAdminTv, mBlackListTv, mStopTv;

	private ImageView mDownArrowImg;

	private AspectFrameLayout mAspectFrameLayout;

	private LiveStartFragment mLiveStartFragment;

	private LiveFragmentManager fragmentManager;
	
	private LiveMainUserAdminPopupWindow mLiveMainUserAdminPopupWindow;
	
	private MainUserBlacklistPopupWindow mMainUserBlacklistPopupWindow;

	private LiveHomeFragmentRequest mLiveHomeFragmentRequest;
	
	private StreamInfoBean mStreamInfoBean;
	
	/**
	 * True while the content is slid down to reveal the top menu. toggleTopMenu flips it and
	 * closeTopMenuLayout resets it.
	 */
	private boolean isTopMenuOpen = false;
	
	private GLSurfaceView glSurfaceView;

	/**
	 * Created without a looper argument during onCreateView, so delayed runs land on that thread.
	 * Its queue is cleared in onPause and in showFinishView.
	 */
	private Handler mHandler;

	public static LiveHomeFragment newInstance() {
		return new LiveHomeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_first_scene_live_home, container, false);
		initData();
		// initStream uses the preview views that initView looks up, so it must come after
		// initView.
		initView();
		initStream();
		return mRootView;
	}

	private void initData(){
		mHandler = new Handler();
		mStreamInfoBean = FirstSceneInfoManager.getInstance().getStreamInfoBean();
		mLiveHomeFragmentRequest = new LiveHomeFragmentRequest();
		fragmentManager = new LiveFragmentManager(this);
		mLiveStartFragment = LiveStartFragment.newInstance();
		// The start screen is the first child entry, so onBackPress and the other top checks see
		// LiveStartFragment until a broadcast begins.
		fragmentManager.pushFragment(mLiveStartFragment);
		
		isTopMenuOpen = false;
		mLiveMainUserAdminPopupWindow = new LiveMainUserAdminPopupWindow(getActivity());
		mMainUserBlacklistPopupWindow = new MainUserBlacklistPopupWindow(getActivity());
	}
	
	private void initView() {
		mLayoutContainer = (RelativeLayout) mRootView.findViewById(R.id.fragment_first_scene_live_home_layout_content);
		mTopMenuLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_first_scene_live_home_top_menu_layout);
		mAdminTv = (TextView) mRootView.findViewById(R.id.fragment_first_scene_live_home_admin_text);
		mBlackListTv = (TextView) mRootView.findViewById(R.id.fragment_first_scene_live_home_blacklist_text);
		mStopTv = (TextView) mRootView.findViewById(R.id.fragment_first_scene_live_home_stop_online_text);
		mDownArrowRl = (RelativeLayout) mRootView.findViewById(R.id.fragment_first_scene_live_home_down_image_rl);
		// The arrow stays hidden until startLiveMainFragment shows it, and showLiveFinishFragment
		// hides it again.
		mDownArrowRl.setVisibility(View.GONE);
		mDownArrowImg = (ImageView) mRootView.findViewById(R.id.fragment_first_scene_live_home_down_image);
		// Only the arrow gets a listener here. The three menu texts receive one only while the
		// menu is open, through toggleTopMenu.
		mDownArrowImg.setOnClickListener(this);
		mAspectFrameLayout = (AspectFrameLayout) mRootView.findViewById(R.id.fragment_first_scene_live_home_cameraPreview_afl);
		mAspectFrameLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
		
		glSurfaceView = (GLSurfaceView) mRootView.findViewById(R.id.fragment_first_scene_live_home_cameraPreview_surfaceView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopMenuLayout.getLayoutParams();
		// The top margin equals the status bar height, so the menu sits below the system bar.
		params.setMargins(0, SystemBarConfig.getStatusBarHeight(WiseTVClientApp.getInstance()), 0, 0);
		mTopMenuLayout.setLayoutParams(params);
	}

	private void initStream(){
		// 把当前fragment的引用传递到stream manager
		LiveStreamManager.getInstance().setLiveFragments(this);
		// The JSON is built from the shared StreamInfoBean and configures the stream manager
		// together with the two preview views.
		LiveStreamManager.getInstance().initial(mAspectFrameLayout,glSurfaceView, getStreamJSONObject(), false);
	}
	
	private JSONObject getStreamJSONObject() {
		return mLiveHomeFragmentRequest.getStreamJSONObject(mStreamInfoBean);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeStreamManager();
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseStreamManager();
		// Drops any pending delayed finish from showFinishViewAfterRetry.
		mHandler.removeCallbacksAndMessages(null);
		
		// Pausing while the broadcast pager is on top ends the broadcast outright and shows the
		// finish screen with the save option.
		if(fragmentManager.getStackTopFragment() instanceof LiveViewPagerFragment) {
			stopStreamingAndShowFinishView(true);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// LiveStreamManager is a shared instance that has held this fragment since initStream, so
		// it is torn down together with this fragment.
		onDestroyStreamManager();
	}
	
	public void onResumeStreamManager() {
		LiveStreamManager.getInstance().startCapture();
	}

	public void onPauseStreamManager() {
		LiveStreamManager.getInstance().stopCapture();
	}

	public void onDestroyStreamManager() {
		LiveStreamManager.getInstance().destroy();
	}

	
	/**
	 * 开启该直播
	 */
	private void startStream() {
		boolean result = LiveStreamManager.getInstance().startStreaming();
		W4Log.i(TAG, "startLiveMainFragmentAndUpdateStreamInfo result:" + result);
	}

	/**
	 * 返回键时的操作（请求：是否结束直播）
	 */
	private void endStream() {
		Fragment f = fragmentManager.getStackTopFragment();
		// Only the broadcasting screen gets the confirm dialog. On any other top this does
		// nothing.
		if (f instanceof LiveViewPagerFragment) {
			new AlertDialog.Builder(f.getActivity())
					.setTitle(R.string.hint)
					.setMessage(R.string.online_stop_request)//是否要主动结束直播
					.setNegativeButton(R.string.online_stop_no, null)
					.setPositiveButton(R.string.online_stop_yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirming ends the broadcast with the save button shown.
									// The negative button and cancelling leave streaming running.
									stopStreamingAndShowFinishView(true);
								}
							}).setCancelable(true).show();
		}
	}

	public void updateLiveStreamPlayBack(String isUpdate) {
		// isUpdate is the display string taken from LiveFinishFragment, either "none" or "block".
		mLiveHomeFragmentRequest.requestUpdateLiveStreamBack(isUpdate, mStreamInfoBean);
	}

	public void deleteLiveStream() {
		mLiveHomeFragmentRequest.deleteLiveStream(mStreamInfoBean.getStreamId());
	}

	public void saveStream() {
		// Praise and watch counts are read from the chat room at call time. showFinishView calls
		// this right after leaving the chat room.
		mLiveHomeFragmentRequest.saveStream(mStreamInfoBean.getStreamId(), FirstSceneInfoManager.getInstance().getFSChatRoom().getCurrentPraiseNum(), FirstSceneInfoManager
				.getInstance().getFSChatRoom().getTotalWatchNum());
	}
	
	/**
	 * 发起直播（开启直播，然后请求注册流）
	 * @param streamName
	 * @param orientation
	 */
	public void startLiveMainFragmentAndUpdateStreamInfo(String streamName, String orientation) {
		// The orientation is stored on the shared bean first. The pager is then pushed, streaming
		// starts, and the stream is registered. A registration failure surfaces only later, as the
		// callback's error dialog.
		mStreamInfoBean.setOrientation(orientation);
		startLiveMainFragment();// 进入直播ViewPager
		startStream();
		updateStream(streamName, orientation);
	}
	
	
	/**
	 * 更新直播流信息(注册流)
	 * @param streamName 流名称
	 * @param orientation 横竖屏方向
	 */
	private void updateStream(String streamName, String orientation) {
		mLiveHomeFragmentRequest.updateStream(streamName, orientation, mStreamInfoBean.getStreamId(), new LiveHomeFragmentRequest.UpdateStreamCallback() {
			@Override
			public void callback(boolean success) {
				// Success needs no action. Failure opens the dialog offering to end the broadcast.
				if(!success){// 如果注册流失败
					handleUpdateSteamError();// 注册流错误处理
				}
			}
		});
	}
	
	/**
	 * 五秒后停止推流并显示关闭直播View
	 */
	public void showFinishViewAfterRetry(){
		// Fires after 5000 ms unless onPause or showFinishView clears the handler first, which
		// cancels the pending finish.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				stopStreamingAndShowFinishView(true);
			}
		}, 5000);
	}
	
	/**
	 * 为TopMenu的Admin，Blacklist，Stop三个TextView设置监听器
	 * @param onClickListener 监听器
	 */
	private void setOnClickListenerForTopMenuTexts(View.OnClickListener onClickListener){
		mAdminTv.setOnClickListener(onClickListener);
		mBlackListTv.setOnClickListener(onClickListener);
		mStopTv.setOnClickListener(onClickListener);
	}
	
	/**
	 * 监听器处理（Top菜单的管理员、黑名单、停止直播和向下箭头）
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fragment_first_scene_live_home_admin_text:
			showAdminPopup();
			break;
		case R.id.fragment_first_scene_live_home_blacklist_text:
			showBlackListPopup();
			break;
		case R.id.fragment_first_scene_live_home_stop_online_text:
			//停止直播且显示结束直播片段
			stopStreamingAndShowFinishView(true);
			break;
		case R.id.fragment_first_scene_live_home_down_image:
			updateTopMenuAndArrow();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 停止推流并显示结束直播View
	 */
	public void stopStreamingAndShowFinishView(boolean isShowSaveBtn){
		// The menu is collapsed and its text listeners removed before the finish fragment is
		// pushed, so menu taps can no longer reach these actions.
		closeTopMenuLayout();
		LiveStreamManager.getInstance().stopPublishStreaming();
		// Besides pushing the finish fragment, this also leaves the chat room and saves the
		// counts.
		showFinishView(isShowSaveBtn);
		System.gc();
	}
	
	/**
	 * 显示新Fragment后需要更新TopMenu和向下箭头状态
	 */
	private void closeTopMenuLayout(){
		setOnClickListenerForTopMenuTexts(null);
		// Resets without animation by setting the translation straight to 0. The arrow's own
		// translation is left as it is.
		mLayoutContainer.setTranslationY(0);
		isTopMenuOpen = false;
		updateArrowImage();
	}
	
	/**
	 * 监听器为管理员
	 */
	private void showAdminPopup(){
		// Menu text listeners exist only while the menu is open, so this toggle always closes it.
		// The popup opens only while broadcasting.
		toggleTopMenu();
		updateArrowImage();
		if(fragmentManager.getStackTopFragment() instanceof LiveViewPagerFragment) {
			showAdminPopupWindow();
		}
	}
	
	/**
	 * 监听器为黑名单
	 */
	private void showBlackListPopup(){
		toggleTopMenu();
		updateArrowImage();
		if(fragmentManager.getStackTopFragment() instanceof LiveViewPagerFragment) {
			showUserBlackListPopupWindow();
		}
	}
	
	/**
	 * 切换TopMenu和更新向下箭头
	 */
	private void updateTopMenuAndArrow(){
		toggleTopMenu();
		updateArrowImage();
		
	}
	
	
	/**
	 * 更新向下箭头
	 */
	public void updateArrowImage() {
		// Called after toggleTopMenu has already flipped the flag, so an open menu shows the up
		// arrow.
		mDownArrowImg.setImageResource(isTopMenuOpen()? R.drawable.paikequan_up_arrow : R.drawable.paikequan_down_arrow);		
	}

	/**
	 * 返回键处理
	 * @return 真为已处理返回键，假为继续默认返回处理
	 */
	public boolean onBackPress() {
		// Returning true stops the caller's default back handling. The broadcasting screen asks
		// for confirmation and returns true. The finish screen reports its display choice, and the
		// start screen deletes the stream on the server. Both of those return false, as does any
		// other top.
		Fragment currentFragment = fragmentManager.getStackTopFragment();
		if (currentFragment instanceof LiveViewPagerFragment) {// 当前Fragment在LiveViewPager
			endStream();// 询问是否结束直播
			return true;
		} 
		
		if (currentFragment instanceof LiveFinishFragment) {// 当前Fragment在结束直播页
			updateLiveStreamPlayBack(((LiveFinishFragment) currentFragment).getDisplay());// 更新直播回放显示状态
			return false;
		}
		
		if(currentFragment instanceof LiveStartFragment){// 当前Fragment在发起直播之前
			deleteLiveStream();// 删除推流（跟服务交互）
		}
		
		return false;
	}

	// 打开时向下平移内容布局和箭头，关闭时向上收回
	private void toggleTopMenu() {
		// The height is read at call time. For example, a 120 px menu and a 60 px status bar give
		// 180, so opening animates from 0 to 180 and closing from 180 to 0.
		int tranHeight = mTopMenuLayout.getHeight() + SystemBarConfig.getStatusBarHeight(WiseTVClientApp.getInstance());
		int yFrom = isTopMenuOpen ? tranHeight : 0;
		int yTo = isTopMenuOpen ? 0 : tranHeight;
		
		// 平移内容布局容器
		ValueAnimator contentLayoutTranslateAnimator = ObjectAnimator
				.ofFloat(mLayoutContainer, "translationY", yFrom, yTo);
		// Listeners follow the state before the flip: opening attaches this fragment and closing
		// detaches it.
		setOnClickListenerForTopMenuTexts(isTopMenuOpen ? null : this);
		
		contentLayoutTranslateAnimator.setDuration(200);
		contentLayoutTranslateAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator v) {
						// Layout is requested on every frame so the container is re-laid out while
						// it moves.
						mLayoutContainer.requestLayout();
					}
				});
		contentLayoutTranslateAnimator.start();
		
		
		// 平移箭头位置的动画效果
		ValueAnimator downArrowImageTranslateAnimator = ObjectAnimator
				.ofFloat(mDownArrowRl, "translationY", yFrom, yTo);
		downArrowImageTranslateAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						mDownArrowRl.requestLayout();
					}
				});

		downArrowImageTranslateAnimator.start();
		
		// The flag flips immediately, before the 200 ms animation ends, so callers that update the
		// arrow right after see the new state.
		isTopMenuOpen = !isTopMenuOpen;

	}

	public void startLiveMainFragment(){
		mDownArrowRl.setVisibility(View.VISIBLE);
		LiveViewPagerFragment liveViewPagerFragment = LiveViewPagerFragment.newInstance();
		// Pushing removes LiveStartFragment from the container.
		fragmentManager.pushFragment(liveViewPagerFragment);
	}
	
	public void showFinishView(boolean isShowSaveBtn){
		// Clears a pending retry so its delayed run cannot finish the broadcast a second time.
		mHandler.removeCallbacksAndMessages(null);
		// 当直播结束的时候，离开聊天室
		FirstSceneInfoManager.getInstance().getFSChatRoom().leaveChatRoom();
		saveStream();
		showLiveFinishFragment(isShowSaveBtn);
	}
	
	private void showLiveFinishFragment(boolean isShowSaveBtn){
		mDownArrowRl.setVisibility(View.GONE);
		Bundle bundle = new Bundle();
		// The finish fragment reads this flag in onCreateView to decide whether its save button
		// stays visible.
		bundle.putBoolean(LiveFinishFragment.SHOW_SAVE_BTN, isShowSaveBtn);
		LiveFinishFragment  mLiveFinishFragment = LiveFinishFragment.newInstance();
		mLiveFinishFragment.setArguments(bundle);
		fragmentManager.pushFragment(mLiveFinishFragment);
		
		
	}
	
	/**
	 * 判断TopMenu是否打开
	 * @return true表示打开
	 */
	public boolean isTopMenuOpen(){
		return isTopMenuOpen;
	}
	
	/**
	 * 启动注册流失败的弹出框
	 */
	public void handleUpdateSteamError(){
		// Like stopStreamingAndShowFinishView, confirming here calls stopPublishStreaming.
		new AlertDialog.Builder(LiveActivity.getInstance())
		.setTitle(R.string.online_stop_request)//是否要主动结束直播
		.setMessage(R.string.online_stop_by_error)//由于异常网络，直播不能继续，请结束直播
		.setPositiveButton(R.string.online_stop_yes,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// Only the positive button ends the broadcast, and it shows the finish
						// screen with save enabled. Cancelling leaves streaming untouched.
						closeTopMenuLayout();
						LiveStreamManager.getInstance().stopPublishStreaming();
						System.gc();
						showFinishView(true);	
					}
				}).setCancelable(true).show();
	}
	
	public void showAdminPopupWindow() {	
		// The root view serves as the popup's anchor.
		mLiveMainUserAdminPopupWindow.showPopupWindow(mRootView);	
	}
	
	public void showUserBlackListPopupWindow(){
		mMainUserBlacklistPopupWindow.showPopupWindow(mRootView);
	}
}

/*
 * Shows a pull-to-refresh, paged list of streams under a header that holds a "start living"
 * button, and routes taps to live watching, playback or going live. The first page loads when the
 * view is created, and later pages load when the list settles on its last row, using the last
 * item's creation time and a page counter. While the fragment is shown, a main-looper handler
 * re-queries the live items on screen every five seconds and merges the results into the adapter.
 * Going live runs a chain of asynchronous permission and stream requests, and the header button
 * stays detached until that chain ends. Every activity launch first checks that the main activity
 * is still alive and closes the drag layouts.
 */
package com.bellanor.iptv.home.homepaike.firstscene.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homepaike.firstscene.activity.LiveActivity;
import com.bellanor.iptv.home.homepaike.firstscene.activity.RequestPermissionActivity;
import com.bellanor.iptv.home.homepaike.firstscene.activity.WatchActivity;
import com.bellanor.iptv.home.homepaike.firstscene.adapter.FirstSceneListAdapter;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.manager.FirstSceneInfoManager;
import com.bellanor.iptv.home.homepaike.firstscene.request.FirstSceneMainListFragmentRequest;
import com.bellanor.iptv.home.homepaike.firstscene.view.PermissionCheckDialog;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomAuth;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequest;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequestAdapter;
import com.bellanor.iptv.home.widget.chatroom.usermanager.Url;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Header row sits at list position 0, so data index = list position - 1 wherever positions reach
 * the adapter's data list.
 */
public class FirstSceneMainListFragment extends AbstractHomeFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    /**
     * Used as the log tag for the debug and info logs here; appIsDestroyed logs under its own tag.
     */
    private static final String TAG = "FirstSceneMainListFragment";
    /**
     * Delay in milliseconds between two refreshes of the visible live items.
     */
    private static final int FLASH_TIME = 5000;

    /**
     * Set in onAttach and used as the context for dialogs, permission checks and activity
     * launches.
     */
    private Activity mActivity;
    private View mRootView;
    private ListView mListView;
    private RelativeLayout mHeaderView;
    private TextView mStartLivingTextView;

    private FirstSceneListAdapter mAdapter;
    /**
     * The app's own SwipeRefreshLayout widget, not the androidx class named in the implements
     * clause.
     */
    private com.bellanor.iptv.uiwidget.SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in onCreate, before onCreateView first calls requestLiveStreamDataForList, which
     * needs it.
     */
    private FirstSceneMainListFragmentRequest mFirstSceneMainListFragmentRequest;

    /**
     * Zero until the first page loads, and zero turns off next-page loading in
     * onScrollStateChanged.
     */
    int mTotalStreamCount;
    int mVisibleFirstItemIndex;
    int mVisibleItemCount;
    /**
     * A list position that counts the header, so it equals the adapter count when the last data
     * row is on screen.
     */
    int mVisibleLastItemIndex;

    //loading more streams per page
    int mNumPerPage = 40;
    //loading more streams from current page
    int mCurrentPage = 1;
    //true while a next-page request is pending
    boolean mLoadingNextPage = false;

    //message to refresh the visible live items
    static final int STREAM_ITEM_FLUSH = 1;
    /**
     * Runs on the app's main looper, so posted runnables may touch the adapter and views. Each
     * STREAM_ITEM_FLUSH message re-sends itself, which keeps the refresh looping until
     * stopFlushItem removes the pending message.
     */
    Handler handler = new Handler(WiseTVClientApp.getInstance().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Queue the next refresh after this one, so refreshes run every FLASH_TIME ms.
            if(msg.what == STREAM_ITEM_FLUSH) {
                flushVisibleStreamItem();
                //delay task
                handler.sendEmptyMessageDelayed(STREAM_ITEM_FLUSH, FLASH_TIME);
            }
        }
    };

    public FirstSceneMainListFragment() {
    }

    /**
     * Factory with no arguments; the fragment takes no Bundle state.
     */
    public static FirstSceneMainListFragment newInstance() {
        return new FirstSceneMainListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirstSceneMainListFragmentRequest = new FirstSceneMainListFragmentRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the refresh only when the framework's current node holds a fragment of this
        // type, so no polling starts while another home fragment is in front.
        if(FrameWorkManager.getInstance().getCurrentNode().getmHandler().getFragment() instanceof FirstSceneMainListFragment) {
            //resume
            resumeFlushItem();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any pending refresh so no request runs while the fragment is paused.
        stopFlushItem();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRightBtnClick() {
        startLiving();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_first_scene_main_list_fragment, container, false);
        // Views must exist before the request, because requestLiveStreamDataForList returns early
        // when the swipe layout is null.
        initView();

        //request for datas
        requestLiveStreamDataForList();
        return mRootView;
    }

    /**
     * Finds the swipe layout and list, and hooks this fragment up as the listener for refresh,
     * clicks and scrolling.
     */
    private void initView() {
        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout)mRootView.findViewById(R.id.fragment_first_scene_main_list_swipe_refresh_layout);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mListView = mRootView.findViewById(R.id.fragment_first_scene_main_list_list_view);
        // A null divider removes the lines between rows.
        mListView.setDivider(null);

        // Inflated with the application context and no parent, since the ListView becomes its
        // parent through addHeaderView.
        mHeaderView = (RelativeLayout)LayoutInflater.from(WiseTVClientApp.getInstance()).inflate(R.layout.fragment_first_scene_main_list_list_header, null);
        mStartLivingTextView = mHeaderView.findViewById(R.id.fragment_first_scene_main_list_launch_online_text_view);
        mStartLivingTextView.setOnClickListener(this);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        mListView.addHeaderView(mHeaderView);

        mAdapter = new FirstSceneListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is stored before super.onAttach runs.
        this.mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void initActionBar(){
        super.initActionBar();
        // Puts the shared action bar in recommend mode with its second radio button lit, and runs
        // again each time the fragment is shown.
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_RECOMMEND);
        HomeActionBarManager.getInstance().highLightSecondRadioButton();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing restarts the periodic refresh and hiding stops it, so a hidden fragment does not
        // poll.
        if (!hidden) {
            //show
            initActionBar();
            resumeFlushItem();
        } else {
            //hide
            stopFlushItem();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Adapter count is the number of data rows, without the header.
        int itemCount = mAdapter.getCount();

        //if scroll stopped
        if((mTotalStreamCount != 0)
                && (scrollState == SCROLL_STATE_IDLE)
                && (mVisibleLastItemIndex == (itemCount))) {

            W4Log.d(TAG, "onScrollStateChanged: mTotalStreamCount:" + mTotalStreamCount
            + ",itemCount:" + itemCount + ",itemsLastIndex:" + (itemCount)
            + ",mVisibleLastItemIndex:" + mVisibleLastItemIndex);
            // mLoadingNextPage blocks a second request until nextPage's callback clears it; the
            // page number is raised first and put back on failure.
            if((itemCount < mTotalStreamCount) && !mLoadingNextPage) {
                mLoadingNextPage = true;
                mCurrentPage++;
                nextPage();
            }
        }

        // Each idle state restarts the countdown, so the next refresh runs FLASH_TIME ms after
        // scrolling stops and sees the rows now on screen.
        if(scrollState == SCROLL_STATE_IDLE) {
            //delay execution after time reached
            handler.removeMessages(STREAM_ITEM_FLUSH);
            handler.sendEmptyMessageDelayed(STREAM_ITEM_FLUSH, FLASH_TIME);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Caches the visible window for paging and for flushVisibleStreamItem; positions include
        // the header.
        mVisibleFirstItemIndex = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        // Example: first 3, count 5 gives last position 7.
        mVisibleLastItemIndex = mVisibleFirstItemIndex + mVisibleItemCount - 1;

        W4Log.d(TAG, "onScroll, firstVisibleItem:" + firstVisibleItem +
                ",mVisibleItemCount:" + visibleItemCount +
                ",totalItemCount:" + totalItemCount + ",mVisibleLastItemIndex:" + mVisibleLastItemIndex);
    }

    /**
     * Reloads page 1 and replaces the adapter data; used on first view creation and on
     * pull-to-refresh.
     */
    private void requestLiveStreamDataForList() {
        if(mSwipeRefreshLayout == null) {
            return;
        }

        // The spinner shows until the callback returns, whether or not the request succeeded.
        mSwipeRefreshLayout.setRefreshing(true);

        // Resets paging so a refresh starts counting from the first page again.
        mCurrentPage = 1;
        mFirstSceneMainListFragmentRequest.requestLiveStreamData(1, mNumPerPage, new FirstSceneMainListFragmentRequest.RequestLiveStreamDataCallback() {
            @Override
            public void callback(boolean isSuccess, final int totalStreamCount, final List<StreamInfoBean> streamInfoBeanList) {
                if(isSuccess) {
                    // The result is posted to the main looper before the adapter data and total
                    // change.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //update total streams
                                mTotalStreamCount = totalStreamCount;
                                mAdapter.updateData(streamInfoBeanList);

                                // Clears any pending refresh and schedules a new one, so only one
                                // refresh loop runs after a reload.
                                handler.removeMessages(STREAM_ITEM_FLUSH);
                                handler.sendEmptyMessageDelayed(STREAM_ITEM_FLUSH, FLASH_TIME);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the header's start-living text is handled here.
        if(v.getId() == R.id.fragment_first_scene_main_list_launch_online_text_view) {
            //block repeated clicks until the request has been handled
            clearStartLivingTextViewOnClickListener();
            startLiving();
        }
    }

    private void clearStartLivingTextViewOnClickListener() {
       mStartLivingTextView.setOnClickListener(null);
    }

    private void restoreStartLivingTextViewOnClickListener() {
        mStartLivingTextView.setOnClickListener(this);
    }

    /**
     * Starts the go-live flow; each branch that ends it must restore the header listener.
     */
    private void startLiving() {
        //check the live permission first
        if (Build.VERSION.SDK_INT >= 18) {
            checkPermission();
        } else {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.system_sdk_too_low));
            restoreStartLivingTextViewOnClickListener();
        }
    }

    private void checkPermission() {
        // Ends the flow without any request when the phone-login permission check fails.
        boolean hasPermission = UserPermissionManager.getInstance().getUserPermission(mActivity, UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 20);
        if(!hasPermission) {
            restoreStartLivingTextViewOnClickListener();
            return;
        }

        // Asks the server whether the user may stream and branches on the returned code.
        mFirstSceneMainListFragmentRequest.checkPermissionRequest(new FirstSceneMainListFragmentRequest.RequestPermissionCallback() {
            @Override
            public void callback(boolean isSuccess, int httpCode, int requestCode, String reason) {
                if(isSuccess) {
                    // Codes 0, 1 and 2 end the flow with the permission activity, a failure dialog
                    // or a reviewing dialog, and give the button back first.
                    if(requestCode == 0) {
                        restoreStartLivingTextViewOnClickListener();
                        //start request permission activity
                        startRequestPermissionActivity();
                    } else if(requestCode == 1) {
                        restoreStartLivingTextViewOnClickListener();
                        new PermissionCheckDialog(mActivity).showRequestFailedDialog(reason);

                    } else if(requestCode == 2) {
                        restoreStartLivingTextViewOnClickListener();
                        //We are reviewing your profile now
                        new PermissionCheckDialog(mActivity).showReviewingDialog();

                    } else if(requestCode == 3) {
                        //start live activity
                        requestStreamInfo();
                    } else {
                        restoreStartLivingTextViewOnClickListener();
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.stream_request_permission_error));
                    }

                } else {
                    // On a failed request the button comes back and the HTTP code goes to
                    // getUserPermission.
                    restoreStartLivingTextViewOnClickListener();
                    getUserPermission(httpCode);
                }
            }
        });
    }

    /**
     * Returns at once for -1; for any other code it runs the same phone-login permission check as
     * checkPermission.
     */
    private void getUserPermission(int userPermissionError) {
        if(userPermissionError == -1) {
            return;
        }

        boolean isSuccess = UserPermissionManager.getInstance().getUserPermission(mActivity, UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 20);

    }

    /**
     * Skipped when the main activity is gone or a WatchActivity is already on top; the drag
     * layouts are closed either way.
     */
    private void startRequestPermissionActivity() {
        if(appIsDestroyed()) {
            return;
        }

        if(closeWindowsBeforeStartActivity()) {
            return;
        }

        Intent intent = new Intent(mActivity, RequestPermissionActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Second step of going live: checks permission again, fetches the stream to publish, then
     * opens LiveActivity.
     */
    private void requestStreamInfo() {
        if(appIsDestroyed()) {
            return;
        }

        boolean isSuccess = UserPermissionManager.getInstance().getUserPermission(mActivity, UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 20);
        if(!isSuccess) {
            restoreStartLivingTextViewOnClickListener();
            return;
        }

        mFirstSceneMainListFragmentRequest.requestStreamInfo(new FirstSceneMainListFragmentRequest.RequestStreamInfoCallback() {
            @Override
            public void callback(boolean isSuccess, StreamInfoBean streamInfoBean) {
                if(isSuccess) {
                    startLiveActivity(streamInfoBean);

                    // The header listener comes back 500 ms after the launch, so a quick second
                    // tap cannot start another go-live request.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restoreStartLivingTextViewOnClickListener();
                        }
                    }, 500);
                } else {
                    restoreStartLivingTextViewOnClickListener();
                    // The failure path also stops the swipe spinner.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void startLiveActivity(StreamInfoBean streamInfoBean) {
        // The bean is stored in FirstSceneInfoManager before the liveness checks, so it is set
        // even when the launch is skipped.
        FirstSceneInfoManager.getInstance().setStreamInfoBean(streamInfoBean);
        Intent intent = new Intent(mActivity, LiveActivity.class);

        if(appIsDestroyed()) {
            return;
        }

        if(closeWindowsBeforeStartActivity()) {
            return;
        }

        // Launched through the host activity with request code 30, so the result goes to the
        // activity, not to this fragment.
        mActivity.startActivityForResult(intent, 30);
    }

    @Override
    public void onFirstRadioClick() {

    }

    @Override
    public void onSecondRadioClick() {

    }

    @Override
    public void onThirdRadioClick() {

    }

    @Override
    public void onLeftBtnClick() {
    }

    /**
     * Schedules one refresh after FLASH_TIME; after that, handleMessage keeps it going.
     */
    public void resumeFlushItem() {
        W4Log.i(TAG, "resumeFlushItem");
        handler.sendEmptyMessageDelayed(STREAM_ITEM_FLUSH, FLASH_TIME);
    }

    /**
     * Removes the pending refresh message, which stops the self-repeating loop.
     */
    public void stopFlushItem() {
        W4Log.i(TAG, "stopFlushItem");
        handler.removeMessages(STREAM_ITEM_FLUSH);
    }

    /**
     * Gathers the stream ids of the live items on screen, asks the server for fresh data on them,
     * and merges the reply into the adapter.
     */
    private void flushVisibleStreamItem() {
        if(mAdapter == null) {
            return;
        }

        List<StreamInfoBean> streamInfoBeanList = mAdapter.getStreamInfoData();
        if((streamInfoBeanList == null) || (streamInfoBeanList.size() == 0)) {
            return;
        }

        HashMap<String, StreamInfoBean> sidToBeanMapInAdapter = new HashMap<String, StreamInfoBean>();

        W4Log.d(TAG, "flushVisibleStreamItem start");
        List<String> streamIdList = new ArrayList<String>();
        int firstIndex = mVisibleFirstItemIndex;
        int count = 0;
        //list position 0 is the header, data index = list position - 1
        if(firstIndex == 0) {
            //header is visible, skip it
            count = mVisibleItemCount - 1;
        } else {
            //convert the list position to the data index
            firstIndex--;
            count = mVisibleItemCount;
        }

        for(int i = 0; i < count; ++i) {
            StreamInfoBean streamInfoBean = streamInfoBeanList.get(firstIndex);
            firstIndex++;

            // Only items with isLive 1 are sent; the id-to-bean map lets the request match reply
            // entries to the adapter's beans.
            if(streamInfoBean.getIsLive() == 1) {
                streamIdList.add(streamInfoBean.getStreamId());

                sidToBeanMapInAdapter.put(streamInfoBean.getStreamId(), streamInfoBean);
            }
        }

        // Nothing live on screen means no request is sent.
        if(streamIdList.size() == 0) {
            return;
        }

        String[] streamIds = new String[streamIdList.size()];
        streamIdList.toArray(streamIds);

        mFirstSceneMainListFragmentRequest.flushVisibleStreamItem(streamIds, sidToBeanMapInAdapter, new FirstSceneMainListFragmentRequest.FlushVisibleStreamItemCallback() {
            @Override
            public void callback(boolean isSuccess, final List<StreamInfoBean> streamInfoBeanList) {
                if(isSuccess) {
                    // Replies are applied on the main looper, since updateItems changes the
                    // adapter.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.updateItems(streamInfoBeanList);
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads page mCurrentPage, which onScrollStateChanged has already raised, and uses the last
     * data item's creation time along with the page number.
     */
    private void nextPage() {
        W4Log.d(TAG, "request next page");
        // Uses the last row of the data; this relies on the adapter count matching the data list
        // size.
        StreamInfoBean streamInfoBean = mAdapter.getStreamInfoData().get(mAdapter.getCount() - 1);

        mFirstSceneMainListFragmentRequest.requestNextPageData(mCurrentPage, mNumPerPage, streamInfoBean.getCreatedAt(), new FirstSceneMainListFragmentRequest.RequestNextPageDataCallback() {
            @Override
            public void callback(final boolean isSuccess, final List<StreamInfoBean> streamInfoBeanList) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success appends rows; failure rolls the page back so the next idle
                        // scroll asks for the same page again.
                        if(isSuccess) {
                            try {
                                mAdapter.addData(streamInfoBeanList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            mCurrentPage--;
                        }
                        // Cleared on the main looper after success or failure, so paging can run
                        // again.
                        mLoadingNextPage = false;
                    }
                });

                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row and does nothing.
        if (position < 1) {
            //header click
            return;
        }

        List<StreamInfoBean> streamInfoBeanList = mAdapter.getStreamInfoData();
        // Positions past the data list are ignored; with the header offset, position == size is
        // still the last valid item.
        if ((streamInfoBeanList != null) && (position > streamInfoBeanList.size())) {
            return;
        }

        StreamInfoBean streamInfoBean = streamInfoBeanList.get(position - 1);
        //position 0 is header
        //index start from 0, 0 is for the first item
        int isLive = streamInfoBean.getIsLive();

        // isLive 1 opens the live viewer, 0 plays back in the drag layout, and any other value (2
        // is set below for ended streams) shows the finished message.
        if (isLive == 1) {
            startWatching(streamInfoBean);

        } else if(isLive == 0) {
            //start PlayBackContent Fragment
            startWatchPlayBackContentFragment(streamInfoBean);

        } else {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.stream_finished));
        }
    }

    /**
     * Checks the tapped stream is still live before opening the viewer, with a one-id request
     * built the same way as the periodic refresh.
     */
    private void startWatching(StreamInfoBean streamInfoBean) {
        if(mAdapter == null) {
            return;
        }

        List<StreamInfoBean> streamInfoBeanList = mAdapter.getStreamInfoData();
        if((streamInfoBeanList == null) || (streamInfoBeanList.size() == 0)) {
            return;
        }

        final String[] streamIds = new String[1];
        streamIds[0] = streamInfoBean.getStreamId();

        final HashMap<String, StreamInfoBean> sidToBeanMapInAdapter = new HashMap<String, StreamInfoBean>();
        sidToBeanMapInAdapter.put(streamInfoBean.getStreamId(), streamInfoBean);

        W4Log.d(TAG, "flushVisibleStreamItem start");
        mFirstSceneMainListFragmentRequest.requestStreamById(streamIds, sidToBeanMapInAdapter, new FirstSceneMainListFragmentRequest.RequestStreamByIdCallback() {
            @Override
            public void callback(boolean isSuccess, final List<StreamInfoBean> streamInfoBeanList) {
                if(isSuccess) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Runs on the main looper because it may update the adapter and
                                // start an activity.
                                startWatchActivityAfterRequest(streamInfoBeanList, streamIds, sidToBeanMapInAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Matches the reply against the requested ids; an id missing from the reply means the stream
     * has ended. Returns true when it handled a stream right away, and false after an asynchronous
     * chat-room auth request or when no ids were given.
     */
    private boolean startWatchActivityAfterRequest(List<StreamInfoBean> streamInfoBeanList, String[] streamIds, HashMap<String, StreamInfoBean> sidToBeanMapInAdapter) throws JSONException {
        //map stream id to the returned bean
        final HashMap<String, StreamInfoBean> sidToBeanMap = new HashMap<String, StreamInfoBean>();
        // Keyed by stream id, so a duplicate id in the reply keeps the last bean.
        for(int i = 0; i < streamInfoBeanList.size(); ++i) {
            StreamInfoBean streamInfoBean = streamInfoBeanList.get(i);
            sidToBeanMap.put(streamInfoBean.getStreamId(), streamInfoBean);
        }

        for(String streamId : streamIds) {
            StreamInfoBean streamInfoBean = sidToBeanMap.get(streamId);
            if(streamInfoBean == null) {
                //can't find such stream
                StreamInfoBean streamInfoBeanOfFinished = sidToBeanMapInAdapter.get(streamId);
                streamInfoBeanOfFinished.setIsLive(2);
                mAdapter.updateItem(streamInfoBeanOfFinished);

                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.stream_finished));
                return true;
            } else {
                final StreamInfoBean streamInfoBeanFinal = sidToBeanMap.get(streamId);
                // Logged-in users need a chat-room auth first; the viewer opens from the auth
                // callback, so the loop goes on and the method returns false.
                if(UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
                    String accessToken = TokenUtil.getToken().getAccess_token();
                    String streamAuthUrl = Url.getStreamAuthUrl();
                    ChatroomUserManagerRequest.requestAuth(accessToken, streamInfoBeanFinal.getChatRoomId(), streamAuthUrl, new ChatroomUserManagerRequestAdapter() {
                        @Override
                        public void onAuthFail(String s) {
                            // Failed auth still opens the viewer, with a null auth object.
                            startWatchActivity(streamInfoBeanFinal, null);

                            //analytics
                            WiseTv4AnalyticsUtils.getInstance().videoInFirstSceneClickEvent();
                        }

                        @Override
                        public void onAuthSuccess(ChatroomAuth chatroomAuth) {
                            // A shielded user gets the locked message and the viewer is not
                            // opened.
                            if(chatroomAuth.isHasShield()) {
                                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.you_have_been_locked));
                            } else {
                                startWatchActivity(streamInfoBeanFinal, chatroomAuth);

                                //analytics
                                WiseTv4AnalyticsUtils.getInstance().videoInFirstSceneClickEvent();
                            }
                        }
                    });

                } else {
                    // Users who are not logged in open the viewer at once with no chat-room auth.
                    startWatchActivity(streamInfoBeanFinal, null);

                    //analytics
                    WiseTv4AnalyticsUtils.getInstance().videoInFirstSceneClickEvent();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Opens a non-live stream in the drag layout instead of a new activity.
     */
    private void startWatchPlayBackContentFragment(StreamInfoBean streamInfoBean) {
        WatchPlayBackRelatedContentFragment fragment = WatchPlayBackRelatedContentFragment.newInstance(streamInfoBean);

        VideoPlayerDragLayout.VideoSize size;
        // Only the exact string "horizon" picks the forced 16:9 size; any other orientation plays
        // at 1:1.
        if(streamInfoBean.getOrientation().equals("horizon")) {
            size = VideoPlayerDragLayout.VideoSize._16_9_forced;
        } else {
            size = VideoPlayerDragLayout.VideoSize._1_1;
        }
        HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(size, false, fragment);
    }

    /**
     * Builds the viewer intent and launches it through the host activity with request code 68.
     */
    private void startWatchActivity(StreamInfoBean streamInfoBean, ChatroomAuth chatroomAuth) {
        if(appIsDestroyed()) {
            return;
        }

        if(closeWindowsBeforeStartActivity()) {
            return;
        }

        Intent intent = new Intent(mActivity, WatchActivity.class);
        Bundle bundle = new Bundle();

        bundle.putParcelable("WATCH_STREAM_INFO_KEY", streamInfoBean);
        // chatroomAuth may be null here, when auth failed or the user is not logged in.
        bundle.putParcelable("CHATROOM_AUTH_KEY", chatroomAuth);

        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, 68);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1 and replaces the rows.
        requestLiveStreamDataForList();
    }

    /**
     * Called from outside this fragment to run the permission check and start-living requests
     * again.
     */
    public void onActivityResultForFirstSceneMainFragment() {
        checkPermission();
    }

    /**
     * Closes the video and radio drag layouts before an Activity is started.
     * @return true if a WatchActivity is already on top of the activity stack
     */
    private boolean closeWindowsBeforeStartActivity() {
        // Both layouts come from HomeConfig and may be null, so each is checked before it is
        // closed.
        if(HomeConfig.getInstance().getmVideoPlayerDragLayout() != null) {
            HomeConfig.getInstance().getmVideoPlayerDragLayout().close();
        }

        if(HomeConfig.getInstance().getRadioDragLayout() != null) {
            HomeConfig.getInstance().getRadioDragLayout().closeToRight();
            if(mActivity != null) {
                ((HomeActivity)mActivity).onClosedToRight();
            }
        }

        // The check runs after the layouts close, so they close even when the caller then skips
        // its launch.
        return (ActivityStack.getInstance().getTop() instanceof WatchActivity);
    }

    /**
     * Checks the app's main activity, not this fragment's own, and returns true when it is
     * missing, finished or going away.
     */
    private boolean appIsDestroyed() {
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older systems check
        // only finished and finishing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if((WiseTVClientApp.getInstance().getMainActivity() == null)
                    || WiseTVClientApp.getInstance().getMainActivity().isFinished()
                    || WiseTVClientApp.getInstance().getMainActivity().isFinishing()
                    || WiseTVClientApp.getInstance().getMainActivity().isDestroyed()) {
                // activity is finishing
                W4Log.e("HomeActivity", "isFinishing");
                return true;
            }
        } else {
            if((WiseTVClientApp.getInstance().getMainActivity() == null)
                    || WiseTVClientApp.getInstance().getMainActivity().isFinished()
                    || WiseTVClientApp.getInstance().getMainActivity().isFinishing()) {
                // activity is finishing
                W4Log.e("HomeActivity", "isFinishing");
                return true;
            }
        }

        return false;
    }
}

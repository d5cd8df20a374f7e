/*
 * Shows one user's profile page: a header with name, avatar, fan and follow counts and a blurred
 * copy of the avatar as backdrop, above a pager of that user's uploads, which are vod items and
 * live streams fetched page by page. The arguments bundle fills mUserData in onCreate and again in
 * onDataChanged. onCreateView then wires the views and starts two requests: a paged profile POST
 * and a social-profile lookup through UmengSDKRequest. Both write back into mUserData and refresh
 * the header. Clicks route to the parent fragment, which is AttentionMainFragment or, for the
 * "entry-type-paike-online" entry, AttentionDialogFragment. Avatar load callbacks rebuild the
 * blurred background.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.circleImageview.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.AttentionUserDataBean;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.UserFriendsBean;
import com.bellanor.iptv.home.homeuser.friendships.attention.view.AttentionActionBar;
import com.bellanor.iptv.home.homeuser.friendships.attention.view.AttentionActionSheet;
import com.bellanor.iptv.home.homeuser.friendships.attention.view.AttentionDialogFragment;
import com.bellanor.iptv.home.homeuser.friendships.attention.view.AttentionUserUploadView;
import com.bellanor.iptv.home.homeuser.friendships.attention.view.AttentionViewPager;
import com.bellanor.iptv.home.homeuser.friendships.umengfriendship.UmengSDKRequest;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequest;
import com.bellanor.iptv.home.widget.chatroom.usermanager.ChatroomUserManagerRequestAdapter;
import com.bellanor.iptv.utils.BitmapUtil;
import com.bellanor.iptv.utils.ImageBlurUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.comm.core.nets.responses.ProfileResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注详情界面fragment
 */
public class AttentionDetailFragment extends AttentionBaseFragment implements View.OnClickListener,ImageLoadingListener{
	
	private static String TAG = "AttentionDetailFragment";

    private RelativeLayout mHeaderView;
    private RelativeLayout mBackgroundView;
    private AttentionViewPager mViewPager;
    private Activity mActivity;

	private ImageView mMoreBtn;
	private ImageView mFollowBtn;
	private MaterialMenuView mHomeBtn;
	private TextView mFunsCount;
	private TextView mFunsText;
	private TextView mFollowsCount;
	private TextView mFollowsText;
	private AttentionActionSheet mActionSheet;

    private String mChatRoomId;
	private String mEntryType;

    private boolean isChatRoomAdmin = false;

    private TextView mUserNameTx;
    private CircleImageView mUserIcon;
    private AttentionActionBar actionAttention;
    private UserInfo currentLoginUser;
    private String currentAccessToken;
    private ImageView mBackgroundImage;
    private Bitmap blurBackground;
    /**
     * Holds PaikeVodBean and StreamInfoBean objects from every page loaded so far; it is cleared
     * on a reset and handed whole to the pager after each response.
     */
    private List<Object> uploadList = new ArrayList<>();
    /**
     * The createdAt value of the last successful response; next-page requests send it back, while
     * reset requests send "0" instead.
     */
    private long mUploadCreateAt;
    private int myFollowsListCreateAt = 0;
    /**
     * Static slots behind getInstance and getInstanceForDialog: each returns the same object on
     * every call until its slot is cleared, and only the dialog slot is ever cleared, by
     * realizeDialogInstance.
     */
    private static AttentionDetailFragment mFragment;
    private static AttentionDetailFragment mDialogFragment;
    private AttentionUserDataBean mUserData;
    /**
     * Sent as the "count" parameter of every profile request.
     */
    private int mCountPerPage = 5;
    /**
     * The last page number the server reported; a next-page request asks for this value plus one.
     */
    private int mUploadPage = 1;
    private int mUploadTotal;
    private List<UserFriendsBean> mFriends = new ArrayList<>();
    private View rootView;
    /**
     * Set to true only when a profile response carries code "200"; until then onClick ignores
     * every view except the back button.
     */
    private boolean isUserInfoAvailable = false;
    private boolean isRequestSended = false;
    /**
     * The most recently queued profile request, kept so that a reset call can cancel it while it
     * is still pending.
     */
    private WTStringRequest mProfileRequest;

    public static AttentionDetailFragment getInstance() {
        if (mFragment == null) {
            mFragment = new AttentionDetailFragment();
        }
        return mFragment;
    }

    public static AttentionDetailFragment getInstanceForDialog() {
        if (mDialogFragment == null) {
            mDialogFragment = new AttentionDetailFragment();
        }
        return mDialogFragment;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Taken from the application's main activity rather than the host; onHiddenChanged and
        // onDestroyView use it to reach top_view.
        mActivity = WiseTVClientApp.getInstance().getMainActivity();
        Bundle bundle = getArguments();
        // The key strings must match those the caller put in the arguments. Without a bundle
        // mUserData stays null, and onCreateView calls mUserData.getUserId(), so arguments are
        // required.
        if (bundle!=null) {
            mUserData = new AttentionUserDataBean();
            mUserData.setUserId(bundle.getString("attemtion_user_id"));
            mUserData.setUserName(bundle.getString("attention_user_name"));
            mUserData.setUserIcon(bundle.getString("attention_user_image"));
            mEntryType = bundle.getString("attention_entry_type");
            // The assignment to isChatRoomAdmin sits inside the condition and, because &&
            // short-circuits, runs only for the two chat room entry types. For any other entry
            // type, isChatRoomAdmin keeps its previous value and mChatRoomId is left unchanged.
            if (("entry-type-chatroom".equals(mEntryType)||"entry-type-chatroom-radio".equals(mEntryType)) &&(isChatRoomAdmin = bundle.getBoolean("attention_is_chat_room_manager",false))) {
                    mChatRoomId = bundle.getString("attention_chat_room_id");
            }
        }
        // The token read here is the baseline that onResume compares against. The user object is
        // read only here, so an onResume reload keeps it.
        getCurrentLoginUserInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // No parent is passed to inflate, so any layout_* attributes on the layout's root element
        // are ignored.
        rootView = LayoutInflater.from(WiseTVClientApp.getInstance()).inflate(R.layout.attention_detail_fragment, null);


        initActionBar();

		// initViews must run before the next line because mViewPager is only looked up inside it.
		// The two requests that follow run independently and may return in either order.
		initViews();
        mViewPager.resetViewPager();
        getUserVideoAndLiveInfo(true);
        getUserInfo(mUserData.getUserId());

		return rootView;
	}

    @Override
    public void initActionBar() {
        // The paike-online entry leaves the app toolbar alone; the fragment's own menu button
        // handles back there.
        if ("entry-type-paike-online".equals(mEntryType)) {
            return;
        }
        // The toolbar is taken over only when its current custom view is an AttentionActionBar; in
        // every other case the toolbar is left as it is.
        if (!(AppToolbarManager.getInstance().getCustomView() instanceof AttentionActionBar)) {
            return;
        }

        actionAttention = (AttentionActionBar)AppToolbarManager.getInstance().getCustomView();
        actionAttention.setListener(this);
        actionAttention.setMode(AttentionActionBar.AttentionActionBarType.ACTIONBAR_ATTENTION_MODE_MAIN);
    }
	
	private void initViews() {

        mHomeBtn = (MaterialMenuView) rootView.findViewById(R.id.action_bar_menu);
		mMoreBtn = (ImageView) rootView.findViewById(R.id.actionbar_more_btn);
		mFollowBtn = (ImageView) rootView.findViewById(R.id.actionbar_follow_btn);
		mFunsText = (TextView) rootView.findViewById(R.id.funs);
		mFunsCount = (TextView) rootView.findViewById(R.id.funs_num);
		mFollowsText = (TextView) rootView.findViewById(R.id.follows);
		mFollowsCount = (TextView) rootView.findViewById(R.id.follows_num);
		mUserIcon = (CircleImageView) rootView.findViewById(R.id.user_icon_circle_image);
        mUserNameTx = (TextView) rootView.findViewById(R.id.user_name_text);
        mHeaderView = (RelativeLayout) rootView.findViewById(R.id.attention_detail_header);
        mBackgroundView = (RelativeLayout) rootView.findViewById(R.id.attention_detail_view);
		mViewPager = (AttentionViewPager) rootView.findViewById(R.id.attention_view_pager);
        mBackgroundImage = (ImageView) rootView.findViewById(R.id.attention_header_background);
        rootView.findViewById(R.id.attention_status_view);

        // Pager clicks are switched off only for the paike-online entry.
        if ("entry-type-paike-online".equals(mEntryType)){
			mViewPager.setClickable(false);
		}else {
			mViewPager.setClickable(true);
		}


        mFunsText.setOnClickListener(this);
		mFunsCount.setOnClickListener(this);
		mFollowsText.setOnClickListener(this);
		mFollowsCount.setOnClickListener(this);
		mMoreBtn.setOnClickListener(this);
		mFollowBtn.setOnClickListener(this);
		mHomeBtn.setOnClickListener(this);

        mHomeBtn.setState(MaterialMenuDrawable.IconState.ARROW);
        mUserNameTx.setText(mUserData.getUserName());

        // Passing this as the listener makes the complete, failed and cancelled outcomes each call
        // setBlurBackground, so the backdrop is rebuilt whether or not the avatar loads.
        HomeConfig.getInstance().getImageLoader().displayImage(mUserData.getUserIcon(), mUserIcon, HomeConfig.getInstance().getmHeadLoadImageOptions(),this);

        // Both calls show whatever mUserData holds now; getUserInfo calls them again once the
        // social profile arrives.
        updateFollowBtnStatus();
        updateFunsCount();

        // With no user id there is no one to follow, so both header buttons are hidden. Otherwise
        // requestUserDetailInfo fills the extra fields and redraws the pager.
        if(StringUtils.isEmpty(mUserData.getUserId())){
            mFollowBtn.setVisibility(View.GONE);
            mMoreBtn.setVisibility(View.GONE);
        }
        else{

            mMoreBtn.setVisibility(View.VISIBLE);
            requestUserDetailInfo();
        }
    }
    /**
     * The follow button is hidden when the page is the logged-in user's own, when that user
     * already follows this one, or when there is no user id. For example, a logged-in user with id
     * "7" viewing id "7" sees no button, and viewing id "8" that is not yet followed shows it.
     */
    private void updateFollowBtnStatus() {
        if (currentLoginUser != null && currentLoginUser.isLogIn()
                && currentLoginUser.getId().equals(mUserData.getUserId())) {
            mFollowBtn.setVisibility(View.GONE);
        } else if (mUserData != null && mUserData.isMyFollower()) {
            mFollowBtn.setVisibility(View.GONE);
        } else if (mUserData != null && StringUtils.isEmpty(mUserData.getUserId())) {
            mFollowBtn.setVisibility(View.GONE);
        } else {
            mFollowBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, initActionBar runs again; once shown, the activity's top_view is made
        // visible.
        if (hidden) {
            initActionBar();
        } else {
            mActivity.findViewById(R.id.top_view).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // A reload happens only when the token appears or changes. Tracing the cases: null to
        // "abc" reloads, "abc" to "xyz" reloads, "abc" to "abc" returns, and "abc" to null also
        // returns without a reload.
        String newAccessToken = TokenUtil.getToken().getAccess_token();

        if (currentAccessToken == null && newAccessToken == null) {
            return;
        } else if (currentAccessToken == null && newAccessToken != null || newAccessToken != null && !currentAccessToken.equals(newAccessToken)) {
            currentAccessToken = newAccessToken;
            // Resets the pager and list, then re-fetches uploads and counts so that content that
            // depends on the token reflects the new login.
            mViewPager.resetViewPager();
            getUserVideoAndLiveInfo(true);
            getUserInfo(mUserData.getUserId());
        } else {
            return;
        }

    }

    private void getCurrentLoginUserInfo() {
        currentLoginUser = PreferencesUtils.getUserInfo(mActivity);
        currentAccessToken = TokenUtil.getToken().getAccess_token();

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores top_view when the view goes away, matching what onHiddenChanged does on show.
        mActivity.findViewById(R.id.top_view).setVisibility(View.VISIBLE);
    }

    private void updateFunsCount() {
        // With no user id, both counters read "0"; otherwise they show the bean's numbers as
        // strings.
        if (StringUtils.isEmpty(mUserData.getUserId())) {
            mFunsCount.setText("" + 0);
            mFollowsCount.setText("" + 0);

        }else {
            mFunsCount.setText(""+mUserData.getFunsNum());
            mFollowsCount.setText(""+mUserData.getFollowsNum());
        }
    }

    private void requestUserDetailInfo() {

		// Fixed authentication, description, location and score values are written into the bean,
		// and then the pager is told to redraw the user data.
		mUserData.setAuthentication("官方认证");
		mUserData.setDescription("这是个人签名");
		mUserData.setLocation("天津");
		mUserData.setScroe(125);
		mViewPager.updateUserData();
	
	}
	
	/**
	 * On success, counts are re-fetched so that the fan number includes the new follow, and the
	 * button is hidden straight away. On failure the UI is left unchanged. getUserInfo's own
	 * callback later sets the button again from the server's isFollowed.
	 */
	public  void requestFollow(String userId){
        UmengSDKRequest.getInstance(getActivity()).followUser(userId, new UmengSDKRequest.UmengRequestListener() {
            @Override
            public void onRequestSuccess(Object data) {
                if (mUserData != null && mUserData.getUserId() != null) {
                    getUserInfo(mUserData.getUserId());
                }
                mFollowBtn.setVisibility(View.GONE);
                mUserData.setMyFollower(true);
            }
            @Override
            public void onRequestFailed() {
            }
        });

	}

	/**
	 * The mirror of requestFollow: on success, counts are re-fetched, the follow button comes back
	 * and the bean is marked as not followed; on failure nothing changes.
	 */
	public void requestRemoveFollow(String userId){
        UmengSDKRequest.getInstance(getActivity()).cancelFollowUser(userId, new UmengSDKRequest.UmengRequestListener() {
            @Override
            public void onRequestSuccess(Object data) {
                if (mUserData != null && mUserData.getUserId() != null) {
                    getUserInfo(mUserData.getUserId());
                }
                mFollowBtn.setVisibility(View.VISIBLE);
                mUserData.setMyFollower(false);
            }

            @Override
            public void onRequestFailed() {
            }
        });
	}

	private void requestFollowsNum() {
	
	}
	
	private void requestFunsNum(){
	
	}
	
	/**
	 * Looks up the social profile by the source user id. Success copies its id, fan count,
	 * followed-user count and followed flag into mUserData and refreshes both header counters and
	 * the follow button. Failure hides both header buttons.
	 */
	private void getUserInfo(String userId){
        UmengSDKRequest.getInstance(getActivity()).getUmengUserBySourceUid(userId, new UmengSDKRequest.UmengRequestListener<ProfileResponse>() {

            @Override
            public void onRequestSuccess(ProfileResponse data) {
                mUserData.setUmengId(data.result.id);
                mUserData.setFunsNum(data.mFansCount);
                mUserData.setFollowsNum(data.mFollowedUserCount);
                mUserData.setMyFollower(data.result.isFollowed);
                updateFunsCount();
                updateFollowBtnStatus();

            }

            @Override
            public void onRequestFailed() {
                mFollowBtn.setVisibility(View.GONE);
                mMoreBtn.setVisibility(View.GONE);
            }
        });
    }
	
	private void getUserVideoAndLiveInfo(final boolean reset) {
        // Only one profile request may be pending. A next-page call made while one is in flight
        // returns here; a reset call cancels the pending one and starts again. Both the response
        // and error listeners clear the flag.
        if (isRequestSended) {
            if (!reset || mProfileRequest == null) {
                return;
            }
            mProfileRequest.cancel();
        } else {
            isRequestSended = true;
        }

        // A reset starts from scratch: the list is emptied, the page goes back to 1 and the total
        // to 0, so the request below asks for page "1" with createdAt "0".
        if(reset) {
            uploadList.clear();
            mUploadPage = 1;
            mUploadTotal = 0;
        }

        // The listener is registered again on every call. The pager's page argument is ignored;
        // the next page number comes from mUploadPage.
        mViewPager.setOnNextPageListener(new AttentionUserUploadView.onNextPageListener() {
            @Override
            public void requestNextPage(int page) {
                getUserVideoAndLiveInfo(false);
            }
        });

        // The request and both listeners are built first, and the parameters are added further
        // down before queuing.
        WTStringRequest getUserProfile = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_QUERY_USER_PROFILE(),
        new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                isRequestSended = false;
                W4Log.e("TTTT", "queryUserProfile, Object : " + response);
                // A null body has already cleared the in-flight flag and updates nothing else.
                if (response == null) {
                    return;
                }
                try {

                    JSONObject jsonObject=new JSONObject(response);
                    // A missing code or message makes getString throw JSONException, which is
                    // caught below and leaves the pager and header as they were.
                    String code =  jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    if (code.equals("200")) {
                        isUserInfoAvailable = true;

                        JSONObject profileObj = new JSONObject(jsonObject.getJSONObject("profile").toString());

                        JSONObject userObj = new JSONObject(profileObj.getJSONObject("user").toString());

                        W4Log.i(TAG, "follows:" + mUserData.isMyFollows());

                        // The server's userId and nick overwrite the values that came in through
                        // the arguments.
                        mUserData.setUserId(userObj.getString("userId"));
                        mUserData.setUserName(userObj.getString("nick"));

                        // A profile without thumbnailUrl sets the icon to null; setBlurBackground
                        // then uses the default user icon drawable.
                        if (userObj.has("thumbnailUrl")) {
                            mUserData.setUserIcon(userObj.getString("thumbnailUrl"));
                        } else {
                            mUserData.setUserIcon(null);
                        }

                        JSONObject videoObj = new JSONObject(profileObj.getJSONObject("video").toString());

                        JSONArray itemsArray = videoObj.getJSONArray("items");


                        // each item holds either a vod entry or a live stream
                        for(int i = 0; i < itemsArray.length(); i++) {
                            JSONObject item = new JSONObject(itemsArray.getJSONObject(i).toString());

                            // Both keys must exist in every item, because getJSONObject throws
                            // otherwise and the catch below skips the rest of the page. A
                            // non-empty pvodItem wins over liveStream, and an item where both are
                            // "{}" is dropped.
                            String vodInfoStr = item.getJSONObject("pvodItem").toString();
                            String liveStr = item.getJSONObject("liveStream").toString();
                            if(!StringUtils.isEmpty(vodInfoStr) && !vodInfoStr.equals("{}")){
                                // A new Gson is built for each vod item; the live branch below
                                // does the same.
                                Gson gson = new GsonBuilder().create();
                                PaikeVodBean PaikeVod = gson.fromJson(vodInfoStr, PaikeVodBean.class);
                                uploadList.add(PaikeVod);

                            } else if (!StringUtils.isEmpty(liveStr) && !liveStr.equals("{}")){
                                Gson gson = new GsonBuilder().create();
                                StreamInfoBean liveStream = gson.fromJson(liveStr, StreamInfoBean.class);
                                uploadList.add(liveStream);

                            }
                        }

                        // page, total and createdAt arrive as strings and are parsed; for example
                        // "2", "11" and a createdAt value make the next request ask for page "3"
                        // with that createdAt.
                        mUploadPage = Integer.parseInt(videoObj.getString("page"));
                        mUploadTotal = Integer.parseInt(videoObj.getString("total"));
                        mUploadCreateAt = Long.parseLong(videoObj.getString("createdAt"));
                        // The pager always receives the whole accumulated list, not only the items
                        // from this page.
                        mViewPager.updateUserUpload(uploadList, mUploadPage, mUploadTotal);
                        mUserNameTx.setText(mUserData.getUserName());

                        // Displaying the icon again runs the load listener, which rebuilds the
                        // blurred background from the new avatar.
                        HomeConfig.getInstance().getImageLoader().displayImage(mUserData.getUserIcon(), mUserIcon, HomeConfig.getInstance().getmHeadLoadImageOptions(),AttentionDetailFragment.this);


                    } else {
                        // For any code other than "200", further clicks are blocked and the server
                        // message is shown after the localized prefix.
                        isUserInfoAvailable = false;
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.cant_get_user_info)+":"+message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the pager receives the current list and counters unchanged.
                isRequestSended = false;
                W4Log.e(TAG, "queryUserProfile error: " + error);
                mViewPager.updateUserUpload(uploadList, mUploadPage, mUploadTotal);
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        // accessToken is sent only when a token exists and checkTokenTime returns false for it;
        // otherwise the request goes out without it.
        if (TokenUtil.getToken().getAccess_token() != null && !TokenUtil.checkTokenTime(TokenUtil.getToken())) {
            params.put("accessToken", TokenUtil.getToken().getAccess_token());
        }
        params.put("userId", mUserData.getUserId());
        String cuurentPage = "";
        // Example: after a reset mUploadPage is 1, so "1" is sent; on a next-page call with
        // mUploadPage at 2, "3" is sent.
        if (reset) {
            cuurentPage = "" + mUploadPage;

        } else {
            cuurentPage = "" + (mUploadPage + 1);
        }
        params.put("page", cuurentPage);
        params.put("count", "" + mCountPerPage);
        String createAt = "0";
        if (!reset) {
            createAt = "" + mUploadCreateAt;
        }
        params.put("createdAt", createAt);

        W4Log.e("TTTT", "queryUserProfile, userId "+mUserData.getUserId() + "," +
                "page "+params.get("page")+",count "+params.get("count") );
        getUserProfile.setParams(params);
        // setAuthInfos runs after setParams, once the request is fully parameterised.
        getUserProfile.setAuthInfos();

        // Stored before queuing so that a reset arriving before the response can cancel this exact
        // request.
        mProfileRequest = getUserProfile;
        WiseTVClientApp.getInstance().getRequestQueue().add(getUserProfile);

    }

    /**
     * Returns the live bean that both requests write into, so callers see later updates.
     */
    public AttentionUserDataBean getUserData() {
        return mUserData;
    }

    @Override
	public void onClick(View view) {

        // Back is handled before the login check so that it works when no one is logged in.
        if (view.getId() == R.id.action_bar_menu) {
            onClickBack();
            return;
        }
        // Every other click needs the login permission; when the check fails the click is dropped.
        if (!UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN, 25)) {
            return;
        }
        // The id test is always true here because the back button already returned above, so this
        // line blocks clicks only until the profile has loaded.
        if (!isUserInfoAvailable && view.getId() != R.id.action_bar_menu) {
            return;
        }

        if (!"entry-type-paike-online".equals(mEntryType)) {
            // The cast assumes the non-paike-online parent is an AttentionMainFragment; any other
            // parent type throws ClassCastException here.
            final AttentionMainFragment parentFragment = (AttentionMainFragment) getParentFragment();
            // On my own page, fans and follows open my friends list (HomeActivity.showFriendsFragment).
            boolean myPage = currentLoginUser != null && currentLoginUser.isLogIn()
                    && currentLoginUser.getId().equals(mUserData.getUserId());
            switch (view.getId()) {
                case R.id.funs:
                case R.id.funs_num:
                    if (myPage) {
                        WiseTVClientApp.getInstance().getMainActivity().showFriendsFragment("friend-type-funs");
                    } else {
                        parentFragment.showFunsFragment("type-funs");
                    }
                    break;
                case R.id.follows:
                case R.id.follows_num:
                    if (myPage) {
                        WiseTVClientApp.getInstance().getMainActivity().showFriendsFragment("friend-type-follows");
                    } else {
                        parentFragment.showFunsFragment("type-follows");
                    }
                    break;
                case R.id.actionbar_more_btn:
                    showActionSheet();
                    break;
                case R.id.actionbar_follow_btn:
                    requestFollow(mUserData.getUserId());
                    break;
                // The attention_* ids belong to the action sheet items, which report back here
                // because the sheet is built with this as its listener.
                case R.id.attention_add:
                    requestFollow(mUserData.getUserId());
                    AttentionActionSheet.dismissSheet();
                    break;
                case R.id.attention_cancel:
                    AttentionActionSheet.dismissSheet();
                    break;
                case R.id.attention_forbidden:
                    requestAddForbidden();
                    AttentionActionSheet.dismissSheet();
                    break;

                case R.id.attention_remove:
                    requestRemoveFollow(mUserData.getUserId());
                    AttentionActionSheet.dismissSheet();
                    break;

            }
        } else {
            // The paike-online parent is an AttentionDialogFragment, and fans and follows always
            // open its list, even on the user's own page.
            final AttentionDialogFragment parentFragment = (AttentionDialogFragment) getParentFragment();
            switch (view.getId()) {
                case R.id.action_bar_menu:
                    onDialogBack();
                    break;
                case R.id.funs:
                case R.id.funs_num:
                    parentFragment.showFunsFragment("type-funs");
                    break;
                case R.id.follows:
                case R.id.follows_num:
                    parentFragment.showFunsFragment("type-follows");
                    break;
                case R.id.actionbar_more_btn:
                    showActionSheet();
                    break;
                case R.id.actionbar_follow_btn:
                    requestFollow(mUserData.getUserId());
                    break;
                case R.id.attention_add:
                    requestFollow(mUserData.getUserId());
                    AttentionActionSheet.dismissSheet();
                    break;
                case R.id.attention_cancel:
                    AttentionActionSheet.dismissSheet();
                    break;
                case R.id.attention_forbidden:
                    requestAddForbidden();
                    AttentionActionSheet.dismissSheet();
                    break;
                case R.id.attention_remove:
                    requestRemoveFollow(mUserData.getUserId());
                    AttentionActionSheet.dismissSheet();
                    break;
            }
        }
    }
	
	/**
	 * A chat room admin gets the chat sheet, which offers the forbid action. Every other case
	 * picks its sheet from the follow state, and then the sheet is shown through the static call.
	 */
	private void showActionSheet() {

        if(mEntryType.equals("entry-type-chatroom")||mEntryType.equals("entry-type-chatroom-radio")){
            if (isChatRoomAdmin) {
                mActionSheet = new AttentionActionSheet(mActivity, this, mUserData, "attention-sheet-type-detail-chat");
            } else {
                checkFriendShipForSheet();
            }
        }else if (mEntryType.equals("entry-type-paike")){
            checkFriendShipForSheet();
        }else {
            checkFriendShipForSheet();
        }

        AttentionActionSheet.showSheet();
	}

    /**
     * The "detail" sheet is used when this user is already followed, and "detail-add" when not.
     * When the fragment is detached, no sheet is built.
     */
    private void checkFriendShipForSheet() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (mUserData.isMyFollower()) {
            mActionSheet = new AttentionActionSheet(activity, this, mUserData, "attention-sheet-type-detail");
        } else {
            mActionSheet = new AttentionActionSheet(activity, this, mUserData, "attention-sheet-type-detail-add");
        }
    }

    /**
     * A dialog parent is dismissed only when its own back handling returns false; a main parent
     * handles back itself.
     */
    @Override
    public void onClickBack() {
        if (getParentFragment() instanceof AttentionMainFragment) {
            ((AttentionMainFragment) getParentFragment()).onClickBack();
        } else if (getParentFragment() instanceof AttentionDialogFragment) {
            AttentionDialogFragment parentFragment = (AttentionDialogFragment) getParentFragment();
            if (!parentFragment.onDialogBackPress()) {
                parentFragment.dismiss();
            }

        }
    }

    /**
     * Assumes a dialog parent and applies the same dismiss rule as onClickBack.
     */
    public void onDialogBack() {
        AttentionDialogFragment parentFragment = (AttentionDialogFragment) getParentFragment();
        if (!parentFragment.onDialogBackPress()) {
            parentFragment.dismiss();
        }
    }

    private void setBlurBackground() {
        // Nothing happens while hidden, which keeps blurring work and bitmap changes away from an
        // unseen page.
        if (isHidden()) {
            return;
        }

        ImageLoader imageLoader = HomeConfig.getInstance().getImageLoader();

        DiskCache diskCache = imageLoader.getDiskCache();

        // Frees any source bitmap left from an earlier call before a new one is decoded.
        if (blurBackground != null && blurBackground.isRecycled() == false) {
            blurBackground.recycle();
            blurBackground = null;
        }

        // The image loader's disk cache is keyed by the icon URL, so the avatar already downloaded
        // for mUserIcon is reused from its file.
        if (diskCache != null && mUserData != null && mUserData.getUserIcon()!=null) {
            File iconBitmapFile = diskCache.get(mUserData.getUserIcon());
            if (iconBitmapFile != null) {
                blurBackground = BitmapUtil.getBitmap(iconBitmapFile.getPath());
            }
        }
        if (blurBackground == null) {
            blurBackground = BitmapFactory.decodeResource(WiseTVClientApp.getInstance().getResources(), R.drawable.default_user_icon);
        }

        // The source is recycled right after blurring, so the blurred bitmap shown in the header
        // must be a separate object from it.
        Bitmap blurUserIconBitmap = ImageBlurUtils.blurBitmap(blurBackground);

        mBackgroundImage.setImageBitmap(blurUserIconBitmap);
        blurBackground.recycle();
        blurBackground = null;

    }

    /**
     * Only the start event is ignored; the other three events all rebuild the background.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
       setBlurBackground();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
       setBlurBackground();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        setBlurBackground();
    }

    /**
     * mChatRoomId is set only for the chat room entries with admin rights. On both outcomes the
     * sheet is closed, and a failure also shows the server's error text.
     */
    public void requestAddForbidden() {
        ChatroomUserManagerRequest.requestAddForbidden(TokenUtil.getToken().getAccess_token(), mUserData.getUserId(), mChatRoomId, new ChatroomUserManagerRequestAdapter() {
            @Override
            public void onAddForbiddenSuccess() {
                AttentionActionSheet.dismissSheet();
            }

            @Override
            public void onAddForbiddenFail(String errInfo) {
                ToastUtil.showMsg(errInfo);
                AttentionActionSheet.dismissSheet();
            }
        });
    }


    /**
     * Clears only the dialog slot, so the next getInstanceForDialog call creates a new fragment;
     * the getInstance slot is left as it is.
     */
    public void realizeDialogInstance() {
        if (mDialogFragment != null) {
            mDialogFragment = null;
        }
    }

    /**
     * Reloads the page for whatever user the current arguments name. It needs onCreateView to have
     * run already, because initViews looks views up in the existing rootView.
     */
    public void onDataChanged() {
        W4Log.i("TTTT", "AttentionDetailFragment  onDataChanged");
        Bundle bundle = getArguments();
        // Clicks are blocked again until the new user's profile response arrives.
        isUserInfoAvailable = false;
        if (bundle!=null) {
            mUserData = new AttentionUserDataBean();
            mUserData.setUserId(bundle.getString("attemtion_user_id"));
            mUserData.setUserName(bundle.getString("attention_user_name"));
            mUserData.setUserIcon(bundle.getString("attention_user_image"));
            mEntryType = bundle.getString("attention_entry_type");
            if (("entry-type-chatroom".equals(mEntryType)||"entry-type-chatroom-radio".equals(mEntryType)) &&(isChatRoomAdmin = bundle.getBoolean("attention_is_chat_room_manager",false))) {
                    mChatRoomId = bundle.getString("attention_chat_room_id");
            }
        }

        initActionBar();
        initViews();
        updateFunsCount();
        // Pushing an empty list with page 1 and total 0 clears the previous user's uploads from
        // the pager before the new response lands.
        mViewPager.resetViewPager();
        uploadList.clear();
        mViewPager.updateUserUpload(uploadList, 1, 0);
        // If a request for the previous user is still in flight, this reset cancels it in
        // getUserVideoAndLiveInfo.
        getUserVideoAndLiveInfo(true);
        // Fetches fresh counts and the follow state for the new user, independently of the upload
        // request.
        getUserInfo(mUserData.getUserId());
    }
}

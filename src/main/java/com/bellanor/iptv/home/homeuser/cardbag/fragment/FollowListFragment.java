/*
 * Shows the signed-in user's followed accounts as a letter-indexed list, optionally in a
 * card-sending mode chosen by the fragment arguments. onCreateView reads the arguments and then
 * builds the views and the adapter. onResume, pull-to-refresh and becoming visible again clear the
 * collected friends and call getMyFriendsList, whose Umeng callback turns each returned user into
 * a UserFriendsBean. setSortModeData then maps all collected friends to SortModel rows with an
 * index letter, sorts them with PinyinComparator and pushes them to the adapter, while the side
 * bar jumps to a touched letter and a successful card send asks the parent CardBagMainFragment to
 * return to its list.
 */
package com.bellanor.iptv.home.homeuser.cardbag.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.cardbag.adapter.CardSendDialogUtil;
import com.bellanor.iptv.home.homeuser.cardbag.view.ActionBarCardBag;
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.UserFriendsBean;
import com.bellanor.iptv.home.homeuser.friendships.friends.adapter.SortAdapter;
import com.bellanor.iptv.home.homeuser.friendships.friends.utils.CharacterParser;
import com.bellanor.iptv.home.homeuser.friendships.friends.utils.PinyinComparator;
import com.bellanor.iptv.home.homeuser.friendships.friends.utils.SortModel;
import com.bellanor.iptv.home.homeuser.friendships.friends.widgets.SideBar;
import com.bellanor.iptv.home.homeuser.friendships.umengfriendship.UmengSDKRequest;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.nets.responses.FansResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注好友列表界面
 */
public class FollowListFragment extends CardBagBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener{

    private SortAdapter adapter;
    private ActionBarCardBag actionBarCardBag;

    View rootView;
    private CharacterParser characterParser;
    /**
     * Rows currently shown. setSortModeData replaces this reference with a new list, so the
     * adapter keeps the instance it was built with until updateListView hands it the new one.
     */
    private List<SortModel> SourceDateList = new ArrayList<SortModel>();

    private PinyinComparator pinyinComparator;
    /** 当前用户 ID 列表创建时间 */
    private Long myFollowsListCreateAt = 0L;

    private Activity mActivity;

    private SideBar sideBar;
    private TextView dialog;
    private ListView sortListView;

    private int count;

    private final int NUM_OF_PAGE = 40;

    private int page = 1;

    private EmptyView emptyView;
    private FrameLayout contentFrame;
    private int total;
    private int totalPage;
    //是否已进行加载更多操作
    private boolean mIsPageChanged = false;

    /**
     * Friends collected from the last request. A successful response appends to this list, so
     * every path that refetches clears it first; otherwise a second fetch would list every user
     * twice.
     */
    private List<UserFriendsBean> mFriends = new ArrayList<>();

    /**
     * adapterMode, cardCode and cardTitle come from the fragment arguments and are passed to the
     * SortAdapter constructor; without arguments they stay 0 and null.
     */
    private int adapterMode;
    private String cardCode;
    private String cardTitle;

    public static FollowListFragment newInstance() {
        return new FollowListFragment();
    }

    public FollowListFragment() {

    }

    /**
     * 初始化视图并读取传入的卡片参数
     *
     * @param inflater           布局装载器对象
     * @param container          父对象
     * @param savedInstanceState 保存状态的对象
     * @return 根视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the root is kept in a field because initView looks up every
        // child view through it.
        rootView = inflater.inflate(R.layout.fragment_friends_list, null);
        // The application's main activity, not getActivity(), serves as the context for the
        // adapter and the inflater.
        mActivity = WiseTVClientApp.getInstance().getMainActivity();
        Bundle bundle = getArguments();
        if(bundle != null) {
            cardCode = bundle.getString(CardBagMainFragment.CARDBAG_SEND_CODE);
            cardTitle = bundle.getString(CardBagMainFragment.CARDBAG_SEND_TITLE);
            // The arguments are read before initView because the adapter is constructed there with
            // these values; swapping the two steps would build it with the defaults.
            adapterMode = bundle.getInt("adapter-type");
        }
        initView();
        initActionBar();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新请求关注列表
        mFriends.clear();
        // Unlike onRefresh, this path leaves page unchanged.
        getMyFriendsList();
    }

    /**
     * 初始化View
     */
    public void initView() {
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();
        //设置没有数据的View
        emptyView = (EmptyView) rootView.findViewById(R.id.empty_funs);
        emptyView.setEmptyData(R.string.empty_text_funs, R.drawable.empty_image_funs);

        contentFrame = (FrameLayout) rootView.findViewById(R.id.content_frame);
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialog = (TextView) rootView.findViewById(R.id.dialog);
        sortListView = (ListView) rootView.findViewById(R.id.country_lvcountry);
        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //设置右侧触摸监听
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(letter.charAt(0));

                // A result of -1 is taken as no row for the touched letter, and the list then
                // stays where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        // On a successful card send the parent must be a CardBagMainFragment, or the cast fails; a
        // failed send is ignored here.
        CardSendDialogUtil.onCardBestowListner listner = new CardSendDialogUtil.onCardBestowListner() {
            @Override
            public void OnResultSuccess() {
                CardBagMainFragment cardBagMainFragment = (CardBagMainFragment) getParentFragment();
                cardBagMainFragment.backToListFragment();
            }

            @Override
            public void OnResultFailed(String msg) {

            }
        };

        adapter = new SortAdapter(mActivity, SourceDateList, adapterMode, cardCode,cardTitle, listner);

        sortListView.setAdapter(adapter);
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                final int itemsLastIndex = adapter.getCount();
                final int lastIndex = itemsLastIndex;
                int iLastVisiblePos = view.getLastVisiblePosition();

                // Another request is made only when the list is idle and non-empty, the last row
                // is visible (position at least count minus one, e.g. 39 with 40 rows), page is
                // below totalPage and mIsPageChanged is still false.
                if (itemsLastIndex > 0
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && iLastVisiblePos >= (lastIndex - 1)
                        && page < totalPage&&!mIsPageChanged) {
                    page++;
                    getMyFriendsList();
                    mIsPageChanged = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first visible row is row 0, so a
                // downward drag in the middle of the list scrolls it instead of refreshing.
                if (firstVisibleItem == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // Starts disabled until onScroll reports row 0 at the top.
        mSwipeRefreshLayout.setEnabled(false);
        // The empty view stays visible until a non-empty response calls showEmptyText(false).
        showEmptyText(true);
    }

    /**
     * Maps each friend to a SortModel with id, name and icon, and takes its index letter from the
     * first character of the pinyin spelling of the name: a spelling starting with 'w' gives 'W',
     * one starting with '3' gives '#'. Output order follows the input, and sorting happens later
     * in setSortModeData.
     */
    private List<SortModel> filledData(List<UserFriendsBean> list) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < list.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setUserId(list.get(i).getUserId());
            sortModel.setName(list.get(i).getUserName());
            sortModel.setUserIcon(list.get(i).getUserIcon());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(list.get(i).getUserName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Override
    public void initActionBar() {
        // The toolbar's custom view must be an ActionBarCardBag; registering this fragment as its
        // listener lets the toolbar call back into this fragment.
        actionBarCardBag = (ActionBarCardBag) AppToolbarManager.getInstance().getCustomView();
        actionBarCardBag.setListener(this);
        // The title joins two string resources with no separator between them.
        actionBarCardBag.setTitle(WiseTVClientApp.getInstance().getString(R.string.my) + WiseTVClientApp.getInstance().getString(R.string.attention_detail_follows));
        actionBarCardBag.setMode(ActionBarCardBag.CardBagMainActionBarEnum.ACTIONBAR_CARDBAG_MODE_SEND);
    }

    /**
     * 重新显示时刷新标题栏和数据
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view binds the shared toolbar to this fragment again and refetches from
        // page 1.
        if(!hidden){
            initActionBar();
            onRefresh();
        }
    }

    /**
     * Back handling is delegated to the parent, which must be a CardBagMainFragment.
     */
    @Override
    public void onClickBack() {
        ((CardBagMainFragment) getParentFragment()).onBackPressed();
    }

    /**
     * 获取当前用户关注的人列表
     */
    private void getMyFriendsList() {
        // The spinner is turned off on every exit: success, request failure, or missing login.
        mSwipeRefreshLayout.setRefreshing(true);

            // Without the login permission nothing is requested, and the adapter keeps showing its
            // current rows.
            if(UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)){
                //获取缓存
                UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());

                // Followed users are fetched for the cached user's id; the callback appends them
                // to mFriends and then rebuilds the list.
                UmengSDKRequest.getInstance(WiseTVClientApp.getInstance()).getFollowedUser(userInfo.getId(), new UmengSDKRequest.UmengRequestListener<FansResponse>() {
                    @Override
                    public void onRequestSuccess(FansResponse response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        W4Log.i("LICH", "result:" + response);
                        // A null response shows the empty view but leaves the adapter's current
                        // rows untouched.
                        if(response == null) {
                            showEmptyText(true);
                            return;
                        }

                        List<CommUser> resultData = response.result;
                        // An empty result still calls setSortModeData, so rows shown before the
                        // refresh are cleared from the adapter because mFriends was emptied
                        // beforehand.
                        if (resultData.size() == 0) {
                            showEmptyText(true);
                            setSortModeData();
                        } else {
                            showEmptyText(false);
                            for (int i = 0; i < resultData.size(); i++) {
                                UserFriendsBean userFriendsBean = new UserFriendsBean();
                                //自定义的数据
                                String customField = resultData.get(i).customField;
                                String userId = null;
                                // The app's own user id sits in the JSON customField under
                                // "userId". A null field, the literal text "null" or unparsable
                                // JSON leaves it null, while name, icon and Umeng id are still
                                // filled in.
                                if(customField != null && !customField.equals("null")){
                                    try {
                                        JSONObject jsonObject = new JSONObject(customField);
                                        userId = jsonObject.getString("userId");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                userFriendsBean.setUserId(userId);
                                userFriendsBean.setUserName(resultData.get(i).name);
                                userFriendsBean.setUserIcon(resultData.get(i).iconUrl);
                                userFriendsBean.setUmengId(resultData.get(i).id);
                                mFriends.add(userFriendsBean);
                            }

                            setSortModeData();
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }

    }

    /**
     * Rebuilds every row from mFriends on each call, so the list always reflects all collected
     * friends in PinyinComparator order rather than only the latest batch.
     */
    public void setSortModeData() {
        //根据a-z进行排序源数据
        SourceDateList = filledData(mFriends);
        Collections.sort(SourceDateList, pinyinComparator);
        adapter.updateListView(SourceDateList);
    }

    /**
     * 控制有无数据显示的View
     *
     * @param showEmpty 是否显示没有数据的view
     */
    private void showEmptyText(boolean showEmpty) {
        if (showEmpty) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            contentFrame.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging to the first page and drops collected friends before refetching, so the
        // new response replaces the list instead of extending it.
        page = 1;
        mFriends.clear();
        getMyFriendsList();
    }
}

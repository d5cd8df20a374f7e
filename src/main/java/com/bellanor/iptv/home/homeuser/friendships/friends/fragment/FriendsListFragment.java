/*
 * Shows either the users the logged-in user follows or the users who follow them, chosen by the
 * friend-type argument, as a list grouped by letter with a side bar and pull-to-refresh. onResume
 * and onRefresh clear mFriends and start one SDK request. Its callback appends the converted users
 * to mFriends, then setSortModeData turns them into SortModel rows, sorts them by pinyin and hands
 * them to the SortAdapter. showEmptyText switches between the empty view and the content, and the
 * swipe spinner runs for the length of each request.
 */
package com.bellanor.iptv.home.homeuser.friendships.friends.fragment;

import android.app.Activity;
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
import com.bellanor.iptv.home.homeuser.friendships.attention.beans.UserFriendsBean;
import com.bellanor.iptv.home.homeuser.friendships.friends.adapter.SortAdapter;
import com.bellanor.iptv.home.homeuser.friendships.friends.utils.CharacterParser;
import com.bellanor.iptv.home.homeuser.friendships.friends.utils.PinyinComparator;
import com.bellanor.iptv.home.homeuser.friendships.friends.utils.SortModel;
import com.bellanor.iptv.home.homeuser.friendships.friends.views.ActionBarFriends;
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

public class FriendsListFragment extends FriendsBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    ActionBarFriends actionFriends;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    @SuppressWarnings("rawtypes")
    private SortAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Rows currently given to the adapter; setSortModeData replaces this reference with a freshly
     * sorted list built from mFriends.
     */
    private List<SortModel> SourceDateList = new ArrayList<SortModel>();
    private Activity mActivity;
    View rootView;
    private Long myFollowsListCreateAt = 0l;
    /**
     * Row mode read from the adapter-type argument and passed to SortAdapter; it stays 0 when the
     * fragment has no arguments.
     */
    private int adapterMode;
    private EmptyView emptyView;
    private FrameLayout contentFrame;
    /**
     * The friend-type argument: "friend-type-follows" loads the follows list, and any other value,
     * including null, loads the fans list.
     */
    private String type;
    /**
     * 分页参数
     */
    private int total;
    private int count;
    /**
     * Paging state for the scroll listener: a next page is requested only while page is below
     * totalPage and mIsPageChanged is false.
     */
    private int totalPage;
    private final int NUM_OF_PAGE = 40;
    private int page = 1;
    private boolean mIsPageChanged = false;
    /**
     * Raw users gathered by the requests; it is cleared before each full reload because the
     * callbacks only append to it.
     */
    private List<UserFriendsBean> mFriends = new ArrayList<UserFriendsBean>();

    public static FriendsListFragment newInstance() {
        return new FriendsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_friends_list, null);
        mActivity = WiseTVClientApp.getInstance().getMainActivity();
        // Arguments are read before initView, because the empty-view text and the adapter mode
        // depend on type and adapterMode.
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            type = bundle.getString("friend-type");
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
        // Clearing first matters because setSortModeData rebuilds from all of mFriends; without
        // it, every resume would list each user again.
        mFriends.clear();
        if (type != null && type.equals("friend-type-follows")) {
            getMyFriendsList();
        } else {
            getMyFunsList();
        }
    }

    public void initView() {

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // The empty-view text depends on the type (follows text or fans text), while both cases
        // use the same image.
        emptyView = (EmptyView) rootView.findViewById(R.id.empty_funs);
        if (type != null && type.equals("friend-type-follows")) {
            emptyView.setEmptyData(R.string.empty_text_follow,
                    R.drawable.empty_image_funs);
        } else {
            emptyView.setEmptyData(R.string.empty_text_funs,
                    R.drawable.empty_image_funs);
        }
        contentFrame = (FrameLayout) rootView.findViewById(R.id.content_frame);

        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialog = (TextView) rootView.findViewById(R.id.dialog);
        sortListView = (ListView) rootView.findViewById(R.id.country_lvcountry);

        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);

        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection gives -1 when no row starts with the touched letter, and
                // then the list stays where it is. adapter is assigned further down in this
                // method, before any touch can reach this listener.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        adapter = new SortAdapter(mActivity, SourceDateList, adapterMode,
                null, null, null);
        sortListView.setAdapter(adapter);
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the last row visible: with 40 rows, a
                // last visible position of 39 meets lastVisibleItem >= 39.
                int lastItem = adapter.getCount();
                int lastVisibleItem = view.getLastVisiblePosition();
                if (lastItem > 0 && scrollState == SCROLL_STATE_IDLE
                        && lastVisibleItem >= lastItem - 1) {
                    if (page < totalPage && !mIsPageChanged) {
                        page++;
                        // 我的关注列表
                        getMyFriendsList();
                        // Set once the request has started, so later idle events do not request
                        // again while the flag is true.
                        mIsPageChanged = true;
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only while row 0 is visible, so the swipe gesture
                // does not compete with scrolling back up the list.
                if (firstVisibleItem == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // Starts with refresh disabled and the empty view shown, until onScroll and a request
        // callback change them.
        mSwipeRefreshLayout.setEnabled(false);
        showEmptyText(true);
    }

    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<SortModel> filledData(List<UserFriendsBean> date) {
        // Converts each user to a SortModel with id, name and icon, and files it under the
        // upper-cased first letter of the name's pinyin. When that letter is not A–Z, the row goes
        // under #, so a pinyin starting with z is filed under Z and one starting with a digit
        // under #.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setUserId(date.get(i).getUserId());
            sortModel.setName(date.get(i).getUserName());
            sortModel.setUserIcon(date.get(i).getUserIcon());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i)
                    .getUserName());
            // Takes the first character as is, so the pinyin string must have at least one
            // character.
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
        // Leaves the toolbar untouched unless its custom view is an ActionBarFriends.
        if (!(AppToolbarManager.getInstance().getCustomView() instanceof ActionBarFriends)) {
            return;
        }
        actionFriends = (ActionBarFriends) AppToolbarManager.getInstance()
                .getCustomView();
        actionFriends.setListener(this);
        // A null type gets the fans title, which matches the fans request that onResume makes for
        // null.
        if (type == null || type.equals("friend-type-funs")) {
            actionFriends.setTitle("粉丝");
        } else {
            actionFriends.setTitle("关注");
        }
        actionFriends
                .setMode(ActionBarFriends.FriendsMainActionBarEnum.ACTIONBAR_FRIENDS_MODE_DEFAULT);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Coming back into view takes back the shared toolbar and reloads the list from page 1
            // through onRefresh.
            initActionBar();
            updateFriendList();
        }
    }

    @Override
    public void onClickBack() {
        ((FriendsMainFragment) getParentFragment()).onBackPressed();
    }

    @Override
    public void onClickAdd() {
        ((FriendsMainFragment) getParentFragment()).showAddFragment();
    }

    @Override
    public void onClickHead() {
        // A head click acts the same as back.
        onClickBack();
    }

    // 关注列表-获取当前用户关注的其他用户列表（SDK）
    private void getMyFriendsList() {
        // 显示reFreshLayout的进度条
        mSwipeRefreshLayout.setRefreshing(true);
        // 关注列表
        if (UserPermissionManager.getInstance().isHasPermission(
                UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
            // Asks the SDK, by the stored user's id, for the users that user follows; the listener
            // below converts the answer.
            UserInfo userInfo = PreferencesUtils
                    .getUserInfo(WiseTVClientApp.getInstance());
            UmengSDKRequest.getInstance(WiseTVClientApp.getInstance())
                    .getFollowedUser(userInfo.getId(),
                            new UmengSDKRequest.UmengRequestListener<FansResponse>() {
                                @SuppressWarnings({"unchecked"})
                                @Override
                                public void onRequestSuccess(FansResponse result) {
                                    // 隐藏reFreshLayout的进度条
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    W4Log.i("LICH", "result:" + result);
                                    // A null response shows the empty view but leaves the
                                    // adapter's current rows as they are.
                                    if (result == null) {
                                        showEmptyText(true);
                                        return;
                                    }

                                    List<CommUser> list = result.result;

                                    // An empty result still rebuilds the adapter from mFriends,
                                    // which is empty after onResume or onRefresh, so old rows
                                    // disappear.
                                    if (list.size() == 0) {
                                        setSortModeData();
                                        showEmptyText(true);
                                        return;
                                    }

                                    showEmptyText(false);

                                    for (int i = 0; i < list.size(); i++) {
                                        UserFriendsBean userFriends = new UserFriendsBean();
                                        // customField is read as a JSON object with a userId key.
                                        // When it is null, the text "null", invalid JSON or
                                        // missing userId (getString then throws), the bean gets a
                                        // null user id but is still added with its name, icon and
                                        // SDK id.
                                        String custom = list.get(i).customField;
                                        String userId = null;
                                        if (custom != null
                                                && !custom.equals("null")) {
                                            try {
                                                JSONObject json = new JSONObject(
                                                        list.get(i).customField);
                                                userId = json
                                                        .getString("userId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        userFriends.setUserId(userId);
                                        userFriends.setUserName(list.get(i).name);
                                        userFriends.setUserIcon(list.get(i).iconUrl);
                                        userFriends.setUmengId(list.get(i).id);
                                        mFriends.add(userFriends);
                                    }
                                    // Rebuilds and re-sorts every row from all of mFriends, not
                                    // just from this response.
                                    setSortModeData();
                                }

                                @Override
                                public void onRequestFailed() {
                                    // An empty list also comes here (UmengSDKRequest.handleResponseAll).
                                    setSortModeData();
                                    showEmptyText(true);
                                    // 隐藏reFreshLayout的进度条
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
        } else {
            // Not logged in: no request is made, and only the spinner started above is stopped.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    // 粉丝列表-获取关注当前用户的其他用户列表（SDK）
    private void getMyFunsList() {
        // 显示reFreshLayout的进度条
        mSwipeRefreshLayout.setRefreshing(true);
        // 粉絲列表
        if (UserPermissionManager.getInstance().isHasPermission(
                UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
            // Same flow as getMyFriendsList, but it asks the SDK for the users who follow the
            // stored user.
            UserInfo userInfo = PreferencesUtils
                    .getUserInfo(WiseTVClientApp.getInstance());
            UmengSDKRequest.getInstance(WiseTVClientApp.getInstance())
                    .getFans(userInfo.getId(),
                            new UmengSDKRequest.UmengRequestListener<FansResponse>() {
                                @SuppressWarnings({"unchecked"})
                                @Override
                                public void onRequestSuccess(FansResponse result) {
                                    // 隐藏reFreshLayout的进度条
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    W4Log.i("LICH", "result:" + result);
                                    // As with follows, a null response leaves the current rows and
                                    // only shows the empty view.
                                    if (result == null) {
                                        showEmptyText(true);
                                        return;
                                    }
                                    List<CommUser> list = result.result;

                                    if (list.size() == 0) {
                                        setSortModeData();
                                        showEmptyText(true);
                                        return;
                                    }

                                    showEmptyText(false);

                                    for (int i = 0; i < list.size(); i++) {
                                        UserFriendsBean userFriends = new UserFriendsBean();
                                        // The same customField parsing applies: a missing or
                                        // unreadable userId leaves the bean's id null.
                                        String custom = list.get(i).customField;
                                        String userId = null;
                                        if (custom != null
                                                && !custom.equals("null")) {
                                            try {
                                                JSONObject json = new JSONObject(
                                                        list.get(i).customField);
                                                userId = json
                                                        .getString("userId");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        userFriends.setUserId(userId);
                                        userFriends.setUserName(list.get(i).name);
                                        userFriends.setUserIcon(list.get(i).iconUrl);
                                        userFriends.setUmengId(list.get(i).id);
                                        mFriends.add(userFriends);
                                    }
                                    setSortModeData();
                                }

                                @Override
                                public void onRequestFailed() {
                                    // A failed fans request rebuilds the adapter from whatever is
                                    // in mFriends (empty after a refresh) and shows the empty
                                    // view, as a failed follows request does.
                                    setSortModeData();
                                    showEmptyText(true);
                                    // 隐藏reFreshLayout的进度条
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void setSortModeData() {
        // 根据a-z进行排序源数据
        SourceDateList = filledData(mFriends);
        Collections.sort(SourceDateList, pinyinComparator);
        adapter.updateListView(SourceDateList);
    }


    private void showEmptyText(boolean isShow) {
        // true only makes the empty view visible and leaves contentFrame as it is; false shows
        // contentFrame and removes the empty view from the layout.
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            contentFrame.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and the gathered users before reloading, so the reload starts at page 1
        // with no leftover rows.
        page = 1;
        mFriends.clear();
        if (type != null && type.equals("friend-type-follows")) {
            getMyFriendsList();
        } else {
            getMyFunsList();
        }
    }

    @Override
    public void updateFriendList() {
        // The parent and onHiddenChanged call this to force a full reload.
        onRefresh();
    }

    public void onDataChanged() {
        // Only the type is read again; the list reloads on the next onResume or refresh. The
        // fragment must have arguments set.
        type = this.getArguments().getString("friend-type");
    }
}

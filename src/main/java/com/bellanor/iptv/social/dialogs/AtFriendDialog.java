/*
 * Shows a dialog listing the users followed by the logged-in user, so one can be picked, for
 * example for an @-mention. Each time the dialog is attached to a window it loads the first page,
 * and pull-to-refresh reloads it, replacing the list. Scrolling to the end loads the next page
 * through the stored next-page URL and appends it. Picking a user reports it to the optional
 * PickItemListener and then closes the dialog.
 */
package com.bellanor.iptv.social.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.social.adapter.AtFriendDialogAdapter;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.listener.PickItemListener;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.umeng.comm.core.beans.CommUser;

import java.util.List;

public class AtFriendDialog extends Dialog implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLvLayout.OnLoadListener {

    private RecyclerView mContactsList; // 联系人列表
    private MaterialMenuView mBackBtn;

    private AtFriendDialogAdapter mAtFriendDialogAdapter;


    private PickItemListener<CommUser> pickItemListener;

    private View mRootView;


    private RefreshLvLayout mRefreshLayout;
    private TextView mOkBtn;
    private TextView mRecentContacts;
    private TextView mTitleText;

    /**
     * Set from each server response and read by onLoad to fetch the following page; both
     * first-page and next-page results overwrite it.
     */
    private String mNextPageUrl;

    public AtFriendDialog(Context context) {
        super(context);
        setContentView(initView());
    }

    /**
     * Both constructors build the content view. loadDataFromServer and the click handlers
     * rely on the views it creates.
     */
    public AtFriendDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(initView());
    }

    /**
     * Loading is tied to window attachment, so each time the dialog is shown it re-fetches the
     * first page.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadDataFromServer();
    }

    public void loadDataFromServer(){

        // The spinner is stopped in both callbacks, so a failed request does not leave it running.
        mRefreshLayout.setRefreshing(true);
        // The stored user info must be present, since its id is read directly to ask for that
        // user's followed list.
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        UmengDataApi.getInstance().getFollowedUser(userInfo.getId(), new UmengDataApi.OnFetchResultListener<List<CommUser>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<CommUser>> result) {
                mRefreshLayout.setRefreshing(false);
                // Clearing before adding makes a refresh replace the list rather than append
                // duplicates. On failure the previous list is kept.
                mAtFriendDialogAdapter.getDataSet().clear();
                mAtFriendDialogAdapter.getDataSet().addAll(result.getData());
                mNextPageUrl = result.getNextPageUrl();
                mAtFriendDialogAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    private View initView() {
        // Inflated with no parent, because setContentView attaches the returned view to the
        // dialog.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.social_at_friends_layout,null,false);
        mBackBtn = (MaterialMenuView) mRootView.findViewById(R.id.search_back_btn);
        mBackBtn.setState(MaterialMenuDrawable.IconState.ARROW);
        mOkBtn = (TextView) mRootView.findViewById(R.id.search_ok_btn);
        mOkBtn.setVisibility(View.GONE);
        mTitleText = (TextView) mRootView.findViewById(R.id.search_tv);

        mContactsList = (RecyclerView) mRootView.findViewById(R.id.umeng_comm_friend_listview);

        mRefreshLayout = (RefreshLvLayout) mRootView
                .findViewById(R.id.umeng_comm_at_friend_listview);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AtFriendDialog.this.dismiss();
            }
        });
        // Pull-to-refresh and this class's own onRefresh both call loadDataFromServer, so either
        // listener gives the same behaviour.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataFromServer();
            }
        });
        mRefreshLayout.setOnLoadListener(this);


        mAtFriendDialogAdapter = new AtFriendDialogAdapter();
        mAtFriendDialogAdapter.setOnPickFriendItem(new AtFriendDialogAdapter.onPickFriendItem() {
            @Override
            public void onPick(CommUser commUser) {
                // The pick listener is optional; the dialog closes after a pick whether or not one
                // is set.
                if (pickItemListener != null) {
                    pickItemListener.onPickComplete(commUser);
                }
                AtFriendDialog.this.dismiss();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mContactsList.setLayoutManager(linearLayoutManager);
        mContactsList.setAdapter(mAtFriendDialogAdapter);

        return mRootView;


    }


    public void setPickItemListener(PickItemListener<CommUser> pickItemListener) {
        this.pickItemListener = pickItemListener;
    }

    /**
     * Fetches the page at the stored URL and appends it. Loading is cleared on both success and
     * failure so another load-more can start.
     */
    @Override
    public void onLoad() {

        UmengDataApi.getInstance().getNextPageUser(mNextPageUrl, new UmengDataApi.OnFetchResultListener<List<CommUser>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<CommUser>> result) {
                mRefreshLayout.setLoading(false);
                mNextPageUrl = result.getNextPageUrl();
                mAtFriendDialogAdapter.getDataSet().addAll(result.getData());
                mAtFriendDialogAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setLoading(false);
            }
        });
    }

    /**
     * Implements SwipeRefreshLayout.OnRefreshListener by reloading the first page, the same as the
     * listener set in initView.
     */
    @Override
    public void onRefresh() {
        loadDataFromServer();
    }
}

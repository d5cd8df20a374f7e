/*
 * Shows a list of users that the caller supplies, with paged loading of further users. The first
 * page and its next-page URL arrive as a ResponseBean parcelable in the fragment arguments. onLoad
 * then fetches later pages through UmengDataApi.getNextPageUser and appends them to the adapter's
 * own data set. While creating its view, the fragment also switches the parent's action bar to
 * relative-user mode. Tapping a user is passed on to the parent SocialMainFragment.
 */
package com.bellanor.iptv.social.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.adapter.RelativeUserAdapter;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.bellanor.iptv.social.manager.SocialActionBarManager;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.umeng.comm.core.beans.CommUser;

import java.util.List;

public class RelativeUserFragment extends AbstractSocialFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener {
    private View mRootView;
    private RefreshLvLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeUserAdapter mAdapter;
    /**
     * Next-page URL, first read from the arguments and then replaced after each successful load.
     */
    private String mNextPageUrl;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.social_relative_user_fragment, container, false);
        // initView must run here because onViewCreated, which runs afterwards, writes into the
        // mAdapter that initView creates.
        initView();
        initActionBar();
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Requires arguments carrying a ResponseBean under this exact key; without them, bundle or
        // responseBean is null and the next line throws.
        ResponseBean<List<CommUser>> responseBean = bundle.getParcelable("param-social-parcelable-item");
        mNextPageUrl = responseBean.getNextPageUrl();
        // Users are added straight into the list the adapter returns from getmDataSet, and then
        // the adapter is notified.
        mAdapter.getmDataSet().addAll(responseBean.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initActionBar() {
        // The cast requires the parent to be a SocialMainFragment.
        SocialActionBarManager socialActionBarManager = ((SocialMainFragment) getParentFragment()).getSocialActionBarManager();
        socialActionBarManager.setMode(SocialActionBarManager.SocialActionBarEnum.ACTIONBAR_SOCIAL_MODE_RELATIVE_USER);
        socialActionBarManager.setTitle("相关用户");
        // updateView is called after the mode and title are set, so both changes are applied
        // together.
        socialActionBarManager.updateView();
    }

    private void initView() {
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        mRecyclerView = mRootView.findViewById(R.id.relative_user_list);
        mAdapter = new RelativeUserAdapter();
        mAdapter.setOnUserClickedListener(new OnUserClickedListener() {
            @Override
            public void onUserClicked(CommUser user) {
                ((SocialMainFragment) getParentFragment()).goToAttentionFragment(user);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Both the refresh callback and the load callback from the layout are handled by this
        // fragment.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
    }

    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoad() {
        UmengDataApi.getInstance().getNextPageUser(mNextPageUrl, new UmengDataApi.OnFetchResultListener<List<CommUser>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<CommUser>> result) {
                // Loading is ended on both outcomes so that later loads can still be triggered.
                mRefreshLayout.setLoading(false);
                mNextPageUrl = result.getNextPageUrl();
                // New users are appended after those already shown, and the adapter is then
                // notified of the whole change.
                mAdapter.getmDataSet().addAll(result.getData());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setLoading(false);
            }
        });
    }
}

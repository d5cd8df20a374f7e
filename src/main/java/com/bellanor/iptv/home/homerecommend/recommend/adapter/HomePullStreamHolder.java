/*
 * A row of the home recommend list that holds a nested RecyclerView of live pull-stream rooms.
 * Building the holder starts a request for the pull-stream list. On a non-empty success, the
 * result is stored and a new HomePullRecyclerViewAdapter with a LinearLayoutManager is attached.
 * setPullStreamListData can also supply the list from outside, creating the adapter if needed or
 * refreshing the current one. Because a later success always builds a fresh adapter, whichever
 * source delivers last decides what the row shows.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.plugflow.bean.PullUrlBean;
import com.bellanor.iptv.plugflow.request.PushAndPullStreamRequest;

import java.util.List;

public class HomePullStreamHolder extends RecyclerView.ViewHolder {
    private final Context mContext;
    private RecyclerView recommend_main_fragment_pull_stream_rv;
    private HomePullRecyclerViewAdapter homePullRecyclerViewAdapter;
    private List<PullUrlBean.DataBean> mData;

    public HomePullStreamHolder(@NonNull View itemView) {
        super(itemView);
        // The RecyclerView must be looked up before the request starts, since both the success
        // callback and setPullStreamListData use it.
        initView(itemView);
        // Set before the request is made, so the success callback can build its layout manager
        // from it.
        mContext = itemView.getContext();

        PushAndPullStreamRequest pushAndPullStreamRequest = new PushAndPullStreamRequest();
        pushAndPullStreamRequest.requestPullStreamUrl(new PushAndPullStreamRequest.RequestPullStreamUrlCallback() {
            @Override
            public void onRequestPullStreamUrltSuccess(PullUrlBean pullUrlBean, String message) {
                // A null or empty data list leaves the row as it was. The error callback does
                // nothing either.
                if (pullUrlBean.getData() != null && pullUrlBean.getData().size() > 0) {
                    mData = pullUrlBean.getData();
                    // Every success builds a new adapter rather than refreshing an existing one,
                    // which also replaces one made by setPullStreamListData.
                    homePullRecyclerViewAdapter = new HomePullRecyclerViewAdapter(mData);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    recommend_main_fragment_pull_stream_rv.setLayoutManager(linearLayoutManager);
                    recommend_main_fragment_pull_stream_rv.setAdapter(homePullRecyclerViewAdapter);
                }
            }

            @Override
            public void onRequestPullStreamUrlError() {

            }
        });
    }

    private void initView(View view) {
        recommend_main_fragment_pull_stream_rv = view.findViewById(R.id.recommend_main_fragment_pull_stream_rv);
    }


    /**
     * The page's list may come before the holder's own request has made the adapter: it is made here then.
     */
    public void setPullStreamListData(List<PullUrlBean.DataBean> mData) {
        this.mData = mData;
        // If neither this method nor the request has built an adapter yet, one is built and
        // attached here and nothing more is needed.
        if (homePullRecyclerViewAdapter == null) {
            homePullRecyclerViewAdapter = new HomePullRecyclerViewAdapter(mData);
            recommend_main_fragment_pull_stream_rv.setLayoutManager(new LinearLayoutManager(mContext));
            recommend_main_fragment_pull_stream_rv.setAdapter(homePullRecyclerViewAdapter);
            return;
        }
        // Otherwise the existing adapter takes the new list and redraws all rows.
        homePullRecyclerViewAdapter.setRefrushData(mData);
    }
}

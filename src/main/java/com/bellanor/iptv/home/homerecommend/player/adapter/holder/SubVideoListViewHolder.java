/*
 * Shows the episodes of a series in one of two forms: a vertical list when isSubject is true,
 * otherwise a five-column grid. The holder stores the current playing id and the item click
 * listener in fields, so they can be set before or after binding. handleVideoListBind copies the
 * stored values into each new adapter. Each setter updates its field and forwards the value to the
 * adapter that matches the last mode. The show-all text appears only in list mode.
 */
package com.bellanor.iptv.home.homerecommend.player.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.player.adapter.VodRelatedSubAdapter;
import com.bellanor.iptv.home.homerecommend.player.adapter.VodRelatedSubGridAdapter;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaSeriesDetailBean;
import com.bellanor.iptv.home.homerecommend.player.listener.OnClickSubVideoItem;

/**********
 *
 * 视频分集模块 holder
 *
 **********/
public class SubVideoListViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView mVideoList;
    public TextView mShowMore;//显示更多分集item
    private VodRelatedSubAdapter mListAdapter;
    private VodRelatedSubGridAdapter mGridAdapter;

    /**
     * Set only by handleVideoListBind. Before the first bind it is false, so the setters target
     * the grid adapter, which is still null, and they only store the value.
     */
    private boolean isSubject;//判断是否短视频
    /**
     * Starts as an empty string, which is what the adapters receive if no id was set before
     * binding.
     */
    private String mCurrentPlayingSubVod = "";//当前播放id
    private View.OnClickListener onShowAllBtnClickListener;
    private OnClickSubVideoItem onClickSubVideoItem;

    public SubVideoListViewHolder(View itemView) {
        super(itemView);
        mVideoList = (RecyclerView) itemView.findViewById(R.id.vod_play_list_recycler);
        mShowMore = (TextView) itemView.findViewById(R.id.vod_play_list_show_all);
    }

    /**
     * Builds a fresh layout manager and adapter on each call. It then applies the stored playing
     * id and listener to them, so values set before a rebind carry over.
     */
    public void handleVideoListBind(VodMediaSeriesDetailBean seriesDetailBean, boolean isSubject){

        this.isSubject = isSubject;

        //短视频用list
        if (isSubject) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(WiseTVClientApp.getInstance());
            mVideoList.setLayoutManager(mLayoutManager);//设置经理布局
            mListAdapter = new VodRelatedSubAdapter(seriesDetailBean);
            mListAdapter.setmCurrentPlaySubVodId(mCurrentPlayingSubVod);
            mListAdapter.setOnClickSubVideoItem(onClickSubVideoItem);
            mVideoList.setAdapter(mListAdapter);//设置adapter
            mListAdapter.notifyDataSetChanged();

            mShowMore.setVisibility(View.VISIBLE);
            // The handler reads onShowAllBtnClickListener when the tap happens, not at bind time.
            // A listener set after binding still works, and a null one makes the tap do nothing.
            mShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShowAllBtnClickListener != null) {
                        onShowAllBtnClickListener.onClick(v);
                    }
                }
            });
        } else {
            // In grid mode the adapter gets the serial id and the sub-video list rather than the
            // whole bean.
            GridLayoutManager mLayoutManager = new GridLayoutManager(WiseTVClientApp.getInstance(), 5);
            mVideoList.setLayoutManager(mLayoutManager);//设置经理布局
            mGridAdapter = new VodRelatedSubGridAdapter(seriesDetailBean.getSerialId(), seriesDetailBean.getSubvods());
            mGridAdapter.setmCurrentPlaySubVodId(mCurrentPlayingSubVod);
            mGridAdapter.setOnClickSubGridVideoItem(onClickSubVideoItem);
            mVideoList.setAdapter(mGridAdapter);//设置adapter
            mGridAdapter.notifyDataSetChanged();
            // Grid mode hides the show-all text, because it only has meaning for the list layout.
            mShowMore.setVisibility(View.GONE);
        }
    }

    /**
     * Only the adapter for the current mode is updated. An adapter left over from the other mode
     * keeps its old id.
     */
    public void setCurrentPlaySubVodId(String id){

        this.mCurrentPlayingSubVod = id;

        if (isSubject) {
            if(mListAdapter != null)
                mListAdapter.setmCurrentPlaySubVodId(id);
        } else {
            if(mGridAdapter != null)
                mGridAdapter.setmCurrentPlaySubVodId(id);
        }

    }

    /**
     * Same pattern as setCurrentPlaySubVodId. The field always keeps the listener, and the
     * matching adapter gets it only if it exists.
     */
    public void setSubVideoClickListener(OnClickSubVideoItem onClickSubVideoItem){

        this.onClickSubVideoItem = onClickSubVideoItem;

        if (isSubject) {
            if(mListAdapter != null)
                mListAdapter.setOnClickSubVideoItem(onClickSubVideoItem);
        } else {
            if(mGridAdapter != null)
                mGridAdapter.setOnClickSubGridVideoItem(onClickSubVideoItem);
        }

    }

    /**
     * Only stores the listener. The show-all handler looks it up at click time, so no rebind is
     * needed.
     */
    public void setOnShowAllBtnClickListener(View.OnClickListener onClickListener) {

        this.onShowAllBtnClickListener = onClickListener;

    }


}

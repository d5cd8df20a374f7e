/*
 * Shows one followed user's uploads in a list that mixes vod items and live streams, with an
 * empty-state panel and scroll-driven paging. The owner pushes rows through getData, which also
 * records the current page and the total count. When scrolling stops at the last row and fewer
 * rows are held than that total, the view increments the page and asks the registered
 * onNextPageListener to fetch it. Tapping a row opens a vod in the shared drag player or starts a
 * live stream, unless item clicks have been switched off.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homepaike.paike.fragment.PaikeRelatedContentFragment;
import com.bellanor.iptv.home.homeuser.friendships.attention.adapter.UserUploadAdapter;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.FirstscenePlayUtil;
import com.bellanor.iptv.utils.ListUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AttentionUserUploadView extends LinearLayout {
    Context mContext;
    ListView mUserUpdate;
    UserUploadAdapter mAdapter;
    /**
     * The adapter is built on this same list, so getData changes it in place and then notifies,
     * rather than creating a new adapter.
     */
    List<Object> mData;
    private LinearLayout mEmptyLayout;
    /**
     * When false, a tap only shows a toast. It starts true and is changed through
     * setItemClickable.
     */
    private boolean mItemClickable = true;

    public AttentionUserUploadView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.attention_user_upload_layout, this);
        initViews();
        // Assigned after initViews, which does not read it.
        this.mContext = context;
    }

    private void initViews() {
        mUserUpdate = (ListView) findViewById(R.id.user_upload_list);
        mEmptyLayout = (LinearLayout) findViewById(R.id.attention_paike_list_is_empty_layout);
        mData = new ArrayList<>();
        mAdapter = new UserUploadAdapter(mData);
        mUserUpdate.setAdapter(mAdapter);
        mUserUpdate.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                int itemsLastIndex = mAdapter.getCount() - 1;    //数据集最后一项的索引
                int itemCount = mAdapter.getCount();
                W4Log.i("TTTT", "List ,onScrollStateChanged, itemCount:" + itemCount + ",itemsLastIndex:" + itemsLastIndex + ",visibleLastIndex:" + gridVisibleLastIndex + ",mTotal:" + mTotal);
                // Example: 20 rows held, mTotal 45, last visible index 19 when the list goes idle;
                // 19 >= 19 and 20 < 45, so mPage goes up by one and that page is requested. A
                // total of 0 turns paging off, and no request goes out once the held count reaches
                // the total.
                if (mTotal != 0 && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && gridVisibleLastIndex >= itemsLastIndex && itemCount < mTotal) {
                    // The page is incremented even when no listener is registered.
                    mPage++;
                    if(mOnNextPageListener != null) {
                        mOnNextPageListener.requestNextPage(mPage);
                    }
                }
            }

            // Index of the last visible row, refreshed on every onScroll; it is 0 until the first
            // onScroll call.
            private int gridVisibleLastIndex;

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                gridVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        mUserUpdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!mItemClickable) {
                    ToastUtil.showMsg(getResources().getString(R.string.first_scene_user_info_click_msg));
                    return;
                }
                // The position indexes mData directly because the adapter wraps the same list.
                Object obj = mData.get(position);
                if(obj instanceof PaikeVodBean) {
                    PaikeVodBean vodBean = (PaikeVodBean) obj;
                    PaikeRelatedContentFragment fragment = PaikeRelatedContentFragment.newInstance(vodBean);
                    // A media size of exactly "1" opens the player at 1:1; a missing media item, a
                    // null size or any other value falls back to 16:9.
                    if(vodBean.getMediaItem()!=null&&vodBean.getMediaItem().getSize()!=null&&vodBean.getMediaItem().getSize().equals("1")){
                        HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._1_1, false, fragment);
                    }else{
                        HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._16_9,false,fragment);
                    }
                } else if(obj instanceof StreamInfoBean) {
                    // Live streams skip the drag player and start by stream id; a row of any other
                    // type does nothing.
                    FirstscenePlayUtil.playLiveStream(((StreamInfoBean) obj).getStreamId());
                }

            }
        });
    }

    public void getData(List<Object> list, int page, int total) {
        // Replaces rather than appends, so each call must carry every row to show; the page and
        // total set here become the base for the next paging request.
        mData.clear();
        mData.addAll(list);
        mPage = page;
        mTotal = total;
        mAdapter.notifyDataSetChanged();
        // The empty panel is shown only for an empty list and is hidden otherwise.
        if (ListUtils.isEmpty(list)) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    public void setItemClickable(boolean clickable) {
        this.mItemClickable = clickable;
    }

    private int mPage;
    private int mTotal;
    private onNextPageListener mOnNextPageListener;

    public void setOnNextPageListener(onNextPageListener listener) {
        this.mOnNextPageListener = listener;
    }

    /**
     * The owner implements this to load a page; it receives the page number after it has been
     * incremented.
     */
    public interface onNextPageListener {
        void requestNextPage(int page);
    }

}

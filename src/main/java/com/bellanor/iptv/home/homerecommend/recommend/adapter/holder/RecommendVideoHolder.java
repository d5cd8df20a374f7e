/*
 * Binds the recommended-videos section: an inner three-column grid of videos plus a "load more"
 * button. Binding sets the inner adapter, hands it the list and click listener, and wires "load
 * more" to the same listener.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.RecommendMainFragmentAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.RecommendVideoItemAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecBean;

import java.util.List;

public class RecommendVideoHolder extends RecyclerView.ViewHolder {
    public RecyclerView mRecyclerView;
    /**
     * Created once per holder in the constructor and reused on every bind. The adapter is re-set
     * and refilled each time rather than rebuilt.
     */
    private final RecommendVideoItemAdapter mRecommendAdapter;
    // 精彩推荐视频的 ---
    public final LinearLayout mRecommend_main_fragment_wonderful_item_load_more;
    public final LinearLayout mRecommend_main_fragment_wonderful_item_refrush_again;
    //刷新item 点击更多的控件
    private LinearLayout mContainer;
    public ImageView mRefreshImg;
    public TextView mRefreshTv;

    public RecommendVideoHolder(@NonNull View view) {
        super(view);
        mRecyclerView = view.findViewById(R.id.recommend_main_video_recycler);
        //设置Recycler的布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(WiseTVClientApp.getInstance(), 3);
        // Three columns match RecommendVideoItemHolder, which sizes each poster to a third of the
        // screen width.
        mRecyclerView.setLayoutManager(gridLayoutManager);
        //MainVideo推荐视频Item的绑定数据适配器
        mRecommendAdapter = new RecommendVideoItemAdapter();

        // Refresh row views are looked up here and exposed as public fields for other code to use.
        mContainer = (LinearLayout) view.findViewById(R.id.recommend_main_fragment_refresh_item_refresh_container_ll);
        mRefreshImg = (ImageView) view.findViewById(R.id.recommend_main_fragment_refresh_item_refresh_img);
        mRefreshTv = (TextView) view.findViewById(R.id.recommend_main_fragment_refresh_item_refresh_tv);

        // 精彩推荐视频的 ---
        mRecommend_main_fragment_wonderful_item_load_more = (LinearLayout) view.findViewById(R.id.recommend_main_fragment_wonderful_item_load_more_ll);
        mRecommend_main_fragment_wonderful_item_refrush_again = (LinearLayout) view.findViewById(R.id.recommend_main_fragment_wonderful_item_refrush_again);
    }


    /**
     * The adapter is attached on each bind, so the inner list shows the newest list even when this
     * holder is recycled.
     */
    public void handleRecommendVideo(final List<RecommendHomeRecBean.DataBean> list, final RecommendMainFragmentAdapter.RecommendVideoClickListener listener) {
        mRecyclerView.setAdapter(mRecommendAdapter);
        mRecommendAdapter.handleRecommendVideoItem(list,listener);
        // The click handler is replaced on each bind so it uses the current listener. A null
        // listener makes the button do nothing.
        mRecommend_main_fragment_wonderful_item_load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes a fixed identifier string that is the same on every bind, no matter
                    // what the list holds.
                    listener.onClickMoreBtn("20001110000000000000000000001458");
                }
            }
        });
    }
}

/*
 * Drives the recommendation list, where adapter position 0 is a header of category tiles and every
 * later position is a programme row taken from data at position minus one. The header shows up to
 * twelve categories from head, six per row. Clicking a tile pushes a detail-list fragment for that
 * category through the recommend fragment's fragment manager. Programme rows show the same fields
 * and state icons as the detail list, but each row uses its own entry's picture, and row clicks
 * report the data index to an optional listener. The count is data size plus one, so the header
 * appears even when data is empty; setData swaps both lists without notifying the view.
 */
package com.bellanor.iptv.home.homeonline.guidance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.guidance.bean.GuidanceCategoryBean;
import com.bellanor.iptv.home.homeonline.guidance.bean.GuidanceContentBean;
import com.bellanor.iptv.home.homeonline.guidance.fragment.TvOnlineGuidanceDetailListFragment;
import com.bellanor.iptv.home.homeonline.guidance.fragment.TvOnlineGuidanceRecommendFragment;

import java.util.List;

public class TvOnlineGuidanceRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns TYPE_HEADER only for position 0 and TYPE_ITEM for every other
     * position, so these are the only two view types onCreateViewHolder receives.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private OnItemClickListener mItemClickListener;
    private List<GuidanceContentBean> data;
    private List<GuidanceCategoryBean> head;
    private LayoutInflater inflater;
    private final TvOnlineGuidanceRecommendFragment mTvOnlineGuidanceRecommendFragment;
    private final RecyclerView recyclerView;

    public TvOnlineGuidanceRecyclerViewAdapter(List<GuidanceContentBean> data, List<GuidanceCategoryBean> head, RecyclerView recyclerView, TvOnlineGuidanceRecommendFragment recommendFragment) {
        this.data = data;
        this.head = head;
        inflater = LayoutInflater.from(WiseTVClientApp.getInstance());
        this.recyclerView = recyclerView;
        this.mTvOnlineGuidanceRecommendFragment = recommendFragment;
    }

    public void setData(List<GuidanceContentBean> data,List<GuidanceCategoryBean> head) {
        this.data = data;
        this.head = head;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
           this.mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        ItemViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
                view = inflater.inflate(R.layout.fragment_tvonline_guidance_recommend_header,null);
                // Inflating with a null root drops the layout's own width and height, so the
                // header is given full width and content height explicitly.
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                // The header holder leaves its four view fields unset; the header branch of
                // onBindViewHolder finds its children through itemView instead.
                holder = new ItemViewHolder(view);
        }else if (viewType == TYPE_ITEM){
                // Item rows get no explicit params and fall back to RecyclerView's defaults.
                view = inflater.inflate(R.layout.fragment_tvonline_guidance_list_item,null);
                holder = new ItemViewHolder(view);
                holder.title_tv = view.findViewById(R.id.title_tv);//标题
                holder.time_tv = view.findViewById(R.id.time_tv);//时间
                holder.icon_iv = view.findViewById(R.id.icon_iv);//图标
                holder.state_iv = view.findViewById(R.id.state_iv);//状态
        }
        return holder;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv,time_tv;
        ImageView icon_iv,state_iv;//Logo图片 状态图片
        public ItemViewHolder(View view) {
            super(view);
        }

    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        int type = holder.getItemViewType();

        if(type == TYPE_HEADER){
            final View header = holder.itemView;
            LinearLayout lineLayout1 = header.findViewById(R.id.header_layout1);
            LinearLayout lineLayout2 = header.findViewById(R.id.header_layout2);
            // Both rows are emptied first because a rebound header still holds the tiles added on
            // its previous bind; without this, tiles would pile up on every rebind.
            lineLayout1.removeAllViews();
            lineLayout2.removeAllViews();

            // The first row takes at most six categories: with 4 entries it shows four tiles and
            // the second row stays empty.
            int length = head.size() > 6 ? 6 : head.size();
            for(int i = 0 ; i < length ; i++){
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.guidance_header_item, null);
                // This id comes from com.cyvenor.ssp.R, not the app's own R.
                ImageView icon_img = layout.findViewById(com.cyvenor.ssp.R.id.image_icon);
                TextView title_tv = layout.findViewById(R.id.text_title);
                HomeConfig.getInstance().getImageLoader().displayImage(head.get(i).getProgramProductPicUrl(), icon_img,HomeConfig.getInstance().getmGuidanceImageOptions());
                title_tv.setText(head.get(i).getProgramProductName());
                // The loop index is copied into a final local so the anonymous click listener can
                // capture it.
                final int finalIndex = i;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The category is read from head at click time, so after setData the tile
                        // opens whatever entry sits at that index in the current list.
                        GuidanceCategoryBean guidanceCategoryBean = head.get(finalIndex);
                        TvOnlineGuidanceDetailListFragment detailListFragment = TvOnlineGuidanceDetailListFragment.newInstance(guidanceCategoryBean);
                        mTvOnlineGuidanceRecommendFragment.getmTvOnlineGuidanceFragmentManager().pushFragment(detailListFragment);
                    }
                });
                // Every tile is added with the same params and a weight of 1.0, so the row divides
                // its space evenly among its tiles.
                lineLayout1.addView(layout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
            }

            if(head.size() > 6){
                // The second row holds indices 6 to 11. With 9 categories it shows three tiles (6,
                // 7, 8), and with 15 categories the entries from index 12 on are never shown.
                int len = head.size() > 12 ? 12 : head.size();
                for(int i = 6;i<len;i++){
                    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.guidance_header_item, null);
                    ImageView icon_img = layout.findViewById(com.cyvenor.ssp.R.id.image_icon);
                    TextView title_tv = layout.findViewById(R.id.text_title);
                    HomeConfig.getInstance().getImageLoader().displayImage(head.get(i).getProgramProductPicUrl(), icon_img,HomeConfig.getInstance().getmGuidanceImageOptions());
                    title_tv.setText(head.get(i).getProgramProductName());
                    final int finalIndex = i;
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GuidanceCategoryBean guidanceCategoryBean = head.get(finalIndex);
                            TvOnlineGuidanceDetailListFragment detailListFragment = TvOnlineGuidanceDetailListFragment.newInstance(guidanceCategoryBean);
                            mTvOnlineGuidanceRecommendFragment.getmTvOnlineGuidanceFragmentManager().pushFragment(detailListFragment);
                        }
                    });
                    lineLayout2.addView(layout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));

                }
            }
        }else if(type == TYPE_ITEM){
            // Position 0 is the header, so the data index is one less. Adapter position 1 binds
            // data[0], and with 10 entries the last row at position 10 binds data[9].
            final int pos2 = pos -1;
            GuidanceContentBean bean = data.get(pos2);
            viewHolder.title_tv.setText(bean.getProgramName());
            viewHolder.time_tv.setText(bean.getProgramStarttimeShow());
            // Unlike the detail list, each row loads the picture of its own entry.
            HomeConfig.getInstance().getImageLoader().displayImage(bean.getProgramProductPicUrl(), viewHolder.icon_iv,HomeConfig.getInstance().getmGuidanceImageOptions());
            // The icon view is tagged with the same URL that was just requested for it.
            viewHolder.icon_iv.setTag(bean.getProgramProductPicUrl());
            // The state icon follows the same rules as the detail list. isPlaying gets the live
            // icon, hasPlayed splits on whether the user played it, and notPlayed splits on
            // whether it is scheduled.
            GuidanceContentBean.PlayState playState = bean.getPlayState();

            if(playState == GuidanceContentBean.PlayState.isPlaying){
                //正在播放的数据，添加正在播放的图标标识
                viewHolder.state_iv.setImageResource(R.drawable.online_program_icon);
            }else if(playState == GuidanceContentBean.PlayState.hasPlayed){
                if(bean.getIsPlayingByUser()){
                    //用户播放过的数据，添加已播放的图标标识
                    viewHolder.state_iv.setImageResource(R.drawable.guidance_program_playing_icon);
                }else{
                    //常规已播放的数据，添加已播放的图标标识
                    viewHolder.state_iv.setImageResource(R.drawable.guidance_program_old_icon);
                }
            }else if(playState == GuidanceContentBean.PlayState.notPlayed){
                if(bean.getIsScheduled()){
                    //未播放，且预约过的数据，添加已预约的图标标识
                    viewHolder.state_iv.setImageResource(R.drawable.guidance_program_have_schedule_icon);
                }else{
                    //未播放，且未预约过的数据，添加未预约的图标标识
                    viewHolder.state_iv.setImageResource(R.drawable.guidance_program_no_schedule_icon);
                }
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The listener receives the data index pos2, not the adapter position, so
                        // it can index data directly.
                        mItemClickListener.onItemClick(viewHolder.itemView, pos2);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return  TYPE_HEADER;
        }else{
            return TYPE_ITEM;
        }
    }
}

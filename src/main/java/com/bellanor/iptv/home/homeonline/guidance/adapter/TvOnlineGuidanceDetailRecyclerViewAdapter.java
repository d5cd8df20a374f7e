/*
 * Binds one guidance category's programme list into a RecyclerView, one row per entry of the data
 * list. Each row shows the programme name, its start-time text, the category's picture and a state
 * icon. The state icon is picked from the entry's play state and its user-played or scheduled
 * flag. Row clicks go to an optional listener along with the bound position. setData only swaps
 * the list reference, so the view shows new entries only after one of the adapter's notify methods
 * is called.
 */
package com.bellanor.iptv.home.homeonline.guidance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.guidance.bean.GuidanceCategoryBean;
import com.bellanor.iptv.home.homeonline.guidance.bean.GuidanceContentBean;
import com.bellanor.iptv.home.homeonline.guidance.fragment.TvOnlineGuidanceDetailListFragment;

import java.util.List;

public class TvOnlineGuidanceDetailRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mItemClickListener;
    private List<GuidanceContentBean> data;
    private LayoutInflater inflater;
    private RecyclerView mRecyclerView;
    private TvOnlineGuidanceDetailListFragment tvOnlineGuidanceDetailListFragment;
    private GuidanceCategoryBean guidanceCategoryBean;

    public TvOnlineGuidanceDetailRecyclerViewAdapter(List<GuidanceContentBean> data, RecyclerView recyclerView,TvOnlineGuidanceDetailListFragment tvOnlineGuidanceDetailListFragment,GuidanceCategoryBean guidanceCategoryBean) {
        this.data = data;
        this.guidanceCategoryBean = guidanceCategoryBean;
        mRecyclerView = recyclerView;
        this.tvOnlineGuidanceDetailListFragment = tvOnlineGuidanceDetailListFragment;
        // The inflater is built from the application instance, so rows are inflated with the
        // application context rather than the RecyclerView's own context.
        inflater = LayoutInflater.from(WiseTVClientApp.getInstance());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setData(List<GuidanceContentBean> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout_ attributes on the item layout's root view,
        // so each row falls back to RecyclerView's default layout params.
        View view = inflater.inflate(R.layout.fragment_tvonline_guidance_list_item,null);
        ItemViewHolder holder = new ItemViewHolder(view);
        // The four child views are looked up once here and kept in the holder, so binding needs no
        // findViewById calls.
        holder.title_tv = view.findViewById(R.id.title_tv);//标题
        holder.time_tv = view.findViewById(R.id.time_tv);//时间
        holder.icon_iv = view.findViewById(R.id.icon_iv);//图标
        holder.state_iv = view.findViewById(R.id.state_iv);//状态
        return holder;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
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
        // The row count is exactly the list size, and data must not be null because size() is
        // called on it directly.
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        GuidanceContentBean bean = data.get(pos);
        viewHolder.title_tv.setText(bean.getProgramName());
        viewHolder.time_tv.setText(bean.getProgramStarttimeShow());
        // The picture comes from the category bean passed to the constructor, not from the entry,
        // so every row shows the same image.
        HomeConfig.getInstance().getImageLoader().displayImage(guidanceCategoryBean.getProgramProductPicUrl(), viewHolder.icon_iv,HomeConfig.getInstance().getmGuidanceImageOptions());

        GuidanceContentBean.PlayState playState = bean.getPlayState();
        // Example: an entry in state hasPlayed with getIsPlayingByUser true gets the playing icon.
        // An entry in state notPlayed with getIsScheduled false gets the no-schedule icon.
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

        // Each bind sets a fresh listener in place of the previous one. It reports the position
        // captured at bind time and does nothing while no listener is set.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(viewHolder.itemView, pos);
                }
            }
        });
    }
}

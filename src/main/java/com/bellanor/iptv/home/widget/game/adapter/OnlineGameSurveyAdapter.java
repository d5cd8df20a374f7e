/*
 * Shows each answer option of a survey question as a button labelled with its title, and splits
 * the screen width evenly among all options. setData copies the given options into the adapter's
 * own list and redraws. A click hands the tapped option bean to the registered listener, and
 * nothing happens when none is set.
 */
package com.bellanor.iptv.home.widget.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.widget.game.bean.GameSurveyItemBean;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class OnlineGameSurveyAdapter extends RecyclerView.Adapter{

    /**
     * Never null: setData only clears and refills this list, so getItemCount can always read its
     * size.
     */
    private List<GameSurveyItemBean> mList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(GameSurveyItemBean bean);
    }

    public OnlineGameSurveyAdapter (){}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.online_chat_room_game_answers_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        itemViewHolder.itemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null){
                    // The row's position is captured at bind time and looked up in the current
                    // list when the click happens.
                    mOnItemClickListener.onItemClick(mList.get(position));
                }
            }
        });
        itemViewHolder.itemBtn.setText(mList.get(position).getVideoSurveyItemTitle());
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Width is the screen width divided by the number of options, minus 15; for a 1920-pixel
        // screen and 4 options, 1920/4 = 480, and 480 - 15 = 465. Binding only happens when the
        // list has items, so the divisor is never 0 here.
        layoutParams.width = ScreenUtil.getScreenWidth() / mList.size() - 15;
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * item点击事件
     * @param mOnItemClickListener 事件
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setData(List<GameSurveyItemBean> list){
        // Clearing and then copying means later changes to the caller's list do not reach the
        // adapter; a null list makes ArrayList.addAll throw.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{
        private final Button itemBtn;

        ItemViewHolder(View itemView){
            super(itemView);

            itemBtn = itemView.findViewById(R.id.online_chat_room_game_answers_item_btn);
        }
    }

}

/*
 * Shows a row of score buttons, one per value in an int array, for the user to pick a bet amount.
 * setData stores the array and redraws the list. Each bind paints the row at selectedPosition blue
 * with white text, and every other row gray-bordered with blue text. A click sends that row's
 * value to the registered listener and records its index as the selection. Recording the index
 * does not itself redraw rows, so the new highlight appears once rows are bound again.
 */
package com.bellanor.iptv.home.widget.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

/**
 * 用户下注的分数选择
 */
public class OnlineGameBetAdapter extends RecyclerView.Adapter{

    /**
     * Index into values of the highlighted button; starts at 0, so the first value shows as chosen
     * before any click, and setData does not reset it.
     */
    private int selectedPosition = 0;
    /**
     * Null until setData is called; getItemCount then reports no rows, so onBindViewHolder never
     * indexes it.
     */
    private int [] values;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(int value);
    }

    public OnlineGameBetAdapter (){}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.online_chat_room_game_bet_score_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        itemViewHolder.scoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, a click neither reports a value nor moves the
                // selection.
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(values[position]);
                    selectedPosition = position;
                }
            }
        });

        // The highlight is chosen at bind time only, by comparing this row's index with the stored
        // selection.
        if (position == selectedPosition){
            itemViewHolder.scoreBtn.setBackground(ContextCompat.getDrawable(
                    WiseTVClientApp.getInstance(), R.drawable.round_bg_online_game_blue));
            itemViewHolder.scoreBtn.setTextColor(ContextCompat.getColor(
                    WiseTVClientApp.getInstance(), com.cyvenor.ssp.R.color.white));
        }else{
            itemViewHolder.scoreBtn.setBackground(ContextCompat.getDrawable(
                    WiseTVClientApp.getInstance(), R.drawable.round_bg_online_game_gray_border));
            itemViewHolder.scoreBtn.setTextColor(ContextCompat.getColor(
                    WiseTVClientApp.getInstance(), R.color.online_game_blue_color));
        }

        itemViewHolder.scoreBtn.setText(String.valueOf(values[position]));
    }

    @Override
    public int getItemCount() {
        // Before the first setData the array is null, and this returns 0 so the list stays empty.
        if (values!=null)
        return values.length;
        else return 0;
    }

    /**
     * item点击事件
     * @param mOnItemClickListener 事件
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setData(int[] ints){
        // The caller's array is kept as given, so it must not change while the list shows it.
        values = ints;
        notifyDataSetChanged();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{
        private final Button scoreBtn;

        ItemViewHolder(View itemView){
            super(itemView);

            scoreBtn = itemView.findViewById(R.id.online_chat_room_game_bet_score_btn);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Fits three buttons across four fifths of the screen, with all steps in integer math;
            // for a 1920-pixel screen, 1920*4/5 = 1536, minus 20 is 1516, divided by 3 is 505,
            // minus 25 gives 480.
            layoutParams.width = ((ScreenUtil.getScreenWidth()*4/5) - 20) / 3 - 25;
            itemView.setLayoutParams(layoutParams);
        }
    }

}

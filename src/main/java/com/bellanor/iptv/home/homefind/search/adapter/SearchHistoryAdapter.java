/*
 * Shows a search screen list with three kinds of rows in a fixed order. First come the history
 * entries, then a show-all/collapse row only when history has more than 3 entries, and last one
 * row that holds a nested two-column grid of hot search terms. mHistoryItemCount sets how many
 * history rows show: at most 3 when collapsed, all when expanded. updateShowAllState recomputes
 * it. One OnHistoryItemListener serves both history taps and the nested HotSearchAdapter's taps.
 */
package com.bellanor.iptv.home.homefind.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史搜索适配器
 */

public class SearchHistoryAdapter extends RecyclerView.Adapter{

    private Context context;
    private ArrayList<String> dataList;
    private LayoutInflater inflater;

    private final int ITEM_TYPE_HISTORY = 1;
    private final int ITEM_TYPE_SHOW_ALL = 2;
    private final int ITEM_TYPE_HOT = 3;

    private OnHistoryItemListener listener;
    /**
     * Equals min(size, 3) when collapsed and size when expanded; getItemCount and getItemViewType
     * both build positions from it.
     */
    int mHistoryItemCount;
    boolean isAllHistoryShown = false;
    List<String> mHotSearchData;
    HotSearchAdapter hotSearchAdapter;

    /**
     * dataList must be non-null because size() is called here. isAllHistoryShown is always false
     * at this point, so the count starts at min(size, 3).
     */
    public SearchHistoryAdapter(Context context , ArrayList<String> dataList){
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        // 默认只显示3行
        if (isAllHistoryShown) {
            mHistoryItemCount = dataList.size();
        } else {
            mHistoryItemCount = (dataList.size() <= 3) ? dataList.size() : 3;
        }
    }


    public void setOnHistoryItemListener(OnHistoryItemListener listener){
        this.listener = listener;
        // The hot adapter already built by a bind is updated too, so hot-term taps reach the new
        // listener.
        if(hotSearchAdapter!=null){
            hotSearchAdapter.setListener(listener);
        }

    }
    /**
     * Recomputes the visible count under the current expanded or collapsed state before notifying.
     * For example, 6 entries while collapsed gives 3 rows.
     */
    public void setData(ArrayList<String> dataList){
        this.dataList = dataList;
        // 默认只显示3行
        if (isAllHistoryShown) {
            mHistoryItemCount = dataList.size();
        } else {
            mHistoryItemCount = (dataList.size() <= 3) ? dataList.size() : 3;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 历史条目
        if(viewType == ITEM_TYPE_HISTORY ){
            View itemView = inflater.inflate(R.layout.search_history_item,null);
            return new HistoryItemViewHolder(itemView);
        }
        // 显示全部条目
        if(viewType == ITEM_TYPE_SHOW_ALL ){
            View itemView = inflater.inflate(R.layout.search_his_show_all_item,null);
            return new HistoryShowAllViewHolder(itemView);
        }
        // 热门推荐item
        if(viewType==ITEM_TYPE_HOT){
            View view = inflater.inflate(R.layout.hot_search_item, null);
            return new HotSearchViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Guards against the null that onCreateViewHolder returns for an unknown view type.
        if(holder == null){
            return;
        }

        // 历史条目
        if(getItemViewType(position)==ITEM_TYPE_HISTORY){
            HistoryItemViewHolder historyItemViewHolder = (HistoryItemViewHolder)holder;
            // History rows come first, so the adapter position is also the index into dataList.
            historyItemViewHolder .contentText.setText(dataList.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.OnHistoryItemClick(position, dataList.get(position));
                    }
                }
            });
            historyItemViewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // Only the position is reported; this adapter does not remove the entry
                        // itself, so the list changes only through setData.
                        listener.OnDeleteItemClick(position);
                    }
                }
            });
        }else if(getItemViewType(position) == ITEM_TYPE_SHOW_ALL){
            // 不超过3条时显示：加载完成
            if(dataList.size()<=3){
               ((HistoryShowAllViewHolder)holder).mAllText.setText(WiseTVClientApp.getInstance().getString(R.string.load_finish));
               return;
            }
            // The label shows the action the next tap will perform: hide when expanded, show all
            // when collapsed.
            if(isAllHistoryShown){
                ((HistoryShowAllViewHolder)holder).mAllText.setText(WiseTVClientApp.getInstance().getString(R.string.search_history_show_all_hot_hide));
            }else{
                ((HistoryShowAllViewHolder)holder).mAllText.setText(WiseTVClientApp.getInstance().getString(R.string.special_main_item_select_all));

            }
            // 点击切换全部显示或收起
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the state recomputes the row count, and the full notify rebuilds
                    // positions. For example, 5 entries collapsed give 3 + 2 = 5 rows, and
                    // expanded give 5 + 2 = 7.
                    updateShowAllState(!isAllHistoryShown);
                    getItemCount();
                    notifyDataSetChanged();
                }
            });

        }else if(getItemViewType(position)==ITEM_TYPE_HOT){
            // A new HotSearchAdapter is made on each bind of the hot row, with the current
            // mHotSearchData. A null list gives an empty grid.
            hotSearchAdapter = new HotSearchAdapter(mHotSearchData);
            hotSearchAdapter.setListener(listener);
            //两列网格布局
            GridLayoutManager gridLayoutManager = new GridLayoutManager(WiseTVClientApp.getInstance(), 2);
            ((HotSearchViewHolder) holder).mHotSearch.setLayoutManager(gridLayoutManager);
            ((HotSearchViewHolder) holder).mHotSearch.setAdapter(hotSearchAdapter);

        }
    }

    @Override
    public int getItemCount() {
        // The show-all row exists only above 3 entries. For example, 2 entries give 2 + 1 = 3
        // rows, and 5 entries collapsed give 3 + 2 = 5.
        if (dataList.size() <= 3) {
            return mHistoryItemCount + 1; // 加上热门推荐占用位置
        } else {
            return mHistoryItemCount + 2; // 加上显示全部item和热门推荐占用位置
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 entries collapsed (count 3), positions 0-2 are history, 3 is show-all and 4 is
        // hot. With 2 entries, 0-1 are history and 2 is hot.
        if (dataList.size() > 3) {
            if (position < mHistoryItemCount) {
                return ITEM_TYPE_HISTORY;
            } else if (position == mHistoryItemCount) {
                return ITEM_TYPE_SHOW_ALL;
            } else if (position == mHistoryItemCount + 1) {
                return ITEM_TYPE_HOT;
            }
        } else {
            if (position < mHistoryItemCount) {
                return ITEM_TYPE_HISTORY;
            }else if(position==mHistoryItemCount){
                return ITEM_TYPE_HOT;
            }

        }
        // Returned only for positions outside the computed rows; onCreateViewHolder gives no
        // holder for it.
        return -1;
    }

    /**
     * 历史记录
     */
    private class HistoryItemViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public ImageView deleteImage;
        public HistoryItemViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_context);
            deleteImage = itemView.findViewById(R.id.image_close);
        }

    }

    private class HistoryShowAllViewHolder extends RecyclerView.ViewHolder{
        public TextView mAllText;
        public HistoryShowAllViewHolder(View itemView) {
            super(itemView);
            mAllText = (TextView) itemView.findViewById(R.id.search_his_show_all);
        }

    }

    private class HotSearchViewHolder extends RecyclerView.ViewHolder {

        RecyclerView mHotSearch;

        public HotSearchViewHolder(View itemView) {
            super(itemView);
            mHotSearch = itemView.findViewById(R.id.hot_search_recycler);
        }
    }

    /**
     * 历史搜索条目监听
     */
    public interface OnHistoryItemListener{
        void OnHistoryItemClick(int position , String item);
        void OnDeleteItemClick(int position);
    }

    /**
     * Only the state and count change here; the caller must notify, as the show-all click handler
     * does.
     */
    public void updateShowAllState(boolean isAllHistoryShown) {
        this.isAllHistoryShown = isAllHistoryShown;
        if (isAllHistoryShown) {
            mHistoryItemCount = dataList.size();
        } else {
            mHistoryItemCount = (dataList.size() <= 3) ? dataList.size() : 3;
        }
    }

    /**
     * Notifying rebinds the hot row, which builds a fresh HotSearchAdapter over the new list.
     */
    public void setmHotSearchData(List<String> list) {
        this.mHotSearchData = list;
        notifyDataSetChanged();
    }
}

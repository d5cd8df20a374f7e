/*
 * Shows search-history strings followed by one last row that switches between showing every entry
 * and a short list. mHistoryItemCount sets how many history rows there are; getItemCount adds one,
 * and getItemViewType maps the position equal to that count to the switch row. Taps on a history
 * row or its delete icon go to the OnHistoryItemListener with the row position. Tapping the switch
 * row flips isAllHistoryShown through updateShowAllState and redraws the list.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;

import java.util.ArrayList;

public class EPGSearchHistoryAdapter extends RecyclerView.Adapter {
	private final int ITEM_TYPE_HISTORY = 1;
	private final int ITEM_TYPE_SHOW_ALL = 2;
	/**
	 * Starts true, so the constructor and setData first count every entry.
	 */
	boolean isAllHistoryShown = true;

	private final int HISTORY_SHOW_COUNT = 10;
	private LayoutInflater inflater;
	private ArrayList<String> dataList;
	private OnHistoryItemListener listener;
	private Context context;
	/**
	 * getItemCount returns this value plus one for the show-all row, and getItemViewType treats
	 * positions below it as history rows.
	 */
	int mHistoryItemCount;

	public EPGSearchHistoryAdapter(Context context, ArrayList<String> dataList) {
		this.dataList = dataList;
		inflater = LayoutInflater.from(context);

		if (isAllHistoryShown) {
			mHistoryItemCount = this.dataList.size();
		} else {
			// The constructor and setData shorten the list to HISTORY_SHOW_COUNT, while
			// updateShowAllState shortens it to 3. For example, 15 entries give 10 here but 3
			// after a toggle.
			mHistoryItemCount = this.dataList.size() <= HISTORY_SHOW_COUNT ? this.dataList.size() : HISTORY_SHOW_COUNT;
		}

	}

	public void setOnHistoryItemListener(OnHistoryItemListener onHistoryItemListener) {
		this.listener = onHistoryItemListener;
	}

	public void setData(ArrayList<String> data) {
		// Keeps the caller's list itself rather than a copy. The row count is recomputed only here
		// and in updateShowAllState.
		dataList = data;

		if (isAllHistoryShown) {
			mHistoryItemCount = dataList.size();
		} else {
			mHistoryItemCount = dataList.size() <= HISTORY_SHOW_COUNT ? this.dataList.size() : HISTORY_SHOW_COUNT;
		}
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == ITEM_TYPE_HISTORY) {
			View historyItemView = inflater.inflate(R.layout.search_history_item, null);
			return new HistoryItemViewHolder(historyItemView);
		} else if (viewType == ITEM_TYPE_SHOW_ALL) {
			View itemView = inflater.inflate(R.layout.search_his_show_all_item, null);
			return new HistoryShowAllViewHolder(itemView);
		} else {
			// getItemViewType returns -1 only for positions past mHistoryItemCount, and
			// getItemCount never produces such a position.
			return null;
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder == null) {
			return;
		}

		if (getItemViewType(position) == ITEM_TYPE_HISTORY) {
			((HistoryItemViewHolder) holder).contentText.setText(dataList.get(position));

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击历史搜索项，去搜索页搜索
					if (listener != null) {
						// Uses the position from bind time to look up the text, and passes both
						// the position and the text to the listener.
						listener.OnHistoryItemClick(position, dataList.get(position));
					}
				}
			});

			((HistoryItemViewHolder) holder).deleteImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击删除图标，删除当前项
					if (listener != null) {
						listener.OnDeleteItemClick(position);
					}
				}
			});
		} else if (getItemViewType(position) == ITEM_TYPE_SHOW_ALL) {

			// With three entries or fewer, the switch row shows the load_finish text and returns
			// before a click handler is attached.
			if (dataList.size() <= 3) {		//只有小于等于3个元素时不显示点击更多
				((HistoryShowAllViewHolder) holder).mAllText.setText(WiseTVClientApp.getInstance().getString(R.string.load_finish));
				return;
			}

			// The label matches the current state: the hide text while all entries are shown, and
			// the select-all text otherwise.
			if (isAllHistoryShown) {
				((HistoryShowAllViewHolder) holder).mAllText.setText(WiseTVClientApp.getInstance().getString(R.string.search_history_show_all_hot_hide));
			} else {
				((HistoryShowAllViewHolder) holder).mAllText.setText(WiseTVClientApp.getInstance().getString(R.string.special_main_item_select_all));
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the state and recomputes the count. notifyDataSetChanged then rebinds
					// every row, so the switch row moves to the new last position.
					updateShowAllState(!isAllHistoryShown);
					getItemCount();
					notifyDataSetChanged();
				}
			});

		}
	}

	@Override
	public int getItemCount() {
		// The extra row means an empty history still shows one row, the switch row at position 0.
		// It shows load_finish because the size 0 is at most 3.
		return mHistoryItemCount + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position < mHistoryItemCount) {
			return ITEM_TYPE_HISTORY;
		} else if (position == mHistoryItemCount) {
			return ITEM_TYPE_SHOW_ALL;
		}
		return -1;
	}

	private class HistoryItemViewHolder extends RecyclerView.ViewHolder {
		public TextView contentText;
		public ImageView deleteImage;

		public HistoryItemViewHolder(View itemView) {
			super(itemView);
			contentText = itemView.findViewById(R.id.tv_context);
			deleteImage = itemView.findViewById(R.id.image_close);
		}
	}

	private class HotSearchViewHolder extends RecyclerView.ViewHolder {
		RecyclerView mHotSearch;

		public HotSearchViewHolder(View itemView) {
			super(itemView);
			mHotSearch = itemView.findViewById(R.id.hot_search_recycler);
		}
	}

	private class HistoryShowAllViewHolder extends RecyclerView.ViewHolder {
		public TextView mAllText;

		public HistoryShowAllViewHolder(View itemView) {
			super(itemView);
			mAllText = itemView.findViewById(R.id.search_his_show_all);
		}
	}

	/**
	 * Changes only the count and the flag. Callers must redraw the list themselves, as the click
	 * handler does.
	 */
	public void updateShowAllState(boolean isShowAll) {
		isAllHistoryShown = isShowAll;
		if (isAllHistoryShown) {
			mHistoryItemCount = dataList.size();
		} else {
			// When shortened, the count is the smaller of the list size and 3: 8 entries give 3
			// and 2 entries give 2.
			mHistoryItemCount = dataList.size() <= 3 ? dataList.size() : 3;
		}
	}

	public interface OnHistoryItemListener {
		void OnHistoryItemClick(int position, String historyStr);

		void OnDeleteItemClick(int position);
	}
}

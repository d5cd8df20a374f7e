/*
 * Feeds a grid of record entries, each cell showing the entry's name and a poster loaded through
 * ImageLoader. The owning fragment passes rows in through setData, which copies them into the
 * adapter's own list and redraws every cell. Taps reach the fragment through OnItemClickListener,
 * carrying the tapped bean.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.record.fav;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.epg.ui.main.record.bean.EPGRecordBean;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EPGFavAdapter extends RecyclerView.Adapter {

    private OnItemClickListener mOnItemClickListener;
    /**
     * This is the adapter's own copy of the rows; setData replaces its contents rather than
     * keeping the caller's list.
     */
    private List<EPGRecordBean> favList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(WiseTVClientApp.getInstance()).inflate(R.layout.epg_fav_gridview_item, null);
        return new FavViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavViewHolder favViewHolder = (FavViewHolder) holder;
        EPGRecordBean item = favList.get(position);
        // The listener is set again on every bind, so a recycled cell reports the bean it
        // currently shows.
        favViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(item);
            }
        });
        favViewHolder.titleTv.setText(item.getName());
        // Poster comes from the first picture of type "6"
        String url = "";
        if (item.getPics()!=null && item.getPics().size()>0){
            for (int i=0;i<item.getPics().size();i++){
                if (item.getPics().get(i).getType().equals("6")){
                    url = item.getPics().get(i).getUrl();
                    break;
                }
            }
        }
        // The bean is kept as the image view's tag, and the poster is requested again only when
        // the cell shows a different bean. EPGRecordBean does not override equals, so this
        // compares object identity, and rebinding the same object after notifyDataSetChanged skips
        // the reload.
        if (favViewHolder.iconIv.getTag()==null || !favViewHolder.iconIv.getTag().equals(item)) {
            favViewHolder.iconIv.setTag(item);
            // If no type "6" picture exists, the empty url still goes through
            // getVodChannelDetailPosterUrl, and the loader is given whatever that returns.
            ImageLoader.getInstance().displayImage(EPGRequestUtil.getVodChannelDetailPosterUrl(StringUtils.null2blank(url)),
                    favViewHolder.iconIv, HomeConfig.getInstance().getmSPRELoadImageOptions());
            Log.d("加载图片", "onBindViewHolder: "+EPGRequestUtil.getVodChannelDetailPosterUrl(StringUtils.null2blank(url)));
        }
    }

    @Override
    public int getItemCount() {
        return favList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The interface is package-private, so only classes in this package, such as EPGFavFragment,
     * can implement it.
     */
    interface OnItemClickListener {
        void onItemClick(EPGRecordBean bean);
    }

    private class FavViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconIv;
        private final TextView titleTv;

        FavViewHolder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.epg_fav_list_item_iv);
            titleTv = itemView.findViewById(R.id.epg_fav_list_item_tv);
            ViewGroup.LayoutParams layoutParams = iconIv.getLayoutParams();
            // Width is a third of the screen minus 18 px, which matches the fragment's
            // three-column grid, and height keeps a 119:142 ratio. For example, on a 1080 px
            // screen the width is 1080/3 - 18 = 342 and the height is 342 * 142 / 119 = 408 after
            // integer division.
            layoutParams.width = ScreenUtil.getScreenWidth() / 3 - 18;
            layoutParams.height = layoutParams.width * 142 / 119;
            iconIv.setLayoutParams(layoutParams);

        }
    }

    public void setData(List<EPGRecordBean> list) {
        favList.clear();
        favList.addAll(list);
        notifyDataSetChanged();
    }
}

/*
 * Binds a mixed list of uploaded videos (PaikeVodBean) and streams (StreamInfoBean) into one
 * thumbnail row layout shared by both. The type of each element decides which views are shown and
 * which fields are read; elements of any other type leave the row as inflated or recycled. The
 * thumbnail's tag records what it last displayed, so a recycled view skips reloading an image it
 * already shows.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.VodPlayCountUtil;

import java.util.ArrayList;
import java.util.List;

public class UserUploadAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument. The raw List means elements are checked only through
     * instanceof in getView.
     */
    List<Object> mData = new ArrayList<Object>();

    public UserUploadAdapter(List data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the raw element; getItemId is 0 for every row.
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(WiseTVClientApp.getInstance()).inflate(R.layout.attention_user_upload_item, null);
            viewHolder.vodThumnail = (ImageView) view.findViewById(R.id.attention_vod_thumbnail);
            viewHolder.vodName = (TextView) view.findViewById(R.id.attention_vod_name);
            viewHolder.playTimes = (TextView) view.findViewById(R.id.vod_play_times);
            viewHolder.updateTime = (TextView) view.findViewById(R.id.vod_upload_time);
            viewHolder.vodPlayIcon = (ImageView) view.findViewById(R.id.attention_vod_play_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Object object = mData.get(i);
        if (object instanceof PaikeVodBean) {
            PaikeVodBean paikeVodBean = (PaikeVodBean) object;
            viewHolder.vodName.setText(paikeVodBean.getTitle());
            viewHolder.playTimes.setText(VodPlayCountUtil.updatePlayCount(paikeVodBean.getUseTime()));
            viewHolder.playTimes.setVisibility(View.VISIBLE);
            viewHolder.updateTime.setText("");
            viewHolder.vodPlayIcon.setVisibility(View.VISIBLE);
            // Needs at least one picture; only the first is used, for both the thumbnail and the
            // background colour.
            if (paikeVodBean.getPicItem() != null && paikeVodBean.getPicItem().size() > 0) {
                String vodThumnailUrl = paikeVodBean.getPicItem().get(0).getThumbnailUrl();
                if (!StringUtils.isEmpty(vodThumnailUrl)) {
                    // Takes getImageAve(), drops its first two characters and prefixes '#' before
                    // Color.parseColor. The value must be non-null, at least two characters long
                    // and leave a valid colour string, or this line throws. The colour becomes the
                    // background behind the image being loaded.
                    int color = Color.parseColor("#" + paikeVodBean.getPicItem().get(0).getImageAve().substring(2, paikeVodBean.getPicItem().get(0).getImageAve().length()));
                    viewHolder.vodThumnail.setBackgroundColor(color);
                    // Reloads only when the stored tag differs from this URL, then records the
                    // URL.
                    if (viewHolder.vodThumnail.getTag() == null || vodThumnailUrl == null || !viewHolder.vodThumnail.getTag().equals(vodThumnailUrl)) {
                        HomeConfig.getInstance().getImageLoader().displayImage(vodThumnailUrl, viewHolder.vodThumnail, HomeConfig.getInstance().getmPaikeImageOptions());
                        viewHolder.vodThumnail.setTag(vodThumnailUrl);
                    }
                }

            } else {
                // With no pictures, the tag is a per-video marker built from the id, so the
                // fallback drawable is set once and not again when the same video rebinds into
                // that view.
                String vod_thumbnail_is_null = "vod_thumbnail_is_null_" + paikeVodBean.getId();
                if (viewHolder.vodThumnail.getTag() == null || !viewHolder.vodThumnail.getTag().equals(vod_thumbnail_is_null)) {
                    viewHolder.vodThumnail.setTag(vod_thumbnail_is_null);
                    viewHolder.vodThumnail.setImageResource(R.drawable._back_up_2);
                }

            }
        } else if (object instanceof StreamInfoBean) {
            StreamInfoBean streamInfoBean = (StreamInfoBean) object;
            viewHolder.vodName.setText(streamInfoBean.getStreamTitle());
            // Streams hide the play count and play icon, which is why the video branch sets both
            // visible again when a view is recycled across types.
            viewHolder.playTimes.setVisibility(View.GONE);
            viewHolder.updateTime.setText("");
            viewHolder.vodPlayIcon.setVisibility(View.GONE);
            String vodThumnailUrl = streamInfoBean.getThumbnailUrl();
            // The cast holds for views from this adapter, because every tag it sets is a String.
            String tag = (String) viewHolder.vodThumnail.getTag();
            if (tag == null || !tag.equals(vodThumnailUrl)) {
                HomeConfig.getInstance().getImageLoader().displayImage(vodThumnailUrl, viewHolder.vodThumnail, HomeConfig.getInstance().getmPaikeImageOptions());
                viewHolder.vodThumnail.setTag(vodThumnailUrl);
            }
        }
        return view;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class ViewHolder {
        ImageView vodThumnail;
        TextView vodName;
        TextView playTimes;
        TextView updateTime;
        ImageView vodPlayIcon;
    }
}

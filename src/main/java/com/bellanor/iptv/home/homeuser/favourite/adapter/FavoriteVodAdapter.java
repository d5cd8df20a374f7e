/*
 * Binds favourite video-on-demand entries to grid cells that show a poster and a name. Each new
 * cell is sized from the screen width, and a HolderView in the view tag caches its child views. A
 * bean's checked flag shows or hides a frame layout in the cell. Posters load through the shared
 * HomeConfig image loader, and the image view's tag keeps the URL so an unchanged poster is not
 * requested again.
 */
package com.bellanor.iptv.home.homeuser.favourite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavDBResultBean;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.List;

public class FavoriteVodAdapter extends BaseAdapter{

    private final Context mContext;
    private final List<FavDBResultBean> mList;

    public boolean isEditState = false;

    public FavoriteVodAdapter(Context context, List<FavDBResultBean> list){

        mList = list;
        this.mContext = context;

    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final FavDBResultBean contentBean = mList.get(position);

        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_favorite_vod_listiem, null);

            holderView.iconImageView = (ImageView) convertView.findViewById(R.id.fav_vod_poster_imageView);
            holderView.framelayout = (FrameLayout) convertView.findViewById(R.id.fav_vod_poster_framelayout);

            holderView.content = (RelativeLayout) convertView.findViewById(R.id.fav_vod_grid_item_content);

            holderView.nameTv = (TextView) convertView.findViewById(R.id.fav_vod_poster_name_tv);
            convertView.setTag(holderView);

            // Cell width is a third of the screen width less 15 px, and the poster keeps a 270:332
            // ratio. On a 1080 px screen the width is 1080/3-15 = 345 and the height is
            // 345*332/270 = 424 after integer division. The cell is then 345 by 574, since 150 px
            // is added to the poster height. Sizes are set only when a cell is first inflated, and
            // recycled cells keep them.
            int itemWidth = ScreenUtil.getScreenWidth() * 1 / 3 - 15;
            int itemHeight = itemWidth * 332 / 270;
            holderView.content.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight + 150));
            holderView.iconImageView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));

        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // Set on every bind because recycled cells keep their previous visibility.
        if(contentBean.isChecked()){
            holderView.framelayout.setVisibility(View.VISIBLE);
        }else{
            holderView.framelayout.setVisibility(View.GONE);
        }

        holderView.nameTv.setText(contentBean.getMediaName());

        String imgUrl = contentBean.getMediaPoster();

        // Reloading is skipped when the tag already holds this URL. A null URL is requested on
        // every bind.
        if (holderView.iconImageView.getTag() == null||
                !holderView.iconImageView.getTag().equals(imgUrl)) {
            HomeConfig.getInstance().getImageLoader().displayImage(imgUrl,holderView.iconImageView,HomeConfig.getInstance().getmSPRELoadImageOptions());

            holderView.iconImageView.setTag(imgUrl);
        }


        return convertView;
    }

    class HolderView {

        FrameLayout framelayout;

        RelativeLayout content;
        ImageView iconImageView;
        TextView nameTv;

    }
}

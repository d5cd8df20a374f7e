/*
 * Binds a list of favourite live channels to list rows and draws each entry either as a radio
 * channel or as a TV channel with its current and next programme. Rows are recycled through a
 * HolderView kept in the view tag, so every bind resets each visibility and state it controls. The
 * public isEditState flag shows or hides each row's checkbox. Each bean's checked and first flags
 * set the checkbox state and whether the section header shows. Posters load through the shared
 * HomeConfig image loader, and each image view's tag keeps the URL so the same image is not
 * reloaded on rebind.
 */
package com.bellanor.iptv.home.homeuser.favourite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.favourite.bean.FavDBResultBean;

import java.util.List;

public class FavoriteChannelAdapter extends BaseAdapter{

    private final Context mContext;
    /**
     * Held by reference, so the caller must call notifyDataSetChanged after changing the list for
     * the rows to update.
     */
    private final List<FavDBResultBean> mList;

    /**
     * Read on every getView, so a change takes effect once rows are rebound, for example after
     * notifyDataSetChanged.
     */
    public boolean isEditState = false;

    public FavoriteChannelAdapter(Context context, List<FavDBResultBean> list){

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
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final FavDBResultBean contentBean = mList.get(position);

        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            // Inflated with no parent, so layout params on the row's root element in the XML are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_favorite_channel_listitem, null);

            holderView.typeTitleTv = (TextView) convertView.findViewById(R.id.fav_channel_list_type_tv);

            holderView.onlineLayout = convertView.findViewById(R.id.fav_channel_list_online_ll);
            holderView.currProgramTv = (TextView) convertView.findViewById(R.id.fav_current_program_name_textView);
            holderView.nextProgramTv = (TextView) convertView.findViewById(R.id.fav_next_program_name_textView);
            holderView.nextProgramTimeTv = (TextView) convertView.findViewById(R.id.fav_next_program_time_textView);

            holderView.radioLayout = convertView.findViewById(R.id.fav_channel_list_radio_ll);
            holderView.radioNameTv = (TextView) convertView.findViewById(R.id.fav_radio_name_textView);

            holderView.onlineImageView = (ImageView) convertView.findViewById(R.id.fav_channel_list_item_poster);
            holderView.radioImageView= (ImageView) convertView.findViewById(R.id.fav_channel_list_item_radio_poster);

            holderView.checkBox = (CheckBox)convertView.findViewById(R.id.fav_channel_list_item_checkbox);

            // The holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        if(isEditState){
            holderView.checkBox.setVisibility(View.VISIBLE);
        }else{
            holderView.checkBox.setVisibility(View.GONE);
        }

        // Set on every bind because a recycled checkbox keeps the previous row's checked state.
        if(contentBean.isChecked()){
            holderView.checkBox.setChecked(true);
        }else{
            holderView.checkBox.setChecked(false);
        }

        // Only rows flagged first show the section header. Its text is set below from the media
        // type.
        if(contentBean.isFirst()){
            holderView.typeTitleTv.setVisibility(View.VISIBLE);
        }else{
            holderView.typeTitleTv.setVisibility(View.GONE);
        }


        String mediaPoster = contentBean.getMediaPoster();
        // Media type "1" is drawn as a radio row and "0" as a TV row. For any other type neither
        // branch runs, and the recycled row keeps its previous layouts, header text and poster.
        if(contentBean.getMediaType().equals("1")){

            holderView.onlineLayout.setVisibility(View.GONE);
            holderView.radioLayout.setVisibility(View.VISIBLE);
            holderView.radioNameTv.setText(contentBean.getMediaName());

            holderView.typeTitleTv.setText("广播直播频道");

            holderView.radioImageView.setVisibility(View.VISIBLE);
            holderView.onlineImageView.setVisibility(View.GONE);
            // The tag holds the last URL requested for this image view, and a match skips the
            // load, as when a row is rebound with the same poster. A null poster URL never
            // matches, so it is requested on every bind.
            if(holderView.radioImageView.getTag() == null || !holderView.radioImageView.getTag().equals(mediaPoster)){
                HomeConfig.getInstance().getImageLoader().displayImage(mediaPoster,holderView.radioImageView,HomeConfig.getInstance().getmSPRELoadImageOptions());

                holderView.radioImageView.setTag(mediaPoster);
            }

        }else if(contentBean.getMediaType().equals("0")){

            holderView.onlineLayout.setVisibility(View.VISIBLE);
            holderView.radioLayout.setVisibility(View.GONE);

            holderView.typeTitleTv.setText("电视直播频道");

            holderView.currProgramTv.setText(contentBean.getCurrProgram());
            holderView.nextProgramTimeTv.setText(contentBean.getNextProgramTime());
            holderView.nextProgramTv.setText(contentBean.getNextProgram());

            // Both image views sit in the same row, so the unused one is hidden on each bind.
            holderView.radioImageView.setVisibility(View.GONE);
            holderView.onlineImageView.setVisibility(View.VISIBLE);

            if (holderView.onlineImageView.getTag() == null
                    || !holderView.onlineImageView.getTag().equals(mediaPoster)) {

                HomeConfig.getInstance().getImageLoader().displayImage(mediaPoster,holderView.onlineImageView,HomeConfig.getInstance().getmSPRELoadImageOptions());

                holderView.onlineImageView.setTag(mediaPoster);
            }


        }


        return convertView;
    }

    class HolderView {

        TextView typeTitleTv;

        ImageView onlineImageView;
        View onlineLayout;
        TextView currProgramTv;
        TextView nextProgramTv;
        TextView nextProgramTimeTv;

        ImageView radioImageView;
        View radioLayout;
        TextView radioNameTv;

        CheckBox checkBox;
    }

}

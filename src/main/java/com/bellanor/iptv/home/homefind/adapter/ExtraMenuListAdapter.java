/*
 * Shows an array of ExtraMenuBean entries as full-width RecyclerView rows. Each row has an icon
 * loaded through the HomeConfig image loader, the item name and a divider line. onCreateViewHolder
 * builds each holder once and looks up its child views, and onBindViewHolder fills it for a
 * position. A click on a row passes that row's position to the listener registered through
 * setOnItemClickListener.
 */
package com.bellanor.iptv.home.homefind.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.ExtraMenu.bean.ExtraMenuBean;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

public class ExtraMenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ExtraMenuBean[] mList;
    private OnItemClickListener mOnItemClickListener;
    private final LayoutInflater inflater;

    public ExtraMenuListAdapter(ExtraMenuBean[] list){
        this.mList = list;
        inflater = LayoutInflater.from(WiseTVClientApp.getInstance());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.find_extra_menu_item,null);
        ItemViewHolder holder = new ItemViewHolder(view);
        // Inflated with a null parent, the row has no layout params of its own, so they are set
        // here: full screen width and a height that follows the content.
        view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.extra_menu_text = (TextView) view.findViewById(R.id.extra_menu_text);
        holder.extra_menu_icon = (ImageView) view.findViewById(R.id.extra_menu_icon);
        holder.line = (ImageView) view.findViewById(com.teltenix.R.id.line);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder  = (ItemViewHolder) holder;
        // The icon URL is the Android variant of the item's image URL, displayed with the shared
        // head-image options from HomeConfig.
        HomeConfig.getInstance().getImageLoader().displayImage(mList[position].getImageUrl().getAndroid(), itemViewHolder.extra_menu_icon, HomeConfig.getInstance().getmHeadLoadImageOptions());
        itemViewHolder.extra_menu_text.setText(mList[position].getItemName());
        // A new click listener is attached on every bind, so a recycled row reports the position
        // it was most recently bound to.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position);
            }
        });

        // Holders are recycled, so the divider's visibility is set in both branches. Only position
        // length - 1 hides it: with 4 items, row 3 has no line and rows 0 to 2 show one.
        if(position == mList.length -1){
            itemViewHolder.line.setVisibility(View.GONE);
        }else{
            itemViewHolder.line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null array counts as empty, so onBindViewHolder is never reached while mList is null.
        return mList == null ? 0 : mList.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        ImageView extra_menu_icon,line;
        TextView extra_menu_text;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

}

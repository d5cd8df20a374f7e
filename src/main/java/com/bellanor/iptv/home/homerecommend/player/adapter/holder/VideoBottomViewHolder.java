/*
 * Holds the footer row's message TextView. There is no binding logic, so callers set mBottomMsg
 * directly.
 */
package com.bellanor.iptv.home.homerecommend.player.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;

/**********
 *
 * 底部holder
 *
 **********/
public class VideoBottomViewHolder extends RecyclerView.ViewHolder {

    public TextView mBottomMsg;

    public VideoBottomViewHolder(View itemView) {
        super(itemView);
        mBottomMsg = (TextView) itemView.findViewById(R.id.bottom_msg);
    }

}

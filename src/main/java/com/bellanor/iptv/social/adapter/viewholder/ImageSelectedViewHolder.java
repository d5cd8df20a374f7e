/*
 * Caches the square thumbnail and its delete button for one selected-image cell, so the cell's
 * views are looked up once per row.
 */
package com.bellanor.iptv.social.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.view.SquareImageView;

public class ImageSelectedViewHolder {

    public SquareImageView imageView;

    public ImageView deleteImageView;

    public ImageSelectedViewHolder(View itemView) {
        imageView = (SquareImageView) itemView.findViewById(R.id.umeng_comm_image_selected);
        deleteImageView = (ImageView) itemView.findViewById(R.id.umeng_comm_image_delete);
    }
}

/*
 * Declares what a poster carousel adapter exposes: base elevation, the card at each position, and
 * the item count.
 */
package com.bellanor.iptv.home.homeonline.radio.player.adapter;

import androidx.cardview.widget.CardView;

public interface RadioPosterAdapter {
    int MAX_ELEVATION_FACTOR = 4;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}

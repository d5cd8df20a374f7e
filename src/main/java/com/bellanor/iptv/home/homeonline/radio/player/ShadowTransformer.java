package com.bellanor.iptv.home.homeonline.radio.player;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.home.homeonline.radio.player.adapter.RadioPosterAdapter;

/**
 * Page transformer of the station poster pager: the card in the middle is full size with the
 * highest elevation; cards to its sides shrink and flatten the farther they are from the middle.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;

    private final RadioPosterAdapter mAdapter;

    /** The pager is the one the transformer is set on; the cards come from the adapter. */
    public ShadowTransformer(ViewPager viewPager, RadioPosterAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {
        // position is the page's offset from the current page in page widths (0 in the middle).
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        float base = mAdapter.getBaseElevation();
        if (base > 0) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                CardView card = mAdapter.getCardViewAt(i);
                if (card != null && (card == page || card.getParent() == page)) {
                    card.setCardElevation(base + base * (RadioPosterAdapter.MAX_ELEVATION_FACTOR - 1) * (1f - distance));
                    break;
                }
            }
        }
    }
}

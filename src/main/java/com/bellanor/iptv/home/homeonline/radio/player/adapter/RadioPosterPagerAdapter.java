/*
 * Feeds a ViewPager with one rounded poster card per radio channel, inflating each page when it is
 * needed and loading its picture through the app's Universal Image Loader. addCardItem appends an
 * item and a matching null slot in mViews. instantiateItem records the page's CardView in that
 * slot, and destroyItem clears it again. The first card that is bound supplies the base elevation
 * shared by every card. When the poster at the index given to setFirstPlayChannelIndex finishes
 * loading, the registered listener receives its URL once.
 */
package com.bellanor.iptv.home.homeonline.radio.player.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.radio.player.listener.OnChannelPosterLoadCompleteListener;
import com.bellanor.iptv.uiwidget.SelectableRoundedImageView;
import com.bellanor.iptv.utils.BitmapUtil;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RadioPosterPagerAdapter extends PagerAdapter implements RadioPosterAdapter {

    /**
     * mData and mViews are index-aligned, because addCardItem appends to both, so position n in
     * one matches position n in the other.
     */
    private List<RadioPosterItem> mData;
    /**
     * Holds the CardView of each page that is currently instantiated, or null for a page that is
     * not yet created or has been destroyed.
     */
    private List<CardView> mViews;
    /**
     * Stays 0 until a card is bound, then holds that card's elevation for every later card.
     */
    private float mBaseElevation;

    private OnChannelPosterLoadCompleteListener mOnChannelPosterLoadCompleteListener;
    /**
     * Each distinct poster URL passed to loadChannelPoster, in first-seen order; release empties
     * it.
     */
    private List<String> channelPosterList = new ArrayList<>();
    /**
     * Page whose first successful poster load is reported; it starts at 0 until
     * setFirstPlayChannelIndex is called, and is set to -1 after reporting.
     */
    private int mFirstPlayChannelIndex;

    public RadioPosterPagerAdapter() {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    public void addCardItem(RadioPosterItem item) {
        // The null placeholder keeps mViews the same size as mData, so that mViews.set(position,
        // ...) in bind has a slot to fill.
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for a page that is not currently instantiated.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own root view, because instantiateItem returns the inflated
        // view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.radio_channel_poster_item, container, false);

        container.addView(view);
        bind(mData.get(position), view, position);
        return view;
    }

    private void bind(RadioPosterItem item, View view, int position) {
        CardView cardView = view.findViewById(R.id.cardView);

        // Storing the card lets getCardViewAt(position) return it while the page is alive.
        mViews.set(position, cardView);

        SelectableRoundedImageView channelIcon = view.findViewById(R.id.radio_channel_poster_iv);
        channelIcon.setCornerRadiiDP(5, 5, 5, 5);

        // Only the first bound card with a nonzero elevation sets the base, and later cards reuse
        // it.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // For example, a base of 2 gives a maximum elevation of 8 with the factor of 4.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);

        // With a screen height of 1080, (1080 + 100) / 3 is 393 by integer division, and
        // subtracting 20 gives a background 373 px wide.
        int bgW = (ScreenUtil.getScreenHeight() + 100) / 3 - 20;
        ImageView bgIv = view.findViewById(R.id.radio_player_poster_bg_iv);
        ViewGroup.LayoutParams bgLayoutParams = bgIv.getLayoutParams();
        bgLayoutParams.width = bgW;
        bgIv.setLayoutParams(bgLayoutParams);

        // The same 1080 height gives a square poster of 393 by 393 px, which is 20 px wider than
        // the background.
        int w = (ScreenUtil.getScreenHeight() + 100) / 3;
        ViewGroup.LayoutParams layoutParams = channelIcon.getLayoutParams();
        layoutParams.height = w;
        layoutParams.width = w;
        channelIcon.setLayoutParams(layoutParams);
        // show image
        loadChannelPoster(item.getPicUrl(), channelIcon, position);
    }

    private void loadChannelPoster(final String url, final SelectableRoundedImageView imageView, final int position) {
        // With an empty URL the image view is left as it is, and no completion is reported for
        // this page.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (!channelPosterList.contains(url)) {
            channelPosterList.add(url);
        }

        // Without a disk cache, nothing is loaded for this page.
        DiskCache diskCache = HomeConfig.getInstance().getImageLoader().getDiskCache();
        if (diskCache == null) {
            return;
        }
        // A cache miss loads the image asynchronously, while a cache hit decodes the stored file
        // here.
        File file = diskCache.get(url);
        if (file == null) {
            HomeConfig.getInstance().getImageLoader().displayImage(url, imageView, HomeConfig.getInstance().getRadioChannelPicLoadImageOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Only the page at mFirstPlayChannelIndex reports its load, and setting the
                    // index to -1 afterwards stops any later page from matching it.
                    if (position == mFirstPlayChannelIndex) {
                        mOnChannelPosterLoadCompleteListener.onLoadComplete(url);
                        mFirstPlayChannelIndex = -1;
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            // The cached file is decoded on the calling thread; if decoding returns null, the
            // image is loaded through the image loader as on a cache miss.
            Bitmap bitmap = BitmapUtil.getBitmap(file.getPath());
            if (bitmap == null) {
                HomeConfig.getInstance().getImageLoader().displayImage(url, imageView, HomeConfig.getInstance().getRadioChannelPicLoadImageOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (position == mFirstPlayChannelIndex) {
                            mOnChannelPosterLoadCompleteListener.onLoadComplete(url);
                            mFirstPlayChannelIndex = -1;
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                // Here the report is made synchronously during bind, before the bitmap reaches the
                // view.
                if (position == mFirstPlayChannelIndex) {
                    mOnChannelPosterLoadCompleteListener.onLoadComplete(url);
                    mFirstPlayChannelIndex = -1;
                }
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Reaches the poster through the stored CardView to drop its bitmap before the page is
        // removed.
        SelectableRoundedImageView view = mViews.get(position).findViewById(R.id.radio_channel_poster_iv);
        view.setImageBitmap(null);
        container.removeView((View) object);
        // The null slot makes getCardViewAt report the page as gone.
        mViews.set(position, null);
    }

    public void setOnChannelPosterLoadCompleteListener(OnChannelPosterLoadCompleteListener l) {
        mOnChannelPosterLoadCompleteListener = l;
    }

    /**
     * Only affects loads that complete after this call.
     */
    public void setFirstPlayChannelIndex(int index) {
        mFirstPlayChannelIndex = index;
    }

    public void release() {
        // Afterwards getCount returns 0, and with the index at -1 no load is reported.
        channelPosterList.clear();
        mData.clear();
        mOnChannelPosterLoadCompleteListener = null;
        mFirstPlayChannelIndex = -1;
    }
}

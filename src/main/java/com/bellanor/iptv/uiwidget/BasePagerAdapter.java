/*
 * Adapts a fixed list of prebuilt views to a ViewPager: each page's view is added to the container
 * when shown and removed when destroyed.
 */
package com.bellanor.iptv.uiwidget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bellanor.iptv.app.WiseTVClientApp;

import java.util.List;

/**
 * ViewPager的PagerAdapter
 */

public class BasePagerAdapter extends PagerAdapter {
    private List<View> views;
    private LayoutInflater inflater;

    public BasePagerAdapter(List<View> views) {
        this.views = views;
        inflater = LayoutInflater.from(WiseTVClientApp.getInstance());
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page uses its own view as the key object, so an identity check is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same view object is added and returned, which is what lets isViewFromObject match
        // it.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes by list position, so the list must not change while pages are attached.
        container.removeView(views.get(position));
    }

}

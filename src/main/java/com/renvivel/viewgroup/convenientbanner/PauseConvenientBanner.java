/*
 * Shows a data list as pages of an inner ViewPager, each page built by a BannerHolder from the
 * creator, with dots, automatic turning and tap reports. When looping, the adapter reports
 * LOOP_PAGES virtual pages and realPosition maps each one back to a data index by modulo. Every
 * page view is tagged with its adapter item, and the holders map ties views to holders, so
 * holderAt can find the holder of an item for show, hide, pause, resume and destroy calls. Turning
 * is a self-reposting Runnable gated by the turning and paused flags, which touches, onPause and
 * onResume switch.
 */
package com.renvivel.viewgroup.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renvivel.mgutil.ClickInfo;
import com.renvivel.viewgroup.convenientbanner.holder.BannerHolder;
import com.renvivel.viewgroup.convenientbanner.holder.BannerHolderCreator;
import com.renvivel.viewgroup.convenientbanner.listener.BannerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The pause ad's carousel: pages made by a {@link BannerHolderCreator} over a data list, optional
 * looping, automatic turning, swiping on or off, page dots and tap reports with the tap point.
 */
public class PauseConvenientBanner<T> extends FrameLayout {

    public enum IndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /**
     * Virtual page count while looping; firstItem starts near the middle so the user can swipe far
     * either way before reaching an end.
     */
    private static final int LOOP_PAGES = 10000;

    private final Pager pager;
    private final LinearLayout dots;
    /**
     * Never null: setPages replaces a null list with an empty one.
     */
    private List<T> data = new ArrayList<T>();
    private BannerHolderCreator creator;
    private BannerItemClickListener itemClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int[] indicatorIds;
    private boolean canLoop;
    private boolean turning;
    private boolean paused;
    private long turnDelay;
    /**
     * Adapter item of the current page, kept so onPageSelected can still find and hide the page
     * that was current before the change.
     */
    private int current;
    /**
     * Holders of live pages in order of creation; holders maps each live page view to its holder,
     * filled in instantiateItem and emptied in destroyItem or destroy.
     */
    private final List<BannerHolder<T>> shown = new ArrayList<BannerHolder<T>>();
    private final java.util.Map<View, BannerHolder<T>> holders = new java.util.HashMap<View, BannerHolder<T>>();
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every turnDelay while turning and not paused; with fewer than two
            // data pages it stops without reposting, and only a later start or resume posts it
            // again.
            if (turning && !paused && getCount() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                postDelayed(this, turnDelay);
            }
        }
    };

    public PauseConvenientBanner(Context context) {
        this(context, null);
    }

    public PauseConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new Pager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager's current item is already the new one here, so the dots mark the newly
                // selected page.
                updateDots();
                // Must run before current is overwritten, since current still holds the previous
                // item at this point.
                BannerHolder<T> previous = holderAt(current);
                if (previous != null) previous.onHide();
                current = position;
                BannerHolder<T> h = holderAt(position);
                if (h != null) {
                    h.onPositionChanged(realPosition(position));
                    h.onShow();
                }
                if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageChangeListener != null) pageChangeListener.onPageScrolled(position, offset, offsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    public PauseConvenientBanner<T> setPages(BannerHolderCreator creator, List<T> data) {
        this.creator = creator;
        this.data = data == null ? new ArrayList<T>() : data;
        pager.setAdapter(new Adapter());
        // Current must match the pager's start item because onPageSelected uses it to find the
        // page to hide.
        current = firstItem();
        pager.setCurrentItem(current, false);
        updateDots();
        return this;
    }

    public PauseConvenientBanner<T> setPageIndicator(int[] drawableIds) {
        indicatorIds = drawableIds;
        updateDots();
        return this;
    }

    public void setPageIndicatorAlign(IndicatorAlign align) {
        LayoutParams lp = (LayoutParams) dots.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (align == IndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.LEFT
                : align == IndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        dots.setLayoutParams(lp);
    }

    public void setCanLoop(boolean canLoop) {
        if (this.canLoop == canLoop) return;
        // Read before canLoop and the adapter count change, so the same data page can be
        // reselected: with 3 items, looping at item 4999 gives 1, and after looping is turned off
        // item 0 + 1 = 1 is selected.
        int real = realPosition(pager.getCurrentItem());
        this.canLoop = canLoop;
        if (pager.getAdapter() != null) {
            // getItemPosition returns POSITION_NONE, so every page is rebuilt for the new count.
            pager.getAdapter().notifyDataSetChanged();
            pager.setCurrentItem(firstItem() + real, false);
        }
    }

    public void setPointViewVisible(boolean visible) {
        dots.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setManualPageable(boolean pageable) {
        // When false the pager ignores swipes, but taps are still reported because
        // dispatchTouchEvent runs regardless.
        pager.pageable = pageable;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnItemClickListener(BannerItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The number of data pages. */
    public int getCount() {
        // Counts data items, not the adapter's virtual pages.
        return data.size();
    }

    public void startTurning(long delayMs) {
        turnDelay = delayMs;
        turning = true;
        // Removing first keeps repeated calls from posting the runnable twice; paused is not
        // cleared, so after a pause the runnable does nothing until onResume or a touch release
        // clears it.
        removeCallbacks(turn);
        postDelayed(turn, delayMs);
    }

    /** Stops turning until onResume. */
    public void pauseTurning() {
        paused = true;
        removeCallbacks(turn);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }

    public void onPause() {
        // Turning stops before the holder is told, and onResume tells the holder before turning
        // restarts.
        pauseTurning();
        BannerHolder<T> h = holderAt(pager.getCurrentItem());
        if (h != null) h.onPause();
    }

    public void onResume() {
        BannerHolder<T> h = holderAt(pager.getCurrentItem());
        if (h != null) h.onResume();
        resumeTurning();
    }

    private void resumeTurning() {
        paused = false;
        if (turning) {
            removeCallbacks(turn);
            postDelayed(turn, turnDelay);
        }
    }

    public void destroy() {
        stopTurning();
        for (java.util.Map.Entry<View, BannerHolder<T>> e : holders.entrySet()) {
            e.getValue().onStop();
            // The tag is the adapter item set in instantiateItem, so each holder gets back its
            // data index.
            e.getValue().onRecycled(realPosition((Integer) e.getKey().getTag()));
        }
        shown.clear();
        holders.clear();
        // Holders is already empty, so any destroyItem calls made while the adapter is removed
        // find no holder and recycle nothing twice.
        pager.setAdapter(null);
    }

    private int firstItem() {
        if (!canLoop || data.isEmpty()) return 0;
        int mid = LOOP_PAGES / 2;
        // Aligns the start to a multiple of the data size so it maps to index 0: with 3 items, mid
        // 5000, 5000 % 3 = 2, start 4998.
        return mid - mid % data.size();
    }

    private int realPosition(int item) {
        // Also correct without looping, where items run from 0 to size - 1; empty data gives 0.
        return data.isEmpty() ? 0 : item % data.size();
    }

    private BannerHolder<T> holderAt(int item) {
        // findViewWithTag compares with equals, so the Integer item matches the tag set in
        // instantiateItem; returns null when that page is not instantiated or is a placeholder
        // with no holder.
        View page = pager.findViewWithTag(item);
        return page == null ? null : holders.get(page);
    }

    private void updateDots() {
        dots.removeAllViews();
        // Needs at least two drawables (index 0 for other pages, index 1 for the current one) and
        // at least two pages; otherwise no dots are shown.
        if (indicatorIds == null || indicatorIds.length < 2 || data.size() < 2) return;
        int current = realPosition(pager.getCurrentItem());
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            dot.setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
            dots.addView(dot);
        }
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Empty data yields no pages at all; looping yields LOOP_PAGES virtual pages.
            return data.isEmpty() ? 0 : canLoop ? LOOP_PAGES : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int item) {
            final int real = realPosition(item);
            // A missing creator or a result that is not a BannerHolder gives a blank View page
            // with no holder.
            Object made = creator == null ? null : creator.createHolder(real);
            View page;
            if (made instanceof BannerHolder) {
                BannerHolder<T> holder = (BannerHolder<T>) made;
                page = holder.createView(getContext(), data.get(real));
                holder.updateView(getContext(), real, data.get(real));
                holders.put(page, holder);
                shown.add(holder);
            } else {
                page = new View(getContext());
            }
            // The item tag is what holderAt and destroy use to find the page and its data index.
            page.setTag(item);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int item, Object object) {
            View page = (View) object;
            BannerHolder<T> h = holders.remove(page);
            if (h != null) {
                h.onRecycled(realPosition(item));
                shown.remove(h);
            }
            container.removeView(page);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page.
            return POSITION_NONE;
        }
    }

    /** The pager: swipes only when pageable, and reports taps (not swipes) with their point. */
    private class Pager extends ViewPager {
        boolean pageable = true;
        private float downX;
        private float downY;

        Pager(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // A press pauses turning so the page does not move under the finger.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                paused = true;
                removeCallbacks(turn);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // Movement below 10dp on both axes counts as a tap, e.g. under 20 px at density 2;
                // anything more is a swipe and reports nothing.
                float slop = 10 * getResources().getDisplayMetrics().density;
                if (ev.getAction() == MotionEvent.ACTION_UP && itemClickListener != null
                        && Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop && !data.isEmpty()) {
                    // Reports the current data index with the screen point, the point in the pager
                    // and the pager's size.
                    itemClickListener.onItemClick(realPosition(getCurrentItem()),
                            new ClickInfo(ev.getRawX(), ev.getRawY(), ev.getX(), ev.getY(), getWidth(), getHeight()));
                }
                // Release or cancel resumes turning, posting the next turn a full turnDelay later.
                resumeTurning();
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Returning false when not pageable keeps the pager from consuming or intercepting
            // swipes.
            return pageable && super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return pageable && super.onInterceptTouchEvent(ev);
        }
    }
}

/*
 * Keeps a horizontal strip of tabs inside a scroll view, plus one selected tab, and syncs it both
 * ways with an optional ViewPager. selectTab is the single path for a selection change: it
 * notifies listeners, moves the pager, scrolls the tab toward the centre and triggers the
 * underline redraw in onDraw. Page changes from the pager come back through the listener installed
 * by setupWithViewPager, which also replaces all tabs with one per adapter page. Each tab's
 * position equals its index in the list, and -1 marks a removed tab.
 */
package com.bellanor.iptv.uiwidget.mytablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;

import java.util.ArrayList;

/**
 * A scrollable row of tabs bound to a ViewPager, for the category bars of the home tabs.
 * setupWithViewPager rebuilds the tabs from the adapter's page titles and selects the pager's
 * current page; tabs without a custom view show their title, listeners restyle the selected tab
 * through its custom view. A line is drawn under the selected tab.
 */
public class TabLayout extends HorizontalScrollView {

    /**
     * selectTab walks the listener list backwards, so all three callbacks reach the newest
     * listener first.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Each tab owns a FrameLayout that holds a default title TextView and, optionally, a custom
     * view that takes the title's place. Clicking the frame selects the tab.
     */
    public static class Tab {
        private final TabLayout parent;
        private final FrameLayout view;
        private final TextView defaultText;
        private View customView;
        private CharSequence text;
        /**
         * Stays -1 until the tab is added and becomes -1 again after removeAllTabs, so a detached
         * tab cannot be selected.
         */
        private int position = -1;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new FrameLayout(parent.getContext());
            // Uses 12 dp on each side. onDraw uses the same inset, so the underline spans only the
            // padded content.
            int padding = parent.dp(12);
            view.setPadding(padding, 0, padding, 0);
            defaultText = new TextView(parent.getContext());
            defaultText.setTextColor(Color.parseColor("#696969"));
            defaultText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            defaultText.setGravity(Gravity.CENTER);
            view.addView(defaultText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            view.setOnClickListener(v -> parent.selectTab(Tab.this));
        }

        public Tab setCustomView(int layoutResId) {
            // Inflated against the frame to get its layout params but not attached here, because
            // setCustomView adds it; attaching here too would add it twice.
            return setCustomView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, view, false));
        }

        public Tab setCustomView(View custom) {
            // Only one custom view is kept. The previous one leaves the frame, and passing null
            // brings the default title back.
            if (customView != null) {
                view.removeView(customView);
            }
            customView = custom;
            defaultText.setVisibility(custom == null ? View.VISIBLE : View.GONE);
            if (custom != null) {
                view.addView(custom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        /**
         * The title is stored even while a custom view hides the default text, so getText still
         * returns it.
         */
        public Tab setText(CharSequence text) {
            this.text = text;
            defaultText.setText(text);
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            // The -1 check stops a removed tab from counting as selected when nothing is selected,
            // where both sides would be -1.
            return parent.getSelectedTabPosition() == position && position != -1;
        }

        public void select() {
            parent.selectTab(this);
        }
    }

    private final LinearLayout strip;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    /**
     * Null after removeAllTabs until a tab is added or selected.
     */
    private Tab selectedTab;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the full width when the tabs are narrower than the
        // view.
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.default_orange_color));
        // A view group skips onDraw by default; without this the underline would never be painted.
        setWillNotDraw(false);
    }

    /**
     * Truncates to whole pixels: 12 dp at density 2.75 gives 33.
     */
    int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /**
     * Adds the tab at the end; the first tab added to an empty layout becomes the selected one
     * (no listener is told).
     */
    public void addTab(Tab tab) {
        // The tab's position is the index it gets in the list, which keeps position equal to
        // index.
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (selectedTab == null) {
            selectedTab = tab;
        }
        invalidate();
    }

    public void removeAllTabs() {
        // Resetting positions makes removed tabs inert: selectTab ignores them and pending scroll
        // posts skip them.
        strip.removeAllViews();
        for (Tab tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        selectedTab = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Ignores null and removed tabs. Choosing the current tab again fires only onTabReselected,
     * with no pager move and no scroll.
     */
    void selectTab(Tab tab) {
        if (tab == null || tab.position == -1) {
            return;
        }
        Tab old = selectedTab;
        if (old == tab) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabReselected(tab);
            }
            return;
        }
        // The field is updated before the callbacks run, so a listener that reads
        // getSelectedTabPosition already sees the new tab.
        selectedTab = tab;
        if (old != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabUnselected(old);
            }
        }
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onTabSelected(tab);
        }
        // The check avoids a loop. setCurrentItem fires onPageSelected, whose listener calls
        // selectTab only when the positions differ.
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        scrollToTab(tab);
        invalidate();
    }

    private void scrollToTab(final Tab tab) {
        // Posted so the scroll uses the tab's laid-out left edge and width; a tab added just now
        // has no layout yet.
        post(() -> {
            if (tab.position == -1) {
                return;
            }
            // Centres the tab in the bar. A tab at left 600 with width 120 in a 400 px bar gives
            // 600 - 140 = 460. A negative target is clamped to 0.
            int target = tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2;
            smoothScrollTo(Math.max(0, target), 0);
        });
    }

    /**
     * Rebuilds the tabs from the pager's adapter (one per page, titled by getPageTitle) and keeps
     * tabs and pages in step both ways. autoRefresh is accepted for the callers; the tabs are
     * rebuilt only here.
     */
    public void setupWithViewPager(ViewPager pager, boolean autoRefresh) {
        // Detaches the listener from the previous pager first, so that pager no longer drives this
        // layout.
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        // A null pager only unbinds; the existing tabs stay.
        if (pager == null) {
            return;
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (getSelectedTabPosition() != position) {
                    selectTab(getTabAt(position));
                }
            }
        };
        pager.addOnPageChangeListener(pageListener);
        removeAllTabs();
        PagerAdapter adapter = pager.getAdapter();
        // Without an adapter the layout stays empty but stays bound to the pager.
        if (adapter == null) {
            return;
        }
        // Tabs are added directly rather than through addTab, so none becomes selected silently.
        // The selection then goes through selectTab, and listeners get onTabSelected with no
        // unselect, because the old selection is null.
        for (int i = 0; i < adapter.getCount(); i++) {
            Tab tab = newTab().setText(adapter.getPageTitle(i));
            tab.position = tabs.size();
            tabs.add(tab);
            strip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (!tabs.isEmpty()) {
            // The pager's current item is capped at the last tab: item 5 with 3 pages selects tab
            // 2.
            selectTab(getTabAt(Math.min(pager.getCurrentItem(), tabs.size() - 1)));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectedTab == null || selectedTab.position == -1) {
            return;
        }
        View v = selectedTab.view;
        int inset = dp(12);
        int bottom = getHeight();
        // Draws a 2 dp bar along the bottom edge, inset 12 dp from both sides of the tab. At
        // density 2, a tab spanning 100 to 220 gets a bar from 124 to 196.
        canvas.drawRect(v.getLeft() + inset, bottom - dp(2), v.getRight() - inset, bottom, indicatorPaint);
    }
}

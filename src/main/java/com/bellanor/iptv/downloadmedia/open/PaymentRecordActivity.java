/*
 * Shows a two-page record screen, where each tab switches between two record fragments hosted in a
 * ViewPager. initView fills two parallel lists (fragments and titles), adds one custom-view tab
 * per title, styles tabs as they are selected and unselected, and then binds the pager and tab bar
 * together. The adapter reads both lists by the same position, so index 0 pairs the first fragment
 * with the first title and index 1 pairs the second. The page-change callbacks are registered but
 * do nothing.
 */
package com.bellanor.iptv.downloadmedia.open;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.downloadmedia.open.payrecord.RecordMediaFragment;
import com.bellanor.iptv.downloadmedia.open.payrecord.RecordVipFragment;
import com.bellanor.iptv.uiwidget.mytablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PaymentRecordActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so that a non-activity Context, such as an application context,
     * can also start this screen.
     */
    public static void startAt(Context context) {
        Intent intent = new Intent(context, PaymentRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_record);
        initView();
    }

    /**
     * The list fields are created when the instance is constructed, before onCreate runs, so they
     * are already non-null here even though they are declared lower in the class.
     */
    private void initView() {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // Fragment order must match the title order below, because getItem and getPageTitle index
        // the two lists separately by the same position.
        fragmentList.add(new RecordMediaFragment());
        fragmentList.add(new RecordVipFragment());
        channelsTitles.add("付费下载");
        channelsTitles.add("会员记录");
        viewPager = findViewById(R.id.view_pager);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        // Creates one tab per title, so the tab count follows channelsTitles and not fragmentList.
        // The two lists must keep the same size.
        for (int i = 0; i < channelsTitles.size(); i++) {
            @SuppressLint("InflateParams") TabLayout.Tab tab = tablayout.newTab().setCustomView(R.layout.my_item_tablayout);
            tablayout.addTab(tab);
        }

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab can reach this callback without an inflated custom view, so one is created
                // before tab_title is looked up.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.my_item_tablayout);
                }
                TextView tv = tab.getCustomView().findViewById(R.id.tab_title);
                tv.setText(tab.getText());
                // The selected tab gets the orange resource colour and every other tab gets the
                // grey one. Both branches keep the same bold, 16dp style so the text size does not
                // change on selection.
                if (tab.isSelected()) {
                    tv.setTextColor(ContextCompat.getColor(PaymentRecordActivity.this,R.color.default_orange_color));
                } else {
                    tv.setTextColor(Color.parseColor("#696969"));
                }
                tv.getPaint().setFakeBoldText(true);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Resets a tab that lost selection to the grey colour and the same bold, 16dp
                // style that onTabSelected applies.
                TextView tv = tab.getCustomView().findViewById(R.id.tab_title);
                tv.setTextColor(Color.parseColor("#696969"));
                tv.getPaint().setFakeBoldText(true);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The adapter hands out the fragment instances built in initView by position. getCount
        // comes from fragmentList, so a title without a matching fragment never gets a page.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return channelsTitles.get(position);
            }
        };
        viewPager.setAdapter(mAdapter);

        // Binds the tab bar to the pager only after the adapter is set, so the tabs can pair with
        // pages that already exist.
        tablayout.setupWithViewPager(viewPager, false);
        viewPager.addOnPageChangeListener(this);

        // Opens on the first page, which holds the first fragment and the first title.
        viewPager.setCurrentItem(0);
    }

    private final List<Fragment> fragmentList = new ArrayList<>();

    private final List<String> channelsTitles = new ArrayList<>();

    private ViewPager viewPager;

    private FragmentPagerAdapter mAdapter;

    private TabLayout tablayout;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

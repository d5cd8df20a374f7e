/*
 * Hosts a two-page ViewPager for received and posted comments under two tab labels that switch
 * pages on tap and are marked selected as pages change. The pager adapter creates both child
 * fragments lazily and keeps them in fields, so each is built once per fragment instance. The
 * action bar belongs to the parent SocialMainFragment; it is set to message mode with the comment
 * title when the view is created and each time this fragment is shown again.
 */
package com.bellanor.iptv.social.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.manager.SocialActionBarManager;

/**
 * 消息中心的评论页：“收到的评论”和“发出的评论”两个Tab。
 * 两个列表页是本页的子Fragment，它们的祖父是SocialMainFragment。
 */
public class CommentFragment extends AbstractSocialFragment {

    private ViewPager mViewPager;
    private TextView mReceivedTab, mPostedTab;
    private CommentReceivedFragment mReceivedFragment;
    private CommentPostedFragment mPostedFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.social_feed_pager_fragment, container, false);
        // The layout's tab cursor is hidden; the current tab is shown only through the tabs'
        // selected state.
        rootView.findViewById(R.id.umeng_comm_tab_cursor).setVisibility(View.GONE);
        mViewPager = rootView.findViewById(R.id.umeng_recommend_feeds_viewPager);
        mReceivedTab = rootView.findViewById(R.id.new_post_feeds);
        mPostedTab = rootView.findViewById(R.id.new_comment_feeds);
        mReceivedTab.setText(R.string.umeng_comm_received_comment);
        mPostedTab.setText(R.string.umeng_comm_posted_comment);
        mReceivedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
        mPostedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeSelectedTab(position);
            }
        });
        // Uses the child fragment manager, since the pages are children of this fragment and not
        // of the activity.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    if (mReceivedFragment == null) {
                        mReceivedFragment = new CommentReceivedFragment();
                    }
                    return mReceivedFragment;
                }
                if (mPostedFragment == null) {
                    mPostedFragment = new CommentPostedFragment();
                }
                return mPostedFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // The pager starts on page 0, so the received tab is marked selected to match.
        changeSelectedTab(0);
        initActionBar();
        return rootView;
    }

    private void changeSelectedTab(int position) {
        mReceivedTab.setSelected(position == 0);
        mPostedTab.setSelected(position == 1);
    }

    @Override
    public void initActionBar() {
        // Casts the parent to SocialMainFragment, so this fragment must be added as a child of
        // one; any other host fails here.
        SocialActionBarManager manager = ((SocialMainFragment) getParentFragment()).getSocialActionBarManager();
        manager.setMode(SocialActionBarManager.SocialActionBarEnum.ACTIONBAR_SOCIAL_MODE_MESSAGE);
        manager.setTitle(getString(R.string.umeng_comm_comment));
        manager.updateView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again re-applies its mode and title to the parent's shared action
        // bar.
        if (!hidden) {
            initActionBar();
        }
    }

    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {

    }
}

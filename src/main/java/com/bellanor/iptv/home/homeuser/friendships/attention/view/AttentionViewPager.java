/*
 * Hosts a follow-detail screen as a BaseViewPager with three pages (user profile, uploads and
 * live) and three header buttons that switch between them. The two-argument constructor inflates
 * the layout, wires the buttons and an empty adapter in initViews, and then fills the page list in
 * initViewPager; the page list and adapter must exist before pages are added. Swiping is disabled
 * and the left and right buttons are hidden, so only the middle button is left to tap, and
 * resetViewPager returns the pager to the uploads page. Data reaches the pages through
 * updateUserUpload and updateUserData, and next-page requests are wired straight to the uploads
 * view.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.friendships.attention.fragment.AttentionDetailFragment;
import com.bellanor.iptv.uiwidget.BasePagerAdapter;
import com.bellanor.iptv.uiwidget.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

/** 自定义视图—关注——查看用户 ViewPager
 */

public class AttentionViewPager extends LinearLayout {
    private BaseViewPager mViewPager;
    private TextView mLeftText;
    private TextView mMidText;
    private TextView mRightText;
    private ImageView mLeftImg;
    private ImageView mMidImg;
    private ImageView mRightImg;

    /**
     * Page views in pager order: index 0 is the profile, 1 the uploads and 2 the live page. The
     * button mapping and resetViewPager rely on these indices.
     */
    private List<View> contentViews;
    private radioButtonOnClickListener mBtnListener;
    private BasePagerAdapter mAdapter;
    private RelativeLayout mLeftBtn;
    private RelativeLayout mMidBtn;
    private RelativeLayout mRightBtn;
    private Context mContext;

    private AttentionUserDataView mUserDataView;
    private AttentionUserUploadView mUserUploadView;
    private AttentionUserLiveView mUserLiveView;

    private LayoutInflater inflater;

    public AttentionViewPager(Context context,AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        // Inflates with the application-wide context, while the child pages are built with the
        // constructor's context.
        inflater = LayoutInflater.from(WiseTVClientApp.getInstance());
        inflater.inflate(R.layout.attention_view_pager, this);
        initViews();
        initViewPager();
    }
    /**
     * Only stores the context. It neither inflates the layout nor creates the pages, which the
     * update, listener and clickable methods all rely on.
     */
    public AttentionViewPager(Context context) {
        super(context);
        mContext=context;

    }
    private void initViews(){
        mViewPager = (BaseViewPager) findViewById(R.id.attention_detail_view_pager);//viewPager
        mLeftText = (TextView) findViewById(R.id.left_btn_text);
        mMidText = (TextView) findViewById(R.id.middle_btn_text);
        mRightText= (TextView) findViewById(R.id.right_btn_text);
        mLeftImg= (ImageView) findViewById(R.id.left_btn_selector);
        mMidImg= (ImageView) findViewById(R.id.middle_btn_selector);
        mRightImg= (ImageView) findViewById(R.id.right_btn_selector);
        //左边button
        mLeftBtn = (RelativeLayout) findViewById(R.id.pager_btn_user_data);
        //中间button
        mMidBtn = (RelativeLayout) findViewById(R.id.pager_btn_upload_data);
        //右边button
        mRightBtn= (RelativeLayout) findViewById(R.id.pager_btn_live_data);
        mBtnListener = new radioButtonOnClickListener();
        mLeftBtn.setOnClickListener(mBtnListener);
        mMidBtn.setOnClickListener(mBtnListener);
        mRightBtn.setOnClickListener(mBtnListener);

        contentViews = new ArrayList<View>();
        mAdapter=new BasePagerAdapter(contentViews);
        mViewPager.setAdapter(mAdapter);

        // Called with 0 and then 1, so the middle indicator ends up colored as selected;
        // setButtonSelected hides the middle indicator on every call.
        setButtonSelected(0);
        mLeftBtn.setVisibility(View.GONE);//个人资料
        mRightBtn.setVisibility(View.GONE);//直播
        setButtonSelected(1);
        //屏蔽滑动
        mViewPager.setSlideEnable(false);
    }

    //初始化viewpager （关注用户个人资料，上传，直播三个模块）
    private void initViewPager() {
        mUserDataView =new AttentionUserDataView(mContext);
        contentViews.add(0,mUserDataView);//个人资料界面

        mUserUploadView =new AttentionUserUploadView(mContext);
        contentViews.add(1, mUserUploadView);//播客类界面

        mUserLiveView =new AttentionUserLiveView(mContext);
        contentViews.add(2, mUserLiveView);//直播界面

        // Pages are added after setAdapter, so the adapter must be told to pick them up.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The selected index gets blue_sky and the other two get the neutral selector color; an index
     * outside 0 to 2 changes no colors. The middle indicator is then set GONE whatever the
     * selection.
     */
    private void setButtonSelected(int selection) {
        if (selection == 0) {
            mLeftImg.setBackgroundColor(
                    ContextCompat.getColor(getContext(), R.color.blue_sky));
            mMidImg.setBackgroundColor(WiseTVClientApp.getInstance().getResources().getColor(R.color.attention_view_pager_selector));
            mRightImg.setBackgroundColor(WiseTVClientApp.getInstance().getResources().getColor(R.color.attention_view_pager_selector));
        } else if (selection == 1) {
            mLeftImg.setBackgroundColor(WiseTVClientApp.getInstance().getResources().getColor(R.color.attention_view_pager_selector));
            mMidImg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_sky));
            mRightImg.setBackgroundColor(WiseTVClientApp.getInstance().getResources().getColor(R.color.attention_view_pager_selector));
        } else if (selection == 2) {
            mLeftImg.setBackgroundColor(WiseTVClientApp.getInstance().getResources().getColor(R.color.attention_view_pager_selector));
            mMidImg.setBackgroundColor(WiseTVClientApp.getInstance().getResources().getColor(R.color.attention_view_pager_selector));
            mRightImg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_sky));
        }
        mMidImg.setVisibility(View.GONE);
    }

    //重置pager至第二个界面
    public void resetViewPager(){
        // Index 1 is the uploads page.
        mViewPager.setCurrentItem(1);
    }

    //更新关注信息 用户上传playList
    public void updateUserUpload(List<Object> data, int page, int total){
        // Forwards the rows with their page number and total; the uploads view replaces its whole
        // list with these rows.
        mUserUploadView.getData(data,page,total);
    }
    //加载下一页回调
    public void setOnNextPageListener(AttentionUserUploadView.onNextPageListener listener) {
        // Registers directly on the uploads view, which calls it with the next page number.
        mUserUploadView.setOnNextPageListener(listener);
    }
    /**
     * 更新关注个人信息
     */
    public void updateUserData() {
        // Reads the profile from the AttentionDetailFragment singleton, so that fragment must hold
        // the data before this runs. The pager then returns to the uploads page.
        mUserDataView.getData(AttentionDetailFragment.getInstance().getUserData());
        resetViewPager();
    }

    /**
     * Changes only whether upload rows react to taps. Super is not called, so this layout's own
     * clickable state stays as it was.
     */
    @Override
    public void setClickable(boolean clickable) {
        mUserUploadView.setItemClickable(clickable);
    }

    private class radioButtonOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Maps the three header buttons to pages 0, 1 and 2 with smooth scrolling; any other
            // id is ignored.
            switch (v.getId()) {
                case R.id.pager_btn_user_data://左边button
                    mViewPager.setCurrentItem(0, true);
                    break;
                case R.id.pager_btn_upload_data://中间button
                    mViewPager.setCurrentItem(1, true);
                    break;
                case R.id.pager_btn_live_data://右边button
                    mViewPager.setCurrentItem(2, true);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Never consumes a touch, so touches go back to the parent views.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}

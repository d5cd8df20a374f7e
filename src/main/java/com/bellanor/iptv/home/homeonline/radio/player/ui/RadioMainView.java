/*
 * Hosts the full-screen radio player overlay: it stacks a player fragment over a programs-list
 * fragment in one scroll view, and both fragments share one RadioPlayerController. Showing and
 * hiding move the view by animating translationY, and the showing flag keeps each entry point from
 * repeating a show or hide. The player fragment reports channel changes back to this view, which
 * then updates the title and cross-fades a blurred poster built from the image loader's disk
 * cache. Entry points for schedule, history, share and alarm start playback through the controller
 * and bring the overlay back on screen if needed, while a separate fragment manager stacks the
 * alarm list and edit pages on top.
 */
package com.bellanor.iptv.home.homeonline.radio.player.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioClockItemBean;
import com.bellanor.iptv.home.homeonline.radio.player.clock.RadioClockEditFragment;
import com.bellanor.iptv.home.homeonline.radio.player.clock.RadioClockListFragment;
import com.bellanor.iptv.home.homeonline.radio.player.clock.RadioMainFragmentManager;
import com.bellanor.iptv.home.homeonline.radio.player.controller.RadioPlayerController;
import com.bellanor.iptv.home.homeonline.radio.player.manager.RadioMainPlayerFragmentManager;
import com.bellanor.iptv.home.homeonline.radio.player.manager.RadioMainProgramsFragmentManager;
import com.bellanor.iptv.home.homeonline.radio.ui.RadioTempProgramsFragment;
import com.bellanor.iptv.home.widget.radio.OnRadioMainViewShowListner;
import com.bellanor.iptv.uiwidget.ObservableScrollView;
import com.bellanor.iptv.utils.BitmapUtil;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.ImageBlurUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.SystemBarConfig;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.urlParseUtils.URLParseApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

public class RadioMainView extends FrameLayout implements Animator.AnimatorListener, View.OnClickListener {

    private LayoutInflater layoutInflater;
    private Context context;
    private View view;
    /**
     * True while the overlay is on screen. It starts true, so the first play call only loads data
     * into the controller and returns without animating; the flag only becomes false in close or
     * dismiss.
     */
    private boolean showing = true;
    private RelativeLayout mUserGuideLayout;
    private OnRadioMainViewShowListner radioMainViewShowListner;
    private Handler handler = new Handler();
    private RadioMainFragmentManager mRadioFragmentManager;
    private RadioMainPlayerFragmentManager mRadioMainPlayerFragmentManager;
    private RadioMainProgramsFragmentManager mRadioMainProgramsFragmentManager;
    private RadioPlayerFragment mRadioPlayerFragment;
    private RadioProgramsFragment mRadioProgramsFragment;
    private RadioClockListFragment radioClockFragment;
    private RadioClockEditFragment radioEditFragment;
    private RadioPlayerController mRadioPlayerController;
    private TextView channelNameTv;
    private ImageView radioChannelPosterBlurIv;
    private ObservableScrollView mScrollView;
    /**
     * Set only by the player fragment's channel-change callback; changeTitle does nothing until it
     * is non-null.
     */
    private RadioChannelBean currentRadioChannelBean;
    /**
     * Each constructor keeps the context, gets an inflater and builds the whole view tree and
     * fragment set through initView.
     */
    public RadioMainView(Context context) {
        super(context);
        this.context=context;
        this.layoutInflater=LayoutInflater.from(context);
        initView();

    }

    public RadioMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        this.layoutInflater=LayoutInflater.from(context);
        initView();
    }

    public RadioMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        this.layoutInflater=LayoutInflater.from(context);
        initView();
    }
    private ImageView returnBtn;
    private ImageView downBtn;
    /**
     * androidx LruCache counts entries by default, so this holds up to 1024 blurred posters keyed
     * by image URL. releasePlayer does not clear it, so a later channel with the same poster URL
     * reuses its blur.
     */
    private LruCache<String, Bitmap> mMemoryCache = new LruCache(1024);
    /**
     * Last poster URL passed to setPosterBlur, later sent as the share image; it is stored even
     * when no blurred image could be built.
     */
    private String imgUrl="";
    private ViewGroup.LayoutParams mLayoutParams;

    private static final int BOTTOM_OFFSET = 100;

    private void initView(){
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and findViewById works on this view directly.
        view= layoutInflater.inflate(R.layout.radio_main_layout, RadioMainView.this, true);
        channelNameTv= (TextView) view.findViewById(R.id.radio_player_top_title_tv);
        channelNameTv.setOnClickListener(this);
        returnBtn= (ImageView) findViewById(R.id.radio_player_return_btn);
        downBtn= (ImageView)findViewById(R.id.radio_player_down_btn_iv);
        returnBtn.setOnClickListener(this);
        downBtn.setOnClickListener(this);
        ImageView moreBtn= (ImageView) findViewById(R.id.radio_player_more_btn_iv);
        moreBtn.setOnClickListener(this);
        radioChannelPosterBlurIv= (ImageView) findViewById(R.id.radio_channel_poster_blur_iv);
        mScrollView= (ObservableScrollView) findViewById(R.id.radio_main_ScrollView);
        mUserGuideLayout= (RelativeLayout) findViewById(R.id.radio_user_guide_layout);
        mUserGuideLayout.setOnClickListener(this);
        // The guide overlay shows only until the user taps its confirm button, which saves the
        // flag read here.
        if(PreferencesUtils.getRadioGuideIsShown(getContext())){
            mUserGuideLayout.setVisibility(View.GONE);
        }else{
            mUserGuideLayout.setVisibility(View.VISIBLE);
            ImageView radioUserGuideKnowButton= (ImageView) findViewById(R.id.radio_user_guide_know_button_iv);
            radioUserGuideKnowButton.setOnClickListener(this);
        }
        Log.d("radio", "initView: 获取MainActivty的时候就是null?"+WiseTVClientApp.getInstance().getMainActivity());
        // This manager stacks the alarm list and edit pages; the two below place the player and
        // programs fragments, and they use the main activity because fragments need an activity's
        // fragment manager.
        mRadioFragmentManager = new RadioMainFragmentManager(context);
        mRadioMainProgramsFragmentManager = new RadioMainProgramsFragmentManager(WiseTVClientApp.getInstance().getMainActivity());
        mRadioMainPlayerFragmentManager = new RadioMainPlayerFragmentManager(WiseTVClientApp.getInstance().getMainActivity());
        mRadioPlayerFragment = RadioPlayerFragment.newInstance();
        mRadioProgramsFragment = RadioProgramsFragment.newInstance();
        radioClockFragment = RadioClockListFragment.newInstance();
        radioEditFragment  = RadioClockEditFragment.newInstance();
        mRadioPlayerController = new RadioPlayerController();
        // Both fragments get the same controller instance so playback state and channel data stay
        // shared between the player and the programs list.
        mRadioPlayerFragment.setRadioPlayerController(mRadioPlayerController);
        mRadioProgramsFragment.setRadioPlayerController(mRadioPlayerController);

        final RelativeLayout layout= (RelativeLayout) findViewById(R.id.radio_main_play_layout);
         mLayoutParams= layout.getLayoutParams();
         // The player area is sized to the screen height minus the status bar and 50dp, so the
         // player fills the first screen and the programs list starts just below it; on a 1920px
         // screen with a 60px status bar and 150px for 50dp, the height is 1710.
         mLayoutParams.height= ScreenUtil.getScreenHeight()- SystemBarConfig.getStatusBarHeight(context)- DensityUtil.dip2px(context,50);
        Log.d("radio", "initView:设置radio播放布局大小 "+mLayoutParams.height);
        layout.setLayoutParams(mLayoutParams);
        mRadioMainPlayerFragmentManager.changeFragmentByRelease(mRadioPlayerFragment, R.id.radio_main_play_layout);
        mRadioMainProgramsFragmentManager.changeFragmentByRelease(mRadioProgramsFragment, R.id.radio_main_programs_layout);
        mRadioPlayerFragment.setOnRadioPlayerCallback(new RadioPlayerFragment.OnRadioPlayerCallback() {
            @Override
            public void onClickProgramBtn() {
                // Scrolling to the player area's height brings the programs list to the top of the
                // scroll view.
                mScrollView.smoothScrollTo(0,mLayoutParams.height);
            }

            @Override
            public void onClickDanmukuBtn() {

            }

            @Override
            public void onChannelChanged(RadioChannelBean channelBean) {
                // A null channel leaves the title, the poster and currentRadioChannelBean
                // unchanged.
                if(channelBean!=null){
                    currentRadioChannelBean=channelBean;
                    setPosterBlur(channelBean.getPics());
                    channelNameTv.setText(channelBean.getChannelName());
                }
            }
        });

        // The platform scroll-change listener exists only from API 23; older devices use the
        // custom scroll view's own listener, and both paths feed the same changeTitle.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    changeTitle(scrollY);
                }
            });
        }else{
            mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                    changeTitle(y);
                }
            });
        }

    }

    /**
     * 在滑动时修改标题栏
     */
    private void changeTitle(int y){
        // The threshold is the display height when the real height exceeds it (real minus diff),
        // otherwise the screen height minus a zero or negative diff. Once the scroll passes it,
        // the title shows the programs fragment's current day and a page-change listener keeps it
        // in step with swipes; scrolling back clears that listener and restores the channel name.
        if(currentRadioChannelBean!=null){
            int height;
            if(getScreenHeightDiff()>0){
                 height=SystemBarConfig.getRealHeight(WiseTVClientApp.getInstance().getMainActivity())-getScreenHeightDiff();
            }else{
                 height=ScreenUtil.getScreenHeight()-getScreenHeightDiff();
            }
                if(y>height){
                    channelNameTv.setText(mRadioProgramsFragment.getCurrentDay());
                    mRadioProgramsFragment.setOnChangeViewPageListener(new RadioProgramsFragment.OnChangeViewPageListener() {
                        @Override
                        public void onChangeViewPage() {
                            channelNameTv.setText(mRadioProgramsFragment.getCurrentDay());
                        }
                    });
                }else{
                    mRadioProgramsFragment.setOnChangeViewPageListener(null);
                    channelNameTv.setText(currentRadioChannelBean.getChannelName());
                }
        }
    }

    private Bitmap bitmapBg;

    /**
     * Gives the cross-fade a start layer even before any poster was set, using a transparent
     * drawable then.
     */
    private Drawable getCurrentPosterDrawable() {
        Drawable current = radioChannelPosterBlurIv.getDrawable();
        return current != null ? current : new ColorDrawable(Color.TRANSPARENT);
    }

    private void setPosterBlur(final String url) {
        W4Log.e("dev_user", "setPosterBlur");
        // The poster is taken only from the image loader's disk cache; if the file is not
        // downloaded yet the method returns and the old background stays.
        if (url == null) return;
        this.imgUrl=url;

        final DiskCache diskCache = HomeConfig.getInstance().getImageLoader().getDiskCache();
        if (diskCache == null) return;
        File file = diskCache.get(url);
        if (file == null) return;

        // Any bitmap left over is recycled before decoding a new one; bitmapBg is reset to null at
        // the end, so it only holds a bitmap while this method runs.
        if (bitmapBg != null && !bitmapBg.isRecycled()) {
            bitmapBg.recycle();
            bitmapBg = null;
        }

        bitmapBg = BitmapUtil.getBitmap(file.getPath());

        if (bitmapBg == null) return;

        // On a cache hit the stored blur is reused and the decoded source is just recycled; on a
        // miss the source is blurred once and the result is cached under the URL. Both paths
        // cross-fade from the current drawable to the blur over 500ms.
        if (mMemoryCache.get(url) != null) {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{getCurrentPosterDrawable(), new BitmapDrawable(context.getResources(), mMemoryCache.get(url))});
            radioChannelPosterBlurIv.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(500);
        } else {
            Bitmap bitmapBlur = ImageBlurUtils.blurBitmap(bitmapBg, 50, 2, false);
            mMemoryCache.put(url, bitmapBlur);

            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{getCurrentPosterDrawable(), new BitmapDrawable(context.getResources(), bitmapBlur)});
            radioChannelPosterBlurIv.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(500);
        }
        // The blurred copy held by the cache and the ImageView is what stays on screen, so the
        // decoded source is recycled here.
        bitmapBg.recycle();
        bitmapBg = null;
        W4Log.e("dev_user", "blurBitmap");
    }


    /**
     * 展示RadioClockFragment
     */
    public void showRadioClockListFragment() {
        // The list page gets the controller's current channel data each time it is shown, so it
        // reflects the latest loaded channels.
        radioClockFragment.setRadioChannelDataBean(mRadioPlayerController.getRadioChannelDataBean());
        mRadioFragmentManager.pushFragment(radioClockFragment);
    }

    /**
     * 展示RadioClockEditFragment
     */

    public void showRadioClockEditFragment(RadioClockItemBean radioClockItemBean, boolean isNewClock) {
        // The same edit fragment instance is reused; the alarm item, channel data and new-or-edit
        // flag are set before each push so the page shows the right content.
        radioEditFragment.setRadioClockItemBean(radioClockItemBean);
        radioEditFragment.setRadioChannelDataBean(mRadioPlayerController.getRadioChannelDataBean());
        radioEditFragment.setNewClock(isNewClock);
        mRadioFragmentManager.pushFragment(radioEditFragment);
    }

    /**
     * 处理radio主界面fragment 之间的后退逻辑
     */
    public void onBackPress() {
        // At the main page back hides the overlay, and the second dismiss returns at once because
        // the first cleared showing; otherwise back only pops the top alarm page.
        if (mRadioFragmentManager.isAtMainFragment()) {
            dismiss();
            dismiss();
        } else {
            mRadioFragmentManager.popFragment();
        }

    }

    /**
     * Gives the distance used to slide the overlay off screen. With diff as real minus display
     * height: if diff is positive it returns real plus diff, for example real 2340 and display
     * 2200 give 2480; otherwise real is not above display, so the result is display plus diff,
     * which equals the real height.
     */
    private int getRadioAnimaOffset() {
        if(getScreenHeightDiff()>0){
           return SystemBarConfig.getRealHeight(WiseTVClientApp.getInstance().getMainActivity())+getScreenHeightDiff();
        }else{
            if(SystemBarConfig.getRealHeight(WiseTVClientApp.getInstance().getMainActivity())>SystemBarConfig.getDisplayHeight(WiseTVClientApp.getInstance().getMainActivity())){
                return SystemBarConfig.getRealHeight(WiseTVClientApp.getInstance().getMainActivity())+getScreenHeightDiff();
            }else{
                return SystemBarConfig.getDisplayHeight(WiseTVClientApp.getInstance().getMainActivity())+getScreenHeightDiff();
            }
        }
    }

    /**
     * Positive when the real screen height exceeds the display height reported to the app.
     */
    private int getScreenHeightDiff(){
        return SystemBarConfig.getRealHeight(WiseTVClientApp.getInstance().getMainActivity())-SystemBarConfig.getDisplayHeight(WiseTVClientApp.getInstance().getMainActivity());
    }

    public void play(RadioChannelDataBean radioChannelDataBean,String channelIndex) {
        // The channel index is stored before the null check and is read later by the runnable
        // posted when the show animation ends.
        channelId=channelIndex;
        if (radioChannelDataBean == null) throw new RuntimeException("need set data before show");
        mRadioPlayerController.initRadioData(radioChannelDataBean);
        if (showing){
            return;
        }

        showing = true;
        // 隐藏 Actionbar
        dismissActionBar();

        // Animates from the current Y back to zero over 500ms; this view is the listener, so
        // onAnimationEnd hides the action bar and starts online playback 500ms later.
        ValueAnimator anim = ObjectAnimator.ofFloat(this, "translationY", getY(), 0);
        anim.addListener(this);
        anim.setDuration(500);
        anim.start();
        if (radioMainViewShowListner != null) {
            radioMainViewShowListner.onRadioMainViewShow();
        }
    }

    /**
     * Slides the overlay back without starting playback; callers start or have started playback
     * themselves, and the end callback hides the action bar once more after the slide.
     */
    public void showFromBackGround(){
        if (showing){
            return;
        }
        showing = true;
        // 隐藏 Actionbar
        dismissActionBar();
        ValueAnimator anim = ObjectAnimator.ofFloat(this, "translationY", getY(), 0);
        anim.setDuration(500);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismissActionBar();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (radioMainViewShowListner != null) {
            radioMainViewShowListner.onRadioMainViewShow();
        }
    }
    /**
     * Reads channelId when it runs, so it plays whichever channel the last play call set.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mRadioPlayerController.playOnline(channelId);
        }
    };
    private String channelId;

    /**
     * 从日历点击进入播放
     * @param channelId
     */
    public void playRadioFromShedule(String channelId){
        // Playback starts at once; 200ms later the overlay is brought back if hidden and any alarm
        // pages are popped so the player page is visible.
        mRadioPlayerController.playOnline(channelId);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!showing){
                    showFromBackGround();
                }
                mRadioFragmentManager.popToMainFragment();
            }
        },200);
    }


    /**
     * 从历史记录进入播放
     * @param channelId
     */
    public void playRadioFromHistory(String channelId,String id,String type,String seektime){
        // Same flow as schedule playback, but the controller resumes the given program from the
        // history entry's id, type and seek time.
        mRadioPlayerController.playProgramByHistory(channelId,id,type,seektime);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!showing){
                    showFromBackGround();
                }
                mRadioFragmentManager.popToMainFragment();
            }
        },200);
    }

    /**
     * 从分享进入radio播放
     * @param channelId
     */
    public void playRadioFromShare(String channelId,String id,String type,String seektime){
        // Here the overlay is shown before playback starts, with no delay and no popping of alarm
        // pages.
        if (!showing){
            showFromBackGround();
        }
        mRadioPlayerController.playShareProgram(channelId,id,type,seektime);
    }

    /**
     * 从闹钟进入播放
     */
    public void playRadioFromClock(String channelId,String programId,int radioPlayChannelType){
        // Same order as share: show first if hidden, then let the controller play the alarm's
        // program for the given channel type.
        if (!showing){
            showFromBackGround();
        }
        mRadioPlayerController.playClockProgram(channelId,programId,radioPlayChannelType);
    }



    /**
     * Hides the overlay instantly by shifting translationY by the off-screen offset with no
     * animation, always restoring the action bar, then notifies the close callback.
     */
    public void close() {
        if (!showing){
            return;
        }
        showing = false;
        showActionBar();
        setTranslationY(getY() + getRadioAnimaOffset());
        if (radioMainViewShowListner != null) {
            radioMainViewShowListner.onRadioMainViewClose();
        }
    }

    /**
     * 退出播放页面
     */
    public void dismiss(Object... args) {
        // Unlike close, the action bar comes back only when the activity's current fragment is not
        // RadioTempProgramsFragment, or when the activity or its fragment manager is missing; a
        // present manager with no current fragment leaves it hidden.
        if (!showing){
            return;
        }
        showing = false;
        HomeActivity mainActivity = WiseTVClientApp.getInstance().getMainActivity();
        if (mainActivity != null) {
            if (mainActivity.getAppFragmentManager() != null) {
                AbstractBaseFragment currentFragment = mainActivity.getAppFragmentManager().getCurrentFragment();
                if (currentFragment != null && !(currentFragment instanceof RadioTempProgramsFragment)) {
                    showActionBar();
                }
            } else {
                showActionBar();
            }
        } else {
            showActionBar();
        }
        float currentY = getY();
        ValueAnimator anim = ObjectAnimator.ofFloat(this, "translationY", currentY, currentY + getRadioAnimaOffset());
        // Passing any argument makes the slide instant (0ms); calling with none animates it over
        // 500ms.
        anim.setDuration(args.length == 0 ? 500 : 0);  // 注意: 此传参是通过是否有参数执行不同动画时长
        anim.start();
        if (radioMainViewShowListner != null) {
            radioMainViewShowListner.onRadioMainViewDismiss();

        }
    }

    /**
     * 停止所有电台播放及释放播放器资源
     */
    public void releasePlayer() {
        if (mRadioPlayerController == null) return;
        // Nothing happens once the controller reports the radio closed; player and fragments are
        // released only if a media player exists, while the UI and data reset below run in either
        // case.
        if (!mRadioPlayerController.isRadioClosed()) {
            if (mRadioPlayerController.getMediaPlayer() != null) {
                mRadioPlayerController.release();
                mRadioPlayerFragment.release();
                mRadioProgramsFragment.release();
            }
            channelNameTv.setText("");
            radioChannelPosterBlurIv.setImageBitmap(null);
            RadioChannelDataBean dataBean = mRadioPlayerController.getRadioChannelDataBean();
            if(dataBean!=null){
                // Drops each channel's week schedule and current program list and the current
                // channel, so the next start reloads them.
                if(dataBean.getData()!=null)
                    for (int i=0;i<dataBean.getData().size();i++){
                        dataBean.getData().get(i).setRadioChannelProgramWeekBean(null);
                        dataBean.getData().get(i).setCurrentPlayProgramList(null);
                    }
                dataBean.setCurrentPlayChannelData(null);
            }
            // 广播电台化数据埋点
            WiseTv4AnalyticsUtils.getInstance().radioPlayDurationEnd();
            WiseTv4AnalyticsUtils.getInstance().radioReviewDurationEnd();
        }
    }

    /**
     * Both helpers toggle the home activity's action bar used with the drag layout; they are
     * called around each show and hide.
     */
    private void showActionBar() {
        HomeActivity mainActivity = WiseTVClientApp.getInstance().getMainActivity();
        mainActivity.showActionBarForDragLayout();
    }

    private void dismissActionBar() {
        HomeActivity mainActivity = WiseTVClientApp.getInstance().getMainActivity();
        mainActivity.hideActionBarForDragLayout();
    }

    public boolean isShowing() {
        return showing;
    }

    public void setRadioMainViewShowListner(OnRadioMainViewShowListner radioMainViewShowListner) {
        this.radioMainViewShowListner = radioMainViewShowListner;

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only play registers this view as listener, so this runs only after that slide-in
        // finishes: it hides the action bar and starts online playback of channelId after 500ms.
        dismissActionBar();
        handler.postDelayed(runnable, 500);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the overlay, so taps on empty areas do not fall
        // through to views beneath it.
        return true;
    }

    /**
     * @return
     * @desc radioMainView 当前是否处于暂停状态
     */
    public boolean isPause() {
        // Reports paused when there is no controller or no media player yet, so callers treat an
        // unstarted radio as paused.
        if(mRadioPlayerController==null)return true;
        if(mRadioPlayerController.getMediaPlayer()==null)return true;
        return mRadioPlayerController.isPause();
    }

    /**
     * @return radioPlayerController:播放器控制逻辑类
     */
    public RadioPlayerController getRadioPlayerController() {

        return mRadioPlayerController;
    }

    /**
     * @return radioProgramsFragment: 节目集合fragment
     */
    public RadioProgramsFragment getRadioProgramFragment() {
        return mRadioProgramsFragment;
    }


    @Override
    public void onClick(View v) {
        // The guide overlay is also registered here, which makes it clickable; with no case for
        // its id, taps on it do nothing and do not reach the player below.
        switch (v.getId()) {
            case R.id.radio_player_more_btn_iv:
                // Each sheet action first dismisses the sheet, then toggles the danmaku or opens
                // sharing; cancel only dismisses.
                RadioMainViewActionSheet.showSheet(WiseTVClientApp.getInstance().getMainActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.radio_main_view_close_danmuku_tv:
                                RadioMainViewActionSheet.dismissSheet();
                                handleDanmuShowOrHide();
                                break;
                            case R.id.radio_cancel_tv:
                                RadioMainViewActionSheet.dismissSheet();
                                break;
                            case R.id.radio_main_view_share_tv:
                                RadioMainViewActionSheet.dismissSheet();
                                shareContent();
                                break;
                        }
                    }
                });
                break;
            case R.id.radio_player_return_btn:
                // The return button hides instantly through close, while the down button below
                // slides away through dismiss.
                close();
                break;

            case R.id.radio_player_down_btn_iv:
                dismiss();
                break;

            case R.id.radio_player_top_title_tv:
                // Tapping the title scrolls back to the player, which also makes changeTitle
                // restore the channel name.
                mScrollView.smoothScrollTo(0,0);
                break;

            case R.id.radio_user_guide_know_button_iv:
                mUserGuideLayout.setVisibility(GONE);
                // Saving the flag keeps initView from showing the guide again on later launches.
                PreferencesUtils.saveRadioGuideIsShown(getContext(),true);
                break;
        }
    }

    public void shareContent(){
        // Sharing needs loaded data, a current channel and a playing program; if any is missing it
        // returns without a share dialog.
        RadioChannelDataBean dataBean = mRadioPlayerController.getRadioChannelDataBean();
        if(dataBean==null){
            return;
        }
        RadioChannelBean channelBean = dataBean.getCurrentPlayChannelData();
        if(channelBean==null){
            return;
        }
        RadioChannelProgramBean programBean = channelBean.getPlayingProgram();
        if(programBean==null){
            return;
        }

        // Parses the program's start time with the given pattern and turns milliseconds into whole
        // seconds, so 1,700,000,000,500 ms becomes "1700000000".
        String startTimeTamp = String.valueOf(TimeUtil.getFormatedDateTime(programBean.getStarttime(), "yyyy-MM-dd HH:mm:ss").getTime() / 1000);

        String shareUrl="";
        // Playback shares also carry the current progress so the link can resume at that point;
        // live shares carry only the channel, program and start time.
        if(mRadioPlayerController.getCurrentRadioType()== RadioPlayerController.RadioTypeEnum.RADIO_TYPE_PLAYBACK){
            shareUrl = URLParseApi.getRadioVodShareUrl(channelBean.getId(), programBean.getId(),
                    String.valueOf(mRadioPlayerController.getCurrentProgress()),
                    startTimeTamp);
        }else{
            shareUrl = URLParseApi.getRadioLiveShareUrl(channelBean.getId(), programBean.getId(), startTimeTamp);
        }

        URLParseSdkUtil.setCallBackResultListener(new URLParseSdkUtil.OnCallBackResultListener() {
            @Override
            public void OnCallBackResult(int result) {

            }
        });
        // Uses the program's text as title and the last poster URL as image; the result callback
        // set above ignores the result.
        URLParseSdkUtil.showShareUI(WiseTVClientApp.getInstance().getMainActivity(), programBean.getText(), null, shareUrl, imgUrl, true);

    }

    private void handleDanmuShowOrHide(){
         // The toggle's return value is passed to the action sheet so its label matches the new
         // danmaku state.
         if(mRadioPlayerFragment.hideAndShowDanmu()){
             RadioMainViewActionSheet.updateHideOrShow(true);
         }else{
             RadioMainViewActionSheet.updateHideOrShow(false);
         }
    }

    public void handleClickNotificationPauseButton(){
        // Forwards the notification's pause only while the radio is still open, letting the player
        // fragment update both playback and its controls.
        if(!mRadioPlayerController.isRadioClosed()){
            mRadioPlayerFragment.onRadioPause();
        }
    }
}

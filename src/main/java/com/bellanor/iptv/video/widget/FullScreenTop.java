/*
 * Runs the bar shown along the top of the player in full screen: the title, a clock, a favourite
 * checkbox, a program-menu button, a zoom-mode button, and the danmaku toggle and input row.
 * initView binds the views and listeners and starts the bar hidden. setContent must then supply
 * the content provider, event sink and sibling layouts, because onClick does nothing while
 * eventStatus is null. The content's video type picks the title source, which buttons appear, and
 * whether danmaku is needed. Sending danmaku checks login, length and token age, then sends to the
 * danmaku view and chat room, directly or after a paid-effect spend callback.
 */
package com.bellanor.iptv.video.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.favourite.database.FavoriteTableUtils;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.chatroom.bean.ColorMessageBean;
import com.bellanor.iptv.home.widget.chatroom.bean.MessageEffect;
import com.bellanor.iptv.home.widget.chatroom.danmucolorrbs.DanmuColorRbs;
import com.bellanor.iptv.home.widget.chatroom.danmucolorrbs.DanmuColorRbsFactory;
import com.bellanor.iptv.home.widget.chatroom.messageeffect.bean.MessageColorBeanDefault;
import com.bellanor.iptv.home.widget.chatroom.messageeffect.manager.MessageEffectManager;
import com.bellanor.iptv.home.widget.chatroom.messageeffect.request.MessageEffectRequest;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.AnimUtils;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StatusBarUtils;
import com.bellanor.iptv.utils.SystemBarConfig;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.Utility;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;

/**
 * 全屏时顶部显示的ui
 */

public class FullScreenTop extends AbstractFullScreenLayout implements View.OnClickListener {

    TextView titleTextView;

    private TextView timeTv;

    RelativeLayout videoTopLayout;

    private ImageView backImage;

    ImageView doubleScreenImageView;

    CheckBox doubleFarImageView;

    ImageView doubleMenuImageView;

    ImageView zoomImageView;

    ImageView danmakuInputIv;

    ImageView danmakuOpenIv;

    RelativeLayout danmakuInputLayout;

    private EditText danmakuEditText;

    private ImageView danmakuInputCloseIv;

    private ImageView danmakuInputSendIv;
    /**
     * Characters still allowed, computed in onTextChanged as INPUT_COUNT minus the current length;
     * it goes negative when the text is too long, and sendDanmaku refuses to send then. It stays 0
     * until the first text change.
     */
    private int count;
    private TextView countTv;

    /**
     * Set by setContent from the video type and read only by onConfigurationChanged, together with
     * isNeedReInit, to decide whether landscape should re-sync the danmaku buttons.
     */
    private boolean isNeedDanmuku = false;

    /**
     * Starts true and is cleared after the first landscape change that runs initDanmukuBtn;
     * nothing here sets it back, so that path runs at most once per instance.
     */
    private boolean isNeedReInit = true;

    //----- 颜色选择 -----
    private RadioGroup mColorGroup;
    /**
     * Created on each danmaku-input click from DanmuColorRbsFactory with mColorGroup and the edit
     * text; it stays null before the first click, which setDanmuColorRbsFirstRbCheckState checks
     * for.
     */
    private DanmuColorRbs mDanmuColorRbs;

    public FullScreenTop(Context context) {
        super(context);
    }

    public FullScreenTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        // Binds every child view by id. The counter label starts at the full INPUT_COUNT, and the
        // danmaku toggle starts in the "open" state.
        titleTextView = (TextView) findViewById(R.id.video_title_textView);
        backImage = (ImageView) findViewById(R.id.top_back_image);
        doubleScreenImageView = (ImageView) findViewById(R.id.video_double_screen_imageView);
        doubleFarImageView = (CheckBox) findViewById(R.id.video_far_imageView);
        doubleMenuImageView = (ImageView) findViewById(R.id.video_program_menu_imageView);
        zoomImageView = (ImageView) findViewById(R.id.full_zoom_imageView);
        danmakuInputIv = (ImageView) findViewById(R.id.danmaku_input_iv);
        danmakuOpenIv = (ImageView) findViewById(R.id.danmaku_open_iv);
        danmakuInputLayout = (RelativeLayout) findViewById(R.id.danmaku_send_top_layout);
        videoTopLayout = (RelativeLayout) findViewById(R.id.video_title_top);
        danmakuEditText = (EditText) findViewById(R.id.danmaku_inputbox_et);
        danmakuInputCloseIv = (ImageView) findViewById(R.id.danmaku_input_close_iv);
        danmakuInputSendIv = (ImageView) findViewById(R.id.danmaku_input_send_iv);
        // The IME Send key and the send button both lead to sendDanmaku.
        danmakuEditText.setOnEditorActionListener(new MyEditorActionListener());
        danmakuEditText.addTextChangedListener(textChangedListener);
        countTv = (TextView) findViewById(R.id.text_count_tv);
        mColorGroup = (RadioGroup) findViewById(R.id.danmaku_send_top_layout_color_rbs);
        // Shows the full budget, for example "50", before anything is typed.
        countTv.setText(""+INPUT_COUNT);

        videoTopLayout.setOnClickListener(this);
        doubleFarImageView.setOnClickListener(new MyOnClickListener());
        doubleMenuImageView.setOnClickListener(this);
        zoomImageView.setOnClickListener(this);
        doubleScreenImageView.setOnClickListener(this);
        danmakuInputIv.setOnClickListener(this);
        danmakuOpenIv.setOnClickListener(this);
        danmakuInputCloseIv.setOnClickListener(this);
        danmakuInputSendIv.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // The tag holds the danmaku on/off state as the string "open" or "close"; onClick flips it
        // and initDanmukuBtn re-applies it.
        danmakuOpenIv.setTag("open");

        timeTv = (TextView) findViewById(R.id.time_tv_fullscreen_top);


        // The bar starts hidden; show() slides it in later.
        setVisibility(GONE);
        mActivity = WiseTVClientApp.getInstance().getMainActivity();
        danmakuEditText.setHint(R.string.chatroom_inputbox_default_text);

        // Cached here so show() can read tvMain.portrait even before setContent replaces it with
        // the TVMain it is given.
        tvMain = HomeConfig.getInstance().getTvMain();
    }


    /**
     * Maximum danmaku length in characters. It drives the counter label and the number placed in
     * the too-long toast.
     */
    private int INPUT_COUNT = 50;

    private class MyEditorActionListener implements TextView.OnEditorActionListener{
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Send action is consumed. Returning false for other actions lets the editor
            // handle them as usual.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendDanmaku();
                return true;
            }
            return false;
        }
    }

    private TextWatcher textChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int cnt) {
            // Example: 53 characters gives 50 - 53 = -3, shown in red; 50 characters gives 0,
            // shown in black and still sendable. Length counts Java chars.
            count = INPUT_COUNT - s.length();
            countTv.setText(""+count);
            if(count<0){
                countTv.setTextColor(ContextCompat.getColor(getContext(),R.color.red));
            }else{
                countTv.setTextColor(ContextCompat.getColor(getContext(),R.color.black));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (WiseTVClientApp.getInstance().getMainActivity().getIsPaused()) {
            return;
        }

        VideoPlayerDragLayout.State mVideoPlayerState = HomeConfig.getInstance().getmVideoPlayerDragLayout().getState();

        if (!WiseTVClientApp.getInstance().isForeGround() ||
                mVideoPlayerState == VideoPlayerDragLayout.State.MINIMUM ||
                mVideoPlayerState == VideoPlayerDragLayout.State.CLOSED) {
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            setPadding(0, 0, SystemBarConfig.getNavigationBarHeight(WiseTVClientApp.getInstance().getMainActivity()), 0);
            // Applies to content whose type set isNeedDanmuku. For type 3, setContent hid both
            // danmaku buttons, so this call can show them again.
            if (isNeedReInit && isNeedDanmuku) {
                initDanmukuBtn();
                isNeedReInit = false;
            }

            getIsFavData();

            if (tvMain != null && tvMain.fullScreenLockLayout != null && !tvMain.fullScreenLockLayout.isLocked()
                    && !tvMain.fullScreenRandomLayout.isShown() ) {
                // The icon follows the drag layout's current video mode, which may have changed
                // while in portrait.
                updateZoomImage(HomeConfig.getInstance().getmVideoPlayerDragLayout().getVideoMode());
            }

        }
    }
    /**
     * Null until setContent; getIsFavData returns early in that case.
     */
    VideoContentProvider contentProvider;

    @Override
    public void setContent(int visibility, VideoContentProvider contentProvider, EventStatus eventStatus, TVMain tvMain) {
        super.setContent(visibility, contentProvider, eventStatus, tvMain);
        this.eventStatus = eventStatus;
        this.tvMain = tvMain;
        this.contentProvider = contentProvider;
        fullScreenRight = (FullScreenRight) tvMain.getLayoutList().get(3);
        fullScreenBottom = (FullScreenBottom) tvMain.getLayoutList().get(1);
        fullScreenCenter = (FullScreenCenter) tvMain.getLayoutList().get(2);
        // Video types with no case here, such as 6, keep an empty title and leave every button as
        // it was.
        String title = "";
        switch (contentProvider.getVideoType()) {
            case 0:
                isNeedDanmuku = false;
                danmakuInputIv.setVisibility(GONE);
                danmakuOpenIv.setVisibility(GONE);
                if (contentProvider.getVodMediaVodDetailBean() != null) {
                    title = contentProvider.getVodMediaVodDetailBean().getVodName();
                }
                // When the program menu does not apply, it is dimmed to alpha 100, made
                // unclickable and hidden. When it does apply, it gets full alpha 255, is clickable
                // and visible.
                Utility.setImageViewAlpha(doubleMenuImageView, 100);
                doubleMenuImageView.setClickable(false);
                doubleMenuImageView.setVisibility(GONE);
                break;

            case 1:
                isNeedDanmuku = false;
                danmakuInputIv.setVisibility(GONE);
                danmakuOpenIv.setVisibility(GONE);
                title = contentProvider.getVodMediaSeriesDetailBean().getCurrentPlayVodbean().getVodName();
                Utility.setImageViewAlpha(doubleMenuImageView, 255);
                doubleMenuImageView.setClickable(true);
                doubleMenuImageView.setVisibility(VISIBLE);
                break;

            case 2:
            case 4:
                isNeedDanmuku = true;
                // Types 2 and 4 show the danmaku buttons according to the stored "open"/"close"
                // tag, as long as the danmaku view exists.
                initDanmukuBtn();
                // The title is the current program of the channel at the provider's play index in
                // its data list.
                title = contentProvider.getOnlineBaseBean().getData().get(contentProvider.getOnlineBaseBean().getPlayIndex()).getNowProgram();
                Utility.setImageViewAlpha(doubleMenuImageView, 255);
                doubleMenuImageView.setClickable(true);
                doubleMenuImageView.setVisibility(VISIBLE);
                break;

            case 3:
                isNeedDanmuku = true;
                danmakuInputIv.setVisibility(GONE);
                danmakuOpenIv.setVisibility(GONE);
                // For type 3 the title is the program being played back. Danmaku is marked as
                // needed, but the buttons stay hidden here.
                title = contentProvider.getOnlineBaseBean().getReBackNowPlayProgram().getText();
                Utility.setImageViewAlpha(doubleMenuImageView, 255);
                doubleMenuImageView.setClickable(true);
                doubleMenuImageView.setVisibility(VISIBLE);
                break;

            case 5:
                isNeedDanmuku = false;
                danmakuInputIv.setVisibility(GONE);
                danmakuOpenIv.setVisibility(GONE);
                // Types 5, 7 and 8 also hide the favourite checkbox, and nothing in this method
                // makes it visible again for later content.
                doubleFarImageView.setVisibility(GONE);
                title = contentProvider.getPaikeVodBean().getTitle();
                Utility.setImageViewAlpha(doubleMenuImageView, 100);
                doubleMenuImageView.setClickable(false);
                doubleMenuImageView.setVisibility(GONE);
                break;

            case 7:
                isNeedDanmuku = false;
                danmakuInputIv.setVisibility(GONE);
                danmakuOpenIv.setVisibility(GONE);
                doubleFarImageView.setVisibility(GONE);
                title = contentProvider.getStreamInfoBean().getStreamTitle();
                Utility.setImageViewAlpha(doubleMenuImageView, 100);
                doubleMenuImageView.setClickable(false);
                doubleMenuImageView.setVisibility(GONE);
                break;

            case 8:
                isNeedDanmuku = false;
                danmakuInputIv.setVisibility(GONE);
                danmakuOpenIv.setVisibility(GONE);
                doubleFarImageView.setVisibility(GONE);
                title = contentProvider.getHeadlineVideoBean().getName();
                Utility.setImageViewAlpha(doubleMenuImageView, 100);
                doubleMenuImageView.setClickable(false);
                doubleMenuImageView.setVisibility(GONE);
                break;

            case 9:
            case 10:
            case 11:
                isNeedDanmuku = false;
                danmakuInputIv.setVisibility(GONE);
                danmakuOpenIv.setVisibility(GONE);
                // The media name is used only when non-null, so a null name leaves the title empty
                // rather than passing null to the TextView.
                if (contentProvider.getEPGShakeBean().getMediaName() != null) {
                    title = contentProvider.getEPGShakeBean().getMediaName();
                }
                Utility.setImageViewAlpha(doubleMenuImageView, 100);
                doubleMenuImageView.setClickable(false);
                doubleMenuImageView.setVisibility(GONE);
                break;

            case 12:
                isNeedDanmuku = false;
                danmakuInputIv.setVisibility(GONE);
                danmakuOpenIv.setVisibility(GONE);
                if (contentProvider.getEPGShakeBean().getMediaName() != null) {
                    title = contentProvider.getEPGShakeBean().getMediaName();
                }
                Utility.setImageViewAlpha(doubleMenuImageView, 255);
                doubleMenuImageView.setClickable(true);
                doubleMenuImageView.setVisibility(VISIBLE);
                break;
        }
        setVideoTitle(title);
        // Syncs the favourite checkbox with the store for the new content.
        getIsFavData();
    }

    /**
     * Puts the icon back to the normal-mode drawable without asking the drag layout which mode it
     * is in.
     */
    public void resetZoomImage() {
        zoomImageView.setImageResource(R.drawable.video_origin);
    }

    /**
     * Maps each of the three known video modes to its icon; any other mode leaves the current icon
     * unchanged.
     */
    private void updateZoomImage(VideoPlayerDragLayout.VideoMode videoMode) {
        switch (videoMode) {
            case NORMAL:
                zoomImageView.setImageResource(R.drawable.video_origin);
                break;
            case LAND_STRETCH:
                zoomImageView.setImageResource(R.drawable.video_land_stretch);
                break;
            case FULL_SCREEN:
                zoomImageView.setImageResource(R.drawable.video_fullscreen);
                break;
        }
    }

    public void setVideoTitle(String title) {
        titleTextView.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (eventStatus == null)
            return;

        switch (v.getId()) {
            case R.id.video_program_menu_imageView:
                //节目清单
                if (fullScreenRight.isShown()) {
                    fullScreenRight.hide();
                    fullScreenBottom.show();
                } else {
                    FullScreenTop.this.hide();
                    fullScreenRight.show();
                    HomeConfig.getInstance().getTvMain().hideFullViewMenu();
                }
                break;

            case R.id.video_title_top:
                HomeConfig.getInstance().getTvMain().startHideViewMenu();
                break;

            case R.id.full_zoom_imageView:
                // switchVideoMode moves the player to its next mode and returns it, and that
                // return value picks the icon.
                updateZoomImage(HomeConfig.getInstance().getmVideoPlayerDragLayout().switchVideoMode(1.0));
                HomeConfig.getInstance().getTvMain().startHideViewMenu();
                break;

            case R.id.danmaku_input_close_iv:
                // Event 8 is the same event sendDanmaku fires after a send, so closing without
                // sending ends the same way.
                eventStatus.userEvent(launcherId, 8);
                break;

            case R.id.danmaku_input_iv:
                // Requires login through the permission manager, with request code 9; when the
                // user is not logged in, the input row is not opened.
                boolean isLogin = UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(), UserPermissionManager.UserPermission
                        .PERMISSION_LOGIN, 9);
                if (!isLogin) {
                    return;
                }
                if (!isShown()) {
                    show();
                }
                // Swaps the title row for the input row, builds a fresh colour selector of kind 0,
                // resets it to the first colour because the input row is now visible, and raises
                // the keyboard.
                videoTopLayout.setVisibility(View.GONE);
                danmakuInputLayout.setVisibility(View.VISIBLE);
                danmakuEditText.requestFocus();
                mDanmuColorRbs = DanmuColorRbsFactory.getInstance().getDanmuColorRbs(0, mColorGroup, danmakuEditText);
                setDanmuColorRbsFirstRbCheckState();
                showInputMethod();
                break;

            case R.id.danmaku_input_send_iv:
                //发送弹幕
                sendDanmaku();
                break;

            case R.id.danmaku_open_iv:
                // Both branches act only when TVMain has a danmaku view; without one, the tag and
                // icons stay as they were. Turning danmaku off also hides the input button so no
                // one can type into hidden danmaku.
                if (danmakuOpenIv.getTag().equals("open")) {
                    //关闭弹幕
                    if (HomeConfig.getInstance().getTvMain().mDanmakuView != null) {
                        danmakuOpenIv.setImageResource(R.drawable.danmaku_close_ic);
                        HomeConfig.getInstance().getTvMain().mDanmakuView.hide();
                        HomeConfig.getInstance().getTvMain().isDanmakuViewHide = true;
                        danmakuOpenIv.setTag("close");
                        danmakuInputIv.setVisibility(View.GONE);
                    }
                } else {
                    //open 弹幕
                    if (HomeConfig.getInstance().getTvMain().mDanmakuView != null) {
                        danmakuOpenIv.setImageResource(R.drawable.danmaku_open_ic);
                        HomeConfig.getInstance().getTvMain().mDanmakuView.show();
                        HomeConfig.getInstance().getTvMain().isDanmakuViewHide = false;
                        danmakuOpenIv.setTag("open");
                        danmakuInputIv.setVisibility(View.VISIBLE);
                    }
                }
                HomeConfig.getInstance().getTvMain().startHideViewMenu();
                break;

            case R.id.top_back_image:
                WiseTVClientApp.getInstance().getMainActivity().onBackPressed();
                break;
        }
    }

    /**
     * Passes true only while the input row is visible, so the selector goes back to its first,
     * default colour when the row opens. show() and hide() close the row first, so they pass
     * false.
     */
    private void setDanmuColorRbsFirstRbCheckState() {
        if (mDanmuColorRbs == null) {
            return;
        }
        // 弹幕弹出状态的情况下，初始化为默认颜色
        mDanmuColorRbs.setFirstRbCheckState(danmakuInputLayout.getVisibility() == VISIBLE);
    }

    /**
     * Checks run in order: login, non-blank trimmed text (toast otherwise), count not negative
     * (toast with the limit, for example "50"), and token not expired. An expired token logs the
     * user out and returns with the text still in the box. When every check passes, the message is
     * sent and the input is cleared and closed.
     */
    private void sendDanmaku() {
        boolean isLogin = UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(), UserPermissionManager.UserPermission
                .PERMISSION_LOGIN, 9);
        if (!isLogin) {
            return;
        }
        if (TextUtils.isEmpty(danmakuEditText.getText().toString().trim())) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.input_words));
        } else{
            String tipMsg = WiseTVClientApp.getInstance().getString(R.string.input_n_words);
            if(count<0){
                ToastUtil.showMsg(String.format(tipMsg, Integer.toString(INPUT_COUNT)));
                return;
            }
            // 判断token是否过期
            if (TokenUtil.checkTokenTime(TokenUtil.getToken())) {
                logout();
                return;
            }

            // The bean copies the trimmed text here, which must happen before the box is cleared
            // below.
            final ColorMessageBean colorMessageBean = createColorMsgBean();
            String effectId = mDanmuColorRbs.getSelectedMessageColorBean().getId();
            // The default colour is sent at once. Any other effect is first spent through
            // MessageEffectRequest under a key built from the bean; the callback fetches the bean
            // by that key, sends it, and then drops it from the manager. A failed spend sends
            // nothing.
            if (MessageColorBeanDefault.DEFAULT_COLOR_ID.equals(effectId)) {
                sendDanmuAndTextMsg(colorMessageBean);
            } else {
                MessageEffectRequest request = new MessageEffectRequest();
                request.spend(MessageEffectManager.generatorHashMapKey(colorMessageBean),
                        MessageEffectManager.generatorEffectIds(effectId),
                        new MessageEffectRequest.SpendCallback() {
                            @Override
                            public void callback(boolean spendIsOk, String key) {
                                if (!spendIsOk) {
                                    return;
                                }
                                ColorMessageBean messageBean = MessageEffectManager.getColorMessage(key);
                                sendDanmuAndTextMsg(messageBean);
                                MessageEffectManager.removeObject(key);
                            }
                        });
            }

            //清空内容，隐藏输入法
            danmakuEditText.getText().clear();
            hideInputMethod();
            eventStatus.userEvent(launcherId, 8);
        }

    }

    /**
     * The danmaku view is used without a null check, while the chat room copy is sent only when a
     * chat room layout exists.
     */
    private void sendDanmuAndTextMsg(ColorMessageBean colorMessageBean){
        HomeConfig.getInstance().getTvMain().mDanmakuView.sendEffectDanmaku(colorMessageBean,null,true);
        if (HomeConfig.getInstance().getChatRoomLayout() != null) {
            HomeConfig.getInstance().getChatRoomLayout().sendTextMessage(colorMessageBean);
        }
    }

    /**
     * Looks up the MessageEffect for the selected colour's value and builds a bean with that
     * colour, 0 as its first argument, null as its third, and the trimmed input text.
     */
    private ColorMessageBean createColorMsgBean() {
        MessageEffect effect = MessageEffect.
                getSelectedEffect(mDanmuColorRbs.getSelectedMessageColorBean().getValue());

        ColorMessageBean messageBean = new ColorMessageBean(0, effect.color, null);
        messageBean.text = danmakuEditText.getText().toString().trim();
        return messageBean;
    }

    /**
     * Does nothing in portrait. Otherwise it refreshes the clock as HH:mm, slides the bar in over
     * 300 ms, and sets the top margin to 0 when translucent status is enabled or to marginTop
     * otherwise. It always restores the title row in place of the input row.
     */
    public void show(int marginTop) {
        if(tvMain.portrait){
            return;
        }
        timeTv.setText(TimeUtil.getFormatedDateTime("HH:mm"));

        AnimUtils.toTopInAnim(this, 300);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        if (StatusBarUtils.isTranslucentStatusEnable()) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, marginTop, 0, 0);
        }
        setLayoutParams(layoutParams);
        videoTopLayout.setVisibility(VISIBLE);
        danmakuInputLayout.setVisibility(GONE);
        setDanmuColorRbsFirstRbCheckState();
    }

    @Override
    public void show() {
        show(0);
    }

    @Override
    public void hide() {
        if (isShown()) {
            AnimUtils.toTopOutAnim(this, 300);
            danmakuInputLayout.setVisibility(GONE);
            setDanmuColorRbsFirstRbCheckState();
            hideInputMethod();
        }
    }

    /**
     * Sets the favourite checkbox from FavoriteTableUtils by id: the VOD id for type 0, the serial
     * id for type 1, and the current channel's id for types 2 and 3. A play index of -1 leaves it
     * unchecked. Missing beans and all other types leave the checkbox untouched.
     */
    private void getIsFavData() {
        if(contentProvider==null){
            return;
        }
        if (contentProvider.getVideoType() == 0) {
            if(contentProvider.getVodMediaVodDetailBean() == null){
                return;
            }
            if (FavoriteTableUtils.getInstance().findFavById(contentProvider.getVodMediaVodDetailBean().getVodId())){
                doubleFarImageView.setChecked(true);
            } else {
                doubleFarImageView.setChecked(false);
            }
        } else if (contentProvider.getVideoType() == 1){
            if(contentProvider.getVodMediaSeriesDetailBean() == null){
                return;
            }
            if (FavoriteTableUtils.getInstance().findFavById(contentProvider.getVodMediaSeriesDetailBean().getSerialId())){
                doubleFarImageView.setChecked(true);
            } else {
                doubleFarImageView.setChecked(false);
            }
        } else if (contentProvider.getVideoType() == 2 ||
                contentProvider.getVideoType() == 3) {
            if(contentProvider.getOnlineBaseBean() == null){
                return;
            }
            if (contentProvider.getOnlineBaseBean().getPlayIndex() != -1
                    && FavoriteTableUtils.getInstance().findFavById(contentProvider.getOnlineBaseBean().getData().get(contentProvider.getOnlineBaseBean().getPlayIndex()).getId())){
                doubleFarImageView.setChecked(true);
            } else {
                doubleFarImageView.setChecked(false);
            }
        }
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so isChecked here is the new
     * state: checked adds the current item to favourites and unchecked removes it by id. The toast
     * is shown even when nothing was stored, for example when the play index is -1 or the video
     * type is not 0 to 3.
     */
    private class MyOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (doubleFarImageView.isChecked()) {
                if (contentProvider.getVideoType() == 0) {
                    FavoriteTableUtils.getInstance().addFavData(contentProvider.getVodMediaVodDetailBean());
                } else if (contentProvider.getVideoType() == 1) {
                    FavoriteTableUtils.getInstance().addFavData(contentProvider.getVodMediaSeriesDetailBean());
                } else if (contentProvider.getVideoType() == 2 ||
                        contentProvider.getVideoType() == 3) {
                    if (contentProvider.getOnlineBaseBean().getPlayIndex() != -1) {
                        FavoriteTableUtils.getInstance().addFavData(contentProvider.getOnlineBaseBean().getData().get(contentProvider.getOnlineBaseBean().getPlayIndex()));
                    }
                }
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_success));
            } else {
                if (contentProvider.getVideoType() == 0) {
                    if (contentProvider.getVodMediaVodDetailBean() != null) {
                        FavoriteTableUtils.getInstance().removeFavDataById(contentProvider.getVodMediaVodDetailBean().getVodId());
                    }
                } else if (contentProvider.getVideoType() == 1) {
                    if (contentProvider.getVodMediaSeriesDetailBean() != null) {
                        FavoriteTableUtils.getInstance().removeFavDataById(contentProvider.getVodMediaSeriesDetailBean().getSerialId());
                    }
                } else if (contentProvider.getVideoType() == 2 ||
                        contentProvider.getVideoType() == 3) {
                    if (contentProvider.getOnlineBaseBean().getPlayIndex() != -1) {
                        FavoriteTableUtils.getInstance().removeFavDataById(contentProvider.getOnlineBaseBean().getData().get(contentProvider.getOnlineBaseBean().getPlayIndex()).getId());
                    }
                }
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_cancel));
            }
        }
    }


    private Activity mActivity;

    /**
     * Uses the edit text's window token, so the keyboard attached to this bar's window is the one
     * hidden.
     */
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager)
                WiseTVClientApp.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(danmakuEditText.getWindowToken(), 0); // 强制隐藏键盘
    }

    /**
     * Asks for the keyboard on the edit text with SHOW_FORCED and then also calls toggleSoftInput
     * with the same forced flag.
     */
    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) WiseTVClientApp.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(danmakuEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Applies the stored "open"/"close" tag: both buttons shown and danmaku visible, or only the
     * toggle shown and danmaku hidden. Without a danmaku view, buttons and state are left
     * unchanged. Both setContent and the first landscape change call it.
     */
    public void initDanmukuBtn() {
        if (danmakuOpenIv.getTag().equals("open")) {
            //开启弹幕
            if (HomeConfig.getInstance().getTvMain().mDanmakuView != null) {
                danmakuOpenIv.setVisibility(View.VISIBLE);
                danmakuInputIv.setVisibility(View.VISIBLE);
                danmakuOpenIv.setImageResource(R.drawable.danmaku_open_ic);
                HomeConfig.getInstance().getTvMain().mDanmakuView.show();
                HomeConfig.getInstance().getTvMain().isDanmakuViewHide = false;
            }
        } else {
            //关闭弹幕
            if (HomeConfig.getInstance().getTvMain().mDanmakuView != null) {
                danmakuOpenIv.setVisibility(View.VISIBLE);
                danmakuInputIv.setVisibility(View.GONE);
                danmakuOpenIv.setImageResource(R.drawable.danmaku_close_ic);
                HomeConfig.getInstance().getTvMain().mDanmakuView.hide();
                HomeConfig.getInstance().getTvMain().isDanmakuViewHide = true;
            }
        }
    }

    /**
     * Sibling full-screen layouts taken from TVMain's layout list in setContent.
     */
    FullScreenRight fullScreenRight;
    FullScreenBottom fullScreenBottom;
    FullScreenCenter fullScreenCenter;
    TVMain tvMain;
    /**
     * Null until setContent; onClick uses it as its readiness check.
     */
    EventStatus eventStatus;

    /**
     * Clears the stored user info first and then logs the user out through TokenUtil.
     */
    private void logout() {
        // 清除用户信息
        PreferencesUtils.clearUserInfo();
        //退出登录
        requestUserLogout();
    }

    /**
     * 退出登录
     */
    private void requestUserLogout() {
        TokenUtil.logoutUser();
    }
}

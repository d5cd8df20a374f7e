/*
 * Shows a full-screen overlay for one of four player states (loading, no network, no content,
 * purchase needed) and routes taps on its buttons to closing, minimizing, buying or replaying.
 * Child views are looked up in onAttachedToWindow, so updateView, showNeedLbs and the click
 * handling only work after the view is attached. updateView stores the state that onClick checks
 * for the first tip button. A purchase tap made in landscape first asks the main activity for
 * portrait and sets a flag. The next portrait configuration change then opens the pending purchase
 * screen one second later and clears both flags.
 */
package com.bellanor.iptv.video.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.activity.pay.PayVipActivity;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.PreferencesUtils;

/**
 * 全屏幕网络状态及重试
 */
public class FullScreenNetstatusAndReconnectLayout extends RelativeLayout implements View.OnClickListener {

	/**
	 * Starts as VIDEO_LOADING and is replaced by each updateView call; the first tip button only
	 * reacts when this is NEED_BUY.
	 */
	private ShowType showType = ShowType.VIDEO_LOADING;

	private LinearLayout netTipLayout;

	private LinearLayout netTipLayout2;

	private TextView trafficText;

	private TextView trafficText2;

	private View lay_mention_old;

	private View lay_mention_new;

	private Button mVideo_play_need_lbs;

	private ImageView backToSmallImage;

	private ImageView returnImageView;

	private TextView descText;

    /**
     * Set when the first tip button is tapped in landscape; read and cleared by the next portrait
     * configuration change.
     */
    private boolean needShowBuyPageAfterOrientation;

    /**
     * Same as the flag above, but for the second tip button and the VIP payment screen.
     */
    private boolean needVipPayAfterOrientation;

	/**
	 * The button field is assigned in initViews, so this must run after the view is attached.
	 */
	public void showNeedLbs() {
		mVideo_play_need_lbs.setVisibility(View.VISIBLE);
	}

	public enum ShowType {
		VIDEO_LOADING,
		NO_AVAILABLE_NETWORK,
		NO_CONTENT,
		NEED_BUY
	}

	public interface OnNetStatusAndReconnectClickListener {
		/** 需要购买 */
		public void onNeedBuyClick();
	}

	private OnNetStatusAndReconnectClickListener listener;

	public FullScreenNetstatusAndReconnectLayout(Context context) {
		super(context);
	}

	public FullScreenNetstatusAndReconnectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenNetstatusAndReconnectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Looking children up on every attach also resets both pending-after-rotation flags.
		initViews();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// In landscape the minimize and close icons are hidden; in portrait they are shown again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			backToSmallImage.setVisibility(View.GONE);
			returnImageView.setVisibility(View.GONE);
		} else {
			backToSmallImage.setVisibility(View.VISIBLE);
			returnImageView.setVisibility(View.VISIBLE);

            if (needShowBuyPageAfterOrientation) {
                // Runs 1000 ms later on the app handler rather than immediately inside the
                // configuration callback.
                WiseTVClientApp.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBuyPage();
                    }
                }, 1000);
            }

            if (needVipPayAfterOrientation) {
                WiseTVClientApp.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVipPayFragment();
                    }
                }, 1000);
            }

            // Both flags are cleared on every portrait change, set or not, so a pending request
            // fires at most once.
            needShowBuyPageAfterOrientation = false;
            needVipPayAfterOrientation = false;
		}
	}

	private void initViews() {
        mVideo_play_need_lbs = (Button) findViewById(R.id.video_play_need_lbs);
		netTipLayout = (LinearLayout) findViewById(R.id.netTipLayout);
        netTipLayout2 = (LinearLayout) findViewById(R.id.netTipLayout2);
		trafficText = (TextView) findViewById(R.id.trafficText);
        trafficText2 = (TextView) findViewById(R.id.trafficText2);
        lay_mention_old = findViewById(R.id.lay_mention_old);
        lay_mention_new = findViewById(R.id.lay_mention_new);
		backToSmallImage = (ImageView) findViewById(R.id.backToSmallImage);
		returnImageView = (ImageView) findViewById(R.id.return_imageView);
		descText = (TextView) findViewById(R.id.descText);
		returnImageView.setOnClickListener(this);
		backToSmallImage.setOnClickListener(this);
		netTipLayout.setOnClickListener(this);
        netTipLayout2.setOnClickListener(this);
        needShowBuyPageAfterOrientation = false;
        needVipPayAfterOrientation = false;
		findViewById(R.id.btn_go_buy).setOnClickListener(this);
		findViewById(R.id.btn_re_see).setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.return_imageView:
				HomeConfig.getInstance().getmVideoPlayerDragLayout().close();
				break;
			case R.id.backToSmallImage:
				HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
				break;
			case R.id.netTipLayout:
				// In every state other than NEED_BUY, tapping this button does nothing.
				if (this.showType == ShowType.NEED_BUY) {
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						// Portrait is requested first and the buy page is deferred;
						// onConfigurationChanged opens it once the orientation actually changes.
						WiseTVClientApp.getInstance().getMainActivity().portrait(true);
                        needShowBuyPageAfterOrientation = true;
					} else {
						showBuyPage();
					}
				}
				break;
            // Unlike the first button, this one does not check showType; updateView only makes it
            // visible in the NEED_BUY branch.
            case R.id.netTipLayout2:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    WiseTVClientApp.getInstance().getMainActivity().portrait(true);
                    needVipPayAfterOrientation = true;
                } else {
                    showVipPayFragment();
                }
                break;
			case R.id.btn_go_buy:
				getContext().startActivity(new Intent(getContext(), PayVipActivity.class));
				break;
			// Resumes the shared video view, asks TVMain to replay the on-demand video, then hides
			// this overlay.
			case R.id.btn_re_see:
				HomeConfig.getInstance().getmVideoView().resume();
				HomeConfig.getInstance().getTvMain().vodReplay();
				hide();
				break;
		}
	}

	/**
	 * Minimizes the player drag layout before asking the main activity to open the web detail page
	 * with a fixed address and title.
	 */
	private void showBuyPage() {
		HomeConfig.getInstance().getmVideoPlayerDragLayout().minimize();
		WiseTVClientApp.getInstance().getMainActivity().switchToWebDetail("https://vip.example/vip.html?v=1", "VIP订购");
	}

    // 跳转到vip支付界面
    private void showVipPayFragment() {
        // Closes the player instead of minimizing it, unlike showBuyPage.
        HomeConfig.getInstance().getmVideoPlayerDragLayout().close();
        WiseTVClientApp.getInstance().getMainActivity().showVipBugFragment();
    }

	/**
	 * Always resets the description's top margin to 25 dp converted to pixels and shows the first
	 * tip button before the per-state text and background are applied.
	 */
	public void updateView(ShowType showType) {
		this.showType = showType;
		((MarginLayoutParams) descText.getLayoutParams()).topMargin = DensityUtil.dip2px(getContext(),25);
		netTipLayout.setVisibility(View.VISIBLE);
        // Only NEED_BUY swaps the mention views; the other states leave them as they are.
        if (showType == ShowType.NEED_BUY) {
            lay_mention_old.setVisibility(View.GONE);
            lay_mention_new.setVisibility(View.VISIBLE);
        }
		switch (showType) {
			case NEED_BUY:
                trafficText.setText("查看收费包");
                netTipLayout2.setVisibility(View.VISIBLE);
                trafficText2.setText(" 立即订购 ");
				// When isDianXin returns true, both purchase buttons are hidden, leaving only the
				// description text.
				if(isDianXin()){
					netTipLayout.setVisibility(View.GONE);
					netTipLayout2.setVisibility(View.GONE);
				}
                netTipLayout.setBackgroundResource(R.drawable.full_screen_vip_tip_button_bg);
                netTipLayout2.setBackgroundResource(R.drawable.full_screen_vip_tip_pay_button_bg);
                descText.setText(getResources().getString(R.string.video_need_bug_tip));
				break;
			case NO_AVAILABLE_NETWORK:
				netTipLayout2.setVisibility(GONE);
				trafficText.setText("网络不可用");
				netTipLayout.setBackgroundResource(R.drawable.full_screen_net_tip_button_bg);
				descText.setText("请检查您的网络");
				break;
			case VIDEO_LOADING:
                netTipLayout2.setVisibility(GONE);
				trafficText.setText("视频加载中");
				netTipLayout.setBackgroundResource(R.drawable.full_screen_net_tip_button_bg);
				descText.setText("视频信息正在拼命获取中");
				break;
			case NO_CONTENT:
                netTipLayout2.setVisibility(GONE);
				trafficText.setText("版权受限");
				netTipLayout.setBackgroundResource(R.drawable.full_screen_net_tip_button_bg);
				descText.setText(getResources().getString(R.string.video_no_content_tip));
				break;
		}
	}

	/**
	 * Reads the stored bind result; with no stored result cp stays empty and the method returns
	 * false, otherwise it returns true only for the values "004" or "4".
	 */
	private boolean isDianXin(){
		BindResult bindResult =  PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
		String cp = "";
		if (bindResult != null){
			cp = bindResult.getCp();
		}
		if (cp.equals("004") || cp.equals("4")){
			return true;
		}
		return false;
	}

	/**
	 * Overrides the first button's label; the next updateView call replaces it again.
	 */
	public void setTrafficText(String trafficText){
		this.trafficText.setText(trafficText);
	}

	public void setListener(OnNetStatusAndReconnectClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Only changes visibility; the content comes from updateView.
	 */
	public void show() {
		this.setVisibility(View.VISIBLE);
	}

	public void hide() {
		this.setVisibility(View.GONE);
	}

}

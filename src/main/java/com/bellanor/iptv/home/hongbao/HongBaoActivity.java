/*
 * Shows a prize result in its own activity. onCreate reads a PrizeInfo from the launching intent,
 * sets both images to call the click handler and decodes the no-prize image, then showPrizeResult
 * picks the views to display. Clicks close the screen only after a two-second delay. The activity
 * adds itself to ActivityStack on create and removes itself on destroy.
 */
package com.bellanor.iptv.home.hongbao;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.BitmapUtil;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.uiwidget.CacheImageView;

public class HongBaoActivity extends Activity implements View.OnClickListener {

	/**
	 * These are the PrizeInfo.getResult values this screen handles; any other value leaves the
	 * layout's default visibility.
	 */
	public final static int NO_PRIZE = 0;
	public final static int WIN_XILI = 1;

	/**
	 * Intent extra key for the PrizeInfo parcelable; without it prizeInfo is null and
	 * showPrizeResult fails.
	 */
	public static String PRIZE_TYPE = "PRIZE_TYPE";
	/**
	 * Static, so every instance shares the decoded bitmap and each onCreate replaces it.
	 */
	private static Bitmap noPrizeBitmap = null;
	CacheImageView mNoPrizeImage;
	CacheImageView mPrizeImage;
	TextView mDescText;
	Handler mHandler;
	boolean clickable = false;

	PrizeInfo prizeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStack.getInstance().push(this);
		// Fullscreen is applied only when the application's configuration is landscape.
		if (WiseTVClientApp.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.hong_bao_activity_layout);

		Intent intent = getIntent();

		prizeInfo = intent.getParcelableExtra(PRIZE_TYPE);
		mNoPrizeImage = (CacheImageView) findViewById(R.id.no_prize);
		mPrizeImage = (CacheImageView) findViewById(R.id.prize);
		mPrizeImage.setOnClickListener(this);
		mNoPrizeImage.setOnClickListener(this);
		mDescText = (TextView) findViewById(R.id.desc);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four for the bundled image.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		noPrizeBitmap = BitmapUtil.decodeRaw(R.raw.hong_bao_no_prize, opts);

		mHandler = new Handler();
		showPrizeResult();

		/* 2秒之后才可点击 */
		clickable = false;
		// The runnable sets the flag on this activity's handler; until it runs, clicks reach
		// onClick but do nothing.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				clickable = true;
			}
		}, 2000);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.no_prize:
			// Either image closes the screen once clicks are allowed, and the shared bitmap
			// reference is dropped first.
			case R.id.prize:
				if (clickable) {
					if (noPrizeBitmap != null) {
						noPrizeBitmap = null;
					}
					finish();
				}
				break;
		}
	}

	private void showPrizeResult() {

		int result = prizeInfo.getResult();
		String desc = prizeInfo.getMessage();
		String url = prizeInfo.getUrl();

		switch (result) {
			case NO_PRIZE:
				mDescText.setVisibility(View.GONE);
				mNoPrizeImage.setVisibility(View.VISIBLE);
				mNoPrizeImage.setImageBitmap(noPrizeBitmap);
				mPrizeImage.setVisibility(View.GONE);
				break;
			// A win shows the message text and loads the prize image from the URL with the online
			// image options.
			case WIN_XILI:
				mDescText.setVisibility(View.VISIBLE);
				mDescText.setText(desc);
				mNoPrizeImage.setVisibility(View.GONE);
				mPrizeImage.setVisibility(View.VISIBLE);

				HomeConfig.getInstance().getImageLoader().displayImage(
						url, mPrizeImage,
						HomeConfig.getInstance().getmOnlineLoadImageOptions());
				break;
		}
	}

	@Override
	public void onDestroy() {
		ActivityStack.getInstance().remove(this);
		super.onDestroy();
	}
}

/*
 * Collects a room name and an optional cover picture, asks the server for a push-stream address,
 * and then opens a streaming screen with that address plus encoding and camera settings. Pressing
 * start checks runtime permissions and the name, reads the two config fragments, shows a loading
 * popup and sends the request. Its callback fills publishURL, live_id, goodsUrl and chatRoomId,
 * then posts to mhandle, which saves the URL, closes the popup and calls launchStreaming. Changing
 * the cover runs a permission request, a chooser dialog and PlugChoosePhotoActivity. The returned
 * picture is scaled, written to a temp PNG and uploaded on a worker thread, and the reply reaches
 * mhandle and replaces upload_back_pic.
 */
package com.bellanor.iptv.plugflow.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.bean.Image;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.utils.ChoosePhotoDialogManager;
import com.bellanor.iptv.home.homeuser.user.utils.Global;
import com.bellanor.iptv.home.homeuser.user.utils.ImageDispose;
import com.bellanor.iptv.home.homeuser.user.utils.UpdateImageUtils;
import com.bellanor.iptv.plugflow.bean.PushUrlBean;
import com.bellanor.iptv.plugflow.choosephoto.PlugChoosePhotoActivity;
import com.bellanor.iptv.plugflow.fragment.CameraConfigFragment;
import com.bellanor.iptv.plugflow.fragment.EncodingConfigFragment;
import com.bellanor.iptv.plugflow.plugutils.Cache;
import com.bellanor.iptv.plugflow.plugutils.PermissionChecker;
import com.bellanor.iptv.plugflow.plugutils.Util;
import com.bellanor.iptv.plugflow.request.PushAndPullStreamRequest;
import com.bellanor.iptv.utils.LoadingDialogManager;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlugFlowActivity extends AppCompatActivity implements View.OnClickListener {
	private static final String TAG = "PlugFlowActivity";
	/**
	 * Labels that line up by index with ACTIVITY_CLASSES below.
	 */
	private static final String[] STREAM_TYPES = {"Video-Audio", "Audio", "Import", "Screen"};
	/**
	 * launchStreaming picks an entry by index; with streamType fixed at 0 it starts
	 * AVStreamingActivity.
	 */
	private static final Class[] ACTIVITY_CLASSES = {
			AVStreamingActivity.class,
			AudioStreamingActivity.class,
			ImportStreamingActivity.class,
			ScreenStreamingActivity.class};


	private ImageView iv_live_back;
	private RelativeLayout rc_live_head;

	private FrameLayout fl_header_live_logo;
	private ImageView iv_live_room_logo;
	private ImageView iv_small_camer_seleter_delete_cover;
	private EditText et_input_live_room_name;

	private Button btn_start;
	/**
	 * Holds the cover after it is decoded from MMKV and scaled to 320x320; it is shown as the
	 * preview and is the source of the uploaded PNG.
	 */
	private Bitmap bitmap;
	/**
	 * The temp PNG being uploaded; the handler deletes it when the upload reply arrives.
	 */
	private File updateFile;
	private UserInfo mUserInfo;

	PushAndPullStreamRequest pushAndPullStreamRequest =new PushAndPullStreamRequest();

	/**
	 * Sends the trimmed room name and the current cover URL. The answer comes back through the
	 * callback, which stores the stream details in fields and hands control to mhandle so the
	 * launch runs on the main looper.
	 */
	private String requestPublishURL(String room,String coverUrl) {
	pushAndPullStreamRequest.requestPushStreamUrl(room, coverUrl, new PushAndPullStreamRequest.RequestPushStreamUrlCallback() {
		@Override
		public void onRequestPushStreamUrltSuccess(PushUrlBean pushUrlBean,String publishStreamStatus) {

			Log.d(TAG, "onRequestPushStreamUrltSuccess: + "+pushUrlBean.getData().getUrl());
			if(pushUrlBean!=null) {
				// publishURL, live_id, goodsUrl and chatRoomId are read later by launchStreaming
				// and passed to the streaming screen as intent extras.
				publishURL = pushUrlBean.getData().getUrl();
				live_id =pushUrlBean.getData().getLiveId();

				goodsUrl=pushUrlBean.getData().getShopUrl();
				chatRoomId=pushUrlBean.getData().getChatRoomId();
				Message message = new Message();
				message.what = 0x222;

				// mhandle is bound to the main looper, so case 0x222 runs on the UI thread
				// whatever thread delivered this callback.
				mhandle.sendMessage(message);
			}

		}


		@Override
		public void onRequestPushStreamUrlError() {
			// The error path never posts 0x222, so no streaming screen starts; the popup opened in
			// onClick is closed here instead.
			publishURL="";
				if(loadingPopup.isShow()){
					loadingPopup.dismiss();
				}
			ToastUtil.showMsg("创建房间失败请重试");
		}
	});
		return publishURL;
	}


	/**
	 * Same flow as requestPublishURL, but it sends no room or cover and sets only publishURL, so
	 * live_id, goodsUrl and chatRoomId keep their earlier values.
	 */
	private String requestTestPublishURL() {
		pushAndPullStreamRequest.requestTestGetPushStreamUrl(new PushAndPullStreamRequest.RequestPushStreamUrlCallback() {
			@Override
			public void onRequestPushStreamUrltSuccess(PushUrlBean pushUrlBean,String publishStreamStatus) {

				Log.d(TAG, "onRequestPushStreamUrltSuccess: + "+pushUrlBean.getData().getUrl());
				if(pushUrlBean!=null) {
					publishURL = pushUrlBean.getData().getUrl();
					Message message = new Message();
					message.what = 0x222;

					mhandle.sendMessage(message);
				}

			}


			@Override
			public void onRequestPushStreamUrlError() {
				publishURL="";
				ToastUtil.showMsg("创建房间失败请重试");
			}
		});
		return publishURL;
	}



	private PermissionChecker mPermissionChecker = new PermissionChecker(this);
	private EncodingConfigFragment mEncodingConfigFragment;
	private CameraConfigFragment mCameraConfigFragment;
	/**
	 * Starts empty; launchStreaming refuses an empty address.
	 */
	private String publishURL = "";
	/**
	 * Created in onClick just before the request is sent, and dismissed by case 0x222 or by the
	 * error callback of requestPublishURL.
	 */
	private BasePopupView loadingPopup;

	private String live_id="";



	// 0x222: push URL ready, 0x000: cover upload result, 0x001: cover upload timeout
	Handler mhandle = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// The URL is cached here and again through updateInputTextView, which posts the
				// same save to the UI thread.
				case 0x222:
					Log.d(TAG, "handleMessage: 0x222");
					if(publishURL!=null) {
						Cache.saveURL(PlugFlowActivity.this, publishURL);
						updateInputTextView(publishURL);
					}
					if(loadingPopup.isShow()){
						loadingPopup.dismiss();
					}
					launchStreaming(publishURL);
					break;
				case 0x000:
					try {
						// The upload reply in msg.obj is parsed as JSON with an int "code" and a
						// string "data". For code 200, data becomes the cover URL that the next
						// start press sends.
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						int code = jsonObject.getInt("code");
						if (code == 200) {
							LoadingDialogManager.getInstance().dissmissDialog();
							ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.plug_cover_update_ok));
							upload_back_pic = jsonObject.getString("data");

						} else {
							// Any other code shows the raw reply text. The loading dialog opened
							// in onActivityResult is closed only on code 200 or by case 0x001.
							ToastUtil.showMsg(msg.obj.toString());
						}

					}catch (JSONException e){
						e.printStackTrace();
					}
					// The temp PNG is removed after every reply, whether it was accepted, rejected
					// or failed to parse.
					updateFile.delete();
					break;
				case 0x001:
					LoadingDialogManager.getInstance().dissmissDialog();
					ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.time_out));
					break;

			}
		}
	};
	/**
	 * Cover URL sent when the user has not uploaded one; the delete-cover button restores this
	 * same value.
	 */
	private String upload_back_pic = "https://pic.cdn.example/5ZejtTTZ9e.png";


	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plug_flow);

		initView();

	}

	private void initView() {
		// Loads the user before any click can reach checkBindPhone, which reads mUserInfo.
		getUserInfo();
		iv_live_back = findViewById(R.id.iv_live_back);
		iv_live_back.setOnClickListener(this);
		rc_live_head=findViewById(R.id.rc_live_head);
		rc_live_head.setOnClickListener(this);
		fl_header_live_logo = findViewById(R.id.fl_header_live_logo);
		iv_live_room_logo = findViewById(R.id.iv_live_room_logo);
		iv_live_room_logo.setOnClickListener(this);
		iv_small_camer_seleter_delete_cover = findViewById(R.id.iv_small_camer_seleter_delete_cover);
		iv_small_camer_seleter_delete_cover.setOnClickListener(this);
		et_input_live_room_name = findViewById(R.id.et_input_live_room_name);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_start.setOnClickListener(this);
	}

	private void getUserInfo() {
		mUserInfo = PreferencesUtils.getUserInfo(this);
	}

	private void copyToClipboard(final String url) {
		// Posting to the main-looper handler lets callers on any thread reach the clipboard
		// service safely from the UI thread.
		mhandle.post(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "copyToClipboard: 获取到的播放地址 "+url);
				ClipboardManager clipboard =
						(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				if (null != clipboard) {
					ClipData clip = ClipData.newPlainText("Label", url);
					clipboard.setPrimaryClip(clip);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_start:
				// Below Android M there are no runtime permissions to check, so pass stays true.
				boolean pass = true;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!mPermissionChecker.checkPermission()) {
						pass = false;
					}
				}
				if (pass) {
					if (!checkInputRoomName()) {
						return;
					}
					// Looks up the config fragments before the request, so launchStreaming can
					// read them once 0x222 arrives.
					initControlFragment();
						 loadingPopup = new XPopup.Builder(this)
								 .asLoading("正在加载中").show();
						// Stored trimmed, the same form that checkInputRoomName validated.
						room_name = et_input_live_room_name.getText().toString().trim();
							requestPublishURL(room_name,upload_back_pic);

				}else{
					Util.showToast(this, "请授予相关权限!!!");
				}
				break;
			case R.id.iv_live_back:
				exitLiveRoom();
				break;
			case R.id.rc_live_head:
				exitLiveRoom();
				break;
			case R.id.iv_live_room_logo:
				changeLiveRoomCover();
				break;
			// Puts back the default preview images and cover URL; a cover uploaded earlier is no
			// longer sent.
			case R.id.iv_small_camer_seleter_delete_cover:
				iv_live_room_logo.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.live_room_logo));
				iv_small_camer_seleter_delete_cover.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.combined_shape));
				upload_back_pic="https://pic.cdn.example/5ZejtTTZ9e.png";
				break;
			default:

				break;
		}
	}
	private String room_name = "";

	/**
	 * Checks are made in order and the first failure shows its own message. An empty trimmed name,
	 * a name longer than 13 characters (14 fails, 13 passes) or one with characters flagged by
	 * StringUtils.hasSpeChar is rejected. The name is saved to MMKV under "live_room_name" only
	 * when all checks pass.
	 */
	private boolean checkInputRoomName(){
		String roomName = et_input_live_room_name.getText().toString().trim();
		if (TextUtils.isEmpty(roomName)) {
			ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.live_room_name_is_empty));
			return false;
		}
		if (roomName.length() > 13) {
			ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.live_room_name_more_then_13_a));
			return false;
		}
		if (StringUtils.hasSpeChar(roomName)) {
			ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.live_room_name_contain_special_char));
			return false;
		}
		MMKV.defaultMMKV().encode("live_room_name",roomName);
		return true;
	}

	private void changeLiveRoomCover() {
		// The dialog opens only for a user with a non-empty user name, and only if both CAMERA and
		// WRITE_EXTERNAL_STORAGE are granted.
		if (checkBindPhone()) {
			RxPermissions rxPermissions = new RxPermissions(PlugFlowActivity.this);
			rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
				@Override
				public void accept(Boolean permission) throws Exception {
					if (permission) {
						ChoosePhotoDialogManager.getInstance().showDialog(PlugFlowActivity.this, true);
					} else {
						ToastUtil.showMsg("请赋予相关必要权限");
					}
				}
			});
		}

		// The listener is set on the shared dialog manager on every call, even when the bind check
		// fails. The chosen item maps to extra "type": 0 for the camera icon and 1 for the column
		// icon.
		ChoosePhotoDialogManager.getInstance().setOnChooseItemClickListener(new ChoosePhotoDialogManager.OnChooseItemClickListener() {
			@Override
			public void OnChooseItemClick(int id) {
				Intent intent = new Intent(PlugFlowActivity.this, PlugChoosePhotoActivity.class);
				switch (id) {
					case R.id.user_choose_camera_iv:
						intent.putExtra("type", 0);
						break;
					case R.id.user_choose_column_iv:
						intent.putExtra("type", 1);
						break;
				}
				// Request code 1086 is the one onActivityResult matches.
				startActivityForResult(intent, 1086);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();

	}

	/**
	 * resultCode is not checked; a non-null data intent is enough. The picture itself is read from
	 * MMKV key "live_room_cover", not from the intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("PlugFlowActivity", "onActivityResult: ");
		if (requestCode == 1086) {
			if (data != null) {
				try {
					LoadingDialogManager.getInstance().showDialog(this);
					byte[] byteArray = MMKV.defaultMMKV().decodeBytes("live_room_cover");

					if (byteArray != null) {
						bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
						bitmap = ImageDispose.zoomBitmap(bitmap, 320, 320);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// PNG is lossless, so the quality argument 100 does not change the output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
						Log.d(TAG, "onActivityResult: 换取封面图返回");
						// The preview updates before the upload, so it shows the new cover even if
						// the upload later fails.
						updatPlugRoomCover(bitmap);
						File file = saveTempFile(baos.toByteArray());
						updateFile = file;
						if (bitmap != null) {
							// A null file means storage was unavailable or writing failed; the
							// loading dialog is closed and nothing is uploaded.
							if (file != null) {
								uploadPlugCover(file);
							} else {
								LoadingDialogManager.getInstance().dissmissDialog();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void updatPlugRoomCover(Bitmap bitmap) {

		iv_live_room_logo.setImageBitmap(bitmap);
		iv_small_camer_seleter_delete_cover.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.live_push_cancel));
	}

	/**
	 * True only when the stored user name is non-null and not empty.
	 */
	private boolean checkBindPhone() {
		boolean bindPhone = false;
		if (mUserInfo.getUserName() != null && !mUserInfo.getUserName().equals("")) {
			bindPhone = true;

		}
		return bindPhone;
	}



	/**
	 * Writes to a fixed path, WiseTv_Live/temp.png under the app's external files directory, so
	 * each new cover replaces the previous temp file. Returns null when storage is not mounted or
	 * the write throws IOException.
	 */
	private File saveTempFile(byte[] temp) {
		File file = null;
		if (getSDPath() != null) {

			File dir = new File(getSDPath() + "/WiseTv_Live/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String fileName = getSDPath() + "/WiseTv_Live/" + "temp" + ".png";
			file = new File(fileName);
			try {
				file.createNewFile();
				Global.SaveFile(file, temp);
			} catch (IOException e) {
				e.printStackTrace();
				LoadingDialogManager.getInstance().dissmissDialog();
				file = null;
			}
		}
		return file;
	}

	/**
	 * 获取SD卡路径
	 */
	public String getSDPath() {
		// 获得外部存储卡的最佳路径
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// getExternalFilesDir gives an app-specific directory, so the file lives with the
			// app's own data.
			File file = this.getExternalFilesDir("");
			return file.toString();
		} else {
			ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_insert_sdcard));
			return null;
		}

	}


	private void uploadPlugCover(File file) {
		// A true result from checkTokenTime is treated as an expired token: the dialog closes and
		// the user is asked to log in again.
		if (TokenUtil.checkTokenTime(TokenUtil.getToken())) {
			LoadingDialogManager.getInstance().dissmissDialog();
			ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_login_again));
		} else {
			final Image image = new Image();
			byte[] buffer = getFileToByte(file);
			image.setData(buffer);
			image.setFile(file);
			final Image[] images = {image};
			// The network upload runs off the UI thread; UpdateImageUtils gets mhandle so it can
			// post its 0x000 or 0x001 message back to the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					HashMap<String, String> map = new HashMap<>();
					try {
						UpdateImageUtils.uploadPlugCoverFile(NodeJSUrlApi.UpdatePlugCoverIcon(), map, images, mhandle);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Reads the file in 2048-byte chunks; a 5000-byte file is read as 2048 + 2048 + 904. The
	 * pre-sized array is returned only if reading throws, in which case it holds zeros.
	 */
	public static byte[] getFileToByte(File file) {
		byte[] by = new byte[(int) file.length()];
		try {
			InputStream is = new FileInputStream(file);
			ByteArrayOutputStream bytestr = new ByteArrayOutputStream();
			byte[] bb = new byte[2048];
			int ch;
			ch = is.read(bb);
			while (ch != -1) {
				bytestr.write(bb, 0, ch);
				ch = is.read(bb);
			}
			by = bytestr.toByteArray();
			bytestr.close();
			is.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return by;
	}

	private void exitLiveRoom() {
		finish();
	}

	private void initControlFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// Fragments are found by layout id; launchStreaming needs both references set before 0x222
		// is handled.
		mEncodingConfigFragment = (EncodingConfigFragment) fm.findFragmentById(R.id.encoding_config_fragment);
		mCameraConfigFragment = (CameraConfigFragment) fm.findFragmentById(R.id.camera_config_fragment);
	}

	/**
	 * Despite its name, this only saves the URL to Cache on the UI thread.
	 */
	private void updateInputTextView(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Cache.saveURL(PlugFlowActivity.this, url);
			}
		});
	}

	public void launchStreaming(String publishUrl) {
		Log.d(TAG, "launchStreaming: 测试推流地址 "+publishUrl);
		// Blocks the launch when publishURL was cleared or never set.
		if (publishUrl.isEmpty()) {
			Util.showToast(this, "推流地址不能为空!!!");
			return;
		}
		int streamType = 0;
		Intent intent = new Intent(this, ACTIVITY_CLASSES[streamType]);
		intent.putExtra("PUBLISH_URL", publishUrl);
		intent.putExtra("TRANSFER_MODE_QUIC", false);
		// Encoding extras merge into the same bundle, so a fragment key with the same name as an
		// earlier extra replaces it.
		intent.putExtras(mEncodingConfigFragment.getIntent());
		intent.putExtra("LIVE_ID",live_id);
		intent.putExtra("AUDIO_CHANNEL_STEREO",false);
		intent.putExtra("LIVE_CHAT_ROOM_ID",chatRoomId);
		intent.putExtra("LIVE_GOODS_URL",goodsUrl);
		if (streamType == 0) {

			// Camera settings are added only for the audio-video type at index 0.
			intent.putExtras(mCameraConfigFragment.getIntent());
		}
		startActivity(intent);
	}
	/**
	 * Both stay empty until a push-URL reply from requestPublishURL fills them.
	 */
	private String goodsUrl="";
	private String chatRoomId="";


}

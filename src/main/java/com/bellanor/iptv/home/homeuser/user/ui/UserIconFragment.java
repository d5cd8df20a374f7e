/*
 * Full-screen viewer for the user's avatar. It hides the toolbar and the host's top views while
 * open and restores the toolbar and top view when its view is destroyed. The image comes from
 * HomeConfig.userHeaderByte when a freshly cropped avatar is waiting there. Otherwise it loads the
 * profile's big picture URL, falling back to the thumbnail URL. A tap pops the fragment through
 * the parent UserMainFragment, and a long press offers to save the shown image as a PNG on
 * external storage.
 */
package com.bellanor.iptv.home.homeuser.user.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.user.activity.LoginActivity;
import com.bellanor.iptv.home.homeuser.user.utils.Global;
import com.bellanor.iptv.home.homeuser.user.utils.SavePhotoDialogManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class UserIconFragment extends UserBaseFragment implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = UserIconFragment.class.getSimpleName();
    /**
     * The host must be a LoginActivity, since onCreate casts getActivity() to it and the view
     * setup calls its hide and show methods.
     */
    private LoginActivity mActivity;
    private View mView;
    private ImageView mHeaderImg;
    private Bitmap bitmap = null;
    /**
     * Cropped avatar bytes read from HomeConfig, later replaced by the PNG bytes of a saved image.
     */
    private byte[] bitmapByte = null;

    public static UserIconFragment newInstance() {
        return new UserIconFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = (LoginActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_usericon, null);
        mView.setOnClickListener(this);
        mView.setOnLongClickListener(this);
        AppToolbarManager.getInstance().hideToolbar();
        mActivity.hideStatusBar();
        mActivity.hideTopView();
        initViews();
        return mView;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mHeaderImg = (ImageView) mView.findViewById(R.id.user_icon_Image);
        // Sizes the image as a square 25 pixels narrower than the screen width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth() - 25,
                ScreenUtil.getScreenWidth() - 25);
        mHeaderImg.setLayoutParams(params);
        // HomeConfig.userHeaderByte is cleared in onDestroyView, so a later opening without a new
        // crop falls back to the profile URLs.
        bitmapByte = HomeConfig.getInstance().userHeaderByte;
        /**
         * 从图片预览传过来的图片
         */
        if (bitmapByte != null) {
            bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
            if (bitmap != null) {
                mHeaderImg.setImageBitmap(bitmap);
            }
        } else {
            /**
             * 从用户资料过来的图片
             */
            String headerUrl =
                    PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()
                            .getApplicationContext()).getBigPicUrl();
            if (StringUtils.isEmpty(headerUrl)) {
                headerUrl = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()
                        .getApplicationContext()).getThumbnailUrl();
            }
            if (StringUtils.isEmpty(headerUrl)) {
                // With neither URL set, the image view is left empty.
                return;
            }
            HomeConfig.getInstance().getImageLoader().
                    displayImage(headerUrl, mHeaderImg, HomeConfig.getInstance().
                            getmHeadLoadImageOptions());
            // The URL is stored as the view's tag alongside the loaded image.
            mHeaderImg.setTag(headerUrl);
        }
    }

    @Override
    public void onDestroyView() {
        AppToolbarManager.getInstance().showToolbar();
        mActivity.showTopView();
        // Releases the decoded or drawing-cache bitmap once the view is gone, and clears the
        // shared bytes so the cropped image is shown only once.
        if (bitmap != null)
            bitmap.recycle();
        HomeConfig.getInstance().userHeaderByte = null;
        System.gc();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        UserMainFragment userMainFragment = (UserMainFragment) getParentFragment();
        // Any tap on the root view closes the viewer by popping it from the parent's fragment
        // stack, so the parent must be a UserMainFragment.
        userMainFragment.getUserFragmentManager().popFragment();
    }

    @Override
    public boolean onLongClick(View v) {
        SavePhotoDialogManager.getInstance().showDialog(getActivity());
        SavePhotoDialogManager.getInstance().setOnItemClickListener(new SavePhotoDialogManager.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Whichever dialog item is clicked, the position is ignored and the image is
                // saved.
                SavePhotoDialogManager.getInstance().dissmissDialog();
                if (getSDPath() == null) { // 判断是否插入SD卡
                    return;
                } else {
                    // Files go to WiseTv/ under the external storage root, named with the current
                    // time in milliseconds, such as wisetv_1700000000000.png.
                    File dir = new File(getSDPath() + "/WiseTv/");
                    if (!dir.exists()) {
                        dir.mkdirs(); // 创建文件夹
                    }
                    File imgFile = new File(getSDPath() + "/WiseTv/"
                            + "wisetv_" + System.currentTimeMillis() + ".png");
                    try {
                        imgFile.createNewFile(); // 创建文件
                        mHeaderImg.setDrawingCacheEnabled(true);
                        // The drawing cache captures the view as it is displayed, so both the
                        // cropped image and a URL-loaded image can be saved.
                        bitmap = mHeaderImg.getDrawingCache();
                        if (bitmap != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            bitmapByte = baos.toByteArray();// 将图片转化为二进制字节型数组
                            Global.SaveFile(imgFile, bitmapByte);
                            W4Log.d(TAG, "file path is ---> " + imgFile.getAbsolutePath().toString());
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        return true;
    }

    /**
     * 在当前Android系统中标记一个SD卡路径，在以前
     * 的Android系统中，SD卡和手机外存是不同的存储
     * 位置，它们的存储位置在Android系统中，分别用两个路径标记
     * <p/>
     * Environment.getExternalStorageState()取得手机SDCard中的存储路径状态，查看SDCard是否可用
     * Environment.getExternalStorageDirectory()就是取得手机SD卡中的存储路径
     */
    public String getSDPath() {
        // Returns the external storage root only when its state is MEDIA_MOUNTED; otherwise it
        // shows the insert-SD-card toast and returns null, which the save handler treats as a
        // stop.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist) {
            File sdDir = null;
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
            return sdDir.toString();
        }
        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.please_insert_sdcard));
        return null;
    }
}

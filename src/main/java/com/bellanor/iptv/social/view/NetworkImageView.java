/*
 * An ImageView that passes loading to the community SDK's current image loader, first turning
 * absolute file paths into file URLs.
 */
package com.bellanor.iptv.social.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;

/**
 * 显示网络图片的ImageView：图片通过社区SDK当前的图片加载器加载，加载中和失败时显示option中的图片。
 * A local path ("/sdcard/...") is loaded as a file.
 */
public class NetworkImageView extends ImageView {

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(String url, ImgDisplayOption option) {
        if (url != null && url.startsWith("/")) {
            url = "file://" + url;
        }
        // The option is forwarded as given, including the null sent by
        // SquareImageView.setImageUrl(String).
        ImageLoaderManager.getInstance().getCurrentSDK().displayImage(url, this, option);
    }
}

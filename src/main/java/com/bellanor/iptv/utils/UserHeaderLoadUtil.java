/*
 * Shows the logged-in user's avatar in an ImageView through Universal Image Loader, and falls back
 * to the bundled default avatar. The url comes from the user info kept in preferences. One shared
 * instance holds the display options, so every call uses the same placeholder and caching rules.
 */
package com.bellanor.iptv.utils;

import android.widget.ImageView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 加载已登录用户的头像（未登录或无头像时显示默认头像）
 */
public class UserHeaderLoadUtil {

    /**
     * Created lazily on the first getInstance call; the synchronized method keeps two threads from
     * each building one.
     */
    private static UserHeaderLoadUtil instance;
    private final DisplayImageOptions mOptions;

    public static synchronized UserHeaderLoadUtil getInstance() {
        if (instance == null) {
            instance = new UserHeaderLoadUtil();
        }
        return instance;
    }

    private UserHeaderLoadUtil() {
        // The default avatar stands in while loading, for an empty url and on failure; loaded
        // images are kept in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_header)
                .showImageForEmptyUri(R.drawable.user_header)
                .showImageOnFail(R.drawable.user_header)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void loadUserHeader(ImageView imageView, boolean bigPic) {
        loadUserHeader(imageView, bigPic, null);
    }

    /**
     * @param bigPic   true 用大图地址，false 用缩略图地址
     * @param listener 可为 null
     */
    public void loadUserHeader(ImageView imageView, boolean bigPic, ImageLoadingListener listener) {
        if (imageView == null) {
            return;
        }
        UserInfo userInfo = PreferencesUtils.getUserInfo(imageView.getContext());
        String url = null;
        if (userInfo != null && userInfo.isLogIn()) {
            url = bigPic ? userInfo.getBigPicUrl() : userInfo.getThumbnailUrl();
            // When the requested size is missing, the other size is used: with bigPic true, an
            // empty big url and a set thumbnail, the thumbnail is loaded.
            if (StringUtils.isEmpty(url)) {
                url = bigPic ? userInfo.getThumbnailUrl() : userInfo.getBigPicUrl();
            }
        }
        if (StringUtils.isEmpty(url)) {
            // Cancelling first keeps an earlier, still running load for this view from later
            // replacing the default avatar.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.user_header);
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView, mOptions, listener);
    }
}

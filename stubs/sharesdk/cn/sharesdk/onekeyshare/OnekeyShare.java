/*
 * Stand-in for MobTech ShareSDK (cn.sharesdk, shipped only through its own Gradle plugin): sign-in and
 * sharing to outside platforms are not available here, so nothing is ever done; listeners hear
 * an error or cancel, never success.
 * The one-tap share sheet: show() shares nothing and reports NOT_DONE (anything but 1, which
 * the app reads as done) to the result listener, on the main thread.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;

public class OnekeyShare {
    /** Result code of a share that did not happen. */
    public static final int NOT_DONE = 2;

    private URLParseSdkUtil.OnCallBackResultListener resultListener;
    private String title;

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setDialogMode() {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setCallBackResultListener(URLParseSdkUtil.OnCallBackResultListener listener) {
        resultListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setVenueName(String venueName) {
    }

    public void setVenueDescription(String venueDescription) {
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "share not done (no share platform): " + title);
        final URLParseSdkUtil.OnCallBackResultListener l = resultListener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.OnCallBackResult(NOT_DONE);
                }
            });
        }
    }
}

/*
 * Stand-in for MobTech ShareSDK (cn.sharesdk, shipped only through its own Gradle plugin): sign-in and
 * sharing to outside platforms are not available here, so nothing is ever done; listeners hear
 * an error or cancel, never success.
 * The one-tap share sheet: show() shares nothing and reports NOT_DONE (anything but 1, which
 * the app reads as done) to the result listener, on the main thread. Entries the app adds itself
 * (setCustomerLogo) are kept: then show() opens a sheet (a Dialog) with one entry per custom logo,
 * its label as text; picking one closes the sheet and runs the app's click listener, as the real
 * sheet does; closing the sheet without a pick reports NOT_DONE.
 */
package cn.sharesdk.onekeyshare;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;

public class OnekeyShare {
    /** Result code of a share that did not happen. */
    public static final int NOT_DONE = 2;

    private URLParseSdkUtil.OnCallBackResultListener resultListener;
    private String title;
    private final List<String> logoLabels = new ArrayList<>();
    private final List<View.OnClickListener> logoListeners = new ArrayList<>();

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
        logoLabels.add(label);
        logoListeners.add(listener);
    }

    public void show(Context context) {
        if (!logoLabels.isEmpty()) {
            showSheet(context);
            return;
        }
        notDone();
    }

    private void showSheet(Context context) {
        final Dialog sheet = new Dialog(context);
        final boolean[] picked = {false};
        LinearLayout entries = new LinearLayout(context);
        entries.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < logoLabels.size(); i++) {
            final View.OnClickListener listener = logoListeners.get(i);
            TextView entry = new TextView(context);
            entry.setText(logoLabels.get(i));
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picked[0] = true;
                    sheet.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            entries.addView(entry);
        }
        sheet.setContentView(entries);
        sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!picked[0]) {
                    notDone();
                }
            }
        });
        sheet.show();
    }

    private void notDone() {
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

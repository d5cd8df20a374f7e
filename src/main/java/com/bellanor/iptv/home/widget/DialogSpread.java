/*
 * A centered promotional dialog that shows one image scaled to the screen, opens a link when the
 * image is tapped, and closes from a close button. Callers fill a SpreadBuilder with image size,
 * image URL, name, link and a load listener, then pass it to the constructor. initContent sizes
 * the image view from that size, wires both clicks and starts the image load. Once the image
 * arrives, the listener's loadSuccess receives this dialog, so the caller can wait until then to
 * show it.
 */
package com.bellanor.iptv.home.widget;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.urlParseUtils.URLParseFilter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class DialogSpread extends Dialog {

    /**
     * Typed as HomeActivity because the tap handler passes this activity to URLParseFilter.
     */
    HomeActivity context;

    public DialogSpread(@NonNull HomeActivity context, SpreadBuilder builder) {
        this(context, R.style.CommonDialog, builder);
    }

    public DialogSpread(@NonNull HomeActivity context, int themeResId, SpreadBuilder builder) {
        super(context, themeResId);
        this.context = context;
        Window window = getWindow();

        if (window != null) {
            window.setWindowAnimations(R.style.dialogstyle);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            View parentView = LayoutInflater.from(context).inflate(R.layout.dialog_spread, null);
            setContentView(parentView);
            window.setGravity(Gravity.CENTER);
            initContent(parentView, builder);
        }

    }

    private void initContent(View parentView, SpreadBuilder spreadBuilder) {
        com.bellanor.iptv.home.widget.RadiusImageView radiusImage = parentView.findViewById(R.id.radius_image);
        // The view is 86% of the screen width and keeps the source image's aspect ratio. On a 1000
        // px screen with a 600 x 300 image, the width is 860 and the height is 860 * 0.5 = 430.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.86);

        int height = (int) (width * ((1.0f * spreadBuilder.getHeight() / spreadBuilder.getWidth()) * 1.0f));
        radiusImage.getLayoutParams().width = width;
        radiusImage.getLayoutParams().height = height;
        parentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogSpread.this.dismiss();
            }
        });
        // A tap parses the builder's link, hands it to URLParseFilter with this activity, records
        // the builder's name as a click event and closes the dialog.
        radiusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(spreadBuilder.getSchemaUrl());
                URLParseFilter.filterShareUri(uri, "", context);
                WiseTv4AnalyticsUtils.getInstance().dialogRecommendClickEvent(spreadBuilder.name);
                DialogSpread.this.dismiss();
            }
        });
        HomeConfig.getInstance().getImageLoader().displayImage(spreadBuilder.getUrl(), radiusImage, HomeConfig.getInstance().getmSPRELoadImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The listener is optional. Load failure and cancellation do nothing, so on those
                // paths loadSuccess is never called.
                if (spreadBuilder.iImageLoadListener != null) {
                    spreadBuilder.iImageLoadListener.loadSuccess(getThis());
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Returns the dialog itself, which the anonymous listener needs because inside it plain this
     * refers to the listener.
     */
    private Dialog getThis() {
        return this;
    }

    /**
     * Every setter writes to the single shared instance from getInstance, not to the object it is
     * called on, and the values persist between dialogs. A field left unset keeps whatever the
     * previous caller stored.
     */
    public static class SpreadBuilder {
        private static SpreadBuilder spreadBuilder;
        long width;
        long height;
        String url;
        IImageLoadListener iImageLoadListener;
        String name;
        String schemaUrl;

        public String getSchemaUrl() {
            return schemaUrl;
        }

        public long getWidth() {
            return width;
        }

        public long getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public static SpreadBuilder getInstance() {
            if (spreadBuilder == null) {
                spreadBuilder = new SpreadBuilder();
            }
            return spreadBuilder;
        }


        /**
         * Only the ratio of the two values matters, because initContent divides height by width.
         */
        public SpreadBuilder setSize(long width, long height) {
            getInstance().height = height;
            getInstance().width = width;
            return getInstance();
        }

        public SpreadBuilder setUrl(String url) {
            getInstance().url = url;
            return getInstance();
        }

        public SpreadBuilder setName(String name) {
            getInstance().name = name;
            return getInstance();
        }

        public SpreadBuilder setLoadImageListener(IImageLoadListener img) {
            getInstance().iImageLoadListener = img;
            return getInstance();
        }

        public SpreadBuilder setSchemaUrl(String url) {
            getInstance().schemaUrl = url;
            return getInstance();
        }
    }

    public interface IImageLoadListener {
        void loadSuccess(Dialog dialog);
    }
}

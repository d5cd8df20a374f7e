/*
 * Bottom-aligned dialog that shows an image loaded from a URL at a fixed 300 dp width, with height
 * scaled to keep the aspect ratio, plus an optional mark over it and a close button. The
 * constructor inflates R.layout.dialog_blur_view, stretches its blur_content view to the full
 * display size, clears the window background and applies the non-full status bar setup. initView
 * binds the views that setBlurImageView resizes, so that method relies on the window branch of the
 * constructor having run. A failed load or a null bitmap dismisses the dialog.
 */
package com.bellanor.iptv.home.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DialogBlurView extends Dialog {
    /**
     * Bound in initView; setBlurImageView gives both images the same computed width and height.
     */
    private ImageView img_blur, img_mark;
    /**
     * Container that is made visible only once a bitmap has arrived.
     */
    private View content_blur;

    public DialogBlurView(@NonNull Context context) {
        // Theme 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public DialogBlurView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();
        if (window != null) {
            getWindow().setWindowAnimations(R.style.CommonTransDialog);
            setCancelable(true);
            // The back key cancels the dialog, but taps outside it do not.
            setCanceledOnTouchOutside(false);

            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_blur_view, null);
            setContentView(contentView);
            window.setGravity(Gravity.BOTTOM);

            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels;
            View layout = findViewById(R.id.blur_content);
            // Full display width and height in pixels, so the content block fills the screen
            // whatever size the window itself gets.
            layout.setLayoutParams(new FrameLayout.LayoutParams(width, height));


            // Transparent window background, so only the inflated layout is drawn.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            initView(contentView);
            // false takes the non-full path: on API 21+ the translucent status flag is cleared and
            // the status bar is drawn transparent, with content laid out behind it.
            initSystemUiVisibility(false);
        }
    }

    /**
     * Only the close button gets a listener here; the other views are kept for setBlurImageView.
     */
    private void initView(View contentView) {
        img_blur = contentView.findViewById(R.id.img_blur);
        content_blur = contentView.findViewById(R.id.content_blur);
        img_mark = contentView.findViewById(R.id.file_mark);
        contentView.findViewById(R.id.img_blur_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //沉浸式状态栏
    public void initSystemUiVisibility(boolean isFull) {

        // With isFull on API 23+, content extends under the status bar, the status icons turn dark
        // and the window draws a transparent bar itself; otherwise, on API 21+, the status bar is
        // made translucent.
        int intVersion = android.os.Build.VERSION.SDK_INT;
        if (android.os.Build.VERSION.SDK_INT >= 23 && isFull) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0x00000000);
        } else if (intVersion >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // For isFull false on API 21+, this undoes the translucent flag just added and draws a
        // transparent status bar instead, with LAYOUT_STABLE keeping the layout insets steady when
        // the system bars change.
        if (!isFull && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 未来目标：改变系统栏颜色，布局显示顶端
            //让view不根据系统窗口来调整自己的布局
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 设置状态栏颜色 透明
            window.setStatusBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    @SuppressLint("CheckResult")
    public DialogBlurView setBlurImageView(final String url, boolean file_mark_invisible) {
        // true hides the mark with GONE, so it takes no space; false shows it.
        img_mark.setVisibility(file_mark_invisible ? View.GONE : View.VISIBLE);
        // The image loads in the background; the layout changes run in the callback on the
        // calling thread.
        ImageLoader mImageLoader = ImageLoader.getInstance();
        mImageLoader.loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int _width = DensityUtil.dip2px(getContext(), 300);
                    // Height scales by the width ratio: with _width at 900 px, a 1080x720 bitmap
                    // gives 720*900/1080 = 600 px, and integer division truncates any fraction.
                    int _height = (height * _width) / width;
                    content_blur.setVisibility(View.VISIBLE);
                    // The existing layout params are edited in place rather than replaced.
                    img_blur.getLayoutParams().width = _width;
                    img_blur.getLayoutParams().height = _height;
                    img_blur.setImageBitmap(bitmap);

                    // The mark gets the same size as the image.
                    img_mark.getLayoutParams().width = _width;
                    img_mark.getLayoutParams().height = _height;
                } else {
                    // A null bitmap is handled like a failed load: the dialog closes.
                    dismiss();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dismiss();
            }
        });
        // Returns this for chaining. The image is applied later, when the load completes.
        return this;
    }

}

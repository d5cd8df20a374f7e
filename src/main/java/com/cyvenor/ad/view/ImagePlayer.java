/*
 * Shows a static image ad and counts its display time. start takes one of three paths. With blur
 * enabled, it loads the bitmap straight from the URL and draws it over a blurred copy. Otherwise
 * it uses a local file cached in ResourceCache, or it downloads the file, caches its path and then
 * treats it as a local file. The local-file path checks the aspect ratio when checkRatio is set
 * and checks the md5 before display. Once the image shows, the player cancels the base timeout,
 * sets loaded and fires onShown, and onTick reports progress every 500 ms until maxCount is
 * reached.
 */
package com.cyvenor.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renvivel.Imagework.ImageFileCallback;
import com.renvivel.Imagework.ImageLoadCallback;
import com.renvivel.Imagework.ImageLoadOptions;
import com.renvivel.Imagework.ImageUtil;
import com.renvivel.mgutil.FileUtil;
import com.renvivel.mgutil.SourceKitLogger;
import com.renvivel.mgutil.ThreadUtil;
import com.teltenix.R;
import com.teltenix.ads.api.AdGlobals;
import com.teltenix.ads.api.render.MySimpleDraweeView;
import com.teltenix.cache.ResourceCache;
import com.teltenix.util.BlurUtil;
import com.teltenix.model.VASTAd;

import java.io.File;

public class ImagePlayer extends AbstractAdPlayer {
    private MySimpleDraweeView imageView;
    /**
     * initPlayer and getView both read this, so it must be set before initPlayer; only the views
     * for the mode current at that time are built.
     */
    private boolean blurEnabled = false;
    private FrameLayout blurContainer;
    private ImageView blurImageView;
    /**
     * When true, loadLocalFile rejects a VAST image whose pixel ratio differs from the declared
     * one; it starts as false.
     */
    private boolean checkRatio = false;

    @Override
    public void initPlayer(Context context) {
        if (this.blurEnabled) {
            // Blur mode inflates a layout that holds the ad image and a background ImageView for
            // the blurred copy.
            this.blurContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_blur_image, (ViewGroup) null);
            this.imageView = (MySimpleDraweeView) this.blurContainer.findViewById(R.id.style_ad_ivImage);
            this.blurImageView = (ImageView) this.blurContainer.findViewById(R.id.fl_bg_image);
        } else {
            this.imageView = new MySimpleDraweeView(context);
            // FIT_XY stretches the image to fill the view whatever its aspect ratio.
            this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public View getView() {
        // Returns null before initPlayer, or when blurEnabled has changed since initPlayer ran.
        return this.blurEnabled ? this.blurContainer : this.imageView;
    }

    public void setBlurEnabled(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
    }

    @Override
    public boolean loadUrl(String url) {
        return super.loadUrl(url);
    }

    @Override
    public void start() {
        super.start();
        // With no view or no URL nothing loads, so only the timeout armed by super.start can end
        // the ad.
        if (this.imageView != null && !TextUtils.isEmpty(this.adUrl)) {
            if (this.blurEnabled) {
                if (listener != null) {
                    // Blur mode reports onPrepared before the download starts. The local-file path
                    // reports it only after the file passes validation.
                    listener.onPrepared();
                }
                ImageUtil.loadUri(imageView, Uri.parse(adUrl), ImageLoadOptions.from(adUrl, ImageLoadOptions.DEFAULT)
                        .setTarget(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                showBitmap(bitmap,transition);
                            }
                            public void showBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                try {
                                    if (bitmap == null) {
                                        if (listener != null) {
                                            listener.onError(adUrl, 301005, "");
                                        }
                                        return;
                                    }
                                    // A copy blurred with radius 20 fills the background, and the
                                    // sharp original goes in the foreground view.
                                    Bitmap blurred = BlurUtil.blur(blurImageView.getContext()
                                            .getApplicationContext(), bitmap, 20.0F);
                                    blurImageView.setImageBitmap(blurred);
                                    imageView.setImageBitmap(bitmap);

                                    // The timeout is cancelled and the first tick runs at once, so
                                    // counting starts at the moment the image appears.
                                    cancelProgress();
                                    onTick();
                                    loaded = true;
                                    if (listener != null) {
                                        listener.onShown();
                                    }
                            } catch (Exception e) {
                                // A failure while blurring or setting the bitmaps is only printed,
                                // so the listener gets neither onShown nor onError.
                                e.printStackTrace();
                            }
                        }
                }).build(), new ImageLoadCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        if (listener != null) {
                            listener.onError(adUrl, 301005, "");
                        }
                    }
                });

                // Blur mode skips the cache lookup, the ratio check and the md5 check.
                return;
            }

            String fileLocalUrl = ResourceCache.getInstance().getCachedPath(this.adUrl);
            if (!TextUtils.isEmpty(fileLocalUrl)) {
                File bufferFile = new File(fileLocalUrl);
                // If the cached path points to a file that no longer exists, the code falls
                // through to a fresh download.
                if (bufferFile.exists()) {
                    SourceKitLogger.d("SspImagePlayer", "AdsRender exists exists");
                    this.loadLocalFile(this.imageView, bufferFile);
                    return;
                }
            }

            Context context = AdGlobals.getAppContext();
            // loadFromNetwork returns silently when the app context is null, and then only the
            // timeout can end the ad.
            this.loadFromNetwork(context, this.imageView);
        }
    }

    @Override
    public boolean isReady() {
        // This becomes true only after an image has been displayed, and only release resets it.
        return this.loaded;
    }

    protected void loadLocalFile(ImageView target, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        String filePath = file.getAbsolutePath();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels, so reading the size stays cheap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        SourceKitLogger.d("SspImagePlayer", "loadLocalFile file width" + options.outWidth + "height=" + options.outHeight);
        // The ratio check runs only when checkRatio is set and the ad is a VASTAd; a mismatch
        // reports error 301004 and nothing is shown.
        if (this.checkRatio && this.adData != null && this.adData.getAd() instanceof VASTAd && !this.isRatioValid((VASTAd) this.adData.getAd(), options.outWidth, options.outHeight)) {
            if (this.listener != null) {
                this.listener.onError(this.adUrl, 301004, "");
            }
        } else {
            // A non-null result means the md5 did not match, and the image is rejected with error
            // 302001.
            if (this.verifyFile(file, this.getResourceMd5()) != null) {
                if (this.listener != null) {
                    this.listener.onError(this.adUrl, 302001, "");
                }
            } else {
                if (this.listener != null) {
                    this.listener.onPrepared();
                }

                // The file is loaded with the options from buildRequest, so the rounding and retry
                // settings apply here.
                ImageUtil.loadFile(target, file, this.buildRequest(this.adUrl), new ImageLoadCallback() {
                    @Override
                    public void onSuccess() {
                        cancelProgress();
                        onTick();
                        loaded = true;
                        if (listener != null) {
                            listener.onShown();
                        }
                    }

                    @Override
                    public void onError() {
                        if (listener != null) {
                            listener.onError(adUrl, 301005, "");
                        }

                    }
                });
            }
        }
    }

    public String getResourceMd5() {
        // Only a VAST ad with a current static resource provides an md5; every other case yields
        // an empty string.
        if (this.adData != null && this.adData.getAd() instanceof VASTAd && ((VASTAd) this.adData.getAd()).getCurrentStaticResource() != null) {
            return ((VASTAd) this.adData.getAd()).getCurrentStaticResource().getMd5();
        } else {
            return "";
        }
    }

    @Override
    protected void onTick() {
        // tickCount cycles 0, 1, 2, and currentCount rises on every third call. For maxCount 5:
        // the first tick comes at display, the rest follow every 500 ms, and the 15th tick at 7000
        // ms raises currentCount to 5 and fires onComplete. With maxCount 0, the first tick
        // completes at once.
        if (this.tickCount == 2) {
            ++this.currentCount;
            this.tickCount = 0;
        } else {
            ++this.tickCount;
        }

        if (this.currentCount >= this.maxCount) {
            if (this.listener != null) {
                this.listener.onComplete();
            }

            this.cancelCheck();
        } else {
            if (this.listener != null) {
                // Progress gives currentCount in thousandths (3 becomes 3000) next to the raw
                // maxCount.
                this.listener.onProgress(this.currentCount * 1000, this.maxCount);
            }

            // Re-queuing keeps the tick running; pause removes it and resume queues it again.
            this.scheduleCheck(500L);
        }

    }

    protected void loadFromNetwork( Context context, final ImageView target) {
        if (context == null) {
            return;
        }

        ImageUtil.loadFileOnly(context, this.adUrl, new ImageFileCallback() {
            @Override
            public void onFileReady(File file) {
                // The path is cached before the existence check runs, so a later start can look it
                // up directly.
                ResourceCache.getInstance().savePath(ImagePlayer.this.adUrl, file.getAbsolutePath());
                if (ImagePlayer.this.imageView != null) {
                    // The download callback is moved onto imageView's UI queue before any view is
                    // touched. If imageView is null, the file is cached but nothing is shown or
                    // reported.
                    ImagePlayer.this.imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (file != null && file.exists()) {
                                ImagePlayer.this.loadLocalFile(target, file);
                            } else if (ImagePlayer.this.listener != null) {
                                ImagePlayer.this.listener.onError(ImagePlayer.this.adUrl, 301007, "");
                            }

                        }
                    });
                }

            }

            @Override
            public void onFailed() {
                // The failure goes through ThreadUtil with zero delay rather than reaching the
                // listener inline.
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ImagePlayer.this.listener != null) {
                            ImagePlayer.this.listener.onError(ImagePlayer.this.adUrl, 301007, "");
                        }
                    }
                }, 0L);
            }
        });
    }

    protected boolean isRatioValid(VASTAd ad, int width, int height) {
        // Any non-positive dimension fails the check. Example: a declared 640x360 gives 1.78. A
        // 1280x720 file matches exactly, while 1000x600 gives 1.67, which is 0.11 off and is
        // rejected.
        if (width > 0 && height > 0) {
            // Fallback aspect ratio when the ad declares no size.
            float ratio = 3.5825243F;
            // The declared size replaces the fallback ratio only when both its width and its
            // height are positive.
            if (ad.getCurrentStaticResource().getHeight() > 0 && ad.getCurrentStaticResource().getWidth() > 0) {
                ratio = (float) ad.getCurrentStaticResource().getWidth() / (float) ad.getCurrentStaticResource().getHeight();
            }

            return Math.abs(ratio - (float) width / (float) height) <= 0.1;
        } else {
            return false;
        }
    }

    private ImageLoadOptions buildRequest(String adUrl) {
        ImageLoadOptions request;
        // circleCrop and loadRetries always apply. A radius is set only when roundedCorners is on
        // and roundRadius is non-zero; otherwise the loader's own rounding default is used.
        if (this.roundedCorners) {
            if (this.roundRadius != 0) {
                request = ImageLoadOptions.from(adUrl, ImageLoadOptions.DEFAULT).setRoundedCorners(true).setCircleCrop(this.circleCrop).setLoadRetries(this.loadRetries).setRoundRadius(this.roundRadius).build();
            } else {
                request = ImageLoadOptions.from(adUrl, ImageLoadOptions.DEFAULT).setRoundedCorners(true).setCircleCrop(this.circleCrop).setLoadRetries(this.loadRetries).build();
            }
        } else {
            request = ImageLoadOptions.from(adUrl, ImageLoadOptions.DEFAULT).setCircleCrop(this.circleCrop).setLoadRetries(this.loadRetries).build();
        }
        return request;
    }

    // Returns null when the file matches the expected md5.
    private String verifyFile(File file, String md5) {
        return FileUtil.checkMd5(file, md5);
    }

}

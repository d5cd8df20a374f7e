/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): the image
 * loader in use, which hands the work to Universal-Image-Loader (the app initialises it); before
 * that is initialised only the placeholder is shown.
 */
package com.umeng.comm.core.sdkmanager;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.imageloader.UMImageLoader;

public class ImageLoaderManager {
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private final UMImageLoader mLoader = new UMImageLoader() {
        @Override
        public void displayImage(String url, ImageView imageView) {
            displayImage(url, imageView, null);
        }

        @Override
        public void displayImage(String url, ImageView imageView, ImgDisplayOption option) {
            int placeholder = option == null ? 0 : option.mLoadingResId;
            if (!ImageLoader.getInstance().isInited()) {
                if (placeholder != 0) {
                    imageView.setImageResource(placeholder);
                }
                return;
            }
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true);
            if (option != null) {
                builder.showImageOnLoading(option.mLoadingResId)
                        .showImageForEmptyUri(option.mLoadFailedResId)
                        .showImageOnFail(option.mLoadFailedResId);
            }
            ImageLoader.getInstance().displayImage(url, imageView, builder.build());
        }
    };

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public UMImageLoader getCurrentSDK() {
        return mLoader;
    }
}

/*
 * Singleton factory that maps an AdConfig's ad-type string to a loader. Notify, banner and
 * inside-banner types get a BannerAdLoader, two online video types get a VideoAdLoader, and the
 * boot type gets a BootAdLoader only when the context resolves to an Activity. Unknown types and a
 * boot request without an activity return null, so callers must check the result.
 */
package com.teltenix.ads.api;

import android.app.Activity;
import android.content.Context;

import com.renvivel.mgutil.ActivityUtil;
import com.renvivel.mgutil.SourceKitLogger;
import com.teltenix.ads.api.boot.AdConfig;
import com.teltenix.ads.api.boot.BannerAdLoader;
import com.teltenix.ads.api.boot.BootAdLoader;
import com.teltenix.ads.api.boot.LoaderInterface;
import com.teltenix.ads.api.boot.VideoAdLoader;

public class AdLoaderFactory {

    private Context context;
    private static volatile AdLoaderFactory instance;

    private AdLoaderFactory() {
        SourceKitLogger.d("Adx", "Adx create");
    }

    /**
     * The stored context is not used by createLoader, which takes its own context argument.
     */
    public void init(Context context) {
        this.context = context;
        setup();
    }

    public static AdLoaderFactory getInstance() {
        if (instance == null) {
            synchronized (AdLoaderFactory.class) {
                if (instance == null) {
                    instance = new AdLoaderFactory();
                }
            }
        }
        return instance;
    }

    /**
     * A null ad type throws at the first equals() before reaching the constant-first check at the
     * end. Example: "ADS_OFFVIDEO_ONLINE" fails the first two checks and returns a VideoAdLoader.
     */
    public LoaderInterface createLoader(Context context, AdConfig adConfig) {
        if (adConfig.getAdType().equals("ADS_NOFITY")) {
            return new BannerAdLoader(context);
        } else if (adConfig.getAdType().equals("ADS_BANNER")) {
            return new BannerAdLoader(context);
        } else if (adConfig.getAdType().equals("ADS_ONLINE_VIDEO")||adConfig.getAdType().equals("ADS_OFFVIDEO_ONLINE")) {
            return new VideoAdLoader(context);
        } else if (adConfig.getAdType().equals("ADS_BOOT")) {
            // BootAdLoader needs an Activity, so one is resolved from the context; without one the
            // boot type yields null.
            Activity activity = ActivityUtil.getActivity(context);
            if (activity != null) {
                return new BootAdLoader(activity);
            }
            return null;
        }else if ("ADS_TYPE_INSIDE_BANNER".equals(adConfig.getAdType())) {
            return new BannerAdLoader(context);
        }
        return null;
    }

    private void setup() {

    }
}

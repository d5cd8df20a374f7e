/*
 * Process-wide singleton shared with IncentiveVideoActivity. It remembers the current page, holds
 * the loader whose lifecycle that page drives, and attaches the loader to the page's container.
 * adInstance is public and assigned from outside; attachAdView and the page's lifecycle forwarding
 * do nothing while it is null.
 */
package com.teltenix.activity;

import android.app.Activity;
import android.view.ViewGroup;

import com.renvivel.mgutil.SourceKitLogger;
import com.teltenix.ads.api.boot.LoaderInterface;

/**
 * 激励视频管理器
 */
public class IncentiveVideoManager {

    private static volatile IncentiveVideoManager instance;


    private Activity activity;

    private String tag = "IncentiveVideoManager";
    public LoaderInterface adInstance;

    private IncentiveVideoActivity.ActivityHandle activityHandle;
    private int retryCount = 0;
    private boolean isPlaying = false;
    private boolean isComplete;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static IncentiveVideoManager getInstance() {
        if (instance == null) {
            synchronized (IncentiveVideoManager.class) {
                if (instance == null) {
                    instance = new IncentiveVideoManager();
                }
            }
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // Each new page starts again with a retry count of zero.
        retryCount = 0;
    }

    public void clearActivity() {
        this.activity = null;
    }

    public void attachAdView(ViewGroup container) {
        if (adInstance != null) {
            adInstance.attachContainer(container);
        }
    }

    /**
     * 返回时打印是否完成
     */
    public void logOnBackPressed() {
        // Logs the manager's current completion flag when the user backs out of the page.
        SourceKitLogger.d(tag, "onBackPressed isComplete = " + isComplete);
    }


}

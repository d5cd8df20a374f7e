/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): the share
 * SDK in use. Sharing to outside platforms is not available here: share() sends nothing and says
 * so in the log.
 */
package com.umeng.comm.core.sdkmanager;

import android.app.Activity;
import android.util.Log;

import com.umeng.comm.core.beans.ShareContent;

public class ShareSDKManager {
    private static final ShareSDKManager INSTANCE = new ShareSDKManager();

    /** A share platform. */
    public interface Sharer {
        void share(Activity activity, ShareContent content);
    }

    private final Sharer mSharer = new Sharer() {
        @Override
        public void share(Activity activity, ShareContent content) {
            Log.i("ShareSDKManager", "share not done (no share platform): feed " + content.mFeedId);
        }
    };

    public static ShareSDKManager getInstance() {
        return INSTANCE;
    }

    public Sharer getCurrentSDK() {
        return mSharer;
    }
}

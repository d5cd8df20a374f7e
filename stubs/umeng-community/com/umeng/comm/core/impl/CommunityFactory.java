/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): hands out the
 * process-wide CommunitySDK.
 */
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.utils.ResFinder;

public class CommunityFactory {

    public static CommunitySDK getCommSDK(Context context) {
        ResFinder.initContext(context);
        return CommunitySDK.INSTANCE;
    }
}

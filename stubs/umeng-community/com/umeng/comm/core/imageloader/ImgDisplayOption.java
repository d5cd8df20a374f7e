/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): the pictures
 * shown while an image loads and when it fails (resource ids; 0 shows nothing).
 */
package com.umeng.comm.core.imageloader;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.utils.ResFinder;

public class ImgDisplayOption {
    public int mLoadingResId;
    public int mLoadFailedResId;

    /** Placeholder for a user's portrait: the app's "umeng_comm_male" / "umeng_comm_female". */
    public static ImgDisplayOption getOptionByGender(CommUser.Gender gender) {
        String name = gender == CommUser.Gender.FEMALE ? "umeng_comm_female" : "umeng_comm_male";
        return of(ResFinder.getResourceId("drawable", name));
    }

    /** Placeholder for a topic icon: the app's "umeng_comm_not_found". */
    public static ImgDisplayOption getTopicIconOption() {
        return of(ResFinder.getResourceId("drawable", "umeng_comm_not_found"));
    }

    private static ImgDisplayOption of(int resId) {
        ImgDisplayOption option = new ImgDisplayOption();
        option.mLoadingResId = resId;
        option.mLoadFailedResId = resId;
        return option;
    }
}

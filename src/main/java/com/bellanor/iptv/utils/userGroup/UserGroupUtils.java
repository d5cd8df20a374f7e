/*
 * Keeps a static, process-wide map from group id to group bean. getGroupInfoById returns the bean
 * for a known id and null for any id not in the map.
 */
package com.bellanor.iptv.utils.userGroup;

import com.bellanor.iptv.home.homeuser.user.bean.UserGroupBean;
import com.bellanor.iptv.utils.userGroup.bean.UserGroupInfoBean;

import java.util.HashMap;

public class UserGroupUtils {
    private static UserGroupInfoBean mUserGroupInfoBean;
    private static HashMap<String, UserGroupBean> mGroupMap = new HashMap<>();


    public static void init() {
    }

    public static UserGroupBean getGroupInfoById(String id) {
        if (mGroupMap.containsKey(id)) {
            return mGroupMap.get(id);
        }
        return null;
    }


}

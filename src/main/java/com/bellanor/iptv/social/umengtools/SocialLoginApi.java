/*
 * Logs an app user into the community SDK and logs them out again. loginSocialCircle copies a
 * UserInfo onto a CommUser: nick, id, big picture URL, self-account source, gender, and a JSON
 * custom field holding the id. It then passes that user to the SDK's server login with a listener.
 * logoutSocialCircle forwards straight to the SDK's logout with the caller's listener. No state is
 * kept between calls, and each call fetches the SDK from the factory for the context it is given.
 */
package com.bellanor.iptv.social.umengtools;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;

public class SocialLoginApi {
    /**
     * Returns a fresh instance on every call; the class holds no fields, so any instance behaves
     * the same.
     */
    public static SocialLoginApi newInstance() {
        return  new SocialLoginApi();
    }

    /*
     * sdk登陆
     */
    public void loginSocialCircle(final Context mContext, final UserInfo userInfo) {

        //登陆sdk
        final CommunitySDK mCommSDK = CommunityFactory.getCommSDK(mContext);
        //登陆用户组装，此处至少要传递id,name,iconUrl，source
        final CommUser user = new CommUser();
        user.name = userInfo.getNick();
        user.id = userInfo.getId();

        user.iconUrl = userInfo.getBigPicUrl();
        user.source = Source.SELF_ACCOUNT;
        // Gson writes the CustomInfo field by name, so an id of "42" becomes the custom field
        // {"userId":"42"}.
        CustomInfo customInfo = new CustomInfo(userInfo.getId());
        user.customField = new GsonBuilder().create().toJson(customInfo);
        //注意设置相应的性别
        if (userInfo.getGender() == 0) {
            user.gender = CommUser.Gender.FEMALE;
        } else {
            user.gender = CommUser.Gender.MALE;
        }

        //登陆
        mCommSDK
                .loginToUmengServer(mContext, user, new LoginListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int stCode, CommUser commUser) {
                        // 登陆成功且用户名一致，但性别与本地不符时不做处理
                        if (stCode == 0 && commUser != null && commUser.name.equals(userInfo.getNick())
                                && !(commUser.gender == CommUser.Gender.FEMALE && userInfo.getGender() == 0)
                                && !(commUser.gender == CommUser.Gender.MALE && userInfo.getGender() == 1)) {
                            userInfo.getGender().intValue();
                        }
                    }

                });
    }

    /*
     * 退出社区
     */
    public void logoutSocialCircle(Context mContext, LoginListener mListener) {
        final CommunitySDK mCommSDK = CommunityFactory.getCommSDK(mContext);
        mCommSDK.logout(mContext, mListener);

    }

   /**
    * Exists only so the JSON custom field carries a named userId property.
    */
   class CustomInfo {
        String userId;

        public CustomInfo(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}

/*
 * Wraps the community SDK for the friends feature: profile lookup, follow and unfollow,
 * followed-user and fan lists, profile and portrait updates, and user-name checks, each reporting
 * through a UmengRequestListener. Follow, unfollow and both list calls run in two steps:
 * getUmengUserBySourceUid first resolves the app's user id to a CommUser, and only its success
 * starts the second SDK call. The static handleResponseComm and handleResponseAll filters turn
 * network, account and empty-data cases into onRequestFailed before errCode is compared with 0.
 * The follow calls also show toasts for each outcome.
 */
package com.bellanor.iptv.home.homeuser.friendships.umengfriendship;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.AbsResponse;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.utils.CommonUtils;

import java.util.List;

/**
 * 有关社交圈的网络请求
 */
public class UmengSDKRequest {


    /**
     * 请求的监听接口
     * @param <T>
     */
    public interface UmengRequestListener<T> {
        /**
         * 请求成功的回调
         *
         * @param result
         */
        void onRequestSuccess(T result);

        /**
         * Receives no error details, so network errors, rejected codes and empty results all
         * arrive here alike.
         */
        void onRequestFailed();
    }


    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static UmengSDKRequest umengNetRequest;

    private Context mContext;
    private CommunitySDK mCommunitySDK;


    /**
     * The context from the first call is kept for the life of the instance.
     */
    public static UmengSDKRequest getInstance(Context context) {
        if (umengNetRequest == null) {
                umengNetRequest = new UmengSDKRequest(context);
        }
        return umengNetRequest;
    }

    public UmengSDKRequest(Context context) {
        mCommunitySDK = CommunityFactory.getCommSDK(context);
        mContext = context;
    }




    /**
     * 获取用户信息
     *
     * @param sourceUid 用户ID即userid
     * @param listener  回调
     */
    public void getUmengUserBySourceUid(String sourceUid, final UmengRequestListener listener) {
        // The profile is fetched under the "self_account" source, the same source
        // updateUserProfile writes with.
        mCommunitySDK.fetchUserProfile(sourceUid, "self_account", new Listeners.FetchListener<ProfileResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(ProfileResponse response) {
                // A null result or any handled error code fails before errCode is inspected;
                // success needs a non-null result and errCode 0.
                if (handleResponseAll(response)) {
                    if (listener != null) {
                        listener.onRequestFailed();
                    }
                    return;
                }
                if (listener != null) {
                    if (response.errCode == 0) {
                        listener.onRequestSuccess(response);
                    } else {
                        listener.onRequestFailed();
                    }
                }
            }
        });
    }

    /**
     * 关注用户
     *
     * @param sourceUid
     */
    public void followUser(final String sourceUid, final UmengRequestListener listener) {
        // The listener's success value is the profile response from the first step, not the follow
        // response.
        getUmengUserBySourceUid(sourceUid, new UmengRequestListener<ProfileResponse>() {

            @Override
            public void onRequestSuccess(final ProfileResponse result) {
                CommUser user = result.result;
                mCommunitySDK.followUser(user, new Listeners.SimpleFetchListener<Response>() {
                    @Override
                    public void onComplete(Response response) {
                        // Only the shared error codes are filtered here; the follow outcome itself
                        // is decided by the errCode checks below.
                        if (handleResponseComm(response)) {
                            if (listener != null) {
                                listener.onRequestFailed();
                            }
                            return;
                        }
                        if (response.errCode == 0) {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.umeng_comm_topic_follow_success));
                            if (listener != null) {
                                listener.onRequestSuccess(result);
                            }
                        } else if (response.errCode == UmengErrorCode.ERROR_USER_FOCUSED) {
                            ToastUtil.showMsg("已经关注");
                            if (listener != null) {
                                listener.onRequestFailed();
                            }
                        } else {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.umeng_comm_topic_follow_failed));
                            if (listener != null) {
                                listener.onRequestFailed();
                            }
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed() {
                if (listener != null) {
                    listener.onRequestFailed();
                }
            }
        });

    }

    /**
     * 取消用户的关注
     *
     * @param sourceUid
     */
    public void cancelFollowUser(final String sourceUid, final UmengRequestListener listener) {
        getUmengUserBySourceUid(sourceUid, new UmengRequestListener<ProfileResponse>() {
            @Override
            public void onRequestSuccess(final ProfileResponse result) {
                CommUser user = result.result;
                mCommunitySDK.cancelFollowUser(user, new Listeners.SimpleFetchListener<Response>() {
                    @Override
                    public void onComplete(Response response) {
                        if (handleResponseComm(response)) {
                            if (listener != null) {
                                listener.onRequestFailed();
                            }
                            return;
                        }
                        if (response.errCode == 0) {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.umeng_comm_topic_cancel_success));

                            if (listener != null) {
                                listener.onRequestSuccess(result);
                            }
                        } else if (response.errCode == UmengErrorCode.ERROR_USER_NOT_FOCUSED) {
                            ToastUtil.showMsg("没有关注过该用户");
                            if (listener != null) {
                                listener.onRequestFailed();
                            }
                        } else {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.umeng_comm_topic_cancel_failed));
                            if (listener != null) {
                                listener.onRequestFailed();
                            }
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed() {
                if (listener != null) {
                    listener.onRequestFailed();
                }
            }
        });
    }

    /**
     * 查看关注用户
     *
     * @param sourceUid
     */
    public void getFollowedUser(final String sourceUid, final UmengRequestListener listener) {
        getUmengUserBySourceUid(sourceUid, new UmengRequestListener<ProfileResponse>() {
            @Override
            public void onRequestSuccess(final ProfileResponse response) {
                CommUser user = response.result;
                // The list is fetched by the SDK user id from the profile, not by the sourceUid
                // passed in.
                mCommunitySDK.fetchFollowedUser(user.id, new Listeners.FetchListener<FansResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(FansResponse response) {
                        // handleResponseAll treats an empty list as failure, so a user who follows
                        // nobody gets onRequestFailed rather than an empty result.
                        if (handleResponseAll(response)) {
                            if (listener != null) {
                                listener.onRequestFailed();
                            }
                            return;
                        }
                        if (listener != null) {
                            listener.onRequestSuccess(response);
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed() {
                if (listener != null) {
                    listener.onRequestFailed();
                }
            }
        });
    }

    /**
     * 查看粉丝用户
     *
     * @param sourceUid
     */
    public void getFans(final String sourceUid, final UmengRequestListener listener) {
        getUmengUserBySourceUid(sourceUid, new UmengRequestListener<ProfileResponse>() {
            @Override
            public void onRequestSuccess(final ProfileResponse response) {
                CommUser user = response.result;
                mCommunitySDK.fetchFans(user.id, new Listeners.FetchListener<FansResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(FansResponse response) {
                        // As with followed users, having no fans is reported as failure.
                        if (handleResponseAll(response)) {
                            if (listener != null) {
                                listener.onRequestFailed();
                            }
                            return;
                        }
                        if (listener != null) {
                            listener.onRequestSuccess(response);
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed() {
                if (listener != null) {
                    listener.onRequestFailed();
                }
            }
        });
    }


    /**
     * 更新用户的信息,包括user_name、gender、头像地址
     *
     * @see UserInfo 用户信息类
     * @see Source 平台定义
     */

    public void updateUserProfile(UserInfo userInfo, final UmengRequestListener listener) {
        // Builds a CommUser from the app's UserInfo, using the large picture URL as the icon.
        CommUser user = new CommUser();
        user.name = userInfo.getNick();
        user.id = userInfo.getId();
        user.iconUrl = userInfo.getBigPicUrl();
        user.source = Source.SELF_ACCOUNT;
        UmengSDKRequest.CustomInfo info = new UmengSDKRequest.CustomInfo(userInfo.getId());
        // Stores the user id as JSON through CustomInfo; for id "123" the field holds
        // {"userId":"123"}.
        user.customField = new GsonBuilder().create().toJson(info);
        // Gender 0 maps to female and any other value to male; getGender() must not return null
        // because intValue() is called on it.
        if (userInfo.getGender().intValue() == 0) {
            user.gender = CommUser.Gender.FEMALE;
        } else {
            user.gender = CommUser.Gender.MALE;
        }
        mCommunitySDK.updateUserProfile(user, new Listeners.CommListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Response response) {
                // Unlike the other calls, no shared filter runs here; any nonzero errCode is a
                // failure.
                if (response.errCode != 0) {
                    W4Log.i("LICH","update failed");
                    if (listener != null) {
                        listener.onRequestFailed();
                    }
                } else if (listener != null) {
                    listener.onRequestSuccess(response);
                }

            }
        });
    }

    /**
     * Exists only to be serialized into customField by Gson.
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



    /**
     * 更新用户头像
     *
     * @param iconBitmap 用户头像Bitmap
     */
    public void updateUserIcon(Bitmap iconBitmap, final UmengRequestListener listener) {
        mCommunitySDK.updateUserProtrait(iconBitmap, new Listeners.SimpleFetchListener<PortraitUploadResponse>() {
            @Override
            public void onComplete(PortraitUploadResponse response) {
                // A null response counts as failure. On success the main activity, when present,
                // logs into the social circle before the listener is told.
                if (response != null && response.errCode == 0) {
                    if(WiseTVClientApp.getInstance() != null && WiseTVClientApp.getInstance().getMainActivity() != null){
                        WiseTVClientApp.getInstance().getMainActivity().loginSocialCircle();
                    }
                    if (listener != null) {
                        listener.onRequestSuccess(response);
                    }



                } else {
                    W4Log.i("LICH", "umeng_comm_update_icon_failed");
                    if (listener != null) {
                        listener.onRequestFailed();
                    }
                }
            }
        });
    }

    /**
     * The listener is called without a null check, so it must be non-null. A valid name yields
     * true, and anything else, including a null response, goes to onRequestFailed.
     */
    public void checkUserName(String userName, final UmengRequestListener<Boolean> listener) {
        mCommunitySDK.verifyUserNameValid(userName, new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse simpleResponse) {
                if(simpleResponse != null && simpleResponse.errCode ==0){
                    listener.onRequestSuccess(true);
                }else{
                    listener.onRequestFailed();
                }
            }
        });
    }






    /**
     * 处理Umeng社交圈网络请求结果码(通用)<br>
     *
     * @param response
     * @return
     */
    public static boolean handleResponseComm(com.umeng.comm.core.nets.Response response) {
        // Returns true for network errors, an invalid token, a forbidden user, a blacklisted
        // device or a closed community, and logs the reason for the last four. Other nonzero codes
        // return false so callers can handle them. For example, errCode -102 is a network error,
        // so the result is true.
        int errorCode = response.errCode;
        if (isNetworkErr(errorCode)) {
            return true;
        }
        if (errorCode == UmengErrorCode.ERROR_INVALID_TOKEN) {
            W4Log.i("LICH", "umeng_comm_invalid_token");
            return true;
        }
        // 用户异常
        if (errorCode == UmengErrorCode.USER_FORBIDDEN_ERR_CODE) {
            W4Log.i("LICH", "umeng_comm_user_unusable");
            return true;
        }
        // 设备黑名单
        if (errorCode == UmengErrorCode.ERR_CODE_DEVICE_FORBIDDEN) {
            W4Log.i("LICH", "umeng_comm_device_forbidden");
            return true;
        }
        // 用户社区被关闭
        if (errorCode == UmengErrorCode.ERROR_CLOSE_COMMUNITY) {
            W4Log.i("LICH", "umeng_comm_close_community");
            return true;
        }
        return false;
    }

    /**
     * 处理Umeng社交圈网络请求结果码(通用)<br>
     * <br>
     * <br>
     *
     * @param response
     * @return true if response is invalid, otherwise false
     */
    public static boolean handleResponseAll(AbsResponse<?> response) {
        // Adds data checks on top of the shared code filter, for responses that carry a result.
        if (handleResponseComm(response)) {
            return true;
        }


        if (response.result == null) {
            W4Log.i("LICH","umeng_comm_load_failed");
            return true;
        }

        // Only list results get the emptiness check; a non-null non-list result passes.
        if (response.result instanceof List<?> && CommonUtils.isListEmpty((List<? extends Object>) response.result)) {
            W4Log.i("LICH","umeng_comm_data_empty");
            return true;
        }
        return false;
    }


    /**
     * 是否是网络错误
     *
     * @param errCode
     * @return
     */
    public static boolean isNetworkErr(int errCode) {
        // Matches the three negative codes, -101, -102 and -103.
        return errCode == UmengErrorCode.CONNECTION_ERR_CODE || errCode == UmengErrorCode.TIMEOUT_ERR_CODE
                || errCode == UmengErrorCode.NO_NETWORK;
    }

}

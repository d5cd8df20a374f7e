/*
 * Wraps the community SDK's asynchronous calls for topics, feeds, comments, likes, favourites,
 * reports, follows, searches, private chat, unread counts and location behind one shared object
 * that reports back through OnFetchResultListener. Each method hands the SDK an anonymous
 * listener. When the SDK completes, most of these listeners screen the response, turn known server
 * error codes into toast resource names shown through ToastMsg, and wrap the payload and next-page
 * URL in a ResponseBean. A first-page fetch returns a nextPageUrl that the caller passes to the
 * matching getNextPage method, which rejects an empty URL before any request is made. Write
 * operations such as likes, favourites and reports usually report the server's verdict as a
 * Boolean inside a successful callback, and keep onResultFailed for responses that the network
 * check rejects.
 */
package com.bellanor.iptv.social.umengtools;

import android.location.Location;
import android.text.TextUtils;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.friendships.umengfriendship.UmengSDKRequest;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.bean.UnReadMessageBean;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.LocationItem;
import com.umeng.comm.core.beans.MessageChat;
import com.umeng.comm.core.beans.MessageSession;
import com.umeng.comm.core.beans.Notification;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.location.Locateable;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedCommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LikeMeResponse;
import com.umeng.comm.core.nets.responses.LikesResponse;
import com.umeng.comm.core.nets.responses.LocationResponse;
import com.umeng.comm.core.nets.responses.MessageChatListResponse;
import com.umeng.comm.core.nets.responses.MessageChatResponse;
import com.umeng.comm.core.nets.responses.MessageSessionResponse;
import com.umeng.comm.core.nets.responses.MsgCountResponse;
import com.umeng.comm.core.nets.responses.NotificationResponse;
import com.umeng.comm.core.nets.responses.PostCommentResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.sdkmanager.LocationSDKManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ToastMsg;

import java.util.List;

import org.json.JSONException;

/**
 * Umeng 友盟社交库的数据操作
 */
public class UmengDataApi {
    /**
     * SDK handle used by nearly every method. It is obtained once per UmengDataApi instance, so
     * every call made through one instance goes through the same handle.
     */
    private CommunitySDK mCommunitySDK;

    /**
     * Builds the SDK handle from the application returned by WiseTVClientApp.getInstance(), so
     * that application object must already exist when the first instance is created.
     */
    public UmengDataApi() {
        mCommunitySDK = CommunityFactory.getCommSDK(WiseTVClientApp.getInstance());
    }

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static UmengDataApi instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * public constructor still allows separate instances, and each of those gets its own SDK
     * handle.
     */
    public static UmengDataApi getInstance() {
        if (instance == null)
            instance = new UmengDataApi();
        return instance;
    }


    /**
     * Loads the first page of topics. When handleResponseAll flags the response, the listener gets
     * onResultFailed with no detail. Otherwise it gets the topic list and the nextPageUrl, which
     * getNextPageTopic accepts to load further pages.
     */
    public void getAllTopics(final OnFetchResultListener<List<Topic>> listener) {
        mCommunitySDK.fetchTopics(new Listeners.FetchListener<TopicResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(final TopicResponse topicResponse) {
                if (NetworkUtils.handleResponseAll(topicResponse)) {
                    if (CommonUtils.isNetworkErr(topicResponse.errCode)) {
                        listener.onResultFailed();
                    } else {
                        listener.onResultFailed();
                    }
                    return;
                }
                // The bean carries both the list and the continuation URL, so the caller must keep
                // nextPageUrl to page further.
                ResponseBean<List<Topic>> responseBean = new ResponseBean<>();
                responseBean.setData(topicResponse.result);
                responseBean.setNextPageUrl(topicResponse.nextPageUrl);
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * 获取推荐Feed
     */
    public void getRecommendFeeds(final OnFetchResultListener<List<FeedItem>> listener) {
        // First page of recommended feeds. The returned nextPageUrl is the input getNextPageFeed
        // expects, because both use FeedsResponse.
        mCommunitySDK.fetchRecommendedFeeds(new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(FeedsResponse feedsResponse) {
                if (NetworkUtils.handleResponseAll(feedsResponse)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<List<FeedItem>> responseBean = new ResponseBean<>();
                responseBean.setData(feedsResponse.result);
                responseBean.setNextPageUrl(feedsResponse.nextPageUrl);
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * 通过话题id获取话题下的Feed列表
     */
    public void getTopicFeeds(String topicId, final OnFetchResultListener<List<FeedItem>> listener) {
        // Topic feed in the SDK's default order; getTopicFeedsOrdered is the variant that passes
        // an explicit FeedItem.FeedOrder. Paging continues through getNextPageFeed.
        mCommunitySDK.fetchTopicFeed(topicId, new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(FeedsResponse feedsResponse) {
                if (NetworkUtils.handleResponseAll(feedsResponse)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<List<FeedItem>> responseBean = new ResponseBean<>();
                responseBean.setData(feedsResponse.result);
                responseBean.setNextPageUrl(feedsResponse.nextPageUrl);
                listener.onResultSuccess(responseBean);
            }

        });
    }

    /**
     * 从一条Feed获取评论列表
     */
    public void getFeedComments(String feedId, final OnFetchResultListener<List<Comment>> listener) {
        // Uses handleResponseComm instead of handleResponseAll and then checks errCode itself, so
        // it can show a specific toast. For example, errCode 20001 shows the unavailable-feed
        // message, 500 shows the generic load-failed message, and 0 delivers the comments.
        mCommunitySDK.fetchFeedComments(feedId,
                new Listeners.SimpleFetchListener<CommentResponse>() {

                    @Override
                    public void onComplete(CommentResponse response) {
                        // This check runs first, so a response it flags never reaches the errCode
                        // branches below and shows no toast from this method.
                        if (NetworkUtils.handleResponseComm(response)) {
                            listener.onResultFailed();
                            return;
                        } else if (response.errCode == 20001) {
                            ToastMsg.showShortMsgByResName("umeng_comm_feed_unavailable");
                            listener.onResultFailed();
                        } else if (response.errCode != 0) {
                            ToastMsg.showShortMsgByResName("umeng_comm_load_failed");
                            listener.onResultFailed();
                        } else {
                            // Reached only when errCode is 0. The nextPageUrl it keeps feeds
                            // getNextPageComment, which parses CommentResponse.
                            ResponseBean<List<Comment>> responseBean = new ResponseBean<>();
                            responseBean.setData(response.result);
                            responseBean.setNextPageUrl(response.nextPageUrl);
                            listener.onResultSuccess(responseBean);
                        }
                    }
                });
    }

    /**
     * 从一条Feed获取点赞列表
     */
    public void getFeedLikes(String feedId, final OnFetchResultListener<List<Like>> listener) {
        // Same screening order as getFeedComments, applied to the like list. Code 20001 and any
        // other non-zero code each show their own toast and then end in onResultFailed.
        mCommunitySDK.fetchFeedLikes(feedId, new Listeners.SimpleFetchListener<LikesResponse>() {
            @Override
            public void onComplete(LikesResponse response) {
                if (NetworkUtils.handleResponseComm(response)) {
                    listener.onResultFailed();
                    return;
                } else if (response.errCode == 20001) {
                    ToastMsg.showShortMsgByResName("umeng_comm_feed_unavailable");
                    listener.onResultFailed();
                } else if (response.errCode != 0) {
                    ToastMsg.showShortMsgByResName("umeng_comm_load_failed");
                    listener.onResultFailed();
                } else {
                    ResponseBean<List<Like>> responseBean = new ResponseBean<>();
                    responseBean.setData(response.result);
                    responseBean.setNextPageUrl(response.nextPageUrl);
                    listener.onResultSuccess(responseBean);
                }
            }
        });
    }

    /**
     * 获取附近的Feed
     */
    public void getLocationFeeds(Location mLocation, final OnFetchResultListener<List<FeedItem>> listener) {
        // Nearby feeds for a location the caller already has, typically obtained from getLocation.
        // The location is handed to the SDK unchanged.
        mCommunitySDK.fetchNearByFeed(mLocation, new Listeners.FetchListener<FeedsResponse>() {

            @Override
            public void onComplete(FeedsResponse response) {
                if (NetworkUtils.handleResponseAll(response)) {
                    listener.onResultFailed();
                    return;
                }

                // The order of the two setters does not matter here; the bean is delivered only
                // after both are set.
                ResponseBean<List<FeedItem>> responseBean = new ResponseBean<>();
                responseBean.setNextPageUrl(response.nextPageUrl);
                responseBean.setData(response.result);
                listener.onResultSuccess(responseBean);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 获取地理位置
     */
    public void getLocation(final OnFetchResultListener<Location> listener) {
        // Asks whichever location SDK is currently configured for a position, using the
        // application as context. A null location is the only failure case and shows the
        // location-failed toast. A non-null one is delivered with no nextPageUrl because there is
        // nothing to page.
        LocationSDKManager.getInstance().getCurrentSDK().requestLocation(WiseTVClientApp.getInstance(), new Listeners.SimpleFetchListener<Location>() {
            @Override
            public void onComplete(Location response) {
                if (response == null) {
                    ToastMsg.showShortMsgByResName("umeng_comm_request_location_failed");
                    listener.onResultFailed();
                } else {
                    ResponseBean<Location> responseBean = new ResponseBean<>();
                    responseBean.setData(response);
                    listener.onResultSuccess(responseBean);
                }
            }
        });
    }

    /**
     * 发布一条feed
     */
    public void postFeed(FeedItem feedItem, final OnFetchResultListener<FeedItemResponse> listener) {

        // Publishes a feed and passes the raw FeedItemResponse straight to onResultSuccess without
        // any screening. This method never calls onResultFailed, so the caller must read errCode
        // and the result from the response itself.
        mCommunitySDK.postFeed(feedItem, new Listeners.SimpleFetchListener<FeedItemResponse>() {
            @Override
            public void onComplete(FeedItemResponse feedItemResponse) {
                ResponseBean<FeedItemResponse> responseBean = new ResponseBean<>();
                responseBean.setData(feedItemResponse);
                listener.onResultSuccess(responseBean);
            }
        });
    }


    /**
     * 获取收到的评论详情
     */
    public void getReceivedComments(final OnFetchResultListener<List<FeedItem>> listener) {
        // Comments received by the current user, delivered as a FeedItem list parsed from
        // FeedCommentResponse. The first argument is always 0 here. Further pages go through
        // getNextPageFeedComment, which parses the same response type.
        mCommunitySDK.fetchReceivedComments(0, new Listeners.SimpleFetchListener<FeedCommentResponse>() {
            @Override
            public void onComplete(FeedCommentResponse feedsResponse) {
                if (NetworkUtils.handleResponseAll(feedsResponse)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<List<FeedItem>> responseBean = new ResponseBean<>();
                responseBean.setData(feedsResponse.result);
                responseBean.setNextPageUrl(feedsResponse.nextPageUrl);
                listener.onResultSuccess(responseBean);
            }


        });
    }

    /**
     * 获取发出的评论详情
     */
    public void getPostedComments(final OnFetchResultListener<List<FeedItem>> listener) {
        // Counterpart of getReceivedComments for comments the user has posted. It uses the same
        // fixed 0 argument, the same screening and the same paging partner,
        // getNextPageFeedComment.
        mCommunitySDK.fetchPostedComments(0, new Listeners.SimpleFetchListener<FeedCommentResponse>() {
            @Override
            public void onComplete(FeedCommentResponse feedsResponse) {
                if (NetworkUtils.handleResponseAll(feedsResponse)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<List<FeedItem>> responseBean = new ResponseBean<>();
                responseBean.setData(feedsResponse.result);
                responseBean.setNextPageUrl(feedsResponse.nextPageUrl);
                listener.onResultSuccess(responseBean);

            }
        });
    }

    /**
     * 获取谁赞过我
     */
    public void getLikeMeFeeds(final OnFetchResultListener<List<FeedItem>> listener) {
        // Reads the logged-in user's id when the method is called, so CommConfig must already hold
        // a loginedUser. If loginedUser is null, this line throws NullPointerException before any
        // request is made.
        mCommunitySDK.fetchLikedRecords(CommConfig.getConfig().loginedUser.id,
                new Listeners.SimpleFetchListener<LikeMeResponse>() {
                    @Override
                    public void onStart() {


                    }

                    @Override
                    public void onComplete(LikeMeResponse response) {
                        if (NetworkUtils.handleResponseAll(response)) {
                            listener.onResultFailed();
                            return;
                        }
                        // Like records arrive as FeedItems, so the usual next page loader is
                        // getNextPageFeed, provided the SDK's continuation URL returns
                        // FeedsResponse data.
                        ResponseBean<List<FeedItem>> responseBean = new ResponseBean<>();
                        responseBean.setData(response.result);
                        responseBean.setNextPageUrl(response.nextPageUrl);
                        listener.onResultSuccess(responseBean);

                    }

                });
    }

    /**
     * 获取@我的feed
     */
    public void getAtMeFeeds(final OnFetchResultListener<List<FeedItem>> listener) {
        // Feeds that mention the current user, fetched with a fixed 0 first argument. The result
        // is FeedsResponse, so getNextPageFeed continues the list.
        mCommunitySDK.fetchBeAtFeeds(0, new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {


            }

            @Override
            public void onComplete(FeedsResponse feedsResponse) {
                if (NetworkUtils.handleResponseAll(feedsResponse)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<List<FeedItem>> responseBean = new ResponseBean<>();
                responseBean.setData(feedsResponse.result);
                responseBean.setNextPageUrl(feedsResponse.nextPageUrl);
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * 获取系统消息
     */
    public void getSystemNotifications(final OnFetchResultListener<List<Notification>> listener) {
        // System notifications. The nextPageUrl returned here is what getNextPageNotification
        // consumes.
        mCommunitySDK.fetchNotifications(new Listeners.FetchListener<NotificationResponse>() {


            @Override
            public void onStart() {


            }

            @Override
            public void onComplete(final NotificationResponse notificationResponse) {
                if (NetworkUtils.handleResponseAll(notificationResponse)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<List<Notification>> responseBean = new ResponseBean<>();
                responseBean.setData(notificationResponse.result);
                responseBean.setNextPageUrl(notificationResponse.nextPageUrl);
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * Sends a like and turns the outcome into a Boolean plus an error code inside a successful
     * callback. Only a response flagged by handleResponseComm ends in onResultFailed. Every other
     * path shows exactly one toast, chosen below, before the listener is called.
     */
    public void postLike(String feedId, final OnFetchResultListener<Boolean> resultListener) {
        Listeners.SimpleFetchListener<SimpleResponse> likeListener = new Listeners.SimpleFetchListener<SimpleResponse>() {


            @Override
            public void onComplete(SimpleResponse response) {
                if (NetworkUtils.handleResponseComm(response)) {
                    resultListener.onResultFailed();
                    return;
                } else {
                    ResponseBean<Boolean> responseBean = new ResponseBean<>();
                    String toastText;
                    // A non-empty id takes priority over errCode. For example, id "abc" with
                    // errCode 20003 still counts as a successful like with code 0, and the switch
                    // below is skipped.
                    if (!TextUtils.isEmpty(response.id)) {
                        // 真正的返回了ID
                        responseBean.setData(true);
                        responseBean.setErrorCode(0);
                        toastText = "umeng_comm_discuss_like_success";
                    } else {
                        // Reached only when no id came back. Each known code keeps its own value
                        // on the bean, so the caller can react to it, for instance by refreshing a
                        // feed whose code is 20001.
                        switch (response.errCode) {
                            case 0:
                                responseBean.setData(true);
                                responseBean.setErrorCode(0);
                                toastText = "umeng_comm_discuss_like_success";
                                break;
                            case 10004:
                                // 服务器拒绝
                                responseBean.setData(false);
                                responseBean.setErrorCode(10004);
                                toastText = "umeng_comm_discuss_like_failed_forbid";
                                break;
                            case 20001:
                                // feed已被删除
                                responseBean.setData(false);
                                responseBean.setErrorCode(20001);
                                toastText = "umeng_comm_discuss_like_failed_deleted";
                                break;
                            case 20003:
                                // 已喜欢
                                responseBean.setData(false);
                                responseBean.setErrorCode(20003);
                                toastText = "umeng_comm_liked";
                                break;
                            case 10011:
                                // 用户被封禁
                                responseBean.setData(false);
                                responseBean.setErrorCode(10011);
                                toastText = "umeng_comm_user_unusable";
                                break;
                            case 20015:
                                responseBean.setData(false);
                                responseBean.setErrorCode(20015);
                                toastText = "umeng_comm_discuss_like_failed_locked";
                                break;
                            // Any unlisted code is passed through as-is with data false and the
                            // generic like-failed toast.
                            default:
                                responseBean.setData(false);
                                responseBean.setErrorCode(response.errCode);
                                toastText = "umeng_comm_discuss_like_failed";
                        }
                    }
                    // The toast is shown before the listener runs, so a listener that shows its
                    // own message will display it after this one.
                    ToastMsg.showShortMsgByResName(toastText);
                    resultListener.onResultSuccess(responseBean);
                }
            }
        };
        mCommunitySDK.postLike(feedId, likeListener);
    }

    /**
     * 不喜欢这条feed
     */
    public void postUnlike(String feedId, final OnFetchResultListener<Boolean> resultListener) {

        // Removes a like, with the same structure as postLike but without the id shortcut. The
        // outcome always arrives through onResultSuccess unless handleResponseComm flags the
        // response.
        Listeners.SimpleFetchListener<SimpleResponse> unlikeListnener = new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse response) {
                if (NetworkUtils.handleResponseComm(response)) {
                    resultListener.onResultFailed();
                    return;
                } else {
                    String toastMsg;
                    ResponseBean<Boolean> responseBean = new ResponseBean<>();
                    // Code 20012 is reported as success (data true) with the code kept as 20012,
                    // so callers can tell it apart from a plain 0 while still updating the UI as
                    // "not liked".
                    if (20012 == response.errCode) {
                        // 未点赞
                        responseBean.setData(true);
                        responseBean.setErrorCode(20012);
                        toastMsg = "umeng_comm_discuss_unlike_success";
                    } else if (response.errCode == 0) {
                        responseBean.setData(true);
                        responseBean.setErrorCode(0);
                        toastMsg = "umeng_comm_discuss_unlike_success";
                    } else if (response.errCode == 20001) {
                        // feed已被删除
                        responseBean.setData(false);
                        responseBean.setErrorCode(20001);
                        toastMsg = "umeng_comm_discuss_unlike_failed_deleted";
                    } else if (response.errCode == 20015) {
                        responseBean.setData(false);
                        responseBean.setErrorCode(20015);
                        toastMsg = "umeng_comm_discuss_unlike_failed_locked";
                    } else if (response.errCode == 10004) {
                        responseBean.setData(false);
                        responseBean.setErrorCode(10004);
                        toastMsg = "umeng_comm_discuss_unlike_failed_forbid";
                    } else if (response.errCode == 10011) {
                        // 用户被封禁
                        responseBean.setData(false);
                        responseBean.setErrorCode(10011);
                        toastMsg = "umeng_comm_user_unusable";
                    } else {
                        responseBean.setData(false);
                        responseBean.setErrorCode(response.errCode);
                        toastMsg = "umeng_comm_discuss_unlike_failed";
                    }

                    ToastMsg.showShortMsgByResName(toastMsg);
                    resultListener.onResultSuccess(responseBean);
                }
            }
        };
        mCommunitySDK.postUnLike(feedId, unlikeListnener);
    }


    /**
     * 发布评论
     */
    public void postComment(Comment comment, final OnFetchResultListener<Comment> listener) {
        // Posts a comment. Unlike postLike, only errCode 0 reaches onResultSuccess, and that bean
        // carries the Comment the server returned. Every error case shows its toast and then calls
        // onResultFailed, so the caller learns no code.
        Listeners.FetchListener<PostCommentResponse> commentListnener = new Listeners.FetchListener<PostCommentResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(PostCommentResponse response) {
                // When handleResponseComm flags the response, this method shows its own
                // comment-failed toast before failing, which the like and report methods do not
                // do.
                if (NetworkUtils.handleResponseComm(response)) {
                    ToastMsg.showShortMsgByResName("umeng_comm_discuss_comment_failed");
                    listener.onResultFailed();
                } else {
                    ResponseBean<Comment> responseBean = new ResponseBean<>();
                    String toastMsg;
                    // Known codes get dedicated toasts. Any other code falls to default, where the
                    // bean code becomes -1 and the generic comment-failed toast is shown.
                    switch (response.errCode) {
                        case 0:
                            responseBean.setErrorCode(0);
                            responseBean.setData(response.getComment());
                            toastMsg = "umeng_comm_discuss_comment_success";
                            break;
                        case 10004:
                            responseBean.setErrorCode(10004);
                            toastMsg = "umeng_comm_discuss_comment_failed_forbid";
                            break;
                        case 10011:
                            // 用户被封禁
                            responseBean.setErrorCode(10011);
                            toastMsg = "umeng_comm_user_unusable";
                            break;
                        case 20014:
                            responseBean.setErrorCode(20014);
                            toastMsg = "umeng_comm_discuss_reply_comment_failed";
                            break;
                        case 20001:
                            responseBean.setErrorCode(20001);
                            toastMsg = "umeng_comm_discuss_comment_failed_deleted";
                            break;
                        case 20015:
                            responseBean.setErrorCode(20015);
                            toastMsg = "umeng_comm_discuss_comment_failed_locked";
                            break;
                        default:
                            responseBean.setErrorCode(-1);
                            toastMsg = "umeng_comm_discuss_comment_failed";
                    }
                    ToastMsg.showShortMsgByResName(toastMsg);
                    // The bean's error code decides which callback fires. Only case 0 sets it to
                    // 0, so only that case succeeds.
                    if (responseBean.getErrorCode() == 0) {
                        listener.onResultSuccess(responseBean);
                    } else {
                        listener.onResultFailed();
                    }
                }
            }
        };
        mCommunitySDK.postCommentforResult(comment, commentListnener);
    }

    /**
     * 获取用户的关注列表
     */
    public void getFollowedUser(String userId, final OnFetchResultListener<List<CommUser>> listener) {
        // Takes a different route from the rest of the file: it goes through UmengSDKRequest
        // rather than mCommunitySDK. The listener receives an untyped Object that is cast to
        // FansResponse.
        UmengSDKRequest.getInstance(WiseTVClientApp.getInstance()).
                getFollowedUser(userId,
                        new UmengSDKRequest.UmengRequestListener() {
                            @Override
                            public void onRequestSuccess(Object object) {
                                // The cast assumes getFollowedUser hands back a FansResponse. A
                                // different type would throw ClassCastException inside this
                                // callback.
                                FansResponse fansResponse = (FansResponse) object;
                                if (NetworkUtils.handleResponseAll(fansResponse)) {
                                    listener.onResultFailed();
                                    return;
                                }
                                ResponseBean<List<CommUser>> responseBean = new ResponseBean<>();
                                responseBean.setNextPageUrl(fansResponse.nextPageUrl);
                                responseBean.setData(fansResponse.result);
                                // Unlike most list fetches here, the server errCode is copied into
                                // the bean alongside the user list and the nextPageUrl.
                                // getNextPageUser parses UsersResponse, not FansResponse.
                                responseBean.setErrorCode(fansResponse.errCode);
                                listener.onResultSuccess(responseBean);
                            }

                            @Override
                            public void onRequestFailed() {
                                // Request-level failures reported by UmengSDKRequest reach the
                                // caller the same way as a flagged response.
                                listener.onResultFailed();
                            }
                        });
    }

    /**
     * 获取地理位置地址
     */
    public void getLocationAddress(Location mLocation, final OnFetchResultListener<List<LocationItem>> listener) {
        // Turns a location into candidate address items. The response is not screened and the
        // listener is always called with response.result, which may be whatever the SDK left there
        // on failure. The caller should handle a null or empty list.
        mCommunitySDK.getLocationAddr(mLocation, new Listeners.FetchListener<LocationResponse>() {

            @Override
            public void onStart() {


            }

            @Override
            public void onComplete(LocationResponse response) {
                ResponseBean<List<LocationItem>> responseBean = new ResponseBean<>();
                responseBean.setData(response.result);
                listener.onResultSuccess(responseBean);

            }

        });
    }

    /**
     * 添加到收藏
     */
    public void favouriteFeed(FeedItem feedItem, final OnFetchResultListener<Boolean> listener) {
        // Adds a feed to favourites. There is no network pre-check, and onResultSuccess is always
        // called. Data is true when the feed ends up favourited, either because errCode is 0 or
        // because it is 10019, the already-favourited case. Every other code yields false with its
        // own toast.
        mCommunitySDK.favoriteFeed(feedItem.id, new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse response) {
                ResponseBean<Boolean> responseBean = new ResponseBean<>();
                if (response.errCode != 0) {
                    // Example: errCode 10019 gives data true with the has-favorited toast, while
                    // 10018 gives data false with the overflow toast.
                    if (response.errCode == 10019) {
                        responseBean.setData(true);
                        ToastMsg.showShortMsgByResName("umeng_comm_discuss_has_favorited");
                    } else if (response.errCode == 10018) {
                        ToastMsg.showShortMsgByResName("umeng_comm_favorites_overflow");
                        responseBean.setData(false);
                    } else if (response.errCode == 10011) {
                        ToastMsg.showShortMsgByResName("umeng_comm_user_unusable");
                        responseBean.setData(false);
                    } else if (response.errCode == 20001) {
                        ToastMsg.showShortMsgByResName("umeng_comm_discuss_favorite_failed_deleted");
                        responseBean.setData(false);
                    } else {
                        ToastMsg.showShortMsgByResName("umeng_comm_discuss_favorite_failed");
                        responseBean.setData(false);
                    }
                } else {
                    responseBean.setData(true);
                    ToastMsg.showShortMsgByResName("umeng_comm_favorites_success");
                }
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * 取消收藏
     */
    public void cancelFavouriteFeed(FeedItem feedItem, final OnFetchResultListener<Boolean> listener) {
        // Removes a feed from favourites, with the same always-success callback as favouriteFeed.
        // Data is true for errCode 0 and for 10020, where the feed was not favourited anyway, so
        // in both cases the UI can show it as unfavourited.
        mCommunitySDK.cancelFavoriteFeed(feedItem.id, new Listeners.SimpleFetchListener<SimpleResponse>() {

            @Override
            public void onComplete(SimpleResponse response) {
                ResponseBean<Boolean> responseBean = new ResponseBean<>();
                if (response.errCode != 0) {
                    if (response.errCode == 10020) {
                        // 未收藏过才提示
                        ToastMsg.showShortMsgByResName("umeng_comm_discuss_not_favorited");
                        responseBean.setData(true);
                    } else if (response.errCode == 10011) {
                        responseBean.setData(false);
                        ToastMsg.showShortMsgByResName("umeng_comm_user_unusable");
                    } else {
                        responseBean.setData(false);
                        ToastMsg.showShortMsgByResName("umeng_comm_discuss_cancel_favorite_failed");
                    }
                } else {
                    responseBean.setData(true);
                    ToastMsg.showShortMsgByResName("umeng_comm_cancel_favorites_success");
                }
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * 举报当前Feed
     */
    public void reportCurrentFeed(FeedItem feedItem, final OnFetchResultListener<Boolean> listener) {
        // Reports the feed itself by its id. Only a response flagged by handleResponseComm fails.
        // Code 0 gives true, 40004 (already reported) gives false with its own toast, and any
        // other code gives false with the generic report-failed toast.
        mCommunitySDK.spammerFeed(feedItem.id, new Listeners.FetchListener<SimpleResponse>() {
            @Override
            public void onStart() {


            }

            @Override
            public void onComplete(SimpleResponse response) {
                if (NetworkUtils.handleResponseComm(response)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<Boolean> responseBean = new ResponseBean<>();
                if (response.errCode == 0) {
                    responseBean.setData(true);
                    ToastMsg.showShortMsgByResName("umeng_comm_discuss_spammer_success");
                } else if (response.errCode == 40004) {
                    // 已经举报过了
                    responseBean.setData(false);
                    ToastMsg.showShortMsgByResName("umeng_comm_discuss_spammered");
                } else {
                    responseBean.setData(false);
                    ToastMsg.showShortMsgByResName("umeng_comm_discuss_spammer_failed");
                }
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * 举报发布Feed用户
     */
    public void reportFeedUser(FeedItem feedItem, final OnFetchResultListener<Boolean> listener) {
        // Reports the feed's author rather than the feed, so feedItem.creator must be non-null.
        // The result mapping matches reportCurrentFeed exactly, including the 40004
        // already-reported case.
        mCommunitySDK.spamUser(feedItem.creator.id, new Listeners.FetchListener<SimpleResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SimpleResponse response) {
                if (NetworkUtils.handleResponseComm(response)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<Boolean> responseBean = new ResponseBean<>();
                if (response.errCode == 0) {
                    responseBean.setData(true);
                    ToastMsg.showShortMsgByResName("umeng_comm_discuss_spammer_success");
                } else if (response.errCode == 40004) {
                    responseBean.setData(false);
                    ToastMsg.showShortMsgByResName("umeng_comm_discuss_spammered");
                } else {
                    responseBean.setData(false);
                    ToastMsg.showShortMsgByResName("umeng_comm_discuss_spammer_failed");
                }
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * 删除一个自己的Feed
     */
    public void deleteFeed(FeedItem feedItem, final OnFetchResultListener<Boolean> listener) {
        // Deletes one of the user's feeds. A non-flagged response always reaches onResultSuccess,
        // with data true only for errCode 0. The same errCode test chooses between the
        // delete-success and delete-failed toasts.
        mCommunitySDK.deleteFeed(feedItem.id, new Listeners.CommListener() {
            @Override
            public void onStart() {


            }

            @Override
            public void onComplete(Response response) {
                if (NetworkUtils.handleResponseComm(response)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<Boolean> responseBean = new ResponseBean<>();
                if (response.errCode == 0) {
                    responseBean.setData(true);
                } else {
                    responseBean.setData(false);
                }
                String delSuccessId = response.errCode == 0 ? "umeng_comm_delete_success" : "umeng_comm_delete_failed";
                ToastMsg.showShortMsgByResName(delSuccessId);
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * 删除评论Feed
     */
    public void deleteComment(FeedItem tempFeedItem, Comment comment, final OnFetchResultListener<Boolean> listener) {
        // Needs both the parent feed id and the comment id. It follows the deleteFeed pattern but
        // uses its own failure toast name.
        mCommunitySDK.deleteComment(tempFeedItem.id, comment.id,
                new Listeners.CommListener() {
                    @Override
                    public void onStart() {


                    }

                    @Override
                    public void onComplete(Response response) {
                        if (NetworkUtils.handleResponseComm(response)) {
                            listener.onResultFailed();
                            return;
                        }
                        ResponseBean<Boolean> responseBean = new ResponseBean<>();
                        if (response.errCode == 0) {
                            responseBean.setData(true);
                        } else {
                            responseBean.setData(false);
                        }
                        String delSuccessId = response.errCode == 0 ? "umeng_comm_delete_success" : "umeng_comm_delete_comment_failed";
                        ToastMsg.showShortMsgByResName(delSuccessId);
                        listener.onResultSuccess(responseBean);
                    }
                });
    }

    /**
     * 举报当前评论
     */
    public void reportComment(String commentId, final OnFetchResultListener<Boolean> listener) {
        // Reports a comment by id. Codes 40002 and 40004 both mean the comment was already
        // reported: they share one toast and give data false. Code 0 gives true, and anything else
        // gives false with the generic failure toast.
        mCommunitySDK.spamComment(commentId, new Listeners.CommListener() {
            @Override
            public void onStart() {


            }

            @Override
            public void onComplete(Response response) {
                if (NetworkUtils.handleResponseComm(response)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<Boolean> responseBean = new ResponseBean<>();
                if (response.errCode == 0) {
                    responseBean.setData(true);
                    ToastMsg.showShortMsgByResName("umeng_comm_text_spammer_success");
                } else if (response.errCode == 40002) {
                    responseBean.setData(false);
                    ToastMsg.showShortMsgByResName("umeng_comm_comment_text_spammered");
                } else if (response.errCode == 40004) {
                    responseBean.setData(false);
                    ToastMsg.showShortMsgByResName("umeng_comm_comment_text_spammered");
                } else {
                    responseBean.setData(false);
                    ToastMsg.showShortMsgByResName("umeng_comm_text_spammer_failed");
                }
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * 获取收藏列表
     */
    public void getFavouriteFeeds(final OnFetchResultListener<List<FeedItem>> listener) {
        // User's favourite feeds. The list continues through getNextPageFeed using the returned
        // nextPageUrl.
        mCommunitySDK.fetchFavoritesFeed(new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(FeedsResponse response) {
                if (NetworkUtils.handleResponseAll(response)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<List<FeedItem>> responseBean = new ResponseBean<>();
                responseBean.setData(response.result);
                responseBean.setNextPageUrl(response.nextPageUrl);
                listener.onResultSuccess(responseBean);

            }
        });
    }

    /**
     * 搜索动态
     */
    public void searchFeeds(String keyword, final OnFetchResultListener<List<FeedItem>> listener) {
        // Searches feeds and always answers through onResultSuccess, because there is no screening
        // step. The server errCode is stored on the bean first, so every caller must read
        // getErrorCode.
        mCommunitySDK.searchFeed(keyword, new Listeners.SimpleFetchListener<FeedsResponse>() {
            @Override
            public void onComplete(FeedsResponse feedsResponse) {
                ResponseBean<List<FeedItem>> responseBean = new ResponseBean<>();
                responseBean.setErrorCode(feedsResponse.errCode);
                // For errCode 10003 the bean is delivered with that code and no data or
                // nextPageUrl, so callers must handle a null list. Any other code, including other
                // errors, passes result and nextPageUrl through.
                if (feedsResponse.errCode == 10003) {
                    listener.onResultSuccess(responseBean);
                    return;
                }
                responseBean.setData(feedsResponse.result);
                responseBean.setNextPageUrl(feedsResponse.nextPageUrl);
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * 搜索用户
     */
    public void searchUser(String keyword, final OnFetchResultListener<List<CommUser>> listener) {
        // Searches users with the same contract as searchFeeds. The errCode is always on the bean,
        // 10003 returns no data, and further pages come from getNextPageUser.
        mCommunitySDK.searchUser(keyword, new Listeners.SimpleFetchListener<UsersResponse>() {
            @Override
            public void onComplete(UsersResponse usersResponse) {
                ResponseBean<List<CommUser>> responseBean = new ResponseBean<>();
                responseBean.setErrorCode(usersResponse.errCode);
                if (usersResponse.errCode == 10003) {
                    listener.onResultSuccess(responseBean);
                    return;
                }
                responseBean.setData(usersResponse.result);
                responseBean.setNextPageUrl(usersResponse.nextPageUrl);
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * Follows a user. There is no handleResponse step, so the decision rests entirely on errCode.
     * 0 gives success with true, 10007 gives success with false and no toast, and any other code
     * shows the follow-failed toast and calls onResultFailed.
     */
    public void followUser(CommUser user, final OnFetchResultListener<Boolean> listener) {
        mCommunitySDK.followUser(user, new Listeners.SimpleFetchListener<Response>() {
            @Override
            public void onComplete(Response response) {
                ResponseBean<Boolean> responseBean = new ResponseBean<>();
                if (response.errCode == 0) {
                    responseBean.setData(true);
                    listener.onResultSuccess(responseBean);
                } else if (response.errCode == 10007) {
                    responseBean.setData(false);
                    listener.onResultSuccess(responseBean);
                } else {
                    ToastMsg.showShortMsgByResName("umeng_comm_follow_user_failed");
                    listener.onResultFailed();
                }
            }
        });
    }

    /**
     * Unfollows a user. A flagged response and any unexpected code both show the cancel-failed
     * toast and fail. Code 0 gives true, and 110000 (user not followed) shows its own toast and
     * succeeds with false so the UI can settle on "not followed".
     */
    public void cancelFollowedUser(CommUser user, final OnFetchResultListener<Boolean> listener) {
        mCommunitySDK.cancelFollowUser(user, new Listeners.SimpleFetchListener<Response>() {
            @Override
            public void onComplete(Response response) {
                if (NetworkUtils.handleResponseComm(response)) {
                    ToastMsg.showShortMsgByResName("umeng_comm_follow_cancel_failed");
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<Boolean> responseBean = new ResponseBean<>();
                if (response.errCode == 0) {
                    responseBean.setData(true);
                    listener.onResultSuccess(responseBean);
                } else if (response.errCode == 110000) {    // 未关注过该用户
                    ToastMsg.showShortMsgByResName("umeng_comm_user_has_not_focused");
                    responseBean.setData(false);
                    listener.onResultSuccess(responseBean);
                } else {
                    ToastMsg.showShortMsgByResName("umeng_comm_follow_cancel_failed");
                    listener.onResultFailed();
                }
            }
        });
    }

    /**
     * 获取下一页Feed
     */
    public void getNextPageFeed(String nextPageUrl, final OnFetchResultListener<List<FeedItem>> listener) {

        // An empty or null URL fails at once without a request. This is how paging ends when a
        // previous page returned no nextPageUrl.
        if (TextUtils.isEmpty(nextPageUrl)) {
            listener.onResultFailed();
            return;
        }

        // Passes FeedsResponse.class so the SDK parses the continuation page into the same type
        // the first-page feed methods return.
        mCommunitySDK.fetchNextPageData(nextPageUrl, FeedsResponse.class,
                new Listeners.SimpleFetchListener<FeedsResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(FeedsResponse response) {
                        ResponseBean<List<FeedItem>> responseBean = new ResponseBean<>();
                        if (NetworkUtils.handleResponseAll(response)) {
                            if (response.errCode == 0) {
                                responseBean.setNextPageUrl("");
                            }
                            listener.onResultFailed();
                            return;
                        }
                        responseBean.setNextPageUrl(response.nextPageUrl);
                        // Reads resultWithoutTop rather than result, unlike every other paging
                        // method in this class.
                        responseBean.setData(response.resultWithoutTop);
                        listener.onResultSuccess(responseBean);
                    }

                });
    }

    /**
     * 获取下一页Topic
     */
    public void getNextPageTopic(String nextPageUrl, final OnFetchResultListener<List<Topic>> listener) {
        // Continues getAllTopics. It refuses an empty URL the same way getNextPageFeed does and
        // parses pages as TopicResponse.
        if (TextUtils.isEmpty(nextPageUrl)) {
            listener.onResultFailed();
            return;
        }
        mCommunitySDK.fetchNextPageData(nextPageUrl, TopicResponse.class, new Listeners.FetchListener<TopicResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(TopicResponse response) {
                ResponseBean<List<Topic>> responseBean = new ResponseBean<>();
                if (NetworkUtils.handleResponseAll(response)) {
                    if (response.errCode == 0) {
                        responseBean.setNextPageUrl("");
                    }
                    listener.onResultFailed();
                    return;
                }
                responseBean.setNextPageUrl(response.nextPageUrl);
                responseBean.setData(response.result);
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * 获取下一页评论
     */
    public void getNextPageComment(String nextPageUrl, final OnFetchResultListener<List<Comment>> listener) {
        // Continues getFeedComments with pages parsed as CommentResponse. An empty URL fails
        // without contacting the server.
        if (TextUtils.isEmpty(nextPageUrl)) {
            listener.onResultFailed();
            return;
        }
        mCommunitySDK.fetchNextPageData(nextPageUrl,
                CommentResponse.class, new Listeners.FetchListener<CommentResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(CommentResponse response) {
                        ResponseBean<List<Comment>> responseBean = new ResponseBean<>();
                        if (NetworkUtils.handleResponseAll(response)) {
                            if (response.errCode == 0) {
                                responseBean.setNextPageUrl("");
                            }
                            listener.onResultFailed();
                            return;
                        }
                        responseBean.setNextPageUrl(response.nextPageUrl);
                        responseBean.setData(response.result);
                        listener.onResultSuccess(responseBean);
                    }
                });
    }

    /**
     * 获取下一页用户
     */
    public void getNextPageUser(String nextPageUrl, final OnFetchResultListener<List<CommUser>> listener) {
        // Continues user lists such as searchUser results, parsed as UsersResponse. An empty URL
        // fails immediately.
        if (TextUtils.isEmpty(nextPageUrl)) {
            listener.onResultFailed();
            return;
        }
        mCommunitySDK.fetchNextPageData(nextPageUrl, UsersResponse.class,
                new Listeners.FetchListener<UsersResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(UsersResponse response) {
                        ResponseBean<List<CommUser>> responseBean = new ResponseBean<>();
                        if (NetworkUtils.handleResponseAll(response)) {
                            if (response.errCode == 0) {
                                responseBean.setNextPageUrl("");
                            }
                            listener.onResultFailed();
                            return;
                        }
                        responseBean.setNextPageUrl(response.nextPageUrl);
                        responseBean.setData(response.result);
                        listener.onResultSuccess(responseBean);
                    }
                });
    }

    /**
     * 获取下一页系统通知
     */
    public void getNextPageNotification(String nextPageUrl, final OnFetchResultListener<List<Notification>> listener) {
        // Continues getSystemNotifications with NotificationResponse pages. An empty URL fails
        // immediately.
        if (TextUtils.isEmpty(nextPageUrl)) {
            listener.onResultFailed();
            return;
        }
        mCommunitySDK.fetchNextPageData(nextPageUrl, NotificationResponse.class,
                new Listeners.FetchListener<NotificationResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(NotificationResponse response) {
                        ResponseBean<List<Notification>> responseBean = new ResponseBean<>();
                        if (NetworkUtils.handleResponseAll(response)) {

                            if (response.errCode == 0) {
                                responseBean.setNextPageUrl("");
                            }
                            listener.onResultFailed();
                            return;
                        }
                        responseBean.setNextPageUrl(response.nextPageUrl);
                        responseBean.setData(response.result);
                        listener.onResultSuccess(responseBean);
                    }
                });
    }

    /**
     * 获取下一页Feed评论
     */
    public void getNextPageFeedComment(String nextPageUrl,
                                       final OnFetchResultListener<List<FeedItem>> listener) {
        // Continues getReceivedComments or getPostedComments, parsing FeedCommentResponse into a
        // FeedItem list. An empty URL fails immediately.
        if (TextUtils.isEmpty(nextPageUrl)) {
            listener.onResultFailed();
            return;
        }
        mCommunitySDK.fetchNextPageData(nextPageUrl, FeedCommentResponse.class,
                new Listeners.SimpleFetchListener<FeedCommentResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(FeedCommentResponse response) {
                        ResponseBean<List<FeedItem>> responseBean = new ResponseBean<>();
                        if (NetworkUtils.handleResponseAll(response)) {
                            if (response.errCode == 0) {
                                responseBean.setNextPageUrl("");
                            }
                            listener.onResultFailed();
                            return;
                        }
                        responseBean.setNextPageUrl(response.nextPageUrl);
                        responseBean.setData(response.result);
                        listener.onResultSuccess(responseBean);

                    }

                });
    }

    /**
     * 获取未读消息个数
     */
    public void getUnReadMessageCount(final OnFetchResultListener<UnReadMessageBean> listener) {
        // Reads unread counters from the response's raw JSON object instead of a typed result.
        // There is no paging, and the counts arrive as one UnReadMessageBean.
        mCommunitySDK.fetchUnReadMessageCount(new Listeners.FetchListener<MsgCountResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(MsgCountResponse response) {
                if (NetworkUtils.handleResponseAll(response)) {
                    listener.onResultFailed();
                    return;
                }
                UnReadMessageBean unReadMessageBean = new UnReadMessageBean();
                // The six keys are read in order, each cast to Integer. If any read throws
                // JSONException, no bean is delivered and the listener gets onResultFailed, even
                // if earlier fields were already set.
                try {
                    unReadMessageBean.setTotal((Integer) response.mJsonObject.get("total"));
                    unReadMessageBean.setAt((Integer) response.mJsonObject.get("at"));
                    unReadMessageBean.setComment((Integer) response.mJsonObject.get("comment"));
                    unReadMessageBean.setLike((Integer) response.mJsonObject.get("like"));
                    unReadMessageBean.setNotice((Integer) response.mJsonObject.get("notice"));
                    unReadMessageBean.setPrivate_msg((Integer) response.mJsonObject.get("private_msg"));
                    ResponseBean<UnReadMessageBean> responseBean = new ResponseBean<>();
                    responseBean.setData(unReadMessageBean);
                    listener.onResultSuccess(responseBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onResultFailed();
                }
            }
        });
    }

    /**
     * 根据话题ID获取话题
     *
     * @param topicId 话题ID
     */
    public void getTopicById(String topicId,
                             final OnFetchResultListener<Topic> listener) {
        // Loads a single topic by id. Only a bean with data is delivered on success, and there is
        // no nextPageUrl because the result is one item.
        mCommunitySDK.fetchTopicWithId(topicId, new Listeners.FetchListener<TopicItemResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(final TopicItemResponse response) {
                if (NetworkUtils.handleResponseAll(response)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<Topic> responseBean = new ResponseBean<>();
                responseBean.setData(response.result);
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * First page of private-message sessions. Its nextPageUrl is consumed by
     * getNextPagePrivateMessage.
     */
    public void getPrivateMessage(final OnFetchResultListener<List<MessageSession>> listener) {
        mCommunitySDK.fetchSessionList(new Listeners.SimpleFetchListener<MessageSessionResponse>() {
            @Override
            public void onComplete(MessageSessionResponse messageSessionResponse) {
                if (NetworkUtils.handleResponseAll(messageSessionResponse)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<List<MessageSession>> responseBean = new ResponseBean<>();
                responseBean.setData(messageSessionResponse.result);
                responseBean.setNextPageUrl(messageSessionResponse.nextPageUrl);
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * 下一页私信消息
     */
    public void getNextPagePrivateMessage(String pageUrl, final OnFetchResultListener<List<MessageSession>> listener) {
        // Continues the session list from getPrivateMessage, parsing MessageSessionResponse pages.
        // An empty URL fails without a request.
        if (TextUtils.isEmpty(pageUrl)) {
            listener.onResultFailed();
            return;
        }
        mCommunitySDK.fetchNextPageData(pageUrl, MessageSessionResponse.class,
                new Listeners.SimpleFetchListener<MessageSessionResponse>() {
                    @Override
                    public void onStart() {


                    }

                    @Override
                    public void onComplete(MessageSessionResponse messageSessionResponse) {
                        ResponseBean<List<MessageSession>> responseBean = new ResponseBean<>();
                        if (NetworkUtils.handleResponseAll(messageSessionResponse)) {

                            if (messageSessionResponse.errCode == 0) {
                                responseBean.setNextPageUrl("");
                            }
                            listener.onResultFailed();
                            return;
                        }
                        responseBean.setNextPageUrl(messageSessionResponse.nextPageUrl);
                        responseBean.setData(messageSessionResponse.result);
                        listener.onResultSuccess(responseBean);
                    }

                });
    }

    /**
     * 获取聊天内容列表
     */
    public void getChatList(String sessionId, final OnFetchResultListener<List<MessageChat>> listener) {
        // Chat messages in one session. A null response, a null result or any non-zero errCode
        // fails before handleResponseAll is consulted, so that check only ever sees responses with
        // errCode 0 and a result.
        mCommunitySDK.fetchChatList(sessionId, new Listeners.SimpleFetchListener<MessageChatListResponse>() {
            @Override
            public void onComplete(MessageChatListResponse messageChatResponse) {
                if (messageChatResponse == null
                        || messageChatResponse.result == null
                        || messageChatResponse.errCode != 0) {
                    listener.onResultFailed();
                } else {
                    if (NetworkUtils.handleResponseAll(messageChatResponse)) {
                        listener.onResultFailed();
                        return;
                    }
                    ResponseBean<List<MessageChat>> responseBean = new ResponseBean<>();
                    // Next page of this chat comes from getNextPageChat, which applies the same
                    // null and errCode screening.
                    responseBean.setNextPageUrl(messageChatResponse.nextPageUrl);
                    responseBean.setData(messageChatResponse.result);
                    listener.onResultSuccess(responseBean);
                }
            }
        });
    }

    /**
     * 获取下一页聊天内容，直接加载更多
     */
    public void getNextPageChat(String nextPageUrl,
                                final OnFetchResultListener<List<MessageChat>> listener) {
        // Continues getChatList. An empty URL fails immediately, and the response screening below
        // matches getChatList.
        if (TextUtils.isEmpty(nextPageUrl)) {
            listener.onResultFailed();
            return;
        }
        mCommunitySDK.fetchNextPageData(nextPageUrl, MessageChatListResponse.class,
                new Listeners.SimpleFetchListener<MessageChatListResponse>() {
                    @Override
                    public void onStart() {


                    }

                    @Override
                    public void onComplete(MessageChatListResponse messageChatResponse) {
                        ResponseBean<List<MessageChat>> responseBean = new ResponseBean<>();
                        // Same three-way guard as getChatList: a missing response, a missing
                        // result or any errCode other than 0 ends in onResultFailed.
                        if (messageChatResponse == null
                                || messageChatResponse.result == null
                                || messageChatResponse.errCode != 0) {
                            listener.onResultFailed();
                        } else {
                            if (NetworkUtils.handleResponseAll(messageChatResponse)) {
                                if (messageChatResponse.errCode == 0) {
                                    responseBean.setNextPageUrl("");
                                }
                                listener.onResultFailed();
                                return;
                            }
                            responseBean.setNextPageUrl(messageChatResponse.nextPageUrl);
                            responseBean.setData(messageChatResponse.result);
                            listener.onResultSuccess(responseBean);
                        }
                    }

                });
    }

    /**
     * 发送一条私信
     *
     * @param sessionId chatSession的ID
     * @param message   要发送的内容
     */
    public void sendChatMessage(String sessionId, String message,
                                final OnFetchResultListener<MessageChat> listener) {
        // Sends a private message in a session. The null check must come first, because
        // handleResponseComm and the switch below both read fields of the response.
        mCommunitySDK.sendChatMessage(sessionId, message, new Listeners.SimpleFetchListener<MessageChatResponse>() {
            @Override
            public void onComplete(MessageChatResponse messageChatResponse) {
                ResponseBean<MessageChat> responseBean = new ResponseBean<>();
                if (messageChatResponse == null) {
                    listener.onResultFailed();
                    return;
                }
                if (NetworkUtils.handleResponseComm(messageChatResponse)) {
                    listener.onResultFailed();
                    return;
                }
                // Code 0 with a non-null result shows the sent toast and delivers the MessageChat.
                // 10004 shows the account-restricted toast after failing, and any other code shows
                // the generic chat-failed toast after failing.
                switch (messageChatResponse.errCode) {
                    case 0:
                        if (messageChatResponse.result != null) {
                            responseBean.setData(messageChatResponse.result);
                            ToastMsg.showShortMsgByResName("umeng_comm_discuss_chat_success");
                            listener.onResultSuccess(responseBean);
                        }
                        break;
                    case 10004:// 用户账号受限
                        listener.onResultFailed();
                        ToastMsg.showShortMsgByResName("umeng_comm_discuss_chat_failed_forbid");
                        break;

                    default:
                        // 错误提示
                        listener.onResultFailed();
                        ToastMsg.showShortMsgByResName("umeng_comm_discuss_chat_failed");
                        break;
                }
            }

        });
    }

    /**
     * 根据动态ID获取Feed
     */
    public void getFeedById(String feedID, final OnFetchResultListener<FeedItem> listener) {
        // Loads one feed by id. After the handleResponseAll check, errCode 20001 is also treated
        // as failure, so callers get onResultFailed without a toast for that case.
        mCommunitySDK.fetchFeedWithId(feedID, new Listeners.FetchListener<FeedItemResponse>() {
            @Override
            public void onStart() {


            }

            @Override
            public void onComplete(FeedItemResponse feedItemResponse) {
                if (NetworkUtils.handleResponseAll(feedItemResponse)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<FeedItem> responseBean = new ResponseBean<>();
                if (feedItemResponse.errCode == 20001) {
                    listener.onResultFailed();
                    return;
                }
                responseBean.setData(feedItemResponse.result);
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * 根据用户ID获取一个用户的动态列表
     */
    public void getUserFeeds(String userId, final OnFetchResultListener<List<FeedItem>> listener) {
        // Timeline of one user's feeds. The returned nextPageUrl continues through
        // getNextPageFeed.
        mCommunitySDK.fetchUserTimeLine(userId, new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {


            }

            @Override
            public void onComplete(FeedsResponse feedsResponse) {
                if (NetworkUtils.handleResponseAll(feedsResponse)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<List<FeedItem>> responseBean = new ResponseBean<>();
                responseBean.setNextPageUrl(feedsResponse.nextPageUrl);
                responseBean.setData(feedsResponse.result);
                listener.onResultSuccess(responseBean);

            }
        });
    }

    /**
     * 获取话题的feed流,并根据FeedOrder对feed排序
     */
    public void getTopicFeedsOrdered(String topicId, FeedItem.FeedOrder mFeedsOrder,
                                     final OnFetchResultListener<List<FeedItem>> listener) {
        // Same as getTopicFeeds but passes the caller's FeedOrder to the SDK, so the sorting is
        // chosen server-side. Paging goes through getNextPageFeed.
        mCommunitySDK.fetchTopicFeed(topicId, mFeedsOrder, new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(FeedsResponse feedsResponse) {
                if (NetworkUtils.handleResponseAll(feedsResponse)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<List<FeedItem>> responseBean = new ResponseBean<>();
                responseBean.setData(feedsResponse.result);
                responseBean.setNextPageUrl(feedsResponse.nextPageUrl);
                listener.onResultSuccess(responseBean);
            }
        });
    }

    /**
     * 获取最热动态列表
     */
    public void fetchHotestFeeds(int start, int count, final OnFetchResultListener<List<FeedItem>> listener) {
        // Hottest feeds. start and count are passed to the SDK after the listener, as that SDK
        // overload expects. The bean still carries nextPageUrl for callers that prefer URL paging.
        mCommunitySDK.fetchHotestFeeds(new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(FeedsResponse feedsResponse) {
                if (NetworkUtils.handleResponseAll(feedsResponse)) {
                    listener.onResultFailed();
                    return;
                }
                ResponseBean<List<FeedItem>> responseBean = new ResponseBean<>();
                responseBean.setData(feedsResponse.result);
                responseBean.setNextPageUrl(feedsResponse.nextPageUrl);
                listener.onResultSuccess(responseBean);
            }
        }, start, count);
    }

    /**
     * Callback contract for every method here. onResultFailed carries no detail. Success details,
     * including server verdicts such as "already liked" or "not found", travel in the
     * ResponseBean's data, error code and next-page URL.
     */
    public interface OnFetchResultListener<T> {
        void onResultFailed();

        void onResultSuccess(ResponseBean<T> responseBean);
    }
}

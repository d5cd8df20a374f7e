/*
 * Builds one row of four shortcut tiles in the recommend list and sends each tap to a screen on
 * the main HomeActivity. Each tile's click listener passes its index, 1 to 4, to
 * handleFunctionButtonClickEvent. Tile 1 opens the online fragment at once. Tiles 2 to 4 need a
 * login: if the user is logged in they act right away. Otherwise they show the login dialog and
 * register a LoginListenerResult whose loginSuccess repeats the same action. Tile 3 asks for a
 * score mall URL for the stored user id, and tile 4 asks for sign-in info whose URL opens in a web
 * detail page.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.mall.listener.ScoreMallUrlListener;
import com.bellanor.iptv.home.homerecommend.mall.request.ScoreMallRequest;
import com.bellanor.iptv.home.homeuser.score.api.ScoreRequest;
import com.bellanor.iptv.home.homeuser.score.bean.ScoreSignInBean;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.uiwidget.CacheImageView;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

public class RecommendFunctionItemHolder extends RecyclerView.ViewHolder {

    public RelativeLayout functionLayout1;
    public CacheImageView functionImage;
    public TextView functionTV1;

    public RelativeLayout functionLayout2;
    public CacheImageView functionImage2;
    public TextView functionTV2;


    public RelativeLayout functionLayout3;
    public CacheImageView functionImage3;
    public TextView functionTV3;


    public RelativeLayout functionLayout4;
    public CacheImageView functionImage4;
    public TextView functionTV4;

    public RecommendFunctionItemHolder(@NonNull final View itemView) {
        super(itemView);

        // Replaces whatever layout params inflation gave the row with full width and content
        // height, so the row always spans the list.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        functionLayout1 = itemView.findViewById(R.id.function_layout_1);
        functionImage = itemView.findViewById(R.id.function_image);
        functionTV1 = itemView.findViewById(R.id.function_textView_1);
        // Each tile's anonymous listener differs only in the index it forwards, so tile order here
        // fixes which action a tile triggers.
        functionLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clicks made while the view is in the pressed state reach the handler. A
                // click fired without a press, such as a plain performClick call, is dropped.
                if (!v.isPressed()){
                    return;
                }
                handleFunctionButtonClickEvent(1);
            }
        });

        functionLayout2 = itemView.findViewById(R.id.function_layout_2);
        functionImage2 = itemView.findViewById(R.id.function_image2);
        functionTV2 = itemView.findViewById(R.id.function_textView_2);
        functionLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isPressed()){
                    return;
                }
                handleFunctionButtonClickEvent(2);
            }
        });

        functionLayout3 = itemView.findViewById(R.id.function_layout_3);
        functionImage3 = itemView.findViewById(R.id.function_image3);
        functionTV3 = itemView.findViewById(R.id.function_textView_3);
        functionLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isPressed()){
                    return;
                }
                handleFunctionButtonClickEvent(3);
            }
        });

        functionLayout4 = itemView.findViewById(R.id.function_layout_4);
        functionImage4 = itemView.findViewById(R.id.function_image4);
        functionTV4 = itemView.findViewById(R.id.function_textView_4);
        functionLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isPressed()){
                    return;
                }
                handleFunctionButtonClickEvent(4);
            }
        });

    }

    /**
     * Dispatches on the tile index, and any index other than 1 to 4 does nothing. The activity is
     * fetched once and held final so the anonymous login and request callbacks below can use it
     * after this method has returned.
     */
    private void handleFunctionButtonClickEvent(int index) {
        final HomeActivity activity = WiseTVClientApp.getInstance().getMainActivity();
        if (index==1){
            // Logs the analytics event under the localized "online" string resource before
            // switching fragments.
            WiseTv4AnalyticsUtils.getInstance().fastEntranceClickEvent(WiseTVClientApp.getInstance().getString(R.string.online));
            activity.showOnlineMainFragment();
        }else if (index==2){

             // When the user is logged in, the fragment is shown directly. Otherwise the same two
             // steps run later from loginSuccess.
             if (WiseTVClientApp.getInstance().getMainActivity().isLogin()){
                 activity.showEntertainmentFragment();
                 WiseTv4AnalyticsUtils.getInstance().fastEntranceClickEvent("最新活动");
             }else {
                 WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
                 // The callback is registered on the activity right after the dialog is shown. Its
                 // loginFailed is empty, so a failed login leaves the current screen as it is.
                 WiseTVClientApp.getInstance().getMainActivity().setListener(new DialogLogin.LoginListenerResult() {
                     @Override
                     public void loginSuccess() {
                         activity.showEntertainmentFragment();
                         WiseTv4AnalyticsUtils.getInstance().fastEntranceClickEvent("最新活动");
                     }

                     @Override
                     public void loginFailed() {

                     }
                 });
             }

        }else if (index==3){
            if (WiseTVClientApp.getInstance().getMainActivity().isLogin()){
                    // The user id is read from stored preferences at tap time. On success the
                    // score mall fragment opens with the returned URL. A URL failure and a network
                    // error both show the same toast, so the user cannot tell them apart.
                    ScoreMallRequest.getUrlRequest(PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId(), null, new ScoreMallUrlListener() {
                        @Override
                        public void onUrlSuccess(String url) {
                            WiseTVClientApp.getInstance().getMainActivity().showScoreMallMainFragment(url);
                        }

                        @Override
                        public void onUrlFail() {
                            ToastUtil.showMsg("进入商城地址失败");
                        }

                        @Override
                        public void onNetError() {
                            ToastUtil.showMsg("进入商城地址失败");
                        }
                    });
            }else {
                WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
                WiseTVClientApp.getInstance().getMainActivity().setListener(new DialogLogin.LoginListenerResult() {
                    @Override
                    public void loginSuccess() {
                        // Runs the same request as the logged-in branch. The user id is read only
                        // when loginSuccess fires, so it comes from the user info stored after the
                        // login.
                        ScoreMallRequest.getUrlRequest(PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId(), null, new ScoreMallUrlListener() {
                            @Override
                            public void onUrlSuccess(String url) {
                                WiseTVClientApp.getInstance().getMainActivity().showScoreMallMainFragment(url);
                            }

                            @Override
                            public void onUrlFail() {
                                ToastUtil.showMsg("进入商城地址失败");
                            }

                            @Override
                            public void onNetError() {
                                ToastUtil.showMsg("进入商城地址失败");
                            }
                        });
                    }

                    @Override
                    public void loginFailed() {

                    }
                });
            }

        }else if (index==4){
            if (WiseTVClientApp.getInstance().getMainActivity().isLogin()){
                // A successful result with a null bean is skipped silently: no page opens and no
                // toast is shown. Only onResultFailed produces a message.
                new ScoreRequest().getSignInInfo(new ScoreRequest.ResultListener<ScoreSignInBean>() {
                    @Override
                    public void onResultSuccess(ScoreSignInBean scoreSignInBean) {
                        if (scoreSignInBean!=null)
                            activity.switchToWebDetail(scoreSignInBean.getUrl(),"吉智视频连续签到");
                    }

                    @Override
                    public void onResultFailed(String msg) {
                        ToastUtil.showMsg("签到页面跳转失败,请重试");
                    }
                });
            }else {
                WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
                WiseTVClientApp.getInstance().getMainActivity().setListener(new DialogLogin.LoginListenerResult() {
                    @Override
                    public void loginSuccess() {
                        // Repeats the logged-in sign-in request once login succeeds, with the same
                        // null check and failure toast.
                        new ScoreRequest().getSignInInfo(new ScoreRequest.ResultListener<ScoreSignInBean>() {
                            @Override
                            public void onResultSuccess(ScoreSignInBean scoreSignInBean) {
                                if (scoreSignInBean!=null)
                                    activity.switchToWebDetail(scoreSignInBean.getUrl(),"吉智视频连续签到");
                            }

                            @Override
                            public void onResultFailed(String msg) {
                                ToastUtil.showMsg("签到页面跳转失败,请重试");
                            }
                        });
                    }

                    @Override
                    public void loginFailed() {

                    }
                });
            }

        }

    }
}

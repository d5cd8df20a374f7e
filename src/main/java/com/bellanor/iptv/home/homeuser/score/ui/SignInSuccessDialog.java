/*
 * Shows the sign-in reward dialog with the day count, the coins earned, tomorrow's coins and a
 * clickable poster. It uses the same static single-instance pattern as the describe dialog:
 * isShown blocks a second showSheet until a cancel or dismiss clears it. Touching outside does not
 * close it. The close icon, a poster tap that has a link, or a back-press does. The poster bean
 * must be non-null, because its picture is loaded on every call, and the listener is only used
 * when a linked poster is tapped.
 */
package com.bellanor.iptv.home.homeuser.score.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.score.bean.ScoreTaskInfoBean;
import com.bellanor.iptv.home.homeuser.score.listener.OnScoreClickListener;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

public class SignInSuccessDialog {
    private static Dialog dlg;
    private static boolean isShown = false;

    public static void showSheet(Context context, String title, int coin, String action, ScoreTaskInfoBean.SignInPosterBean urlStr, OnScoreClickListener onSignInPosterClickListener) {
        if (isShown) {
            return;
        }
        dlg = new Dialog(context, R.style.online_game_bet_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.score_sign_in_success_dialog, null);
        //天数
        TextView dayCountTv = view.findViewById(R.id.score_sign_in_success_dialog_title_tv);
        // title, coin and action are each formatted into their own string resource, and coin is
        // passed as an int.
        dayCountTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.score_sign_in_day_in_dialog), title));
        //获得电力币
        TextView coinTv = view.findViewById(R.id.score_sign_in_success_dialog_score_tv);
        coinTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.score_wisetv_coin_in_dialog), coin));
        //明天能获得的电力币
        TextView coinTvTom = view.findViewById(R.id.score_sign_in_success_dialog_tom_day_score_tv);
        coinTvTom.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.score_sign_in_mon_day), action));

        ImageView posterIv = view.findViewById(R.id.score_sign_in_success_dialog_poster_iv);
        // The poster keeps a 222:311 shape and is 222/375 of the screen width. For a 1080 px width
        // that gives 1080*222/375 = 639 wide and 639*311/222 = 895 tall, both truncated by integer
        // division.
        posterIv.getLayoutParams().width = ScreenUtil.getScreenWidth() * 222 / 375;
        posterIv.getLayoutParams().height = (posterIv.getLayoutParams().width) * 311 / 222;
        posterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A poster with an empty link does nothing when tapped: the dialog stays open and
                // the listener is not called. Otherwise the dialog closes before the listener
                // runs.
                if (!StringUtils.isEmpty(urlStr.getUrlStr())) {
                    dismissSheet();
                    onSignInPosterClickListener.onSignInPosterClick(urlStr);
                }
            }
        });
        // The picture comes from the bean's pic field, loaded through the shared HomeConfig image
        // loader with the score display options.
        HomeConfig.getInstance().getImageLoader().displayImage(urlStr.getPic(), posterIv, HomeConfig.getInstance().getScoreImageOptions());

        ImageView closeIv = view.findViewById(R.id.score_sign_in_success_dialog_close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });

        // Outside touches are ignored, so closing needs the close icon, a linked poster tap, a
        // back-press or dismissSheet.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isShown = false;
            }
        });
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShown = false;
            }
        });
        if (null != dlg && !dlg.isShowing() && !isShown) {
            dlg.show();
            isShown = true;
        }

    }

    //关闭弹窗
    public static boolean dismissSheet() {
        // Same contract as the describe dialog: false after closing an open dialog, true when none
        // was showing.
        if (null != dlg && dlg.isShowing()) {
            dlg.dismiss();
            isShown = false;
            return false;
        } else {
            return true;
        }
    }

    public interface OnSignInPosterClickListener {
        void onSignInPosterClick(ScoreTaskInfoBean.SignInPosterBean urlStr);
    }
}

/*
 * Shows the centred XPopup consent popup built from the custom_sercet_dialog layout and reports
 * the user's choice through IGetPolicy. onCreate wires the confirm and cancel buttons. Each button
 * calls agree with true or false when a listener is set, then dismisses the popup. It also asks
 * ViewKits to colour two bracketed titles inside the message text and make them tappable, each
 * opening SimpleWebViewActivity with a title and a page address. applySize clears the content
 * view's bottom padding for the usual screen rotations.
 */
package com.bellanor.iptv.splashscreen.customxpopup;

import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class PrivacePolicyAndUserAgreementDialog extends CenterPopupView {

    private Context mContext;

    /**
     * Callback that receives true when the confirm button is tapped and false when cancel is
     * tapped.
     */
    public interface IGetPolicy {
        void agree(boolean isShowPolicy);
    }

    private IGetPolicy iGetPolicy;

    /**
     * The field is read only when a button is clicked, so setting the listener any time before the
     * user taps is enough; with none set, both buttons just dismiss.
     */
    public void setiGetPolicy(IGetPolicy iGetPolicy) {
        this.iGetPolicy = iGetPolicy;
    }

    public PrivacePolicyAndUserAgreementDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_sercet_dialog;
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Listeners are attached after super.onCreate so that findViewById can find the inflated
        // implementation layout.
        findViewById(R.id.update_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iGetPolicy != null) {
                    iGetPolicy.agree(true);
                }
                dismiss();
            }
        });

        findViewById(R.id.update_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iGetPolicy != null) {
                    iGetPolicy.agree(false);
                }
                dismiss();
            }
        });
        TextView  update_message = (TextView) findViewById(R.id.update_message);
        String flagText3 = "《用户协议》";
        String flagText4 = "《隐私协议》";
        // If the message string lacks the first title, ViewKits leaves the TextView as the layout
        // set it. The anonymous listener handles taps on the first title and the lambda handles
        // taps on the second.
        ViewKits.flagTextNewColor(update_message,mContext.getString(R.string.login_secret_text_show_new), flagText3, flagText4, ContextCompat.getColor(mContext, R.color.home_actionbar_color), new OnClickListener() {
            /*用户协议*/
            @Override
            public void onClick(View v) {
                    SimpleWebViewActivity.startMe(mContext, "用户协议", "https://docs.example/agreement.html");
            }
        }, v -> SimpleWebViewActivity.startMe(mContext, "隐私协议","https://docs.example/privacy.html"));

    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    /**
     * Returns 0 rather than a computed size, while the max width, max height and animator
     * overrides simply defer to the base class.
     */
    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected void applySize(boolean applySize) {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();
        View contentView = getPopupContentView();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (applySize || XPopupUtils.isNavBarVisible(getContext())) {
            XPopupUtils.getNavBarHeight();
        }
        // Portrait and both landscape rotations zero only the bottom padding and keep the other
        // three sides; ROTATION_180 matches neither branch and keeps its padding.
        if (rotation == Surface.ROTATION_0) {
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
        }else if(rotation == Surface.ROTATION_90||rotation == Surface.ROTATION_270){ //  横屏
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
        }
    }
}

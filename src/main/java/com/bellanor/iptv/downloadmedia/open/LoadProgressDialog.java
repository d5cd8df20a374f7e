/*
 * Modal dialog that reports a download's progress and then its completion. status tracks which
 * view is shown: show resets it to 0 with 0% text, the first setStatusProgress switches to 1 and
 * shows the bar, and setStatusOk switches to 2, hides the bar and shows a button that dismisses
 * the dialog. Calls that repeat the current status skip the view switch, so progress can be pushed
 * often.
 */
package com.bellanor.iptv.downloadmedia.open;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;

import java.text.DecimalFormat;

public class LoadProgressDialog extends Dialog {

    TextView progress_title, progress_sub, progress_status;
    ProgressBar progress_data;
    DecimalFormat decimalFormat;
    /**
     * 0 after show, 1 while showing progress, 2 once finished.
     */
    int status=0;
    String str="";

    public LoadProgressDialog(Context context) {
        this(context, R.style.CommonDialogNew);
    }

    public LoadProgressDialog(Context context, int theme) {
        super(context, theme);
        Window window = getWindow();
        if (window != null) {
            // The back key and outside taps cannot close it; only progress_status, visible after
            // setStatusOk, dismisses it.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_load_progress, null);
            setContentView(inflate);
            ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // 86 percent of the screen width, for example 928 px on a 1080 px screen.
            layoutParams.width = (int) (metrics.widthPixels * 0.86);
            window.setGravity(Gravity.CENTER);
            initView(inflate);
        }
    }

    private void initView(View inflate) {
        progress_title = inflate.findViewById(R.id.progress_title);
        progress_sub = inflate.findViewById(R.id.progress_sub);
        progress_data = inflate.findViewById(R.id.progress_data);
        progress_status = inflate.findViewById(R.id.progress_status);
        progress_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // show does not restore the bar's visibility. After a finished run, the next
        // setStatusProgress brings the bar back because status is 0 again.
        status=0;
        progress_title.setText("下载进度");
        str = "已下载" + 0 + "%";
        progress_sub.setText(str);
        progress_data.setProgress(0);
    }

    public void setStatusProgress(float progress) {
        if (status!=1){
            status=1;
            progress_title.setText("下载进度");
            if (progress_status.getVisibility()==View.VISIBLE){
                progress_status.setVisibility(View.GONE);
                progress_data.setVisibility(View.VISIBLE);
            }else{
                progress_status.setVisibility(View.GONE);
                progress_data.setVisibility(View.VISIBLE);
            }
        }
        // Created once on first use. "##0.00" keeps two decimals, so 42.567 shows as 已下载42.57%,
        // while the bar, which takes an int, moves to 42.
        if (decimalFormat==null) decimalFormat = new DecimalFormat("##0.00");
        str = "已下载" + decimalFormat.format(progress) + "%";
        progress_sub.setText(str);
        progress_data.setProgress((int) progress);
    }


    public void setStatusOk() {
        if (status!=2){
            status=2;
            progress_title.setText("下载完成");
            progress_sub.setText("已保存到手机");
            progress_data.setVisibility(View.GONE);
            progress_status.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Builds and shows a report dialog for one stream: a tappable row for each report type, a text
 * box, and confirm and cancel buttons. Each row flips its own slot in a boolean array and swaps
 * its icon. The row, icon and selected-state arrays share indices with typeValue and typeFlag.
 * Confirm needs non-blank text and at least one selected type. It then joins the selected flags
 * with commas, hands the stream id, the streamer's user id, the joined flags and the text to the
 * request object, and closes the dialog.
 */
package com.bellanor.iptv.home.homepaike.firstscene.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homepaike.firstscene.request.FSWatchMainFragmentRequest;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.ToastUtil;

/**
 * Keeps only the activity used to build views and the request object that receives a finished
 * report. Each showReportDialog call builds a new dialog, and the selection state lives only in
 * that call.
 */
public class FSWatchReportView {

    private static final String TAG = FSWatchReportView.class.getSimpleName();

    private Activity mActivity;
    private FSWatchMainFragmentRequest mFSWatchMainFragmentRequest;

    public FSWatchReportView(Activity activity, FSWatchMainFragmentRequest FSWatchMainFragmentRequest) {
        mActivity = activity;
        mFSWatchMainFragmentRequest = FSWatchMainFragmentRequest;
    }

    /**
     * 设置默认数据、数据框  根据 类型值 进行布局
     */
    public void showReportDialog(String[] typeValue, final String[] typeFlag, final StreamInfoBean streamInfoBean) {

        // typeFlag must be at least as long as typeValue, because confirm reads typeFlag at every
        // selected index of typeValue.
        final Dialog dialog = new Dialog(mActivity);

        View view = LayoutInflater.from(mActivity).inflate(R.layout.paikequan_watch_report_dialog_view, null);
        LinearLayout typeLayout = (LinearLayout) view.findViewById(R.id.type_layout);

        // Entry i of these arrays holds the row, the icon and the selected state for typeValue[i].
        // The row click handler finds its index by a reference search in typeLayouts.
        final LinearLayout[] typeLayouts = new LinearLayout[typeValue.length];
        final ImageView[] ivs = new ImageView[typeValue.length];

        final boolean[] selects = new boolean[typeValue.length];

        for (int i = 0; i < typeValue.length; i++) {
            String value = typeValue[i];

            LinearLayout linearLayout = new LinearLayout(mActivity);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(mActivity, 20));

            ImageView iv = new ImageView(mActivity); // 图片
            iv.setImageResource(R.drawable.paikequan_report_unselect);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);//线性布局的 宽、高
            p.setMargins(0, 0, DensityUtil.dip2px(mActivity, 20), 0);// 外边距
            linearLayout.addView(iv, p);

            TextView tv = new TextView(mActivity); // 文字
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            // Both branches set the same black color. On API 23 and later it is read through the
            // application instance, and earlier through ContextCompat with the activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tv.setTextColor(WiseTVClientApp.getInstance().getColor(R.color.black));
            } else {
                tv.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
            }
            tv.setText(value);
            linearLayout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row is matched by reference. typeLayouts[i] is filled at the end
                    // of this iteration, before any click can arrive. A second tap on the same row
                    // returns it to unselected.
                    for (int j = 0; j < typeLayouts.length; j++) {
                        if (v == typeLayouts[j]) {
                            selects[j] = !selects[j];
                            if (selects[j]) {
                                ivs[j].setImageResource(R.drawable.paikequan_report_select);
                            } else {
                                ivs[j].setImageResource(R.drawable.paikequan_report_unselect);
                            }
                        }
                    }
                }
            });

            typeLayout.addView(linearLayout, layoutParams);

            typeLayouts[i] = linearLayout;
            ivs[i] = iv;
        }

        final EditText editText = (EditText) view.findViewById(R.id.edit_text);

        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                // Blank or whitespace-only text stops here with a toast, before the type check
                // runs, and the dialog stays open.
                if (content.equals("")) {
                    ToastUtil.showMsg("请输入举报内容");
                    return;
                }
                boolean isReport = false;
                for (int i = 0; i < selects.length; i++) {
                    if (selects[i]) {
                        isReport = true;
                        break;
                    }
                }
                if (!isReport) {
                    ToastUtil.showMsg("请选择举报类型");
                    return;
                } else {

                    // Example: with flags {"a","b","c"} and rows 0 and 2 selected, the loop builds
                    // "a,c," and the substring below trims it to "a,c".
                    String type = "";

                    for (int i = 0; i < selects.length; i++) {
                        if (selects[i]) {
                            String flag = typeFlag[i];
                            type = type + flag + ",";
                        }
                    }

                    // At least one row is selected here, so type ends with a comma and is never
                    // empty. Dropping the last character only removes that trailing separator.
                    type = type.substring(0, type.length() - 1);

                    // The dialog closes only after the report is handed off. Either validation
                    // failure returns early and leaves it open.
                    mFSWatchMainFragmentRequest.addReport(streamInfoBean.getStreamId(), streamInfoBean.getUser().getId(), type, content);

                    dialog.dismiss();
                }
            }
        });

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        // requestWindowFeature has to run before setContentView, or the platform throws when the
        // feature is requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

}

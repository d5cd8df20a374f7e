/*
 * Shows a dialog with three seek bars for beauty, redden and whiten levels, preset from an
 * existing face-beauty setting. When the finish button is pressed, it hands the chosen values back
 * as floats and closes. The dialog is held in one static field, so showSheet and dismissSheet act
 * on the most recently shown sheet.
 */
package com.bellanor.iptv.home.homepaike.firstscene.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;

public class BeautyOperationDialog {

    private static Dialog dlg;

    static public void showSheet(CameraStreamingSetting.FaceBeautySetting faceBeautySetting,Context context,final  OnCompletionBtnClickListener mOnCompletionBtnClickListener) {
        dlg = new Dialog(context,R.style.beauty_dialog);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.paikequan_beauty_operation_dialog, null);

        final SeekBar beautySeekBar = layout.findViewById(R.id.beauty_seek_bar);
        final SeekBar redSeekBar = layout.findViewById(R.id.red_seek_bar);
        final SeekBar whiteSeekBar = layout.findViewById(R.id.white_seek_bar);
        if (faceBeautySetting != null) {
            // Settings hold floats while seek bars hold integers, so each value is scaled by 100
            // and truncated by the cast, e.g. 0.8 becomes 80 and 0.555 becomes 55.
            beautySeekBar.setProgress((int) (faceBeautySetting.beautyLevel * 100));
            redSeekBar.setProgress((int) (faceBeautySetting.redden * 100));
            whiteSeekBar.setProgress((int) (faceBeautySetting.whiten * 100));
        }

        layout.findViewById(R.id.set_beauty_completion_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Divides back by 100.0f to return floats, e.g. progress 80 gives 0.8f; the
                // listener runs before the dialog closes.
                mOnCompletionBtnClickListener.onCompletionBtnClick(beautySeekBar.getProgress() / 100.0f, redSeekBar.getProgress() / 100.0f, whiteSeekBar.getProgress() / 100.0f);
                dismissSheet();
            }
        });

        // Integer math multiplies first: a 1080-pixel-wide screen gives 2160 / 3 = 720.
        layout.setMinimumWidth(ScreenUtil.getScreenWidth() * 2/3);
        dlg.setCanceledOnTouchOutside(true);  //设置点击外部区域关闭
        dlg.setContentView(layout);   //设置布局
        if(dlg !=null && !dlg.isShowing()){
            dlg.show();
        }
    }

    /**
     * Returns false when it closed a showing dialog and true when there was nothing to close.
     */
    public static boolean dismissSheet() {
        if(dlg!=null&&dlg.isShowing()){
            dlg.dismiss();
            return false;
        }else{
            return true;
        }
    }

    public interface OnCompletionBtnClickListener{

        void onCompletionBtnClick(float beautyLevel, float redLevel, float whiteLevel);
    }
}

/* Stand-in for the Aliyun short-video demo module "recorder" (not published): the camera recording screen.
 * There is no camera recorder here, so the screen closes at once with RESULT_CANCELED. */
package com.aliyun.svideo.recorder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aliyun.svideo.recorder.bean.AlivcRecordInputParam;

public class AlivcSvideoRecordActivity extends Activity {

    public static final String KEY_PARAM = "record_input_param";

    public static void startRecord(Context context, AlivcRecordInputParam param) {
        Intent intent = new Intent(context, AlivcSvideoRecordActivity.class);
        intent.putExtra(KEY_PARAM, param);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

/* Stand-in for the Aliyun short-video demo module "editor" (not published): the import-and-edit screen. There
 * is no media editor here, so the screen closes at once with RESULT_CANCELED. */
package com.aliyun.svideo.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aliyun.svideo.editor.bean.AlivcEditInputParam;

public class EditorMediaActivity extends Activity {

    public static final String KEY_PARAM = "editor_input_param";

    public static void startImport(Context context, AlivcEditInputParam param) {
        Intent intent = new Intent(context, EditorMediaActivity.class);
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

/*
 * Shows one WebView that loads a fixed remote page as soon as the activity is created.
 */
package com.bellanor.iptv.home.homeuser;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellanor.iptv.activity.R;

public class BigDataWebActivity extends AppCompatActivity {

    private WebView mWb_show_big_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_data_web_activity);
        initView();
    }

    private void initView() {
        // No WebView settings are changed here, so the page runs under the platform defaults.
        mWb_show_big_data = (WebView)findViewById(R.id.wb_show_big_data);
        mWb_show_big_data.loadUrl("http://203.0.113.10:30018/DAMSMOBILE/");
    }
}

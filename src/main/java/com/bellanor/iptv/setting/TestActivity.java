/*
 * Provides a test screen for two developer checks: sending simulated player stall events for a
 * chosen set of cities, and starting a payment. The stall path reads a count from the form and
 * calls BlockEventUploadUtil once for each selected City in data. It runs either once per button
 * press or repeatedly from a Timer whose ticks are relayed through mHandler to the main thread.
 * Upload callbacks add to two on-screen counters. The pay path collects order fields and hands a
 * PaymentRequest to PayUtil after a channel is picked in PayChooseDialog.
 */
package com.bellanor.iptv.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.home.abstracts.AbstractBaseActivity;
import com.bellanor.iptv.pay.PayChooseDialog;
import com.bellanor.iptv.pay.PayUtil;
import com.bellanor.iptv.pay.PaymentRequest;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.elasticSearchUtils.BlockEventUploadUtil;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TestActivity extends AbstractBaseActivity implements View.OnClickListener {

    /**
     * Non-null only while a timed run is active; stop and onDestroy cancel it and reset it to
     * null, so the next start builds a fresh Timer, since a cancelled Timer accepts no new tasks.
     */
    private Timer timerForSimulatingBlock;
    private final static int MESSAGE_BLOCK = 1001;
    /**
     * Created in onCreate on the main thread, so messages posted from the Timer thread are handled
     * there, where simulatePlayerBlock may read the form and update TextViews.
     */
    private Handler mHandler;

    private TextView titleView;
    private MaterialMenuView leftMenu;

    private ToggleButton timer_switch;
    private EditText edit_block_count;
    private EditText edit_block_interval;
    private Button btn_block;
    private Button btn_cities;
    private TextView txt_block_upload_success_count;
    private TextView txt_block_upload_failed_count;

    private EditText mPayOrder; //订单号
    private EditText mPayChannel;  //渠道号
    private EditText mPaySubject;  //主题
    private EditText mPayBody;  //描述
    private Button mPayBtn;

    private ArrayAdapter<String> adapter_spin_cities;

    /**
     * City list shared with CitiesDialogFragment; only entries whose selected flag is true are
     * uploaded by simulatePlayerBlock.
     */
    public ArrayList<City> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MESSAGE_BLOCK:
                        simulatePlayerBlock();
                        break;
                }
            }
        };

        initActionBar();
        initViews();
    }

    private void initActionBar() {
        AppToolbarManager.getInstance().initToolBar(this, R.layout.action_bar_test);
        View actionbarView = AppToolbarManager.getInstance().getCustomView();

        titleView = actionbarView.findViewById(R.id.action_bar_title_test);
        leftMenu = actionbarView.findViewById(R.id.action_bar_left_menu);
        leftMenu.setState(MaterialMenuDrawable.IconState.ARROW);
        leftMenu.setOnClickListener(this);

        // The city button lives in the activity layout, not the toolbar, but is wired here
        // alongside the toolbar controls.
        btn_cities = findViewById(R.id.button_cities);
        btn_cities.setOnClickListener(this);

    }

    private void initViews() {
        btn_block = findViewById(R.id.btn_block);
        btn_block.setOnClickListener(this);

        timer_switch = findViewById(R.id.timer_switch);
        timer_switch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The interval field only matters for timed runs, so its enabled state follows the
                // toggle.
                edit_block_interval.setEnabled(on);
            }
        });
        edit_block_count = findViewById(R.id.edit_block_count);
        edit_block_interval = findViewById(R.id.edit_block_interval);
        // Starts disabled to match the switch, which is turned off just below.
        edit_block_interval.setEnabled(false);
        txt_block_upload_success_count = findViewById(R.id.txt_block_upload_success_count);
        txt_block_upload_failed_count = findViewById(R.id.txt_block_upload_failed_count);
        timer_switch.toggleOff();

        mPayOrder = findViewById(R.id.order_et);
        mPayChannel = findViewById(R.id.channel_et);
        mPaySubject = findViewById(R.id.subject_et);
        mPayBody = findViewById(R.id.body_et);
        mPayBtn = findViewById(com.baidu.paysdk.lib.R.id.pay_btn);
        mPayBtn.setOnClickListener(this);

        // The payment channel is not typed in; it comes from the item picked in PayChooseDialog.
        mPayChannel.setVisibility(View.GONE);

        // Seeds the built-in test cities, all initially selected, each with a longitude, latitude
        // and IP that become the location fields of its upload.
        data = new ArrayList<>();
        data.add(new City("天津（电信）",true,117.2, 39.13333,"221.239.96.1"));
        data.add(new City("北京（联通）",true,116.41667,39.91667,"114.240.0.1"));
        data.add(new City("上海（联通）",true,121.43333,34.5,"223.166.0.1"));
        data.add(new City("广州（联通）",true,113.23333,23.16667,"112.96.0.1"));
        data.add(new City("西安（电信）",true,108.95,34.26667,"61.134.0.1"));
        data.add(new City("成都（移动）",true,104.06667,30.66667,"211.137.85.1"));
        data.add(new City("哈尔滨（移动）",true,126.63333,45.75,"211.137.236.1"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left_menu:
                finish();
                break;
            case R.id.button_cities:

                CitiesDialogFragment dlg  = new CitiesDialogFragment(this,data);
                dlg.show(getSupportFragmentManager(),"CityDialog");
                break;
            case R.id.btn_block:
                // The button label doubles as the run state: the start label begins a test, and
                // the stop label ends a timed one.
                if (btn_block.getText().toString().equals("模拟卡顿上传")) {
                    if(timer_switch.getToggle()){
                        // A timed run needs both a count and an interval; an empty field shows a
                        // toast and leaves everything unchanged.
                        if(edit_block_count.getText().toString().equals("") || edit_block_interval.getText().toString().equals("")){
                            ToastUtil.showMsg("请输入完整测试参数");
                            return;
                        }

                        simulatePlayerBlockWithTimer();
                        btn_block.setText("停止测试");
                        // Locking the inputs keeps the count, which simulatePlayerBlock re-reads
                        // on every tick, and the city selection fixed for the whole run.
                        timer_switch.setEnabled(false);
                        edit_block_count.setEnabled(false);
                        edit_block_interval.setEnabled(false);
                        btn_cities.setEnabled(false);
                    }
                    else{
                        if(edit_block_count.getText().toString().equals("")){
                            ToastUtil.showMsg("请输入完整测试参数");
                            return;
                        }
                        // Without the timer, a press sends one batch immediately and the label
                        // stays on start, so no stop step follows.
                        simulatePlayerBlock();
                    }

                } else if (btn_block.getText().toString().equals("停止测试")) {
                    // Stopping restores the start label and re-enables every input, including the
                    // interval field, since the switch was locked in its on position during the
                    // run.
                    stopSimulatingPlayerBlockWithTimer();
                    btn_block.setText("模拟卡顿上传");
                    timer_switch.setEnabled(true);
                    edit_block_count.setEnabled(true);
                    edit_block_interval.setEnabled(true);
                    btn_cities.setEnabled(true);
                }
                break;
            case com.baidu.paysdk.lib.R.id.pay_btn:
                PayChooseDialog chooseDialog = new PayChooseDialog(this, new PayChooseDialog.OnChooseListener() {
                    @Override
                    public void onChooseItem(View view, String channelId) {
                        // The fields are read when a channel is chosen, not when the pay button is
                        // pressed.
                        final String order = mPayOrder.getText().toString();
                        final String subject = mPaySubject.getText().toString();
                        final String body = mPayBody.getText().toString();
                        PaymentRequest payReq = new PaymentRequest(order, channelId, subject, body);
                        PayUtil.getInstance().execute(payReq,new PayUtil.PayResultListener(){

                            @Override
                            public void onPayResult() {
                                ToastUtil.showMsg("支付成功");
                            }

                            @Override
                            public void onPayFailed(String code, String msg) {
                                // One known failure code gets a readable message; any other code
                                // is shown as it is, next to the message.
                                ToastUtil.showMsg("支付失败：" + (code.equals("wx_app_not_installed")?"微信应用没有安装":code) + " ：" + msg);
                            }

                            @Override
                            public void onPayCancel() {
                                ToastUtil.showMsg("支付取消");
                            }
                        });
                    }
                });
                chooseDialog.show();
                break;
            default:
                break;
        }
    }

    private void simulatePlayerBlock() {
        // The count is read on each call, so in a timed run every tick sends the value currently
        // in the field.
        int block_count = Integer.valueOf(edit_block_count.getText().toString());
        for(int index=0; index<data.size(); index++) {
            if(data.get(index).selected){
                // Each selected city gets its own upload. The id is the list index followed by
                // seven zeros, e.g. index 2 gives "20000000", and the timestamp is the current
                // time formatted to seconds.
                BlockEventUploadUtil.uploadBlockDataTest(TestActivity.this, String.valueOf(index)+"0000000",
                        data.get(index).lng, data.get(index).lat,
                        data.get(index).ip,
                        TimeUtil.getFormatedDateTime(new Date(new Date().getTime()), "yyyy-MM-dd HH:mm:ss"),
                        block_count, new BlockEventUploadUtil.PlayerBlockEventUploadListener() {
                            @Override
                            public void uploadSuccess() {
                                // The counters exist only as TextView text: each callback parses
                                // the shown number and writes it back plus one.
                                int count = Integer.valueOf(txt_block_upload_success_count.getText().toString()) + 1;
                                txt_block_upload_success_count.setText(String.valueOf(count));
                            }

                            @Override
                            public void uploadFail() {
                                int count = Integer.valueOf(txt_block_upload_failed_count.getText().toString()) + 1;
                                txt_block_upload_failed_count.setText(String.valueOf(count));
                            }
                        });
            }

        }


    }

    private void simulatePlayerBlockWithTimer() {
        int interval = Integer.valueOf(edit_block_interval.getText().toString());
        timerForSimulatingBlock = new Timer();
        TimerTask timerTaskForSimulatingBlock = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so it only posts a message and leaves the
                // work to mHandler.
                mHandler.sendEmptyMessage(MESSAGE_BLOCK);
            }
        };
        // The first batch fires immediately, then once per interval in seconds; e.g. an entry of 5
        // gives a 5000 ms period.
        timerForSimulatingBlock.schedule(timerTaskForSimulatingBlock, 0, interval * 1000);
    }

    private void stopSimulatingPlayerBlockWithTimer() {
        if (timerForSimulatingBlock != null) {
            timerForSimulatingBlock.cancel();
            timerForSimulatingBlock.purge();
            timerForSimulatingBlock = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from posting uploads after the screen is gone.
        if (timerForSimulatingBlock != null) {
            timerForSimulatingBlock.cancel();
            timerForSimulatingBlock.purge();
            timerForSimulatingBlock = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces the list that simulatePlayerBlock reads and that the next CitiesDialogFragment
     * receives.
     */
    public void setData(ArrayList<City> data) {
        this.data = data;
    }
}

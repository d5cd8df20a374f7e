/*
 * Detects shaking from accelerometer events and responds with a 500 ms vibration and a call to
 * OnShakeListener. start() registers this object with the sensor service at game rate, and stop()
 * unregisters it, so each start needs a matching stop to end event delivery. onSensorChanged keeps
 * the previous reading and timestamp in fields, samples at most once every UPTATE_INTERVAL_TIME
 * ms, and compares the speed of change with SPEED_SHRESHOLD.
 */
package com.bellanor.iptv.utils;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.util.HashMap;

public class ShakeUtils implements SensorEventListener {

    // 速度阈值 当摇一摇的时候高于这个值才能识别
    private static final int SPEED_SHRESHOLD = 2500;
    // 两次检测的时间间隔
    private static final int UPTATE_INTERVAL_TIME = 70;
    // 传感器管理对象
    private SensorManager sensorManager;
    // 上下文对象
    private Context mContext;
    // 传感器对象
    private Sensor sensor;
    // 加速度传感器上一次获得的数据
    private float lastX;
    private float lastY;
    private float lastZ;
    // 上一次检测时间
    private long lastUpdateTime;
    private OnShakeListener onShakeListener;

    // 构造器
    public ShakeUtils(Context context) {
        // 获得上下文对象
        mContext = context;
        // 震动对象
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // If the context does not implement OnShakeListener, setOnShakeListener must be called
        // before start(), because onSensorChanged calls the listener without a null check.
        if (context instanceof OnShakeListener) {
            // 实例化监听器
            this.setOnShakeListener((OnShakeListener) mContext);

        }
    }

    // 开始
    public void start() {
        // 获得传感器管理器
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // 获得加速度传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // 注册
        if (sensor != null) {
            // Registration is skipped when there is no accelerometer, and the object then receives
            // no events.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    // 停止检测
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    // 设置重力感应监听器
    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public interface OnShakeListener {
        /**
         * 当摇一摇的时候执行
         */
        public void onShake();
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /* 重写实现 SensorEventListener */
    public void onSensorChanged(SensorEvent event) {
        // 现在检测时间
        long currentUpdateTime = System.currentTimeMillis();
        // 两次检测的时间间隔
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // 判断是否达到了检测时间间隔
        if (timeInterval < UPTATE_INTERVAL_TIME)
            return;
        // 现在的时间变成last时间
        lastUpdateTime = currentUpdateTime;

        // 获得x,y,z坐标
        float x = event.values[0];
        // On the first event lastUpdateTime is 0, so timeInterval is the whole epoch time and the
        // computed speed is near zero; this call only seeds the stored values.
        float y = event.values[1];
        float z = event.values[2];

        // 获得x,y,z的变化值
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        // 将现在的坐标变成last坐标
        lastX = x;
        lastY = y;
        lastZ = z;

        // Speed is the length of the change vector divided by the milliseconds elapsed, times
        // 10000; at 70 ms the change must be at least 17.5 to reach 2500, while a change of
        // (3,4,0) gives 5/70*10000 ≈ 714.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / timeInterval * 10000;
        // 达到速度阀值，发出提示
        if (speed >= SPEED_SHRESHOLD) {
            mVibrator.vibrate(500);
            onShakeListener.onShake();

        }
    }

    //震动提示
    public Vibrator mVibrator;

    //声音提示
    public HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
    public SoundPool sndPool;

    private static AlertDialog.Builder builder;
    private static Dialog dialog;

    private boolean epgConnected = false;

    private void loadSound() {
        // Sound ids are stored as soon as load returns, while SoundPool keeps decoding in the
        // background, so a sound may not be playable right away.
        sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        new Thread() {
            @Override
            public void run() {
                try {
                    soundPoolMap.put(0, sndPool.load(mContext.getAssets().openFd("sound/clock_audio_for_no_net.mp3"), 1));
                    soundPoolMap.put(1, sndPool.load(mContext.getAssets().openFd("sound/clock_audio_for_no_net.mp3"), 1));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }
}

/*
 * Wraps the Baidu LocationClient to deliver Android Location fixes to LocationListener callbacks,
 * either once or repeatedly. The public request methods, except requestSingleFixWithoutShowDialog,
 * first check whether the GPS provider is on. If it is off, a dialog sends the user to the system
 * location settings, and the request is parked in mListener until resumePendingRequest runs.
 * requestFix creates one LocationClient per listener, keeps it in listenerMap and forwards each
 * Baidu fix as a Location carrying latitude and longitude; cancelRequest stops and removes that
 * client. The object is a process-wide singleton and caches the last fix.
 */
package com.bellanor.iptv.location;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.HashMap;
import java.util.Map;

public class LocationEngine {

    /**
     * Mode codes that mappingMode translates into Baidu location modes.
     */
    public static final int ACCURACY = 1;
    public static final int BATTERY_SAVE = 2;
    public static final int DEVICE_SENSOR = 3;
    /**
     * Default request code for the settings screen; it can be replaced with setRequestCode.
     */
    public static final int LOCATION_SETTING_REQUEST_CODE = 23001;
    private static LocationEngine mInstance;
    private final String TAG = "LocationEngine";
    private Context mContext;
    private Location lastKnownLocation;
    /**
     * One Baidu client per listener; listener equality decides whether a new request replaces an
     * existing one.
     */
    private Map<LocationListener, LocationClient> listenerMap = new HashMap<>();
    /**
     * Listener parked while the user is in location settings; frequence holds its scan interval.
     */
    private LocationListener mListener;
    private long timeStamp;
    private int locationMode = ACCURACY;
    private String coorType = "bd09ll";
    private int frequence = 1000;
    private int requestCode = LOCATION_SETTING_REQUEST_CODE;

    private LocationEngine(Context context) {
    }

    /**
     * Only the first call's context reaches the constructor, which does not store it; later calls
     * return the existing instance.
     */
    public static LocationEngine getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LocationEngine(context);
        }
        return mInstance;
    }

    public synchronized void requestSingleFix(LocationListener listener) {
        W4Log.d(TAG, "requestSingleFix start");
        // A frequency of 0 marks a single fix, so the client is cancelled after the first update.
        this.checkGpsSetting(WiseTVClientApp.getInstance().getMainActivity(), listener, 0);
    }

    public synchronized void requestSingleFix(LocationListener listener, Activity activity) {
        W4Log.d(TAG, "requestSingleFix start");
        this.checkGpsSetting(activity,listener,0);
    }

    /**
     * Skips the GPS check and dialog, so the request is made even with GPS off; any exception is
     * printed and no failure callback is made.
     */
    public synchronized void requestSingleFixWithoutShowDialog(LocationListener listener){
        try {
            requestFix(listener, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void requestTrackingFix(LocationListener listener) {
        W4Log.d(TAG, "requestTrackingFix start");
        // The value 1000 is passed as the Baidu scan span, so fixes keep arriving until
        // cancelRequest is called.
        this.checkGpsSetting(WiseTVClientApp.getInstance().getMainActivity(), listener, 1000);
    }

    /**
     * When the GPS provider is off, the user is asked through a dialog; the fix is requested when
     * the main activity resumes from the settings screen (resumePendingRequest). A new request
     * replaces one still pending.
     */
    private void checkGpsSetting(Activity activity, LocationListener listener, int freq) {
        // When the dialog is shown, the listener is parked only if the user confirms, so until
        // then no request is pending.
        mListener = null;
        try {
            if (!this.isGPSEnabled()) {
                showGpsSettingDialog(activity, listener, freq);
            } else {
                requestFix(listener, freq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void requestFix(final LocationListener listener, final int freq) throws Exception {
        // A null listener makes the request do nothing, with no callback.
        if (listener == null) {
            return;
        }
        BDLocationListener baiduListener = location -> {
            if (listener != null) {
                // Only latitude and longitude are copied into the new Location; every other Baidu
                // field is dropped.
                Location locationNew = new Location("");
                locationNew.setLatitude(location.getLatitude());
                locationNew.setLongitude(location.getLongitude());
                W4Log.d(TAG, "onLocationUpdate, lat:" + location.getLatitude() + ",lon:" + location.getLongitude());
                // The cache and timestamp are updated before the listener runs, so
                // getLastKnownLocation already returns this fix inside the callback.
                lastKnownLocation = locationNew;
                timeStamp = System.currentTimeMillis();
                listener.onLocationUpdate(locationNew);
                // Single-fix requests cancel themselves after the first delivered location.
                if (freq == 0) {
                    LocationEngine.this.cancelRequest(listener);
                }
            }
        };

        LocationClientOption mLocationClientOption = new LocationClientOption();
        mLocationClientOption.setLocationMode((mappingMode()));
        mLocationClientOption.setCoorType(this.coorType);
        // freq becomes the scan span: 1000 for tracking, 0 for a single fix, or the parked
        // frequence on resume.
        mLocationClientOption.setScanSpan(freq);
        LocationClient locationClient = new LocationClient(
                WiseTVClientApp.getInstance().getApplicationContext());
        locationClient.setLocOption(mLocationClientOption);
        locationClient.registerLocationListener(baiduListener);
        // A second request with the same listener replaces the entry, and the earlier client is
        // stopped.
        LocationClient previousClient = listenerMap.put(listener, locationClient);
        if (previousClient != null) {
            previousClient.stop();
        }
        // The client is started only after it is stored in the map, so the cancel made by a
        // single-fix callback can find it.
        locationClient.start();
    }

    /**
     * Called when the main activity resumes: a request left pending for the location settings
     * screen is made now if GPS is on, else its listener is told that it failed.
     */
    public synchronized void resumePendingRequest() {
        // The parked listener is taken and cleared first, so a second resume finds nothing to do.
        LocationListener listener = mListener;
        mListener = null;
        if (listener == null) {
            return;
        }
        try {
            if (this.isGPSEnabled()) {
                // Uses the frequency saved when the user confirmed the dialog.
                requestFix(listener, frequence);
            } else {
                listener.onLocationFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void cancelRequest(LocationListener listener) {
        LocationClient locationClient = listenerMap.get(listener);
        if (locationClient != null) {
            W4Log.d(TAG, "cancel request");
            locationClient.stop();
        }
        // The entry is removed even when no client was found, so cancelling an unknown listener
        // changes nothing.
        listenerMap.remove(listener);
    }

    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    public void setLocationMode(int locationMode) {
        this.locationMode = locationMode;
    }

    private LocationClientOption.LocationMode mappingMode() {
        LocationClientOption.LocationMode mode;
        // Unknown values fall back to high accuracy, the same as ACCURACY.
        switch (locationMode) {
            case ACCURACY:
                mode = LocationClientOption.LocationMode.Hight_Accuracy;
                break;
            case BATTERY_SAVE:
                mode = LocationClientOption.LocationMode.Battery_Saving;
                break;
            case DEVICE_SENSOR:
                mode = LocationClientOption.LocationMode.Device_Sensors;
                break;
            default:
                mode = LocationClientOption.LocationMode.Hight_Accuracy;
                break;
        }

        return mode;
    }

    private void showGpsSettingDialog(Activity activity, LocationListener listener, int freq) {

        // Without an activity no dialog can be shown, so the listener is failed at once.
        if (activity == null) {
            listener.onLocationFail();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("获取位置信息，程序需要打开定位服务");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Only the latest pending listener and frequency are kept when the user goes to
                // settings; the fix is requested by resumePendingRequest on return.
                mListener = listener;
                // The frequency is saved with the listener so that resumePendingRequest repeats
                // the same kind of request.
                frequence = freq;
                dialog.dismiss();
                // The settings screen is launched from the main activity rather than from the
                // activity that showed the dialog.
                WiseTVClientApp.getInstance().getMainActivity().startActivityForResult(new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);

            }
        });
        // Declining or cancelling the dialog reports failure and parks nothing.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onLocationFail();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onLocationFail();
                }
            }
        });

        // A finishing activity cannot show the dialog, so failure is reported instead.
        if (activity != null && !activity.isFinishing()) {
            builder.create().show();
        } else {
            listener.onLocationFail();
        }

    }

    private boolean isGPSEnabled() {
        // Only the GPS provider is checked, so a device with just network location on still gets
        // the settings dialog.
        LocationManager locationManager = (LocationManager) WiseTVClientApp.getInstance().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * onLocationFail is reached only through the dialog paths and resumePendingRequest; Baidu
     * fixes always arrive through onLocationUpdate.
     */
    public interface LocationListener {

        void onLocationUpdate(Location location);

        void onLocationFail();

    }
}

/*
 * Answers through ILocateOk whether the device is in an allowed province. showLbsDialog
 * short-circuits on an earlier success or a missing main activity. Otherwise it requests both
 * location permissions through RxPermissions, and on grant locate starts a one-shot Baidu client
 * whose listener reads the province, compares it with the app's list and answers. Each instance
 * keeps one listener and at most one live client.
 */
package com.bellanor.iptv.utils;

import android.Manifest;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.utils.Log.W4Log;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Region check before playing content licensed for some provinces only: asks for the location
 * permission, takes one Baidu fix and answers whether its province is one of
 * WiseTVClientApp.getLocates(). A passed check is remembered for the process
 * (setLocateSuccess); a refused permission or a failed fix answers false.
 */
public class LocationHelp {

    private static final String TAG = "LocationHelp";

    public interface ILocateOk {
        void locate(boolean isOk);
    }

    /**
     * Only one callback per instance; a later setILocateOk replaces the earlier one, and answers
     * with no callback set are dropped.
     */
    private ILocateOk mILocateOk;
    private LocationClient mLocationClient;

    public void setILocateOk(ILocateOk iLocateOk) {
        mILocateOk = iLocateOk;
    }

    public void showLbsDialog() {
        if (WiseTVClientApp.getInstance().isLocateSuccess()) {
            answer(true);
            return;
        }
        // Without a main activity, permissions cannot be requested, so the check fails at once.
        HomeActivity mainActivity = WiseTVClientApp.getInstance().getMainActivity();
        if (mainActivity == null) {
            answer(false);
            return;
        }
        // The application context is passed on so the location client does not hold the activity.
        final Context context = mainActivity.getApplicationContext();
        new RxPermissions(mainActivity).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            if (granted) {
                locate(context);
            } else {
                answer(false);
            }
        });
    }

    private void locate(Context context) {
        // A previous client is stopped before a new one is built, so a repeated check does not
        // leave two clients reporting.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // Privacy consent is set before the constructor, which can still throw; that failure
        // answers false.
        LocationClient.setAgreePrivacy(true);
        try {
            mLocationClient = new LocationClient(context);
        } catch (Exception e) {
            W4Log.e(TAG, "LocationClient: " + e);
            answer(false);
            return;
        }
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("gcj02");
        // A scan span of 0 asks for a single fix rather than periodic updates.
        option.setScanSpan(0);
        // Address data is needed, otherwise getProvince has nothing to return.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopped on the first callback, so at most one answer per locate call.
                mLocationClient.stop();
                String province = location == null || location.getLocType() == BDLocation.TypeServerError
                        ? null : location.getProvince();
                // The province text must equal an entry in getLocates exactly; a null or
                // server-error fix is never accepted.
                boolean ok = province != null && WiseTVClientApp.getInstance().getLocates().contains(province);
                if (ok) {
                    // Only success is remembered; a failure is retried on the next showLbsDialog.
                    WiseTVClientApp.getInstance().setLocateSuccess(true);
                }
                W4Log.d(TAG, "province: " + province + ", ok: " + ok);
                answer(ok);
            }
        });
        mLocationClient.start();
    }

    private void answer(boolean isOk) {
        if (mILocateOk != null) {
            mILocateOk.locate(isOk);
        }
    }
}

/* Stand-in for RxPermissions 2 (no registry serves it): the headless fragment that asks Android for permissions. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {

    interface ResultListener {
        void onResult(boolean allGranted);
    }

    private final Map<Integer, ResultListener> mPending = new HashMap<>();
    private int mNextCode = 42;

    public RxPermissionsFragment() {
    }

    void request(String[] permissions, ResultListener listener) {
        // Codes run 42, 43, … 255, then 0, one per request, unlike RxPermissions' fixed code 42.
        int code = mNextCode++ & 0xFF;
        mPending.put(code, listener);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ResultListener listener = mPending.remove(requestCode);
        if (listener == null) {
            return;
        }
        boolean all = grantResults.length > 0;
        for (int result : grantResults) {
            all &= result == PackageManager.PERMISSION_GRANTED;
        }
        listener.onResult(all);
    }
}

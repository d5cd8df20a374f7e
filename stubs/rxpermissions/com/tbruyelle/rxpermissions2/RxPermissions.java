/* Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2; no registry serves it): runtime permissions as an RxJava 2 Observable. */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * request() emits true at once when Android reports every permission granted; otherwise it asks
 * the user for the missing ones (through a headless fragment) and emits whether all were granted.
 */
public class RxPermissions {
    private static final String FRAGMENT_TAG = "RxPermissions";

    private final FragmentActivity mActivity;
    private final Fragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    /**
     * An empty permission list emits true here, where RxPermissions throws
     * IllegalArgumentException; a permission revoked by policy is also asked for here, where
     * RxPermissions emits it as denied without asking.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                requestFragment().request(missing.toArray(new String[0]), new RxPermissionsFragment.ResultListener() {
                    @Override
                    public void onResult(boolean allGranted) {
                        emitter.onNext(allGranted);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    public boolean isGranted(String permission) {
        Context context = mActivity != null ? mActivity : mFragment.requireContext();
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RxPermissionsFragment requestFragment() {
        FragmentManager fm = mActivity != null ? mActivity.getSupportFragmentManager() : mFragment.getChildFragmentManager();
        Fragment existing = fm.findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof RxPermissionsFragment) {
            return (RxPermissionsFragment) existing;
        }
        RxPermissionsFragment fragment = new RxPermissionsFragment();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        return fragment;
    }
}

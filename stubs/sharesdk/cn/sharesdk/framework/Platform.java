/*
 * Stand-in for MobTech ShareSDK (cn.sharesdk, shipped only through its own Gradle plugin): sign-in and
 * sharing to outside platforms are not available here, so nothing is ever done; listeners hear
 * an error or cancel, never success.
 * A platform: showUser (sign-in) always reports an error to the listener, on the main thread.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context) {
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    /** Nothing is stored here, so there is no account to remove. */
    public void removeAccount() {
    }

    /** Sign-in: not available, answered with the platform's error. */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, ACTION_USER_INFOR, signInError());
            }
        });
    }

    /** Why sign-in fails on this platform. */
    protected Throwable signInError() {
        return new IllegalStateException(getName() + " sign-in is not available");
    }
}

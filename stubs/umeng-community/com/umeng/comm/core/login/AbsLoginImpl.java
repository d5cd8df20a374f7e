/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): base of a
 * login implementation that asks the host app for its user.
 */
package com.umeng.comm.core.login;

import android.content.Context;

public abstract class AbsLoginImpl {

    public final void login(Context context, LoginListener listener) {
        onLogin(context, listener);
    }

    protected abstract void onLogin(Context context, LoginListener listener);
}

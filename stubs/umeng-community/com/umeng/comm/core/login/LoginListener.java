/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): login/logout
 * callback; stCode 0 means success.
 */
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {
    void onStart();

    void onComplete(int stCode, CommUser user);
}

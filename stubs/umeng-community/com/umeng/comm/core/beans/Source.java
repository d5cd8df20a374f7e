/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): where a
 * community account comes from. The app only has its own account system.
 */
package com.umeng.comm.core.beans;

public enum Source {
    SELF_ACCOUNT
}

/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): one user's
 * like of a feed.
 */
package com.umeng.comm.core.beans;

public class Like {
    public String id;
    public CommUser creator;
}

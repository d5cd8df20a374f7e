/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): a system
 * notice to the logged-in user (the stand-in sends one when somebody follows the user).
 */
package com.umeng.comm.core.beans;

public class Notification {
    public CommUser from;
    public String msg;
    /** "yyyy-MM-dd HH:mm:ss", shown as is. */
    public String timeStamp;
}

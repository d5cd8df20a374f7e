/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): system notices, newest first.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Notification;

import java.util.List;

public class NotificationResponse extends AbsResponse<List<Notification>> {}

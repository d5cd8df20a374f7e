/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): likes of the user's feeds, each as a FeedItem (see FeedItem).
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

public class LikeMeResponse extends AbsResponse<List<FeedItem>> {}

/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): one feed.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

public class FeedItemResponse extends AbsResponse<FeedItem> {}

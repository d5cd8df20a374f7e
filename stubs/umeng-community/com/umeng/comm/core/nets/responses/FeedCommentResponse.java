/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): comments received or posted, each as a FeedItem (see FeedItem).
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

public class FeedCommentResponse extends AbsResponse<List<FeedItem>> {}

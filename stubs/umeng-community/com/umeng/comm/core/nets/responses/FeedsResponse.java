/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): a page of feeds; resultWithoutTop is the same page without the pinned (isTop) feeds.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

public class FeedsResponse extends AbsResponse<List<FeedItem>> {
    public List<FeedItem> resultWithoutTop;
}

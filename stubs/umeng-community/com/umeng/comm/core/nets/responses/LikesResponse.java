/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): likes of a feed.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Like;

import java.util.List;

public class LikesResponse extends AbsResponse<List<Like>> {}

/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): comments of a feed.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Comment;

import java.util.List;

public class CommentResponse extends AbsResponse<List<Comment>> {}

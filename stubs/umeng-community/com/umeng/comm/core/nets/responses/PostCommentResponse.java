/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): the comment just posted.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Comment;

public class PostCommentResponse extends AbsResponse<Comment> {
    public Comment getComment() {
        return result;
    }
}

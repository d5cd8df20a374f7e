/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): constants.
 */
package com.umeng.comm.core.constants;

public class Constants {
    /** Longest comment, in characters (same as CommConfig.mCommentLen). */
    public static final int COMMENT_CHARS = 300;
    /** Request code of the image picker screen. */
    public static final int PICK_IMAGE_REQ_CODE = 0x1001;
}

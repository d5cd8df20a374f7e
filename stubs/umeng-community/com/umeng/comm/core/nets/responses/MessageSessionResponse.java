/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): the private conversations, most recent first.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.MessageSession;

import java.util.List;

public class MessageSessionResponse extends AbsResponse<List<MessageSession>> {}

/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): private messages with one user, oldest first.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.MessageChat;

import java.util.List;

public class MessageChatListResponse extends AbsResponse<List<MessageChat>> {}

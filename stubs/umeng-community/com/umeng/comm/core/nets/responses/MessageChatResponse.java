/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): the private message just sent.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.MessageChat;

public class MessageChatResponse extends AbsResponse<MessageChat> {}

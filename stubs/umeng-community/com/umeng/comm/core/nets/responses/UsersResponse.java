/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): a list of users (search results or further pages of user lists).
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;

import java.util.List;

public class UsersResponse extends AbsResponse<List<CommUser>> {}

/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): a community
 * answer. errCode 0 means success; the other codes are the community's (10007 already followed,
 * 20001 feed gone, 50003 not logged in, -103 no network, ...).
 */
package com.umeng.comm.core.nets;

public class Response {
    public int errCode;
}

/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): an answer
 * carrying the id of what was created (e.g. the like), if anything.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

public class SimpleResponse extends Response {
    public String id;
}

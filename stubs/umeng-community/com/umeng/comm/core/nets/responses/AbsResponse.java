/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): an answer
 * carrying a typed result and, for lists, the address of the next page (null when there is none;
 * pass it to CommunitySDK.fetchNextPageData).
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

public class AbsResponse<T> extends Response {
    public T result;
    public String nextPageUrl;
}

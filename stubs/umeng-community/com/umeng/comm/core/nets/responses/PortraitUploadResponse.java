/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): the address of the new portrait.
 */
package com.umeng.comm.core.nets.responses;

public class PortraitUploadResponse extends AbsResponse<String> {}

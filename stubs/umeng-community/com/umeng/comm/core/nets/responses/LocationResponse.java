/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): addresses near a location.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.LocationItem;

import java.util.List;

public class LocationResponse extends AbsResponse<List<LocationItem>> {}

/* Stand-in for the Aliyun player SDK (no registry serves it): a stream track passed to OnTrackChangedListener. */
package com.aliyun.player.nativeclass;

public class TrackInfo {
}

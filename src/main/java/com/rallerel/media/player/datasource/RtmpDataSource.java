package com.rallerel.media.player.datasource;

/** An RTMP stream read by the RTMP client rather than by URL. */
public class RtmpDataSource extends DataSourceHolder {
}

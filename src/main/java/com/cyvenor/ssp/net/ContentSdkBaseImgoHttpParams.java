package com.cyvenor.ssp.net;

import com.rallerel.imgo.net.ImgoHttpParams;

/** Parameters of a content request (space config, video detail, recommendations). */
public class ContentSdkBaseImgoHttpParams extends ImgoHttpParams {
}

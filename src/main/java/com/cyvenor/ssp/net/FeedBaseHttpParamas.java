package com.cyvenor.ssp.net;

import com.rallerel.imgo.net.ImgoHttpParams;

/** Parameters of a feed-list request. */
public class FeedBaseHttpParamas extends ImgoHttpParams {
}

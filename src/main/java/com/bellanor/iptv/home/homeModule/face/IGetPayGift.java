/*
 * Callback receiving a ContentPayGift result, or fail with no detail.
 */
package com.bellanor.iptv.home.homeModule.face;

import com.bellanor.iptv.downloadmedia.data.ContentPayGift;

public interface IGetPayGift {
    void getPayList(ContentPayGift result);

    void fail();
}

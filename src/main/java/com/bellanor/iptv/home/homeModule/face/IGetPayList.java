/*
 * Callback receiving a ContentPayList result, or fail with no detail.
 */
package com.bellanor.iptv.home.homeModule.face;

import com.bellanor.iptv.downloadmedia.data.ContentPayList;

public interface IGetPayList {
    void getPayList(ContentPayList result);

    void fail();
}

/*
 * Callback receiving ContentGetPayData with a singleType flag, or fail with a message.
 */
package com.bellanor.iptv.home.homeModule.face;

import com.bellanor.iptv.downloadmedia.data.ContentGetPayData;

/**
 * 获取要到支付的商品数据
 */
public interface IGetToPayData {
   void getPay(ContentGetPayData data,boolean singleType);

    void fail(String msg);
}

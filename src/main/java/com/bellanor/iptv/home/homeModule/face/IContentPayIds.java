/*
 * Callback delivering one string through success, or fail with no detail.
 */
package com.bellanor.iptv.home.homeModule.face;

/**
 * 获取绑定id
 */
public interface IContentPayIds {
   void success(String data);
   void fail();
}

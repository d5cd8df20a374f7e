/*
 * Callback receiving a list of IPTVModule.ContentChild items; it has no failure method.
 */
package com.bellanor.iptv.home.homeModule.face;

import com.bellanor.iptv.home.homeModule.bean.IPTVModule;

import java.util.List;

public interface IModuleList {
     void childResult(List<IPTVModule.ContentChild> result);
}

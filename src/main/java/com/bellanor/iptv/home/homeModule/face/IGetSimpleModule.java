/*
 * Callback receiving a list of IPTVModuleFee.ContentChildFee items; it has no failure method.
 */
package com.bellanor.iptv.home.homeModule.face;

import com.bellanor.iptv.home.homeModule.bean.IPTVModuleFee;

import java.util.List;

public interface IGetSimpleModule {
    void moduleList(List<IPTVModuleFee.ContentChildFee> result);

}

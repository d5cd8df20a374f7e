/*
 * Callback receiving a list of ModuleBean entries together with a string mount.
 */
package com.bellanor.iptv.home.homeModule.face;

import com.bellanor.iptv.home.homeModule.bean.ModuleBean;

import java.util.List;

public interface IGetModule {
    void moduleList(List<ModuleBean> result,String mount);

}

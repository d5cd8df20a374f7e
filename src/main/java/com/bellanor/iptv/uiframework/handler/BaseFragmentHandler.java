/*
 * Base contract for page handlers: each subclass supplies the fragment for its page and,
 * optionally, a UI manager, which many subclasses return as null.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public abstract  class BaseFragmentHandler {
    private AbstractBaseFragment instance;

    public abstract AbstractBaseFragment getFragment();

    public abstract BaseUiManager getUiComponentManager() ;


    //默认不做处理，子类按需重写
    public void setPostion(int postion){

    }
}

/*
 * Resolves the recent-viewing screen by asking the main activity's support fragment manager for a
 * RecordFragment tagged with its class name.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeuser.record.ui.RecordFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

/**
 * 首页_最近
 */

public class RecentFragmentHandler extends BaseFragmentHandler{
    public RecentFragmentHandler() {
    }

    public static RecentFragmentHandler newInstance(){
        return new RecentFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        // Nothing is cached here. While no fragment with that tag is attached, each call returns a
        // new RecordFragment. Later calls find an existing one only after it has been added under
        // the class-name tag.
        RecordFragment recordFragment = (RecordFragment) WiseTVClientApp.getInstance().getMainActivity().getSupportFragmentManager().findFragmentByTag(RecordFragment.class.getName());
        return recordFragment == null ? RecordFragment.newInstance() : recordFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}

package com.bellanor.iptv.activity.pay;

/**
 * Each activity reports whether it uses Fragments and EventBus.
 */
public interface IBaseActivity {
    /**
     * 是否使用 Fragment
     */
    boolean isUseFragment();

    /**
     * 是否使用 EventBus
     */
    boolean isUseEventBus();
}

/*
 * Names the action bar modes for the bus screens: a default bar plus variants with an arrow, a
 * confirm button, a map button, a notification entry or a back control. It holds constants only.
 */
package com.bellanor.iptv.home.homefind.bus.busenum;

public enum BusMainActionBarEnum {  
    /***************************************ActionBar组******************************************************/  
    /** 
     * 通用actionbar模式
     */  
    ACTIONBAR_BUSMAIN_MODE_DEFAULT,  
    
    /**
     * 有箭头的actionbar
     */
    ACTIONBAR_BUSMAIN_MODE_ARROW,
    
    /**
     * 有确定按钮的actionbar组
     */
    ACTIONBAR_BUSMAIN_MODE_CONFRIM,

    /**
     * 有地图按钮的actionbar
     */
    ACTIONBAR_BUSMAIN_MODE_MAP,
    /**
     * 有消息通知的actionbar
     */
    ACTIONBAR_BUSMAIN_MODE_NOTIFY,
    /**
     * 有返回的actionbar
     */
    ACTIONBAR_BUSMAIN_MODE_BACK,
    }

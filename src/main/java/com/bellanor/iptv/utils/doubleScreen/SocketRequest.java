/*
 * Holds the integer request codes used to key result listeners, together with a serializable set
 * of string fields describing one request, such as program, channel, date and assembled address.
 * All members past the constants are plain getters and setters.
 */
package com.bellanor.iptv.utils.doubleScreen;

import java.io.Serializable;

public class SocketRequest implements Serializable {

    /**
     * Every code must stay distinct, because SocketConnectUtil keeps one DataResultListener per
     * code in a SparseArray and two equal codes would share one slot.
     */
    public static final int API_01_ID = 0x01;// 1
    public static final int API_02_ID = 0x02;// 2
    public static final int API_03_ID = 0x03;// 3
    public static final int API_04_ID = 0x04;// 4
    public static final int API_05_ID = 0x05;// 5
    public static final int API_06_ID = 0x06;// 6

    //搜索
    public static final int EPG_SEARCH_01_1_ID = 0x24;//36
    public static final int API_09_1_ID = 0x30;// 48
    public static final int API_09_2_ID = 0x31;// 49
    public static final int API_09_3_ID = 0x32; // 50
    public static final int API_09_4_ID = 0x33; // 51
    public static final int API_09_5_ID = 0x34; //52
    public static final int API_09_6_ID = 0x35;// 53
    public static final int API_09_7_ID = 0x36;// 54
    public static final int API_09_8_ID = 0x37;// 55
    public static final int API_09_9_ID = 0x38; // 56

    //u_controller
    public static final int EPG_CONTROLLER_ID = 0x39; // 57

    public static final int EPG_VOD_PALY_PAUSE_ID = 0x40;//64
    public static final int PUSH_SCREEN_ID = 0x41;//65

    public static final int API_VOICE = 0x42; // 66

    public static final int PUSH_VOD_API_ID = 0x43; // 67
    public static final int PUSH_ONLINE_API_ID = 0x44; // 68
    public static final int PUSH_PAY_API_ID = 0x45; // 69
    /**
     * Set by refreshPingData before it sends the refresh order, so the reply goes to the listener
     * stored under 70.
     */
    public static final int PUSH_REFRESH_API_ID = 0x46; // 70

    //点播接口
    public static final int EPG_VOD_API_01_1_ID = 0x19;//25
    public static final int EPG_VOD_API_02_1_ID = 0x21; //33
    public static final int EPG_VOD_API_02_2_ID = 0x22; //34
    public static final int EPG_VOD_API_02_3_ID = 0x23; //35
    /**
     * Listed out of numeric order: 0x20 (32) lies between 0x19 (25) and 0x21 (33), so check the
     * whole list when adding a value.
     */
    public static final int EPG_VOD_API_01_2_ID = 0x20; //32


    private String programTimeStr;// 程序时间
    private String programStr;// 程序
    private String onlineChannelId;// 频道ID
    private String onlineChannelDate;// 频道日期
    private String channelNumber;// 频道号
    /**
     * Filled in by the caller; this class only stores it.
     */
    private String url;// 拼接完的地址
    private String sendDataStr;



    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOnlineChannelId() {
        return onlineChannelId;
    }

    public void setOnlineChannelId(String onlineChannelId) {
        this.onlineChannelId = onlineChannelId;
    }

    public String getOnlineChannelDate() {
        return onlineChannelDate;
    }

    public void setOnlineChannelDate(String onlineChannelDate) {
        this.onlineChannelDate = onlineChannelDate;
    }

    public String getSendDataStr() {
        return sendDataStr;
    }

    public void setSendDataStr(String sendDataStr) {
        this.sendDataStr = sendDataStr;
    }

    public String getProgramStr() {
        return programStr;
    }

    public void setProgramStr(String programStr) {
        this.programStr = programStr;
    }

    public String getProgramTimeStr() {
        return programTimeStr;
    }

    public void setProgramTimeStr(String programTimeStr) {
        this.programTimeStr = programTimeStr;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }
}

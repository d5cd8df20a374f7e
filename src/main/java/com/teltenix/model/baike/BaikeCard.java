package com.teltenix.model.baike;

import com.teltenix.model.AdStyleInfo;
import com.teltenix.model.LandPage;

import java.io.Serializable;

/**
 * Description: 推送卡片类
 */
public class BaikeCard implements Serializable {
    public String msgId;//推送id
    public String trace;//trace
    public BaikePosition position;//当前位置
    public BaikeContent content;//卡片实体
    public int expandTime;//展开时长
    /**
     * Starts at -1, unlike the other int fields, which start at 0.
     */
    public int pageId = -1;
    public int expandDefault;//默认展开
    public String lob;//上报lob
    public boolean hasRender;//内部是否渲染
    public int contentType;//内容类型
    public String caption;//弹层背景
    public int showClose = 1;//是否显示关闭弹窗
    public int showTime;//显示时长

    public AdStyleInfo skinAd;//皮肤
    public LandPage landpage;


    /**
     * This class is not static, so each position holds a reference to its BaikeCard. Serializing a
     * position alone also serializes that card.
     */
    public class BaikePosition implements Serializable {//当前位置
        public int top = -1; //上边距
        public int bottom = -1;//下边距
        public int left = -1;//左边距
        public int right = -1;//右边距
    }
}

package com.teltenix.model.baike;

import java.io.Serializable;

/**
 * Description: 弹层版的BaikeContent
 */
public class BaikeContent implements Serializable {
    public int style;//item样式
    public int type;//卡片类型
    public String id; //卡片Id,
    public String title;//卡片title
    public String author; //作者
    public String avatar; //作者头像
    /**
     * This is an array, so a card may carry several cover images.
     */
    public String[] coverUrl;//封面图，
    public String summary;//描述
    public String damangId;//弹幕id
    public int vid;//相关视频vid
    public String videoUrl;//视频地址
    public String mediaFrom;//相关视频来源
    public String recLob;//推荐流lob
    public String columnUrl;//h5地址
    public int source;//内容方来源
    public BaikeGoods goods;//电商信息
    public BaikeButton btn;//站外跳转部分


    /**
     * The nested types are static and Serializable so that goods and btn serialize along with the
     * content.
     */
    public static class BaikeGoods implements Serializable {
        public String shopPrice;//价格
        public String marketPrice;//原价
    }

    public static class BaikeButton implements Serializable{
        public String title;//按钮文案
    }
}

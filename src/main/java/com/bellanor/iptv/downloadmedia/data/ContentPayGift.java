package com.bellanor.iptv.downloadmedia.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A paid gift order as the pay query returns it; goodsList holds what the order bought.
 */
public class ContentPayGift implements Serializable {
    List<ContentGoods> goodsList;

    public List<ContentGoods> getGoodsList() {
        return goodsList == null ? new ArrayList<ContentGoods>() : goodsList;
    }

    public void setGoodsList(List<ContentGoods> goodsList) {
        this.goodsList = goodsList;
    }
}

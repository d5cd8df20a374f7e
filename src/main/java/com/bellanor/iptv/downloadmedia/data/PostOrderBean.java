/*
 * Serializable request body for placing an order. It carries an access token, a payment method, an
 * order type, a goods name, two guidance ids and the fee items being bought. It can be filled in
 * one step through the full constructor, or field by field through the empty constructor and the
 * setters. No value is checked on the way in.
 */
package com.bellanor.iptv.downloadmedia.data;

import com.bellanor.iptv.home.homeModule.bean.IPTVModuleFee;

import java.io.Serializable;
import java.util.List;

public class PostOrderBean implements Serializable {
    String accessToken;//令牌
    String payMethod;//支付方式
    String orderType;//订购类型
    String goodsName;//商品名
    String guidanceId1;
    String guidanceId2;
    /**
     * Holds the very list passed to the constructor or setter, so later changes to that list show
     * here.
     */
    List<IPTVModuleFee.ContentChildFee> goodsList;

    /**
     * Leaves every field null until the setters fill it.
     */
    public PostOrderBean() {
    }

    /**
     * Arguments follow the field order, with the goods list last.
     */
    public PostOrderBean(String accessToken, String payMethod, String orderType, String goodsName, String guidanceId1, String guidanceId2, List<IPTVModuleFee.ContentChildFee> goodsList) {
        this.accessToken = accessToken;
        this.payMethod = payMethod;
        this.orderType = orderType;
        this.goodsName = goodsName;
        this.guidanceId1 = guidanceId1;
        this.guidanceId2 = guidanceId2;
        this.goodsList = goodsList;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGuidanceId1() {
        return guidanceId1;
    }

    public void setGuidanceId1(String guidanceId1) {
        this.guidanceId1 = guidanceId1;
    }

    public String getGuidanceId2() {
        return guidanceId2;
    }

    public void setGuidanceId2(String guidanceId2) {
        this.guidanceId2 = guidanceId2;
    }

    public List<IPTVModuleFee.ContentChildFee> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<IPTVModuleFee.ContentChildFee> goodsList) {
        this.goodsList = goodsList;
    }
}

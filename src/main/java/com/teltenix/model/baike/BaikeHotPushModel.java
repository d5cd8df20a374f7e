/*
 * JSON bean holding a code, a message and a BaikeCard as its data.
 */
package com.teltenix.model.baike;

import com.renvivel.netlib.json.JsonBean;

/**
 * Description: 类似站内搜索框框弹层请求实体类
 */
public class BaikeHotPushModel implements JsonBean {
    public int code;
    public String msg;
    public BaikeCard data;
}

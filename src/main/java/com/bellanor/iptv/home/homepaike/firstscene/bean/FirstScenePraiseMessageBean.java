/*
 * Chat Message carrying a praise count and a heart icon index, both 0 until set, plus the key
 * strings "addCount" and "index" as public constants.
 */
package com.bellanor.iptv.home.homepaike.firstscene.bean;

import com.bellanor.iptv.home.widget.chatroom.bean.Message;

public class FirstScenePraiseMessageBean extends Message {


    public static final String PRAISE_KEY = "addCount";

    public static final String PRAISE_HEART_INDEX_KEY = "index";

    int praiseNumber;//点赞数量

    int index;//点赞心形索引

    public int getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

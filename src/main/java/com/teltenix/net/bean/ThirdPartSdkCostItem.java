/*
 * Records a third-party SDK call: its URL, SDK cost, render cost, request time and whether it was
 * reported; toString prints all five on one line.
 */
package com.teltenix.net.bean;

/**
 * 第三方请求耗时和渲染耗时信息.
 */
public class ThirdPartSdkCostItem {
    public String thirdUrl;
    public long thirdSdkCostTime;
    public long renderCostTime;
    public long requestTime;
    public boolean reported;

    public ThirdPartSdkCostItem(){
        this.reported = false;
    }
    @Override
    public String toString() {
        return "+isReport ="+ reported + " @mgSerRequestTime = " + requestTime + " @thirdUrl = " + thirdUrl + "  @thirdSdkCostTime =" + thirdSdkCostTime
                +   "  @renderCostTime =" + renderCostTime  ;
    }
}

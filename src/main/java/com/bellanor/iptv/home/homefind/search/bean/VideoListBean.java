/*
 * Collects search results of every type into one list of VideoItemBean for the adapter, together
 * with the search word. Each set*Data method appends wrappers rather than replacing the list, so
 * results pile up in call order until clear is called. An instance rebuilt from a Parcel starts
 * with an empty list and no search word.
 */
package com.bellanor.iptv.home.homefind.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VideoListBean implements Parcelable {
    /**
     * Never null; getList returns this same list, so adapters holding it see later appends and
     * clears.
     */
    List<VideoItemBean> list = new ArrayList<>();
    String searchWord;

    public VideoListBean(){};

    protected VideoListBean(Parcel in) {
    }

    public static final Creator<VideoListBean> CREATOR = new Creator<VideoListBean>() {
        @Override
        public VideoListBean createFromParcel(Parcel in) {
            return new VideoListBean(in);
        }

        @Override
        public VideoListBean[] newArray(int size) {
            return new VideoListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Appends in call order: setProgramData with two items then setVodData with three leaves five
     * entries, programs first. A null argument throws on iteration.
     */
    public void setProgramData(List<ProgramDataItemBean> programDataList){
        for (ProgramDataItemBean bean : programDataList){
            list.add(new VideoItemBean(bean));
        }
    }

    public void setVodData(List<VodDataItemBean> vodDataList){
        for (VodDataItemBean bean : vodDataList){
            list.add(new VideoItemBean(bean));
        }
    }

    public void setPvodData(List<PvodDataItemBean> pvodDataList){
        for (PvodDataItemBean bean : pvodDataList){
            list.add(new VideoItemBean(bean));
        }
    }

    public void setSpiderData(List<SpiderDataItemBean> spiderDataList){
        for (SpiderDataItemBean bean : spiderDataList){
            list.add(new VideoItemBean(bean));
        }
    }

    public List<VideoItemBean> getList(){
        return list;
    }


    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    /**
     * Empties the list but keeps searchWord.
     */
    public void clear(){
        list.clear();
    }
}

package com.bellanor.iptv.home.homeModule.bean;

import java.util.Comparator;

/**
 * One promotional pop-up of v10/pop/screen/info: picture, its size, and the link opened on tap.
 * SpreadCompare puts the lowest sort value first; the home screen shows the first one.
 */
public class SpreadBean {
    private String name;
    private long width;
    private long length;
    private String pic;
    private String url;
    private int sort;

    public static class SpreadCompare implements Comparator<SpreadBean> {

        @Override
        public int compare(SpreadBean o1, SpreadBean o2) {
            return Integer.compare(o1.getSort(), o2.getSort());
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

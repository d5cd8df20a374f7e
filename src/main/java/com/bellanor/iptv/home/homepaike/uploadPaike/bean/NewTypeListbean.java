package com.bellanor.iptv.home.homepaike.uploadPaike.bean;

import java.util.List;

/**
 * The tags a video may be filed under, as the tag call returns them.
 */
public class NewTypeListbean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TagListBean> tagList;

        public List<TagListBean> getTagList() {
            return tagList;
        }

        public static class TagListBean {
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}

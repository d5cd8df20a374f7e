package com.bellanor.iptv.ExtraMenu.bean;

import com.bellanor.iptv.home.homeuser.user.bean.UserGroupBean;

import java.util.List;

/**
 * "extra" of the login answer (TokenBean): the custom menu entries shown on the personal and find
 * pages, and the user groups the user belongs to.
 */
public class ExtraBean {

    private ExtraMenuBean[] menu;

    private List<UserGroupBean> groups;

    public ExtraMenuBean[] getMenu() {
        return menu;
    }

    public void setMenu(ExtraMenuBean[] menu) {
        this.menu = menu;
    }

    public List<UserGroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<UserGroupBean> groups) {
        this.groups = groups;
    }
}

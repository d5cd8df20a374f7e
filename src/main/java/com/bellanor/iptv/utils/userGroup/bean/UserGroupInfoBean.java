package com.bellanor.iptv.utils.userGroup.bean;

/**
 * Answer of the user group request (v1/user/group), kept by UserGroupUtils.
 */
public class UserGroupInfoBean {
}

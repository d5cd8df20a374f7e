package com.bellanor.iptv.eventbus;

//用户的登录，登出的状态改变
public class UserStatusChange {

}

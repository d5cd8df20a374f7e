/* Stand-in for the Aliyun player SDK (no registry serves it): an info event passed to OnInfoListener (the
 * stand-in player sends none). */
package com.aliyun.player.bean;

public class InfoBean {
}

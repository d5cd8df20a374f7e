/*
 * Stand-in for the Yunfan network SDK (com.yunfan.net, obfuscated vendor jar, not served): its
 * host pre-resolution, which is not available here (the hosts resolve when used).
 */
package com.yunfan.net;

import java.util.List;

public class Yfnet {

    public static void a(String bizType, List<String> hostList, boolean ipFirst) {
    }
}

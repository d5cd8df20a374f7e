/* Stand-in for the Aliyun short-video demo module "editor" (not published): its message dispatcher, which posts
 * messages on the app's EventBus. */
package com.aliyun.svideo.editor.msg;

import org.greenrobot.eventbus.EventBus;

public class Dispatcher {

    private static final Dispatcher INSTANCE = new Dispatcher();

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    public void postMsg(Object msg) {
        EventBus.getDefault().post(msg);
    }
}

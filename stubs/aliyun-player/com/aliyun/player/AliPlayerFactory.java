/* Stand-in for the Aliyun player SDK (no registry serves it): creates the stand-in players. */
package com.aliyun.player;

import android.content.Context;

public final class AliPlayerFactory {

    private AliPlayerFactory() {
    }

    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer(context);
    }

    /** The list player plays one source at a time like the plain one. */
    public static AliPlayer createAliListPlayer(Context context) {
        return new AliPlayer(context);
    }
}

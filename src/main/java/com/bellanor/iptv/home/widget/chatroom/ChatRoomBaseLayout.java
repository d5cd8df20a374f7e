/*
 * A RelativeLayout with no added behaviour. Its three constructors forward unchanged, so it can be
 * built in code or inflated from XML with attributes or a default style.
 */
package com.bellanor.iptv.home.widget.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ChatRoomBaseLayout extends RelativeLayout {
    public ChatRoomBaseLayout(Context context) {
        super(context);
    }

    public ChatRoomBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

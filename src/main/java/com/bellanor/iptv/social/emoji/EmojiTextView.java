/*
 * A plain TextView subclass with the three standard constructors, so it can be built in code or
 * from layout XML, with or without a default style attribute.
 */
package com.bellanor.iptv.social.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示含表情文字的TextView。表情是Unicode字符，由系统字体绘制。
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

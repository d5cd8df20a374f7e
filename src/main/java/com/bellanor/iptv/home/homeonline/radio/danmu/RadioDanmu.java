/*
 * Read-only value for one danmaku comment, holding content, text size, text and border colours and
 * a BaseDanmaku type, filled in through Builder.
 */
package com.bellanor.iptv.home.homeonline.radio.danmu;

import android.graphics.Color;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class RadioDanmu {
    private String mContent;
    /**
     * A RadioDanmu made with new rather than Builder keeps this size of 25, but its colours and
     * type stay 0.
     */
    private float mTextSize = 25;
    private int mTextColor;
    private int mBorderColor;
    private int mType;//TYPE_SCROLL_RL, TYPE_SCROLL_LR, TYPE_FIX_TOP, TYPE_FIX_BOTTOM, TYPE_SPECIAL

    public String getContent() {
        return mContent;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public int getType() {
        return mType;
    }

    /**
     * Integer.toHexString gives lowercase ARGB hex without a # or leading zeros. Color.BLACK, the
     * builder default, becomes ff000000, and a fully transparent 0 becomes 0.
     */
    public String getStringFormatTextColor() {
        return Integer.toHexString(mTextColor);

    }
    public String getStringFormatBorderColor() {
        return Integer.toHexString(mBorderColor);
    }

    /**
     * Defaults are size 25, black text, white border and right-to-left scrolling; build copies the
     * current values, so one builder can make several comments.
     */
    public static class Builder {
        private String content;
        private float textSize = 25;
        private int textColor = Color.BLACK;
        private int borderColor = Color.WHITE;
        private int type = BaseDanmaku.TYPE_SCROLL_RL;

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }


        public RadioDanmu build() {
            RadioDanmu danmu = new RadioDanmu();
            danmu.mContent = content;
            danmu.mTextSize = textSize;
            danmu.mBorderColor = borderColor;
            danmu.mTextColor = textColor;
            danmu.mType = type;
            return danmu;
        }
    }
}

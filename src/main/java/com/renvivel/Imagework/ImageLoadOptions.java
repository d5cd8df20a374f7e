/*
 * Carries per-request image settings, built with a Builder that copies an existing options object
 * and then overrides single values. The fields are public and mutable, and build returns the very
 * object the Builder has been editing.
 */
package com.renvivel.Imagework;

/** How an image is shown: scale type (0 crop, 1 fit), circle or rounded corners, GIF, retries. */
public class ImageLoadOptions {

    /**
     * All fields are at their Java defaults: null url, scaleType 0, no circle or rounding, radius
     * 0, no GIF, no retries. Because the fields are public and mutable, a change to them is seen
     * by every user of DEFAULT.
     */
    public static final ImageLoadOptions DEFAULT = new ImageLoadOptions(null);

    public final String url;
    public int scaleType;
    public boolean circle;
    public boolean roundCorner;
    public int cornerRadius;
    public boolean gif;
    public int loadRetries;
    /** When set, the loaded bitmap goes here instead of into the view. */
    public com.bumptech.glide.request.target.Target<android.graphics.Bitmap> target;

    private ImageLoadOptions(String url) {
        this.url = url;
    }

    /** A builder for url starting from base's settings. */
    public static Builder builder(String url, ImageLoadOptions base) {
        return new Builder(url, base);
    }

    /**
     * Same as builder.
     */
    public static Builder from(String url, ImageLoadOptions base) {
        return builder(url, base);
    }

    public static class Builder {
        private final ImageLoadOptions o;

        /**
         * Every setting except url and target is copied from base. target always starts null, so a
         * base's target is not carried over. A null base leaves the defaults.
         */
        Builder(String url, ImageLoadOptions base) {
            o = new ImageLoadOptions(url);
            if (base != null) {
                o.scaleType = base.scaleType;
                o.circle = base.circle;
                o.roundCorner = base.roundCorner;
                o.cornerRadius = base.cornerRadius;
                o.gif = base.gif;
                o.loadRetries = base.loadRetries;
            }
        }

        public Builder setScaleType(int type) {
            o.scaleType = type;
            return this;
        }

        public Builder setCircle(boolean circle) {
            o.circle = circle;
            return this;
        }

        /**
         * Alias of setCircle, just as setRoundedCorners and setRoundRadius are aliases of the
         * setters they call.
         */
        public Builder setCircleCrop(boolean circle) {
            return setCircle(circle);
        }

        public Builder setRoundCorner(boolean round) {
            o.roundCorner = round;
            return this;
        }

        public Builder setRoundedCorners(boolean round) {
            return setRoundCorner(round);
        }

        public Builder setCornerRadius(int radius) {
            o.cornerRadius = radius;
            return this;
        }

        public Builder setRoundRadius(int radius) {
            return setCornerRadius(radius);
        }

        public Builder setGif(boolean gif) {
            o.gif = gif;
            return this;
        }

        public Builder setLoadRetries(int retries) {
            o.loadRetries = retries;
            return this;
        }

        public Builder setTarget(com.bumptech.glide.request.target.Target<android.graphics.Bitmap> target) {
            o.target = target;
            return this;
        }

        /**
         * Returns the same instance on every call, so a setter called after build changes options
         * already handed out.
         */
        public ImageLoadOptions build() {
            return o;
        }
    }
}

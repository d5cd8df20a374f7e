/* Stand-in for XPopup (com.lxj:xpopup; no registry serves it): entry point that builds popups. */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.LoadingPopupView;

public class XPopup {

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /** A centered spinner with the given text; call show() on it. */
        public LoadingPopupView asLoading(CharSequence title) {
            return new LoadingPopupView(mContext, title);
        }
    }
}

/* Stand-in for XPopup (no registry serves it): animates a popup's content in and out. */
package com.lxj.xpopup.animator;

import android.view.View;

/** The popup sets targetView (its content) before initAnimator; dismissing waits getDuration() ms. */
public abstract class PopupAnimator {
    public View targetView;
    public int animationDuration = 300;

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();

    public int getDuration() {
        return animationDuration;
    }
}

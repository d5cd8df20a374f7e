package com.renvivel.viewgroup.dynamicview;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.teltenix.model.VASTFloatAd;

/** A corner (floating) ad view: bound to its ad, shown and hidden, closed by the user. */
public interface CornerViewImp {

    /** Told when the user closes or taps the corner ad (index: the tapped part) and when it is shown. */
    interface CornerEventListener {
        void onClose();

        void onClick(int index);

        void onExpose();

        void onExpose(int index);
    }

    void bindData(Object data);

    void bindAd(VASTFloatAd ad);

    View getSchemeView();

    void setEventListener(CornerEventListener listener);

    CornerViewImp setInterectAnimation(Animation openAnim, Animation closeAnim);

    void startTurning();

    void stopTurning();

    void hideElements();

    void showElements();

    void appear(boolean animate);

    void disappear(boolean animate);

    boolean isVisiblity();

    CornerSchemeView prepareContainer(ViewGroup viewGroup, ViewGroup.MarginLayoutParams launchLayoutParams);
}

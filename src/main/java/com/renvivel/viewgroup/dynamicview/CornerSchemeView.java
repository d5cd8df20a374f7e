package com.renvivel.viewgroup.dynamicview;

/** A corner ad view placed in the player's container. */
public interface CornerSchemeView extends CornerViewImp {
}

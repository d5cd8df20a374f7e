package com.renvivel.animation;

/** Kinds of view animation: scale from the pivot, scale from the middle, fade. */
public enum AnimationType {
    SCALE, SCALEMIDDLE, ALPHA
}

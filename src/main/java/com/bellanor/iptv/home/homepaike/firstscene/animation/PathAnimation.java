/*
 * An Animation that moves a view along a random HeartPath, built once per instance from the
 * container size given to the constructor.
 */
package com.bellanor.iptv.home.homepaike.firstscene.animation;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PathAnimation extends Animation {


    int containerWidth = 0;
    int containerHeight = 0;
    HeartPath path;

    public PathAnimation(int containerWidth , int containerHeight ) {
        this.containerHeight = containerHeight;
        this.containerWidth = containerWidth;
        path = new HeartPath(this.containerWidth,this.containerHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        PointF pointF = path.getPointAt(interpolatedTime);

        // setTranslate replaces the whole matrix, placing the view at the path point itself.
        t.getMatrix().setTranslate(pointF.x, pointF.y);
    }

}

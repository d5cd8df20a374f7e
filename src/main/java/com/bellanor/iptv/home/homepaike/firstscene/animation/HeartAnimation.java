/*
 * Spawns rising heart icons in two RelativeLayout containers used in turns, so one container can
 * be emptied of finished hearts while the other takes new ones. startHeartAnimation chooses the
 * active container from now, and addHeart adds a heart with scale, fade and path animations. A
 * finished heart is set GONE, and removeViews clears GONE hearts from the end of a container. At
 * 150 children the two containers swap roles.
 */
package com.bellanor.iptv.home.homepaike.firstscene.animation;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.BitmapUtil;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.Log.W4Log;

import java.util.Random;

public class HeartAnimation {
    private static final int SIGN_A = 1;
    private static final int SIGN_B = 2;
    public static final int HEART_COUNT = 5;

    int scrWidth;
    int scrHeight;
    RelativeLayout containerA;
    RelativeLayout containerB;
    Handler mHandler;
    /**
     * Decoded once in the constructor; startHeartAnimation's 1-based index picks one of them.
     */
    Bitmap[] heart = new Bitmap[HEART_COUNT];

    /**
     * Names the active container; addHeart's end listener compares it with each heart's own sign.
     */
    private int now = SIGN_A;

    public HeartAnimation(RelativeLayout containerA, RelativeLayout containerB) {
        this.containerA = containerA;
        this.containerB = containerB;

        DisplayMetrics dm = WiseTVClientApp.getInstance().getResources().getDisplayMetrics();
        scrWidth = dm.widthPixels;
        scrHeight = dm.heightPixels;
        heart[0] = BitmapUtil.decodeRaw(R.raw.heart3, null);
        heart[1] = BitmapUtil.decodeRaw(R.raw.heart2, null);
        heart[2] = BitmapUtil.decodeRaw(R.raw.heart7, null);
        heart[3] = BitmapUtil.decodeRaw(R.raw.heart8, null);
        heart[4] = BitmapUtil.decodeRaw(R.raw.heart10, null);

    }

    /**
     *
     * @param index 心形图标的索引, 1 到 HEART_COUNT
     */
    public void startHeartAnimation(final int index) {
        // At 150 or more children this call only swaps now and trims the full container, adding no
        // heart; for example, while now is SIGN_A, index 3 with 20 children in containerA adds
        // heart[2] there.
        if (now == SIGN_A) {
            if (containerA.getChildCount() < 150) {
                now = SIGN_A;
                addHeart(containerA, SIGN_A, index-1);
            } else {
                now = SIGN_B;
                removeViews(containerA);
            }
        } else {
            if (containerB.getChildCount() < 150) {
                now = SIGN_B;
                addHeart(containerB , SIGN_B, index-1);
            } else {
                now = SIGN_A;
                removeViews(containerB);
            }
        }
    }

    private void addHeart(final RelativeLayout container , final int sign, int heartIndex) {
        // Each pass checks the current last child, not child i, so this strips trailing GONE
        // hearts; i-- offsets the shrinking child count.
        for (int i = 0; i < container.getChildCount(); i++) {
            final View child = container.getChildAt(container.getChildCount() - 1);
            if (child.getVisibility() == View.GONE) {
                container.removeView(child);
                i--;
            }
        }


        Random random = new Random();
        int temp = random.nextInt(heart.length);

        final ImageView heartView = new ImageView(container.getContext());
        int heartWidth = DensityUtil.dip2px(WiseTVClientApp.getInstance(), 30);
        int heartHeight = DensityUtil.dip2px(WiseTVClientApp.getInstance(), 30);
        // No layout rules are set, so the heart sits at the top-left and PathAnimation's
        // translation is measured from that corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(heartWidth, heartHeight);
        heartView.setImageBitmap(heart[heartIndex]);
        container.addView(heartView, params);
        // false keeps each child's own interpolator; the set lasts as long as its longest child,
        // the 6000 ms path.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0F, 1F, 0F, 1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(600);
        scaleAnimation.setFillAfter(true);
        //加速器
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        // Fully faded at 4000 ms and held there by fill-after, so the heart is invisible for the
        // last 2000 ms of its climb.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(4000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());

        PathAnimation pathAnimation = new PathAnimation(container.getWidth(), container.getHeight() - DensityUtil.dip2px(WiseTVClientApp.getInstance(),25));
        pathAnimation.setDuration(6000);
        pathAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(pathAnimation);
        heartView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                heartView.clearAnimation();
                // Both trimming loops remove only GONE children.
                heartView.setVisibility(View.GONE);
                // This container has been retired, so it is trimmed as each of its hearts ends.
                if (sign != now) {
                    W4Log.e("AnimaTest", "now :" + now + ", New Method child count : " + container.getChildCount());
                    removeViews(container);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Walks back from the last child and stops at the first visible one, so a GONE heart added
     * before a still-running one stays until that later one ends.
     */
    private void removeViews(final RelativeLayout container) {
        while (container.getChildCount() > 0) {
            final View child = container.getChildAt(container.getChildCount() - 1);
            if (child.getVisibility() != View.GONE) {
                break;
            } else {
                container.removeView(child);
            }
        }
        W4Log.e("AnimaTest", "removeViews() child count : " + container.getChildCount());
    }

}

/*
 * Sizes views and the video player from the screen's pixel size, and classifies a sensor rotation
 * angle as portrait, landscape or unknown. All measurements come from the application instance's
 * display metrics. The three width-based height helpers scale the screen width by a fraction over
 * scaleValue1 and write the result into the view's layout params. They do this either directly or
 * through setViewHeight, which also creates params when a view has none.
 */
package com.bellanor.iptv.utils.viewUtils;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bellanor.iptv.app.WiseTVClientApp;

/**
 * 屏幕处理，根据手机屏幕显示区域自动化调整相应控件大小等
 */

public class ScreenUtil {


    /**
     * Return values of isLandscape.
     */
    public static int SCREEN_LANDSCAPE = 1;
    public static int SCREEN_PORTRAIT = 0;
    public static int SCREEN_UNKNOW_ORI = -1;

    static double palyerScale = 1;
    /**
     * Divisor shared by the three width-based height helpers below.
     */
    static double scaleValue1 = 32;
    static double scaleValue2 = 80;

    public static int convertDipToPx(Context DestContext, int dip) {
        float scale = WiseTVClientApp.getInstance().getResources().getDisplayMetrics().density;
        // Adds or subtracts 0.5 before the cast truncates toward zero, which rounds halves away
        // from zero: density 1.5 turns 3 dip into 4.5 + 0.5 = 5 and -3 dip into -5.
        return (int) (dip * scale + 0.5f * (dip >= 0 ? 1 : -1));
    }

    /**
     * 根据手机屏幕宽度重设控件高度（单位 px）
     * 高度为屏幕宽度的 15 / scaleValue1
     */
    public static void resetHeightByPhoneScreen(Context DestContext,View view) {
        DisplayMetrics dm = WiseTVClientApp.getInstance().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // On a 1080 px wide screen this is 16200 / 32.0 = 506.25, cast to 506. The view must
        // already have layout params, unlike with setViewHeight.
        int height = (int) (screenWidth * 15 / scaleValue1);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
        Log.d("轮播高度", "resetHeightByPhoneScreen: "+height);
    }



    public static void resetListItemHeightByPhoneScreen(Context DestContext,View view) {
        DisplayMetrics dm = WiseTVClientApp.getInstance().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // On a 1080 px wide screen: 1080 * 14 / 32.0 = 472.5, cast to 472.
        int height = (int) (screenWidth * 14 / scaleValue1);
        setViewHeight(view,height);
    }
    public static void resetHListItemHeightByPhoneScreen(Context DestContext,View view) {
        DisplayMetrics dm = WiseTVClientApp.getInstance().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // On a 1080 px wide screen: 1080 * 8 / 32.0 = 270.
        int height = (int) (screenWidth * 8 / scaleValue1);
        setViewHeight(view,height);
    }

    /**
     * Existing params keep their width and only get the new height. Without params, RelativeLayout
     * and LinearLayout views get new params of their own type with wrap_content width, and any
     * other view is left unchanged.
     */
    public static void setViewHeight(View view,int height){
        if (view.getLayoutParams() != null) {

            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        } else if (view instanceof RelativeLayout) {
            view.setLayoutParams(new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, height)));
        } else if (view instanceof LinearLayout) {
            view.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, height)));
        }
    }
    /**
     * 将控件的高宽按照 屏幕比例设置， 注意使用的y 及  长宽将控件控件铺满

     * @param View
     * @param wh  为是宽高比 例如 16:9 则 wh 为 16/9 即可
     */
    public static void resetHeightWithRate(Context thisContext,View View, double wh) {
        DisplayMetrics dm = WiseTVClientApp.getInstance().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        ViewGroup.LayoutParams lp = View.getLayoutParams();
        // In portrait the view spans the screen width and its height follows the ratio, so a 1080
        // px wide screen at 16/9 gives a height of 607.
        if(screenWidth < screenHeight) {
            lp.height = (int) (screenWidth / wh);
            lp.width = screenWidth;
        }else {
            lp.width = screenHeight;
            lp.height = (int)(screenHeight / wh);
        }
        View.setLayoutParams(lp);
    }

    /**
     * 将播放器根据像素和播放比例进行设置 注意使用的是  y 及  长宽将控件控件铺满
     * @param View 设置播放器的是哪一个view
     * @param wh  为是宽高比 例如 16:9 则 wh 为 16/9 即可
     */
    public static void resetPlayerHeight(Context thisContext,View View, double wh) {
        ViewGroup.LayoutParams lp = View.getLayoutParams();

        DisplayMetrics dm = WiseTVClientApp.getInstance().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Portrait fits the ratio to the width, so 1080 px at 16/9 gives 607 px of height.
        // Landscape ignores wh and fills the whole screen.
        if(screenWidth < screenHeight) {
            lp.height = (int) (screenWidth / wh);
            lp.width = screenWidth;
        }else {
            lp.width = screenWidth;
            lp.height = screenHeight;
        }

        View.setLayoutParams(lp);

    }

    /**
     * 重置播放器的宽高 根据 屏幕的比例设置 注意使用的是  x 及  长宽将控件控件 并不会铺满屏幕
     * @param View
     */
    public static void resetPlayerHeight(Context thisContext,View View) {
        resetPlayerHeight(thisContext,View,16.0/9.0);

    }

    /**
     * 判断横竖屏
     * @param context
     * @param sensorRotation 手机旋转角度
     * @return 返回屏幕横竖屏状态
     * 0，竖屏；1，横屏；-1，未知；
     */
    public static int isLandscape(Context context, int sensorRotation) {
        try {
            // When auto-rotate is off, or the setting is missing and defaults to 0, the answer is
            // portrait whatever the sensor says. If reading the setting throws, the sensor angle
            // decides.
            int ori = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            if(ori != 1) {
                return SCREEN_PORTRAIT;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (sensorRotation == -1) {
            return SCREEN_UNKNOW_ORI;
        }else
        if ((sensorRotation >= 0 && sensorRotation <= 30) || (sensorRotation >= 330)) {
            return SCREEN_PORTRAIT;
        } else if (sensorRotation >= 200 && sensorRotation <= 280) {
            return SCREEN_LANDSCAPE;
        } else if (sensorRotation >= 80 && sensorRotation <= 100) {
            return SCREEN_LANDSCAPE;
        } else
            return SCREEN_UNKNOW_ORI;
    }
    /**
     * 获取使用屏幕的宽度  由于手机分辨率的关系可能会导致单位 px 获得的值不一致， 主要作用于获取屏幕的大小
     */
    public static int getScreenWidth(){
        return WiseTVClientApp.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取使用屏幕的高度 由于手机分辨率的关系可能会导致单位 px 获得的值不一致，主要作用于用于屏幕的大小
     */
    public static int getScreenHeight(){
        return WiseTVClientApp.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

}

/*
 * Builds one random upward path for a heart and maps animation progress to a point on it. The
 * constructor calls buildHeartPath, which starts at the bottom centre (width/2, height), adds four
 * points each 350 px higher with a random sideways jitter, and joins them with cubic curves.
 * getPointAt then measures the path and returns the position progress * height along it.
 */
package com.bellanor.iptv.home.homepaike.firstscene.animation;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.TypedValue;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.Log.W4Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HeartPath implements Serializable {
    private Path path;

    private int width = 0;
    private int height = 0;
    private int pointCount = 4;
    private float step = 0.1f;
    private PathMeasure measure = null;
    /**
     * Upper bound, in pixels, of the sideways jitter: 25dp converted with the display density.
     */
    private int heartSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25, WiseTVClientApp.getInstance().getResources().getDisplayMetrics());
    /**
     * Reused by getPointAt, so each call overwrites the point returned by the previous one.
     */
    PointF point;
    //初始化view的宽和高
    public HeartPath(int width, int height) {
        this.width = width;
        this.height = height;
        measure = new PathMeasure();
        point = new PointF();
        buildHeartPath();

    }

    private List<PathPoint> buildHeartPoints(PathPoint startPoint) {

        List<PathPoint> coord = new ArrayList<>();
        Random random = new Random();
        PathPoint startHoriPoint = new PathPoint(this, 0.0F, 0.0F);
        startHoriPoint.x = startPoint.x;
        startHoriPoint.y = startPoint.y;

        W4Log.d("","start x:"+ startHoriPoint.x+",y:"+startHoriPoint.y);
        coord.add(startHoriPoint);
        for (int i = 0 ; i < pointCount ;i++) {
            PathPoint heart  = new PathPoint(this, 0.0F, 0.0F);
            // Math.sin reads angle as radians, so x shifts by at most size pixels to either side.
            double angle = random.nextInt(360);
            int size = random.nextInt(heartSize);
            heart.x = (float) ( startHoriPoint.x + Math.sin(angle) * size );
            // Heights step up by 350 px per point: with height 500 the y values are 500, 150,
            // -200, -550 and -900.
            heart.y = startHoriPoint.y - 350 * (i+1);
            heart.offset = size;
            W4Log.d("","heart x:"+ heart.x+",y:"+heart.y);
            coord.add(heart);
        }
        return coord;
    }

    private void buildCurve(Path path, List<PathPoint> pointList) {
        PathPoint pf = pointList.get(0);
        path.moveTo(pf.x, pf.y); //一般第一个点就是moveTo
        for (int i = 1; i < pointList.size(); i++) {
            PathPoint pfBefore = pointList.get(i - 1);
            PathPoint pfNow = pointList.get(i);
            float wt = (pfBefore.x + pfNow.x) / 2;
            float ht = (pfBefore.y + pfNow.y) / 2;
            // The control points are the previous point and the segment midpoint, which bends each
            // segment while it still ends on pfNow.
            path.cubicTo(pfBefore.x, pfBefore.y, wt, ht, pfNow.x, pfNow.y);
        }
    }

    private void buildHeartPath() {
        Path tempPath = new Path();
        List<PathPoint> heartPoints = buildHeartPoints(new PathPoint(this, (float)(width*1.0/2.0),height));
        buildCurve(tempPath, heartPoints);
        setPath(tempPath);
    }


    public Path getPath() {
        return path;
    }
    //通过动画进度得到path路径中当前的点
    public PointF getPointAt(float progress) {
        //建立一个数组，记录之后的x，y的坐标的值
        float[] coords = new float[2];
        //将path传入，PathMeasure只测量当前path
        measure.setPath(getPath(), false);

        //getPosTan方法会根据长度获取当前坐标及正切值，progress理解为长度的一个比率。
        measure.getPosTan(progress * height , coords, null);
        point.x = coords[0];
        point.y = coords[1];

        return point;
    }

    public void setPath(Path path) {
        this.path = path;
    }

}

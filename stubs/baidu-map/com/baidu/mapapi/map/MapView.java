package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.Map;

/**
 * Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader): the map view. It draws a plain background and places what its
 * BaiduMap holds (markers, info window, my position) around the center at the zoom's scale; a
 * tap that no marker takes is reported to the map click listener with its point.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
        setWillNotDraw(false);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onDestroy() {
        map.clear();
    }

    private float x(LatLng p) {
        return getWidth() / 2f + (float) (p.longitude - map.center.longitude) * map.scale();
    }

    private float y(LatLng p) {
        return getHeight() / 2f - (float) (p.latitude - map.center.latitude) * map.scale();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Map.Entry<Marker, android.widget.ImageView> e : map.markers.entrySet()) {
            View v = e.getValue();
            v.setX(x(e.getKey().getPosition()) - v.getWidth() / 2f);
            v.setY(y(e.getKey().getPosition()) - v.getHeight());
        }
        if (map.infoWindow != null) {
            View v = map.infoWindow.view;
            v.setX(x(map.infoWindow.position) - v.getWidth() / 2f);
            v.setY(y(map.infoWindow.position) + map.infoWindow.yOffset - v.getHeight() / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map.myLocationEnabled && map.myLocationData != null) {
            LatLng me = new LatLng(map.myLocationData.latitude, map.myLocationData.longitude);
            paint.setColor(Color.rgb(0x3F, 0x7F, 0xBF));
            canvas.drawCircle(x(me), y(me), 12, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.mapClickListener != null) {
            double lng = map.center.longitude + (event.getX() - getWidth() / 2f) / map.scale();
            double lat = map.center.latitude - (event.getY() - getHeight() / 2f) / map.scale();
            map.mapClickListener.onMapClick(new LatLng(lat, lng));
        }
        super.onTouchEvent(event);
        return true;
    }
}

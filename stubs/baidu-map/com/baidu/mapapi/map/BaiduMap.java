package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu map/search SDK (no registry serves it; the app loads it by name through
 * WiseTVClientApp.mDexClassLoader): the map's state (center, zoom, my position, markers, info
 * window) kept for its MapView, which draws it. No tiles are drawn (the renderer can't be had):
 * markers, the info window and my position sit on a plain background where the center and zoom
 * put them. A tapped marker goes to the marker listener, any other tap to the map listener.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final MapView mapView;
    LatLng center = new LatLng(39.145088, 117.217497);
    float zoom = 12;
    int mapType = MAP_TYPE_NORMAL;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    final Map<Marker, ImageView> markers = new LinkedHashMap<Marker, ImageView>();
    InfoWindow infoWindow;
    OnMarkerClickListener markerClickListener;
    OnMapClickListener mapClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        mapView.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update.center != null) center = update.center;
        if (update.zoom != null) zoom = update.zoom;
        mapView.requestLayout();
        mapView.invalidate();
    }

    /** Adds a marker (the only overlay the app adds) and returns it. */
    public Object addOverlay(OverlayOptions options) {
        if (!(options instanceof MarkerOptions)) return null;
        final MarkerOptions o = (MarkerOptions) options;
        final Marker marker = new Marker(o.position);
        ImageView icon = new ImageView(mapView.getContext());
        if (o.icon != null) icon.setImageResource(o.icon.resId);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
            }
        });
        markers.put(marker, icon);
        mapView.addView(icon);
        return marker;
    }

    public void clear() {
        for (ImageView v : markers.values()) mapView.removeView(v);
        markers.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window.view.getParent() == null) mapView.addView(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) mapView.removeView(infoWindow.view);
        infoWindow = null;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** Pixels per degree at the current zoom (256 px for the whole world at zoom 0). */
    float scale() {
        return (float) (256 * Math.pow(2, zoom) / 360.0);
    }
}

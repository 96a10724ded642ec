// Stand-in of the map SDK's map view: no renderer; it holds one AMap and turns taps into map and marker clicks.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String CAMERA_KEY = "map.camera";
    private final AMap map = new AMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_KEY);
        if (c != null) {
            map.camera = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], 0, 0);
        }
    }

    /** Nothing is drawn, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.camera;
        outState.putDoubleArray(CAMERA_KEY, new double[] {c.target.latitude, c.target.longitude, c.zoom});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each lift of a finger is a tap here, even after a drag; AMap's map view pans and zooms
        // with such gestures.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
        }
        return true;
    }
}

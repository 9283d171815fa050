/*
 * Stand-in for the Baidu map SDK's MapView, which can't be had here. The real one is a map
 * renderer; this is a plain View that draws a blank map area with the markers and the device's
 * position as dots. Dragging moves the map's centre, a tap near a marker clicks it, and every
 * touch reaches BaiduMap's touch listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private float lastX;
    private float lastY;
    private boolean dragged;
    private boolean zoomControls = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in has no zoom buttons; the choice is only kept. */
    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    /** The real view releases its renderer here; the stand-in has none, so nothing is left to release. */
    public void onDestroy() {
    }

    /** Degrees per pixel at the current zoom: the whole world is 256 pixels wide at zoom 0. */
    private double degreesPerPixel() {
        return 360d / (256d * Math.pow(2, map.getMapStatus().zoom));
    }

    private float screenX(LatLng p) {
        return (float) (getWidth() / 2f + (p.longitude - map.getMapStatus().target.longitude) / degreesPerPixel());
    }

    private float screenY(LatLng p) {
        return (float) (getHeight() / 2f - (p.latitude - map.getMapStatus().target.latitude) / degreesPerPixel());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE3));
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                LatLng p = ((Marker) overlay).getPosition();
                canvas.drawCircle(screenX(p), screenY(p), dotRadius, paint);
            }
        }
        MyLocationData data = map.myLocationData;
        if (map.myLocationEnabled && data != null) {
            LatLng p = new LatLng(data.latitude, data.longitude);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(screenX(p), screenY(p), dotRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (dx != 0 || dy != 0) {
                    dragged = true;
                    LatLng c = map.getMapStatus().target;
                    double d = degreesPerPixel();
                    map.moveTo(new LatLng(c.latitude + dy * d, c.longitude - dx * d));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    Marker hit = markerAt(event.getX(), event.getY());
                    if (hit != null) {
                        map.dispatchMarkerClick(hit);
                    }
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        map.dispatchTouch(event);
        return true;
    }

    private Marker markerAt(float x, float y) {
        float reach = dotRadius * 3;
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = map.overlays.get(i);
            if (overlay instanceof Marker) {
                LatLng p = ((Marker) overlay).getPosition();
                if (Math.abs(screenX(p) - x) <= reach && Math.abs(screenY(p) - y) <= reach) {
                    return (Marker) overlay;
                }
            }
        }
        return null;
    }
}

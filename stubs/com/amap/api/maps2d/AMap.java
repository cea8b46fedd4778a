// Stand-in for AMap's 2D map (com.amap.api:map2d): see MapView. It keeps the camera position; each
// camera move is reported to the camera listener on the main thread, as the map reports a move
// once it has settled. With no location device, my location never changes.
package com.amap.api.maps2d;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;

public final class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    /** The map opens on the centre of Beijing. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private OnCameraChangeListener cameraListener;

    AMap() {
    }

    public final void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        final CameraPosition moved = camera;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(moved);
                    cameraListener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMyLocationStyle(MyLocationStyle style) {
    }

    public final void setMyLocationEnabled(boolean enabled) {
    }

    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    }
}

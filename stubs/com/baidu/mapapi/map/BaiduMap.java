// Stand-in for the Baidu map SDK's map controller (com.baidu.mapapi.map.BaiduMap). No tiles are
// drawn: it keeps the map type, the zoom range, the camera and the overlays added, in order, and
// the listeners the app sets.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapRenderCallback {
        void onMapRenderFinished();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private float maxZoom = 21f;
    private float minZoom = 4f;
    private MapStatus status = new MapStatus(null, 12f);
    OnMapRenderCallback renderCallback;
    OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = Math.max(max, min);
        minZoom = Math.min(max, min);
        status = new MapStatus(status.target, clampZoom(status.zoom));
    }

    /** Moves the camera at once; the zoom is kept inside the zoom range. */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus next = update.status;
        status = new MapStatus(next.target != null ? next.target : status.target, clampZoom(next.zoom));
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /** Called once the map view has been laid out. The name is the SDK's own spelling. */
    public void setOnMapRenderCallbadk(OnMapRenderCallback callback) {
        this.renderCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    void zoomBy(float delta) {
        status = new MapStatus(status.target, clampZoom(status.zoom + delta));
    }

    void clear() {
        overlays.clear();
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }
}

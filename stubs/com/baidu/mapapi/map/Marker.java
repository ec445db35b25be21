// Stand-in for the Baidu map SDK's marker overlay (com.baidu.mapapi.map.Marker).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX;
    float anchorY;
    boolean flat;
    float rotate;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }
}

// Stand-in for the Baidu map SDK's overlay description (com.baidu.mapapi.map.OverlayOptions):
// BaiduMap.addOverlay turns it into the overlay it describes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}

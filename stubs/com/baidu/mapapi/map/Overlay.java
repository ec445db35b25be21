// Stand-in for the Baidu map SDK's overlay base (com.baidu.mapapi.map.Overlay): what
// BaiduMap.addOverlay returns; callers cast it to Marker or Polyline.
package com.baidu.mapapi.map;

public abstract class Overlay {
}

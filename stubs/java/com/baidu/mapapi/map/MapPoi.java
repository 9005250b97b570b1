// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapPoi (a labelled place tapped on the map; the
// stand-in map has no labels, so none is ever reported).
package com.baidu.mapapi.map;

public class MapPoi {
}

/*
 * Stand-in for the Baidu Map SDK's MapPoi (a POI tapped on the map). Never made by the stand-in.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}

/*
 * Stand-in for the Baidu Map SDK's Overlay: the base of everything MapView.getOverlays() holds.
 * Nothing is drawn.
 */
package com.baidu.mapapi.map;

public class Overlay {
}

/*
 * Stand-in for the Baidu Map SDK's MKRoute (one driving/walking route). Holds nothing; the
 * stand-in MKSearch never finds a route.
 */
package com.baidu.mapapi.search;

public class MKRoute {
}

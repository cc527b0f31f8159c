/*
 * Stand-in for the Baidu Map SDK's MKTransitRoutePlan (one bus plan). Holds nothing; the
 * stand-in MKSearch never finds a route.
 */
package com.baidu.mapapi.search;

public class MKTransitRoutePlan {
}

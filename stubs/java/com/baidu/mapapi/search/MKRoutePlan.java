/*
 * Stand-in for the Baidu Map SDK's MKRoutePlan (a driving/walking plan made of routes). The
 * stand-in MKSearch never finds a route, so none is ever made.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKRoutePlan {
	private ArrayList<MKRoute> routes = new ArrayList<MKRoute>();

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}

/*
 * Stand-in for the Baidu Map SDK's MKTransitRouteResult (bus route plans and their start). The stand-in
 * MKSearch never finds a route, so none is ever made.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKTransitRouteResult {
	private MKPlanNode start;
	private ArrayList<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();

	public MKPlanNode getStart() {
		return start;
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}

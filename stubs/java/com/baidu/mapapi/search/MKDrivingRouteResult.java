/*
 * Stand-in for the Baidu Map SDK's MKDrivingRouteResult (driving route plans and their start). The stand-in
 * MKSearch never finds a route, so none is ever made.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKDrivingRouteResult {
	private MKPlanNode start;
	private ArrayList<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

	public MKPlanNode getStart() {
		return start;
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}

/*
 * Stand-in for Baidu location's BDLocationListener. The stand-in LocationClient calls
 * onReceiveLocation only.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}

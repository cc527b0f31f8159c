/*
 * Stand-in for the Baidu Map SDK's MKGeneralListener (network and key errors). The stand-in
 * BMapManager never reports any.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}

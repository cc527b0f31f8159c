/*
 * Stand-in for the Baidu Map SDK's BMapManager. There is no map engine: init always succeeds
 * and reports nothing to its listener; destroy does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}

	public void destroy() {
	}
}

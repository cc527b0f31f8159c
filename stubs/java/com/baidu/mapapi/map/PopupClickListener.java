/*
 * Stand-in for the Baidu Map SDK's PopupClickListener: told when the shown popup is clicked
 * (see PopupOverlay.onTap).
 */
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}

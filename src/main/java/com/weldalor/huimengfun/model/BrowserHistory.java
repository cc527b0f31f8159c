/*
 * A house summary extended with a long lastedUpdate value, built either by copying an existing
 * HouseBaseInfo or from listing fields alone.
 */
package com.weldalor.huimengfun.model;

/***
 *浏览历史
 */
public class BrowserHistory extends HouseBaseInfo {


	private static final long serialVersionUID = 5520967006931861022L;

	public BrowserHistory(HouseBaseInfo baseInfo, long lastedUpdate) {
		super(baseInfo);
		this.lastedUpdate = lastedUpdate;
	}

	public BrowserHistory(int hid, String name, int price_display, String unit,
						  String address, String saletext, String thumb_pic, long lastedUpdate) {
		// city, district, lng and lat are passed as null, so entries built this way carry no
		// location.
		super(hid, name, null , null, price_display, unit, address, saletext, null, null, thumb_pic);
		this.lastedUpdate = lastedUpdate;
	}

	private long lastedUpdate;

	public long getLastedUpdate() {
		return lastedUpdate;
	}

	public void setLastedUpdate(long lastedUpdate) {
		this.lastedUpdate = lastedUpdate;
	}

}

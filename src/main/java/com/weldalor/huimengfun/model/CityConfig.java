/*
 * A serializable container for a city's option lists: districts as CityArea entries plus room,
 * channel and price lists. Each getter returns the stored list itself, not a copy, and each list
 * stays null until its setter is called.
 */
package com.weldalor.huimengfun.model;

import java.io.Serializable;
import java.util.List;

public class CityConfig implements Serializable {

	private static final long serialVersionUID = -1830233819271545084L;
	private List<CityArea> district;
	private List<HouseRoom> room;
	private List<HouseChannel> channel;
	
	private List<HousePrice> price;
	
	public List<CityArea> getDistrict() {
		return district;
	}
	
	public void setDistrict(List<CityArea> district) {
		this.district = district;
	}

	public List<HouseRoom> getRoom() {
		return room;
	}

	public void setRoom(List<HouseRoom> room) {
		this.room = room;
	}

	public List<HouseChannel> getChannel() {
		return channel;
	}

	public void setChannel(List<HouseChannel> channel) {
		this.channel = channel;
	}

	public List<HousePrice> getPrice() {
		return price;
	}

	public void setPrice(List<HousePrice> price) {
		this.price = price;
	}

}

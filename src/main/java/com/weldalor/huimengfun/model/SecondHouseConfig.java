/*
 * A serializable set of option lists for second-hand houses: facility, towards, decorate,
 * equities, dwelling type, room, hall and toilet. Each list stays null until its setter is called,
 * and its getter returns the same reference. Two of the element types, SecondToilet and
 * SecondHall, are inner classes declared here, each with an int id and a describe text.
 */
package com.weldalor.huimengfun.model;

import java.io.Serializable;
import java.util.List;

/***
 * 二手房城市配置
 *
 */
public class SecondHouseConfig implements Serializable {

	private static final long serialVersionUID = -1830233819271545084L;
	private List<SecondFacility> facility;
	private List<SecondTowards> towards;
	private List<SecondDecorate> decorate;
	private List<SecondEquities> equities;
	/**
	 * Holds SecondDwellingType entries, whose getKey returns 0, so their string id must be read
	 * with getId.
	 */
	private List<SecondDwellingType> dwelling_type;
	private List<SecondRoom> room;
	private List<SecondHall> hall;
	private List<SecondToilet> toilet;

	public List<SecondFacility> getFacility() {
		return facility;
	}

	public void setFacility(List<SecondFacility> facility) {
		this.facility = facility;
	}

	public List<SecondTowards> getTowards() {
		return towards;
	}

	public void setTowards(List<SecondTowards> towards) {
		this.towards = towards;
	}

	public List<SecondDecorate> getDecorate() {
		return decorate;
	}

	public void setDecorate(List<SecondDecorate> decorate) {
		this.decorate = decorate;
	}

	public List<SecondEquities> getEquities() {
		return equities;
	}

	public void setEquities(List<SecondEquities> equities) {
		this.equities = equities;
	}

	public List<SecondDwellingType> getDwelling_type() {
		return dwelling_type;
	}

	public void setDwelling_type(List<SecondDwellingType> dwelling_type) {
		this.dwelling_type = dwelling_type;
	}

	public List<SecondRoom> getRoom() {
		return room;
	}

	public void setRoom(List<SecondRoom> room) {
		this.room = room;
	}

	public List<SecondHall> getHall() {
		return hall;
	}

	public void setHall(List<SecondHall> hall) {
		this.hall = hall;
	}

	public List<SecondToilet> getToilet() {
		return toilet;
	}

	public void setToilet(List<SecondToilet> toilet) {
		this.toilet = toilet;
	}

	/**
	 * A non-static inner class, so creating one needs an enclosing SecondHouseConfig, as in
	 * config.new SecondToilet(1, text). Each instance keeps a reference to that config, and
	 * serializing the instance also writes the enclosing config.
	 */
	public class SecondToilet implements Serializable {
		private int id;
		private String describe;

		public SecondToilet(int id, String describe) {
			this.id = id;
			this.describe = describe;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getDescribe() {
			return describe;
		}

		public void setDescribe(String describe) {
			this.describe = describe;
		}

	}

	/**
	 * Has the same int id and describe shape as SecondToilet and the same enclosing-instance rule.
	 */
	public class SecondHall implements Serializable {
		private int id;
		private String describe;

		public SecondHall(int id, String describe) {
			this.id = id;
			this.describe = describe;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getDescribe() {
			return describe;
		}

		public void setDescribe(String describe) {
			this.describe = describe;
		}
	}
}

package com.priridex.app.business.db;

/**
 * An address picked in the address search, kept in the search history by its name.
 */
public class HistoryLocation {

	private String name;
	private double latitude;
	private double longitude;
	private String address;

	public HistoryLocation(String name, double latitude, double longitude, String address) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}
}

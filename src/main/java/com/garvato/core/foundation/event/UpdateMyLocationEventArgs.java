/*
 * Immutable event payload for a location update: four place-name strings plus latitude and
 * longitude. Each is set once in the constructor and exposed through a getter.
 */
package com.garvato.core.foundation.event;

public final class UpdateMyLocationEventArgs {
	private final String country;
	private final String province;
	private final String city;
	private final String district;
	/**
	 * The coordinates are stored exactly as passed, with no range check. Place names may be null
	 * if the caller passes null.
	 */
	private final double latitude;
	private final double longitude;

	public UpdateMyLocationEventArgs(String country, String province, String city, String district, double latitude, double longitude) {
		this.country = country;
		this.province = province;
		this.city = city;
		this.district = district;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}

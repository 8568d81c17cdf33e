package com.baidu.location;

/**
 * Part of the stand-in for the Baidu location SDK (named in the README): one position fix. The
 * stand-in hands on Android's own fix, so the values are not converted to Baidu coordinates.
 */
public class BDLocation {
	/**
	 * Only latitude and longitude; Baidu's class also reports address and location type.
	 */
	private final double latitude;
	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}

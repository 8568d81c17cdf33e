/*
 * Holds app version and device details as strings, each set through its own setter; only the
 * version fields and the identifier have getters here.
 */
package com.bravirel.creditassitant.model;

/**
 * 应用版本和设备信息, collected once at startup.
 */
public class DeviceInfo {
	private String versionCode;
	private String versionName;
	private String imei;
	private String phoneNumber;
	private String model;
	private String osVersion;
	private String sdkVersion;

	public String getVersionCode() {
		return versionCode;
	}

	/**
	 * versionCode is stored as text, not as a number.
	 */
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * The app's versionName, sent as app_ver.
	 */
	public String getAppVersion() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getImei() {
		return imei;
	}

	/**
	 * Returns the same value as getImei; both read the imei field.
	 */
	public String getDeviceId() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
}

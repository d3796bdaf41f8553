// Stand-in for the fingerprint device SDK, written from the app's calls; not the vendor's code.
package com.mantra.mfs100;

/** What MFS100.GetDeviceInfo returns; the app only concatenates these strings. */
public class DeviceInfo {
	private final String serialNo, make, model;

	DeviceInfo(String serialNo, String make, String model) {
		this.serialNo = serialNo;
		this.make = make;
		this.model = model;
	}

	public String SerialNo() { return serialNo; }
	public String Make() { return make; }
	public String Model() { return model; }
}

// Stand-in for the fingerprint device SDK, written from the app's calls; not the vendor's code.
package com.mantra.mfs100;

/** Device events. The stand-in never calls these itself; the app gets USB broadcasts instead. */
public interface MFS100Event {
	void OnDeviceAttached(int vid, int pid, boolean hasPermission);
	void OnDeviceDetached();
	void OnHostCheckFailed(String err);
}

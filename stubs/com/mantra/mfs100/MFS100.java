// Stand-in for the fingerprint device SDK, written from the app's calls; not the vendor's code.
package com.mantra.mfs100;

import android.content.Context;

import java.io.IOException;

/**
 * The scanner. AutoCapture takes the finger from StubFinger (system property "stub.finger").
 * Error codes are negative so they never clash with the app's own Handler codes.
 */
public class MFS100 {
	public static final int NO_FINGER = -1307;

	private final MFS100Event listener; // kept, never called back: the app reacts to USB broadcasts
	private Context context;
	private String lastError = "";

	public MFS100(MFS100Event listener) {
		this.listener = listener;
	}

	public void SetApplicationContext(Context context) {
		this.context = context;
	}

	public int Init() { return 0; }
	public int UnInit() { return 0; }
	public int LoadFirmware() { return 0; }
	public void Dispose() { }
	public int StopAutoCapture() { return 0; }

	public DeviceInfo GetDeviceInfo() {
		return new DeviceInfo("STUB-0001", "stand-in", "stand-in");
	}

	public String GetCertification() {
		return "stand-in, not certified";
	}

	/** Fills fd from the finger on the sensor; 0 on success, NO_FINGER otherwise. */
	public int AutoCapture(FingerData fd, int timeout, boolean detectFinger) {
		try {
			byte[] iso = StubFinger.read();
			fd.set(iso, iso.clone(), StubFinger.quality(), StubFinger.nfiq());
			return 0;
		} catch (IOException e) {
			lastError = e.getMessage();
			return NO_FINGER;
		}
	}

	public String GetErrorMsg(int code) {
		if (code == 0)
			return "Success";
		if (code == NO_FINGER)
			return "No finger captured: " + lastError;
		return "Error " + code;
	}

	public int MatchISO(byte[] a, byte[] b) {
		return StubFinger.score(a, b);
	}
}

// Stand-in for the fingerprint device SDK, written from the app's calls; not the vendor's code.
package com.pritetec.access_computech_fm220_sdk;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.mantra.mfs100.StubFinger;

/**
 * The scanner. CaptureFM220 takes the finger from StubFinger (system property "stub.finger")
 * and answers once through ScanCompleteFM220 on a background thread.
 */
public class acpl_FM220_SDK {
	private final FM220_Scanner_Interface listener;
	private String serialNo = "";
	private boolean initialized = false;

	public acpl_FM220_SDK(Context context, FM220_Scanner_Interface listener, boolean newType) {
		this.listener = listener;
	}

	public fm220_Init_Result InitScannerFM220(UsbManager manager, UsbDevice device, String key) {
		fm220_Init_Result r = new fm220_Init_Result();
		if (device == null) {
			initialized = false;
			r.setResult(false);
			r.setError("No scanner device");
			return r;
		}
		String sn = null;
		try {
			sn = device.getSerialNumber();
		} catch (RuntimeException e) {
			// no permission to read it
		}
		if (sn == null)
			sn = device.getDeviceName();
		serialNo = sn != null ? sn : "";
		initialized = true;
		r.setResult(true);
		r.setSerialNo(serialNo);
		return r;
	}

	public boolean FM220Initialized() {
		return initialized;
	}

	public void unInitFM220() {
		initialized = false;
	}

	public void CaptureFM220(int timeout, boolean showImage, boolean detectFinger) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				fm220_Capture_Result r = new fm220_Capture_Result();
				try {
					r.setISO_Template(StubFinger.read());
					r.setNFIQ(StubFinger.nfiq());
					r.setSerialNo(serialNo);
					r.setResult(true);
				} catch (Exception e) {
					r.setResult(false);
					r.setError(String.valueOf(e.getMessage()));
				}
				listener.ScanCompleteFM220(r);
			}
		}).start();
	}

	public int MatchFM220Score(byte[] a, byte[] b) {
		return StubFinger.score(a, b);
	}
}

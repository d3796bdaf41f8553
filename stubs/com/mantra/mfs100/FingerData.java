// Stand-in for the fingerprint device SDK, written from the app's calls; not the vendor's code.
package com.mantra.mfs100;

/** One capture, filled by MFS100.AutoCapture. */
public class FingerData {
	private byte[] iso;
	private byte[] image;
	private int quality, nfiq;

	public FingerData() {
	}

	void set(byte[] iso, byte[] image, int quality, int nfiq) {
		this.iso = iso;
		this.image = image;
		this.quality = quality;
		this.nfiq = nfiq;
	}

	public byte[] ISOTemplate() { return iso; }
	public byte[] FingerImage() { return image; }
	public int Quality() { return quality; }
	public int Nfiq() { return nfiq; }

	// The app only prints these (in code it never runs); the stand-in has no image to describe.
	public double WSQCompressRatio() { return 0; }
	public double InWidth() { return 0; }
	public double InHeight() { return 0; }
	public double InArea() { return 0; }
	public int Resolution() { return 0; }
	public int GrayScale() { return 0; }
	public int Bpp() { return 0; }
	public String WSQInfo() { return ""; }
}

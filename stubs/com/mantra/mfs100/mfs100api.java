// Stand-in for the fingerprint device SDK, written from the app's calls; not the vendor's code.
package com.mantra.mfs100;

/** Static calls; the device handle and the extra int are ignored. */
public class mfs100api {
	public static int MFS100Uninit(long handle) {
		return 0;
	}

	/** Copies the input into out and returns the length copied (the stand-in has no extractor). */
	public static int MFS100ExtractISOTemplate(long handle, byte[] raw, byte[] out) {
		if (raw == null || out == null)
			return 0;
		int n = Math.min(raw.length, out.length);
		System.arraycopy(raw, 0, out, 0, n);
		return n;
	}

	public static int MFS100MatchISO(long handle, byte[] a, byte[] b, int maxRotation) {
		return StubFinger.score(a, b);
	}
}

// Stand-in for the fingerprint device SDK, written from the app's calls; not the vendor's code.
package com.mantra.mfs100;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

/**
 * What both stand-in SDKs share: the finger on the sensor and the match score.
 * The finger is the file named by the system property "stub.finger", read at every capture:
 * one line, the Base64 of the template bytes. "stub.finger.quality" (default 80) and
 * "stub.finger.nfiq" (default 1) give the capture's quality and NFIQ.
 */
public class StubFinger {
	public static final String PROP = "stub.finger";

	/** Template bytes of the finger now on the sensor; throws when there is none. */
	public static byte[] read() throws IOException {
		String path = System.getProperty(PROP);
		if (path == null || path.trim().length() == 0)
			throw new IOException("No finger on the sensor (" + PROP + " is not set)");
		String text;
		try {
			text = new String(Files.readAllBytes(Paths.get(path.trim())), "US-ASCII").trim();
		} catch (IOException | RuntimeException e) {
			throw new IOException("Cannot read finger file " + path + ": " + e);
		}
		byte[] iso;
		try {
			iso = Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new IOException("Bad Base64 in " + path + ": " + e.getMessage());
		}
		if (iso.length == 0)
			throw new IOException("No finger on the sensor (" + path + " is empty)");
		return iso;
	}

	public static int quality() { return intProp(PROP + ".quality", 80); }
	public static int nfiq() { return intProp(PROP + ".nfiq", 1); }

	private static int intProp(String name, int def) {
		try {
			return Integer.parseInt(System.getProperty(name, "" + def).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** 10000 * (equal bytes at equal positions) / longer length; 0 if either is null or empty. */
	public static int score(byte[] a, byte[] b) {
		if (a == null || b == null || a.length == 0 || b.length == 0)
			return 0;
		int same = 0;
		for (int i = 0; i < Math.min(a.length, b.length); i++)
			if (a[i] == b[i])
				same++;
		return (int) (10000L * same / Math.max(a.length, b.length));
	}
}

// Stand-in for the fingerprint device SDK, written from the app's calls; not the vendor's code.
package com.pritetec.access_computech_fm220_sdk;

import android.graphics.Bitmap;

/** Callbacks; the stand-in calls only ScanCompleteFM220, from a background thread. */
public interface FM220_Scanner_Interface {
	void ScanCompleteFM220(fm220_Capture_Result result);
	void ScanMatchFM220(fm220_Capture_Result result);
	void ScannerProgressFM220(boolean DisplayImage, Bitmap ScanImage, boolean DisplayText, String statusMessage);
}

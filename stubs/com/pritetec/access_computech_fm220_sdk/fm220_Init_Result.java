// Stand-in for the fingerprint device SDK, written from the app's calls; not the vendor's code.
package com.pritetec.access_computech_fm220_sdk;

/** Result of InitScannerFM220. */
public class fm220_Init_Result {
	private boolean res = false;
	private String SerialNo = "";
	private String ErrorDtl = "";

	public void setResult(boolean val) { res = val; }
	public boolean getResult() { return res; }

	public void setSerialNo(String val) { SerialNo = val; }
	public String getSerialNo() { return SerialNo; }

	public void setError(String val) { ErrorDtl = val; }
	public String getError() { return ErrorDtl; }
}

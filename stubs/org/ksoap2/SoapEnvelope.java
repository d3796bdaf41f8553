// Stand-in for the SOAP client library, written from the app's calls; not the library's code.
package org.ksoap2;

/** A SOAP message pair: bodyOut is sent, bodyIn is what the reply's Body held. */
public class SoapEnvelope {
	public static final int VER11 = 110;

	public int version;
	public Object bodyOut;
	/** The reply's first Body element: a serialization.SoapObject, or a SoapFault. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}

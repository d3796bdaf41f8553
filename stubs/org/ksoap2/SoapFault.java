// Stand-in for the SOAP client library, written from the app's calls; not the library's code.
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault reply. It is an IOException, so callers catch it with their I/O errors. */
public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}

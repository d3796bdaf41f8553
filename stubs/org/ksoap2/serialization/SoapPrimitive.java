// Stand-in for the SOAP client library, written from the app's calls; not the library's code.
package org.ksoap2.serialization;

/** A reply element that held only text; toString() gives the text. */
public class SoapPrimitive {
	String namespace;
	String name;
	String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String toString() {
		return value;
	}
}

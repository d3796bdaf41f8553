// Stand-in for the SOAP client library, written from the app's calls; not the library's code.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/** POSTs an envelope to the URL over HTTP and reads the reply into it. */
public class HttpTransportSE {
	public boolean debug;
	private final String url;
	private final int timeout;

	/** timeout: connect and read limit in milliseconds. */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * Sends the envelope with the SOAPAction header. A 200 reply, or a 500 reply holding a SOAP
	 * Fault, lands in envelope.bodyIn; any other status throws an IOException.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		byte[] request = env.createRequest();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("SOAPAction", soapAction);
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			c.setRequestProperty("Connection", "close");
			c.setFixedLengthStreamingMode(request.length);
			OutputStream out = c.getOutputStream();
			out.write(request);
			out.close();
			int status = c.getResponseCode();
			InputStream in = status == 200 ? c.getInputStream() : c.getErrorStream();
			if ((status != 200 && status != 500) || in == null)
				throw new IOException("HTTP request failed, HTTP status: " + status);
			try {
				env.parseResponse(in);
			} finally {
				in.close();
			}
			if (status != 200 && !(env.bodyIn instanceof SoapFault))
				throw new IOException("HTTP request failed, HTTP status: " + status);
		} finally {
			c.disconnect();
		}
	}
}

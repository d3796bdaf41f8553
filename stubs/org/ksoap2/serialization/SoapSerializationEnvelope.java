// Stand-in for the SOAP client library, written from the app's calls; not the library's code.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

/** Writes the outgoing SoapObject as a SOAP 1.1 envelope and reads the reply into bodyIn. */
public class SoapSerializationEnvelope extends SoapEnvelope {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** Parameters take the method's namespace (ASP.NET style) instead of none. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The reply's result: null, its only value, or a Vector of all of them. Throws a Fault. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		SoapObject body = (SoapObject) bodyIn;
		if (body.values.isEmpty())
			return null;
		if (body.values.size() == 1)
			return body.values.get(0);
		return new Vector<Object>(body.values);
	}

	/** The request document, UTF-8. String values are typed string, Integer int, null as null. */
	public byte[] createRequest() {
		SoapObject call = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<v:Envelope xmlns:i=\"").append(XSI)
				.append("\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"")
				.append(ENV).append("\"><v:Header /><v:Body>");
		if (dotNet)
			sb.append('<').append(call.name).append(" xmlns=\"").append(escape(call.namespace)).append("\">");
		else
			sb.append("<n0:").append(call.name).append(" xmlns:n0=\"").append(escape(call.namespace)).append("\">");
		for (int i = 0; i < call.values.size(); i++) {
			String n = call.names.get(i);
			Object v = call.values.get(i);
			if (v == null)
				sb.append('<').append(n).append(" i:null=\"true\" />");
			else
				sb.append('<').append(n).append(" i:type=\"d:").append(v instanceof Integer ? "int" : "string").append("\">")
						.append(escape(v.toString())).append("</").append(n).append('>');
		}
		sb.append(dotNet ? "</" + call.name + ">" : "</n0:" + call.name + ">");
		sb.append("</v:Body></v:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Reads a reply envelope; bodyIn becomes its first Body element (a SoapFault for a Fault). */
	public void parseResponse(InputStream in) throws XmlPullParserException, IOException {
		Element root;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			root = f.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlPullParserException("Bad SOAP reply: " + e.getMessage());
		}
		Element body = child(root, "Body");
		Element first = body == null ? null : child(body, null);
		if (first == null)
			throw new XmlPullParserException("SOAP reply without a Body element");
		if (ENV.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
			Element code = child(first, "faultcode");
			Element text = child(first, "faultstring");
			bodyIn = new SoapFault(code == null ? "" : code.getTextContent(), text == null ? "" : text.getTextContent());
			return;
		}
		SoapObject o = new SoapObject(first.getNamespaceURI(), first.getLocalName());
		fill(o, first);
		bodyIn = o;
	}

	private static void fill(SoapObject o, Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element c = (Element) n;
			o.addProperty(c.getLocalName(), value(c));
		}
	}

	private static Object value(Element e) {
		if ("true".equals(e.getAttributeNS(XSI, "nil")) || "true".equals(e.getAttributeNS(XSI, "null")))
			return null;
		if (child(e, null) == null && e.getTextContent().trim().length() > 0)
			return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), e.getTextContent());
		SoapObject o = new SoapObject(e.getNamespaceURI(), "anyType");
		fill(o, e);
		return o;
	}

	/** First child element with that local name (any name when null). */
	private static Element child(Element e, String localName) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName())))
				return (Element) n;
		return null;
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '&')
				sb.append("&amp;");
			else if (ch == '<')
				sb.append("&lt;");
			else if (ch == '>')
				sb.append("&gt;");
			else if (ch == '"')
				sb.append("&quot;");
			else if (ch == '\r')
				sb.append("&#13;");
			else
				sb.append(ch);
		}
		return sb.toString();
	}
}

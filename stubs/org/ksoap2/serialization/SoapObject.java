// Stand-in for the SOAP client library, written from the app's calls; not the library's code.
package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * A named element with ordered properties. Outgoing, it is the method call and its parameters;
 * in a reply, each child element is a property: a SoapObject when it has child elements or is
 * empty, a SoapPrimitive when it holds text, null when marked nil.
 */
public class SoapObject {
	String namespace;
	String name;
	final ArrayList<String> names = new ArrayList<String>();
	final ArrayList<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	/** The first property of that name; throws when there is none. */
	public Object getProperty(String name) {
		int i = names.indexOf(name);
		if (i < 0)
			throw new RuntimeException("illegal property: " + name);
		return values.get(i);
	}

	public boolean hasProperty(String name) {
		return names.contains(name);
	}

	public String getPropertyAsString(String name) {
		return getProperty(name).toString();
	}

	/** name{a=1; b=2; } */
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++)
			sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		return sb.append('}').toString();
	}
}

// Stand-in for the app's SOAP back-end, written from the app's calls; not the real service.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A small SOAP 1.1 server (ASP.NET style, namespace http://tempuri.org/) answering every method
 * the app's server/WebserviceCall sends. Its data comes from a plain data file (tables of rows
 * separated by |, see stubs/server-data.txt) and from what the app uploads; all state is in
 * memory, the file is never written.
 * <p>
 * Command line: {@code java -cp target/classes stubserver.SoapServer <port> <data file>}.
 * In tests: {@code SoapServer s = SoapServer.start(0, "stubs/server-data.txt")} (0 picks a free
 * port), point the app at {@code s.url()}, and {@code s.stop()} at the end; {@code s.table(name)}
 * gives the live rows.
 */
public class SoapServer {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	static final String[] FINGERS = { "LEFT_LITTLE", "LEFT_RING", "LEFT_MIDDLE", "LEFT_INDEX", "LEFT_THUMB",
			"RIGHT_LITTLE", "RIGHT_RING", "RIGHT_MIDDLE", "RIGHT_INDEX", "RIGHT_THUMB" };
	/** Methods that answer with a row set; the others answer with one string. */
	static final List<String> ROW_METHODS = Arrays.asList("Govt_UploadEnrollmentData", "Govt_DownloadUser",
			"Govt_DownloadSSPBal", "GET_PO_Pensioner_Info", "GET_Data_Details", "Govt_DownloadSSPFPData",
			"Govt_DownloadSSPMaster", "Govt_DownloadSSPPos", "Govt_DownloadJBMVMaster", "Govt_DownloadJBMVFPData");
	static final String JBMV_MASTER_NONE = "No Master data available or Already downloaded";
	static final String JBMV_FP_NONE = "No Master data available or Already download";

	private HttpServer http;
	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();
	/** Paged downloads: "method|MacId" to the number of rows already sent in this chain. */
	private final Map<String, Integer> progress = new HashMap<String, Integer>();

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java stubserver.SoapServer <port> <data file>");
			System.exit(2);
		}
		System.out.println("SOAP stub server at " + start(Integer.parseInt(args[0]), args[1]).url());
	}

	/** Loads the data file and listens on 127.0.0.1:port (0 picks a free port). */
	public static SoapServer start(int port, String dataFile) throws IOException {
		SoapServer s = new SoapServer();
		s.load(dataFile);
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		s.http.createContext("/", s::handle);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The service address for the app, e.g. http://127.0.0.1:40123/Service.asmx (any path is served). */
	public String url() {
		return "http://127.0.0.1:" + port() + "/Service.asmx";
	}

	/**
	 * The live rows of a table: the data file's (settings, devices, users, pensioners, payorders,
	 * members, fingers) and the uploads kept (transactions, images, enrolments, attendance,
	 * mobile_updates, upload_counts). Each row maps column to value. Requests are answered while
	 * holding this server's lock.
	 */
	public synchronized List<Map<String, String>> table(String name) {
		List<Map<String, String>> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<Map<String, String>>();
			tables.put(name, t);
		}
		return t;
	}

	// ---- data file --------------------------------------------------------------------------

	/** "[table]" starts a table, its next line names the columns, later lines are rows. */
	void load(String path) throws IOException {
		tables.clear();
		progress.clear();
		String table = null;
		String[] cols = null;
		for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				table = line.substring(1, line.length() - 1).trim();
				cols = null;
				table(table);
				continue;
			}
			String[] f = line.split("\\|", -1);
			if (table == null)
				throw new IOException(path + ": row before any [table]: " + line);
			if (cols == null) {
				cols = f;
				for (int i = 0; i < f.length; i++)
					cols[i] = f[i].trim();
				continue;
			}
			if (f.length != cols.length)
				throw new IOException(path + ": [" + table + "] needs " + cols.length + " fields: " + line);
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < f.length; i++)
				row.put(cols[i], f[i].trim());
			table(table).add(row);
		}
	}

	Map<String, String> find(String table, String col, String value) {
		for (Map<String, String> r : table(table))
			if (value != null && value.equalsIgnoreCase(r.get(col)))
				return r;
		return null;
	}

	List<Map<String, String>> rowsOf(String table, String col, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : table(table))
			if (value != null && value.equalsIgnoreCase(r.get(col)))
				out.add(r);
		return out;
	}

	String setting(String name, String def) {
		Map<String, String> r = find("settings", "name", name);
		return r == null || r.get("value").length() == 0 ? def : r.get("value");
	}

	static String v(Map<String, String> row, String col) {
		String s = row.get(col);
		return s == null ? "" : s;
	}

	/** Finger name to Base64 template for one owner (user, pensioner or member id). */
	Map<String, String> fingers(String owner) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (Map<String, String> r : rowsOf("fingers", "OWNER", owner))
			out.put(r.get("FINGER").toUpperCase(), r.get("TEMPLATE"));
		return out;
	}

	void setFingers(String owner, Map<String, String> f) {
		table("fingers").removeAll(rowsOf("fingers", "OWNER", owner));
		for (Map.Entry<String, String> e : f.entrySet()) {
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("OWNER", owner);
			r.put("FINGER", e.getKey());
			r.put("TEMPLATE", e.getValue());
			table("fingers").add(r);
		}
	}

	/** Templates in an upload's text "<FPDATA><right_Little>b64</right_Little>...", blanks and "null" left out. */
	static Map<String, String> parseFpData(String fpdata) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		if (fpdata == null)
			return out;
		Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(fpdata);
		while (m.find()) {
			String b64 = m.group(2).replaceAll("\\s", "");
			String name = m.group(1).toUpperCase();
			if (b64.length() > 0 && !b64.equals("null") && Arrays.asList(FINGERS).contains(name))
				out.put(name, b64);
		}
		return out;
	}

	LocalDate today() {
		return LocalDate.now().plusDays(Long.parseLong(setting("date_offset_days", "0")));
	}

	/** True when version a is later than b (dot-separated numbers). */
	static boolean newer(String a, String b) {
		if (a == null || a.length() == 0 || b == null)
			return false;
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q)
				return p > q;
		}
		return false;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- HTTP and SOAP ----------------------------------------------------------------------

	void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String body;
		try {
			if (!"POST".equals(ex.getRequestMethod()))
				throw new IllegalArgumentException("Only SOAP POST requests are served");
			Element call = readCall(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
			Map<String, String> p = new HashMap<String, String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					Element e = (Element) n;
					boolean nil = "true".equals(e.getAttributeNS(XSI, "null")) || "true".equals(e.getAttributeNS(XSI, "nil"));
					p.put(e.getLocalName(), nil ? null : e.getTextContent());
				}
			String m = call.getLocalName();
			String result;
			synchronized (this) {
				result = answer(m, p);
			}
			body = "<" + m + "Response xmlns=\"http://tempuri.org/\"><" + m + "Result>" + result + "</" + m
					+ "Result></" + m + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\" xmlns:xsi=\"" + XSI + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		// One request per connection: the app's client keeps none open.
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** The method element: the first element inside the envelope's Body. */
	static Element readCall(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element env = f.newDocumentBuilder().parse(in).getDocumentElement();
		for (Node b = env.getFirstChild(); b != null; b = b.getNextSibling())
			if (b.getNodeType() == Node.ELEMENT_NODE && "Body".equals(b.getLocalName()))
				for (Node c = b.getFirstChild(); c != null; c = c.getNextSibling())
					if (c.getNodeType() == Node.ELEMENT_NODE)
						return (Element) c;
		throw new IllegalArgumentException("No method element in the SOAP Body");
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A .NET DataTable as the app reads it: diffgram / DocumentElement / one element per row. */
	static String rows(List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
				+ " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><DocumentElement xmlns=\"\">");
		for (int i = 0; i < rows.size(); i++) {
			sb.append("<Table diffgr:id=\"Table").append(i + 1).append("\" msdata:rowOrder=\"").append(i).append("\">");
			for (Map.Entry<String, String> c : rows.get(i).entrySet())
				if (c.getValue() != null && c.getValue().length() > 0)
					sb.append('<').append(c.getKey()).append('>').append(esc(c.getValue())).append("</").append(c.getKey()).append('>');
			sb.append("</Table>");
		}
		return sb.append("</DocumentElement></diffgr:diffgram>").toString();
	}

	static String msgRows(String msg) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("Msg", msg);
		return rows(Arrays.asList(r));
	}

	static Map<String, String> pick(Map<String, String> from, String... cols) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (String c : cols)
			r.put(c, v(from, c));
		return r;
	}

	/**
	 * One page of a paged download. "GET"/"GETZOK" (or nothing) starts the chain again; later
	 * calls go on from where this device's chain stopped. After the last row comes the end
	 * message: "Downloaded", or none when the chain sent no row and a none text is given.
	 */
	String page(String method, String mac, String offset, List<Map<String, String>> all, String none) {
		String key = method + "|" + mac;
		boolean first = offset == null || offset.length() == 0 || offset.equalsIgnoreCase("GET") || offset.equalsIgnoreCase("GETZOK");
		int pos = first || !progress.containsKey(key) ? 0 : progress.get(key);
		if (pos >= all.size()) {
			progress.remove(key);
			return msgRows(pos == 0 && none != null ? none : "Downloaded");
		}
		int end = Math.min(all.size(), pos + Math.max(1, num(setting("page_size", "2"))));
		progress.put(key, end);
		return rows(all.subList(pos, end));
	}

	// ---- the methods ------------------------------------------------------------------------

	/** The inner XML of the method's Result element. */
	String answer(String m, Map<String, String> p) throws IOException {
		if (!ROW_METHODS.contains(m) && !STRING_METHODS.contains(m))
			throw new IllegalArgumentException("Unknown method " + m);
		String mac = p.containsKey("Mac_Id") ? p.get("Mac_Id") : p.get("MacId");
		// A tablet that sends no id is the data file's device UNKNOWN.
		if (mac == null || mac.length() == 0)
			mac = "UNKNOWN";
		p.put("MacId", mac);
		Map<String, String> dev = find("devices", "MacId", mac);
		Map<String, String> user = dev == null ? null : find("users", "USER_ID", dev.get("USER_ID"));
		String refusal = null;
		if (dev == null || user == null)
			refusal = "Device " + mac + " is not registered";
		else {
			String uid = p.containsKey("User_Id") ? p.get("User_Id") : p.containsKey("UserId") ? p.get("UserId") : p.get("userId");
			boolean named = p.containsKey("User_Id") || p.containsKey("UserId") || p.containsKey("userId");
			// CheckVersionUpdate sends whichever user is active locally, or 0.
			if (named && !m.equals("CheckVersionUpdate") && (uid == null || !uid.equalsIgnoreCase(user.get("USER_ID"))))
				refusal = "User " + uid + " is not mapped to this device";
		}
		if (refusal != null) {
			if (ROW_METHODS.contains(m))
				return msgRows(refusal);
			// Govt_UserActiveStatus reads three fields whatever the type.
			return esc(m.equals("Govt_UserActiveStatus") ? "Msg|" + refusal + "|N|N" : "Msg|" + refusal);
		}
		String r = ROW_METHODS.contains(m) ? rowAnswer(m, p, mac, user) : stringAnswer(m, p, mac, user);
		return ROW_METHODS.contains(m) ? r : esc(r);
	}

	static final List<String> STRING_METHODS = Arrays.asList("GetServiceUrl", "Get_PDO_Enrollment_Status",
			"Govt_ValidateUser", "Upload_DB_Files", "Updatemobilenumber", "Govt_DownloadSSPDtWiseTx",
			"GetPDOMobileNumber", "Govt_UserActiveStatus", "Govt_DownloadSSPMini", "Govt_DwnLatestVersion",
			"Govt_GetServiceUrl", "Govt_UploadRecCount", "Govt_UploadRecCount_image", "Govt_UploadSSPTx",
			"CapturePensionerImageData_PDOAuth", "CheckVersionUpdate", "UploadJBMVfpdata", "Govt_UploadJBMVAttendance");

	String rowAnswer(String m, Map<String, String> p, String mac, Map<String, String> user) {
		String uid = user.get("USER_ID"), pa = user.get("PAYING_AGENT_CODE");
		List<Map<String, String>> pens = rowsOf("pensioners", "PAYING_AGENT_CODE", pa);
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		if (m.equals("Govt_DownloadUser")) {
			if ("UploadFPData".equalsIgnoreCase(p.get("request_type"))) {
				Map<String, String> f = parseFpData(p.get("fpdata"));
				if (f.isEmpty())
					return msgRows("No finger data received");
				setFingers(uid, f);
			}
			Map<String, String> r = pick(user, "USER_ID", "IS_ACTIVE", "PAYING_AGENT_CODE");
			r.put("PWD", v(user, "PWD"));
			Map<String, String> f = fingers(uid);
			r.put("IS_ENROLL", f.isEmpty() ? "N" : "Y");
			r.putAll(f);
			out.add(r);
			return rows(out);
		}
		if (m.equals("Govt_UploadEnrollmentData")) {
			Map<String, String> pen = find("pensioners", "PENSION_ID", p.get("PensionId"));
			if (pen == null || !pens.contains(pen))
				return msgRows("Pension id " + p.get("PensionId") + " is not under this PDO");
			Map<String, String> f = parseFpData(p.get("fpdata"));
			if (f.isEmpty())
				return msgRows("No finger data received for " + pen.get("PENSION_ID"));
			setFingers(pen.get("PENSION_ID"), f);
			if ("R".equalsIgnoreCase(p.get("type")))
				pen.put("IS_REENROLLED", "Y");
			table("enrolments").add(new LinkedHashMap<String, String>(p));
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("DATA", "SUCCESS");
			out.add(r);
			return rows(out);
		}
		if (m.equals("GET_PO_Pensioner_Info")) {
			for (Map<String, String> pen : pens)
				out.add(pick(pen, "PENSION_ID"));
			return out.isEmpty() ? msgRows("Downloaded") : rows(out);
		}
		if (m.equals("GET_Data_Details")) {
			int fp = 0, po = 0;
			for (Map<String, String> pen : pens) {
				fp += fingers(pen.get("PENSION_ID")).isEmpty() ? 0 : 1;
				po += new BigDecimal(v(pen, "PO_AMOUNT").length() == 0 ? "0" : pen.get("PO_AMOUNT")).signum() > 0 ? 1 : 0;
			}
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("MASTER_DATA_COUNT", "" + pens.size());
			r.put("FP_DATA_COUNT", "" + fp);
			r.put("PAYORDER_COUNT", "" + po);
			out.add(r);
			return rows(out);
		}
		if (m.equals("Govt_DownloadSSPMaster")) {
			for (Map<String, String> pen : pens) {
				Map<String, String> r = new LinkedHashMap<String, String>(pen);
				r.put("IS_ENROLLED", fingers(pen.get("PENSION_ID")).isEmpty() ? "N" : "Y");
				out.add(r);
			}
			return page(m, mac, p.get("strAccount_no"), out, null);
		}
		if (m.equals("Govt_DownloadSSPBal")) {
			for (Map<String, String> pen : pens) {
				Map<String, String> r = pick(pen, "PENSION_ID", "ACCOUNT_NO", "BALANCE", "IS_JOINT_ACCOUNT",
						"IS_MANUAL_PAID", "IS_BLOCKED", "IS_MANUAL");
				r.put("IS_ENROLLED", fingers(pen.get("PENSION_ID")).isEmpty() ? "N" : "Y");
				out.add(r);
			}
			return page(m, mac, p.get("strAccount_no"), out, null);
		}
		if (m.equals("Govt_DownloadSSPFPData")) {
			for (Map<String, String> pen : pens) {
				Map<String, String> f = fingers(pen.get("PENSION_ID"));
				if (f.isEmpty())
					continue;
				Map<String, String> r = pick(pen, "PENSION_ID", "GP_CODE", "SCHEME");
				r.putAll(f);
				out.add(r);
			}
			return page(m, mac, p.get("Request"), out, null);
		}
		if (m.equals("Govt_DownloadSSPPos")) {
			for (Map<String, String> po : rowsOf("payorders", "PAYING_AGENT_CODE", pa))
				out.add(pick(po, "PO_NUMBER", "APPROVED_DATE", "TOTAL_AMOUNT"));
			return page(m, mac, p.get("SSPPoNumber"), out, null);
		}
		List<Map<String, String>> members = rowsOf("members", "PAYING_AGENT_CODE", pa);
		if (m.equals("Govt_DownloadJBMVMaster")) {
			String day = today().toString();
			for (Map<String, String> mem : members) {
				String id = mem.get("AUTOID");
				Map<String, String> r = pick(mem, "AUTOID", "NAME", "MOBILENUM", "AADHARNUM");
				r.put("IS_ENROLL", fingers(id).isEmpty() ? "N" : "Y");
				boolean came = false;
				for (Map<String, String> a : rowsOf("attendance", "MemberId", id))
					came |= v(a, "transDate").startsWith(day);
				r.put("ISATTENDED", came ? "Y" : "N");
				out.add(r);
			}
			return page(m, mac, p.get("strAccount_no"), out, JBMV_MASTER_NONE);
		}
		// Govt_DownloadJBMVFPData
		for (Map<String, String> mem : members) {
			Map<String, String> f = fingers(mem.get("AUTOID"));
			if (f.isEmpty())
				continue;
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("JBMV_MEMBER_ID", mem.get("AUTOID"));
			r.putAll(f);
			out.add(r);
		}
		return page(m, mac, p.get("Request"), out, JBMV_FP_NONE);
	}

	String stringAnswer(String m, Map<String, String> p, String mac, Map<String, String> user) throws IOException {
		String uid = user.get("USER_ID"), pa = user.get("PAYING_AGENT_CODE");
		if (m.equals("GetServiceUrl"))
			return "Data|" + url();
		if (m.equals("Get_PDO_Enrollment_Status"))
			return "Data|" + (fingers(uid).isEmpty() ? "N" : "R");
		if (m.equals("Govt_ValidateUser")) {
			String latest = setting("latest_version", "");
			if (newer(latest, p.get("version")))
				return "VER|Please update the app to version " + latest + "|" + setting("update_url", "NA") + "|"
						+ setting("play_store", "N");
			return dateRange(user);
		}
		if (m.equals("Updatemobilenumber")) {
			String mob = p.get("New_MobileNumber");
			if (mob == null || !mob.matches("[6-9][0-9]{9}"))
				return "Msg|Invalid mobile number " + mob;
			user.put("MOBILE", mob);
			table("mobile_updates").add(new LinkedHashMap<String, String>(p));
			return dateRange(user);
		}
		if (m.equals("GetPDOMobileNumber"))
			return v(user, "MOBILE").length() == 0 ? "Msg|No mobile number is registered for " + uid : "Data|" + user.get("MOBILE");
		if (m.equals("Govt_UserActiveStatus"))
			return "Data|" + uid + "|" + (v(user, "MOBILE").length() == 0 ? "N" : "Y") + "|" + ("Y".equalsIgnoreCase(user.get("IS_ACTIVE")) ? "Y" : "N");
		if (m.equals("Upload_DB_Files")) {
			Map<String, String> dev = find("devices", "MacId", mac);
			if (!"Y".equalsIgnoreCase(dev.get("DB_UPLOAD")))
				return "Msg|No database upload is requested for this device";
			return "Data|Y|/dbupload/" + mac + "|127.0.0.1|" + uid + "|" + v(user, "PWD") + "|ALL|Y";
		}
		if (m.equals("Govt_DownloadSSPMini")) {
			Map<String, String> pen = find("pensioners", "PENSION_ID", p.get("pension_id"));
			if (pen == null || !pa.equalsIgnoreCase(pen.get("PAYING_AGENT_CODE")))
				return "Msg|Pension id " + p.get("pension_id") + " is not under this PDO";
			return beneficiary(pen);
		}
		if (m.equals("Govt_DownloadSSPDtWiseTx")) {
			String day = String.valueOf(p.get("date")).replace('/', '-');
			Map<String, String> last = null;
			for (Map<String, String> t : rowsOf("transactions", "MacId", mac))
				if (v(t, "transDate").startsWith(day))
					last = t;
			if (last == null)
				return "Msg|No transactions on " + p.get("date");
			Map<String, String> pen = find("pensioners", "PENSION_ID", last.get("strPensId"));
			return beneficiary(pen);
		}
		if (m.equals("Govt_DwnLatestVersion"))
			return "Msg|Latest version is " + setting("latest_version", "unknown");
		if (m.equals("Govt_GetServiceUrl"))
			return "Msg|Service address is " + url();
		if (m.equals("CheckVersionUpdate")) {
			String latest = setting("latest_version", "");
			if (newer(latest, p.get("version")))
				return "Data|" + latest + "|" + setting("update_url", "NA") + "|" + setting("play_store", "N");
			return "NoUpdate";
		}
		if (m.equals("Govt_UploadRecCount") || m.equals("Govt_UploadRecCount_image")) {
			Map<String, String> r = new LinkedHashMap<String, String>(p);
			r.put("method", m);
			table("upload_counts").add(r);
			return "Data|" + p.get("sspCount") + " records noted";
		}
		if (m.equals("Govt_UploadSSPTx"))
			return transaction(p, mac);
		if (m.equals("CapturePensionerImageData_PDOAuth")) {
			if (find("pensioners", "PENSION_ID", p.get("Job_PenID")) == null)
				return "Msg|Pension id " + p.get("Job_PenID") + " not found";
			String img = p.get("pensioner_image");
			if (img == null || img.trim().length() == 0)
				return "Msg|No image received";
			if (!sent("images", "TID", p.get("TID"), mac))
				table("images").add(new LinkedHashMap<String, String>(p));
			return "Success";
		}
		Map<String, String> mem = find("members", "AUTOID", p.get("MemberId"));
		if (mem == null || !pa.equalsIgnoreCase(mem.get("PAYING_AGENT_CODE")))
			return "Msg|Member " + p.get("MemberId") + " not found";
		if (m.equals("UploadJBMVfpdata")) {
			if (!fingers(mem.get("AUTOID")).isEmpty())
				return "Msg|Member FP Data Already Exist";
			Map<String, String> f = parseFpData(p.get("fpdata"));
			if (f.isEmpty())
				return "Msg|No finger data received";
			setFingers(mem.get("AUTOID"), f);
			return "Data|Member " + mem.get("AUTOID") + " enrolled";
		}
		// Govt_UploadJBMVAttendance
		if (!parses(p.get("transDate")))
			return "Error";
		if (!sent("attendance", "transID", p.get("transID"), mac))
			table("attendance").add(new LinkedHashMap<String, String>(p));
		return "Success";
	}

	/**
	 * Govt_ValidateUser's Data reply: [1] user, [2] server date ddMMyyyyHHmmss, [3] from-day,
	 * [4] to-day, [5] month, [6] year, [7] n, n FP_POS names, m, m FP_POS_NEW names, filler up to
	 * [14] ([10] gets m when free), then [15] QUALITY, [16] NFIQ, [17] ATTEMPTS, [18] ALLOW_PAY.
	 * The client reads [15..18] at fixed places. A user whose FP_POS is NoData gets NoData for n
	 * and no names.
	 */
	String dateRange(Map<String, String> user) {
		LocalDate today = today();
		String month = setting("pay_month", "current");
		YearMonth ym = month.equalsIgnoreCase("current") ? YearMonth.from(today) : YearMonth.parse(month);
		String to = setting("pay_to_day", "last");
		int toDay = to.equalsIgnoreCase("last") ? ym.lengthOfMonth() : num(to);
		List<String> pos = words(user.get("FP_POS")), posNew = words(user.get("FP_POS_NEW"));
		boolean noData = pos.equals(Arrays.asList("NODATA"));
		if (noData)
			pos.clear();
		if (pos.size() + posNew.size() > 6)
			return "Msg|Too many finger positions for " + user.get("USER_ID");
		List<String> f = new ArrayList<String>(Arrays.asList("Data", user.get("USER_ID"),
				today.atTime(LocalTime.now()).format(DateTimeFormatter.ofPattern("ddMMyyyyHHmmss")),
				String.format("%02d", num(setting("pay_from_day", "1"))), String.format("%02d", toDay),
				String.format("%02d", ym.getMonthValue()), "" + ym.getYear(), noData ? "NoData" : "" + pos.size()));
		f.addAll(pos);
		f.add("" + posNew.size());
		f.addAll(posNew);
		while (f.size() < 15)
			f.add(f.size() == 10 ? "" + posNew.size() : "NA");
		f.addAll(Arrays.asList(v(user, "QUALITY"), v(user, "NFIQ"), v(user, "ATTEMPTS"), v(user, "ALLOW_PAY")));
		return String.join("|", f);
	}

	static List<String> words(String s) {
		List<String> out = new ArrayList<String>();
		for (String w : (s == null ? "" : s).trim().split("\\s+"))
			if (w.length() > 0)
				out.add(w.toUpperCase());
		return out;
	}

	/** Data|balance|account|name|pension id|UID|bank status|BFD rank ("NA" for blanks). */
	static String beneficiary(Map<String, String> pen) {
		StringBuilder sb = new StringBuilder("Data");
		for (String c : new String[] { "BALANCE", "ACCOUNT_NO", "NAME", "PENSION_ID", "UID", "BANK_STATUS", "BFD_RANK" })
			sb.append('|').append(v(pen, c).length() == 0 ? "NA" : pen.get(c));
		return sb.toString();
	}

	static boolean parses(String date) {
		try {
			LocalDateTime.parse(String.valueOf(date), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Whether an upload with this id already came from this device. */
	boolean sent(String table, String idCol, String id, String mac) {
		for (Map<String, String> r : rowsOf(table, idCol, id))
			if (mac.equalsIgnoreCase(r.get("MacId")))
				return true;
		return false;
	}

	/**
	 * Keeps one uploaded transaction and applies it: a withdrawal (W) takes the amount off the
	 * balance and clears PO_AMOUNT; a remark (FPM, TMG, PMG, DTH) blocks the account (F, M, P, D).
	 * A repeat of a kept transaction id is answered Success again and not applied twice.
	 */
	String transaction(Map<String, String> p, String mac) {
		Map<String, String> pen = find("pensioners", "PENSION_ID", p.get("strPensId"));
		if (pen == null || !v(pen, "ACCOUNT_NO").equalsIgnoreCase(p.get("accNo")))
			return "Msg|Pension id " + p.get("strPensId") + " with account " + p.get("accNo") + " not found";
		if (sent("transactions", "transID", p.get("transID"), mac))
			return "Success";
		BigDecimal amount;
		try {
			amount = new BigDecimal(String.valueOf(p.get("amount")).trim());
		} catch (NumberFormatException e) {
			return "Error";
		}
		if (!parses(p.get("transDate")))
			return "Error";
		String type = String.valueOf(p.get("transType")).toUpperCase();
		if (type.equals("W")) {
			BigDecimal bal = new BigDecimal(v(pen, "BALANCE").length() == 0 ? "0" : pen.get("BALANCE")).subtract(amount);
			pen.put("BALANCE", bal.max(BigDecimal.ZERO).stripTrailingZeros().toPlainString());
			pen.put("PO_AMOUNT", "0");
		} else {
			int i = Arrays.asList("FPM", "TMG", "PMG", "DTH").indexOf(type);
			if (i >= 0)
				pen.put("IS_BLOCKED", "FMPD".substring(i, i + 1));
		}
		table("transactions").add(new LinkedHashMap<String, String>(p));
		return "Success";
	}
}

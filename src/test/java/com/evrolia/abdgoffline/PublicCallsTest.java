/*
 * Starts the app's web-service, fingerprint and feed-parsing entry points directly and checks the
 * message each posts to a main-looper handler. handler clears got and returns a handler that
 * copies the next message, and await settles the driver until got arrives. call wraps both around
 * CheckConnection as a screen does, so one test chains many calls and reads static results such as
 * WebserviceCall.benificiaryDetailsMap between them. A fresh handler must be made before each
 * start, since handler resets got.
 */
package com.evrolia.abdgoffline;

import static com.evrolia.abdgoffline.CaptureRemarksTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrolia.abdgoffline.server.CLGNParseThread;
import com.evrolia.abdgoffline.server.CheckConnection;
import com.evrolia.abdgoffline.server.ILGNGenericParser;
import com.evrolia.abdgoffline.server.WebserviceCall;
import com.evrolia.ssw_db.DBAdapter;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.StubFinger;
import com.pritetec.access_computech_fm220_sdk.acpl_FM220_SDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** The public calls no screen reaches, each started the way a screen would start it. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	/**
	 * Each test sets d before handler or await run, because await settles through it.
	 */
	AppDriver d;
	Message got;

	Handler handler() {
		got = null;
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				// Copies the message, because the original is recycled once handleMessage returns.
				got = Message.obtain(m);
			}
		};
	}

	int await() {
		// Polls at most 100 times at 0.1 each, about 10 units of driver time in all, then returns
		// -1 if nothing came.
		for (int i = 0; i < 100 && got == null; i++)
			d.settle(0.1);
		return got == null ? -1 : got.what;
	}

	/** Starts the named call through CheckConnection, as a screen does, and returns the code its handler gets. */
	int call(String name, String... args) {
		// Pads the arguments to four with nulls. For example, call("Govt_UploadRecCount", "3")
		// passes "3", null, null, null.
		String[] a = java.util.Arrays.copyOf(args, 4);
		new CheckConnection(d.current(), handler(), name, a[0], a[1], a[2], a[3]).checkNetworkAvailability(name);
		return await();
	}

	/**
	 * Reads kv as column, value pairs; an odd count makes the last kv[i + 1] throw.
	 */
	void insert(String table, String... kv) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < kv.length; i += 2)
			cv.put(kv[i], kv[i + 1]);
		DBAdapter db = new DBAdapter(d.app);
		db.open();
		db.insertTableDate(table, cv);
		db.close();
	}

	@Test
	public void callsNoScreenReachesAnswerFromTheServer() throws Exception {
		// PDO1001's tablet, so the server stand-in finds this tablet's uploads by its id.
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60001");
		// until waits for the first sync's alert, so the later calls run on PDO1001's downloaded
		// data.
		d = until(new AppDriver().start().type("login_UserIdEt", "PDO1001").type("login_PasswordEt", "pass1001")
				.click("login_LoginBtn"), "Data Sync Successfully Completed", 40);
		// The enrolment-status call posts 20 and sets the static pdo_reEnrll to R.
		assertEquals(20, call("Get_PDO_Enrollment_Status", null, "PDO1001", HomeData.sDeviceId));
		assertEquals("R", WebserviceCall.pdo_reEnrll);
		WebserviceCall.pdo_reEnrll = "N"; // static: a later login in this JVM would otherwise update instead of insert
		assertEquals(13, call("Upload_DB_Files", null, "PDO1001", HomeData.sDeviceId, "DB"));
		assertEquals(12, call("Govt_DownloadSSPMini", "Pension", "P1002"));
		assertEquals("Lakshmi", WebserviceCall.benificiaryDetailsMap.get("PensionerName"));
		// A pending withdrawal row, so the transaction upload has something to send.
		insert("SSP_TRANSACTION_DETAILS", "trans_id", "SSP1", "acct_no", "300100200403", "pension_id", "P1003", "amount", "2016",
				"trans_type", "W", "bo_code", "PA01", "is_sync", "N", "payment_mode", "NA", "updated_by", "PDO1001",
				"trans_date", new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.util.Date()));
		assertEquals(12, call("Govt_UploadSSPTx", "", ""));
		assertEquals(12, call("Govt_DownloadSSPDtWiseTx", "", "", ""));
		// The date-wise download fills the map with the pension id of the transaction just
		// inserted.
		assertEquals("P1003", WebserviceCall.benificiaryDetailsMap.get("PensionID"));
		assertEquals(13, call("Govt_DwnLatestVersion", "", ""));
		assertEquals(13, call("Govt_GetServiceUrl", "", ""));
		// An unsynced image row for transaction SSP1, which the image upload then sends to the
		// server's images table.
		insert("SSP_TRANS_IMAGE", "trans_id", "SSP1", "acct_no", "300100200403", "pension_id", "P1003", "PA_CODE", "PA01",
				"Pensioner_image", "aW1hZ2U=", "is_sync", "N");
		assertEquals(12, call("CapturePensionerImageData_PDOAuth", "", ""));
		assertEquals("SSP1", AppDriver.server.table("images").get(0).get("TID"));
		assertEquals(12, call("CheckVersionUpdate"));
		assertEquals(12, new WebserviceCall(d.app).Govt_ValidateUser_upload("PDO1001", 1));
		assertEquals(12, call("Govt_UploadRecCount", "3"));
		java.util.List<java.util.Map<String, String>> counts = AppDriver.server.table("upload_counts");
		assertEquals("3", counts.get(counts.size() - 1).get("sspCount"));
		// Without a count argument, the same call posts 98 instead of 12.
		assertEquals(98, call("Govt_UploadRecCount"));
		// Switches the user to an id not mapped to this tablet, then restores PDO1001 for later
		// code in this JVM.
		HomeData.UserId = "PDO9999";
		assertEquals(13, new WebserviceCall(d.app).Govt_ValidateUser_upload("PDO9999", 1));
		assertEquals("User PDO9999 is not mapped to this device", WebserviceCall.serverErrorMsg);
		HomeData.UserId = "PDO1001";
	}

	@Test
	public void sspVerifyMatchesTheProbeAgainstTheBirFiles() throws Exception {
		d = new AppDriver();
		File ext = Environment.getExternalStorageDirectory();
		new File(ext, "testiso").mkdirs();
		// The property names the template file that StubFinger.read returns.
		System.setProperty(StubFinger.PROP, "stubs/fingers/p1001-right_thumb.b64");
		Files.write(new File(ext, "testiso/P1001-2.bir").toPath(), StubFinger.read());
		Files.write(new File(d.app.getFilesDir(), "Aadhar.txt").toPath(), StubFinger.read());
		// The probe and the BIR file hold the same template, and the thread posts 510.
		new SSPVerify(d.app, handler(), "P1001", "SSP", 0L).start();
		assertEquals(510, await());
		System.setProperty(StubFinger.PROP, "stubs/fingers/p1001-left_thumb.b64");
		Files.write(new File(d.app.getFilesDir(), "Aadhar.txt").toPath(), StubFinger.read());
		// The probe now holds another finger, and the FM220 SDK run posts 512.
		new SSPVerify(d.app, handler(), "P1001", "SSP", 0, new acpl_FM220_SDK(d.app, null, true)).start();
		assertEquals(512, await());
	}

	@Test
	public void fpCaptureThreadMatchesAVerifyCaptureAgainstTheEnrolledOne() throws Exception {
		d = new AppDriver();
		System.setProperty(StubFinger.PROP, "stubs/fingers/p1001-right_thumb.b64");
		// The EnrollBFD capture posts 500 and stands as the enrolled finger that the later Verify
		// runs compare against.
		new FPCaptureThread(d.app, handler(), "EnrollBFD", 0L, "BFD", new MFS100(null)).start();
		assertEquals(500, await());
		System.setProperty(StubFinger.PROP, "stubs/fingers/p1002-left_index.b64");
		new FPCaptureThread(d.app, handler(), "Verify", 0L, "BFD", new MFS100(null)).start();
		// A different finger posts 512, and the enrolled finger itself posts 510.
		assertEquals(512, await());
		System.setProperty(StubFinger.PROP, "stubs/fingers/p1001-right_thumb.b64");
		new FPCaptureThread(d.app, handler(), "Verify", 0L, "BFD", new MFS100(null)).start();
		assertEquals(510, await());
	}

	@Test
	public void fpCaptureThreadHandsTheCaptureToVerifyWhenItsFileCannotBeWritten() throws Exception {
		d = new AppDriver();
		new File(d.app.getFilesDir(), "Aadhar.txt/old").mkdirs(); // a folder that is not empty holds the file's name, so writing it fails
		// Cleared so the final array check proves the thread set it.
		Verify.fingerprint_data = null;
		System.setProperty(StubFinger.PROP, "stubs/fingers/p1001-right_thumb.b64");
		new FPCaptureThread(d.app, handler(), "EnrollFMR", 0L, "CR", new MFS100(null)).start();
		assertEquals(500, await());
		// With the file unwritable, the captured bytes are left in Verify.fingerprint_data.
		assertArrayEquals(StubFinger.read(), Verify.fingerprint_data);
	}

	/**
	 * Static because the parser is named to the thread by class name, so the test never holds the
	 * instance that sets it.
	 */
	public static String body;

	/** The parser a caller names to CLGNParseThread: it fetches the address it is given. */
	public static class FeedParser implements ILGNGenericParser {
		@Override
		public int parseJSON(String url) {
			try {
				body = CLGNParseThread.getJSONFeedFromServer(url);
				// Success follows a fetch; any exception, including a failed fetch, becomes
				// failure.
				return ksmiParseJSONSuccess;
			} catch (Exception e) {
				return ksmiParseJSONFailure;
			}
		}
	}

	@Test
	public void clgnParseThreadHandsTheFetchedFeedToTheNamedParser() throws Exception {
		d = new AppDriver();
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every request gets the fixed JSON body with its exact length.
		http.createContext("/feed", x -> {
			byte[] b = "{\"members\":2}".getBytes();
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		http.start();
		try {
			Object holder = new Object();
			// The thread hands 7 back as arg1 and holder as obj; 3 is also passed in, but its
			// return is not checked.
			new CLGNParseThread(handler(), "http://127.0.0.1:" + http.getAddress().getPort() + "/feed", FeedParser.class.getName(), 3, 7, holder).start();
			assertEquals(ILGNGenericParser.ksmiParseJSONSuccess, await());
			assertEquals("{\"members\":2}", body);
			assertEquals(7, got.arg1);
			assertSame(holder, got.obj);
			// An unknown parser class name gives ksmiDataError, still carrying arg1 8.
			new CLGNParseThread(handler(), "http://127.0.0.1:" + http.getAddress().getPort() + "/feed", "no.such.Parser", 3, 8, holder).start();
			assertEquals(CLGNParseThread.ksmiDataError, await());
			assertEquals(8, got.arg1);
		} finally {
			// Stops the server even when an assertion fails.
			http.stop(0);
		}
	}
}

/*
 * Drives HomePage's Data Sync tile under Robolectric and checks what ends up in the local database
 * and in the server's tables. Most tests first seed rows through DBAdapter or edit
 * AppDriver.server tables. They then click homepage_DatasyncTv, settle until no dialog is left,
 * and query the tables. The last test skips HomePage: for one CheckConnection call it points
 * HomeData.url at a local HTTP server and restores it in a finally block. HomeData.UserId and
 * HomeData.url are static, so each test sets the user before it opens HomePage.
 */
package com.evrolia.abdgoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrolia.abdgoffline.server.CheckConnection;
import com.evrolia.ssw_db.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** HomePage's Data Sync against the server stand-in: CheckConnection → ParseThread → WebserviceCall → DBAdapter. */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {

	/**
	 * Sets the static user before the Intent is opened and the tile clicked, and returns the
	 * driver while the sync is still running, so callers must settle or wait themselves.
	 */
	AppDriver syncFromHome(String userId) throws Exception {
		AppDriver app = new AppDriver().start();
		HomeData.UserId = userId;
		return app.open(new Intent(app.app, HomePage.class)).click("homepage_DatasyncTv");
	}

	@Test
	public void dataSyncChainFillsLocalTables() throws Exception {
		AppDriver app = syncFromHome("PDO1001").settle(3);
		// Settles half a second at a time while any dialog is shown, for at most 60 × 0.5 = 30
		// seconds, and stops as soon as dialogs() is empty.
		for (int i = 0; i < 60 && !app.dialogs().isEmpty(); i++) app.settle(0.5);
		assertEquals(HomePage.class, app.current().getClass());
		DBAdapter db = new DBAdapter(app.app).open();
		// These counts are what a full sync for PDO1001 is expected to give: three pensioners, two
		// enrolments, two pay orders and one payment date range.
		assertEquals(3, db.getRowCount("select count(*) from SSP_MASTER_DATA"));
		assertEquals("Ramaiah", db.getSingleValue("select name from SSP_MASTER_DATA where pension_id='P1001'"));
		assertEquals("4032", db.getSingleValue("select balance from SSP_MASTER_DATA where pension_id='P1001'"));
		assertEquals(2, db.getRowCount("select count(*) from SSP_FP_DATA_ENROLL"));
		assertEquals(2, db.getRowCount("select count(*) from PAY_ORDER_DATA_DETAILS"));
		assertEquals("3", db.getSingleValue("select TOTAL_PENSIONERS from DETAILS_DATA"));
		assertEquals(1, db.getRowCount("select count(*) from PAYMENT_DATE_RANGE"));
		db.close();
	}

	@Test
	public void pendingWithdrawalIsUploadedAndMarkedSynced() throws Exception {
		AppDriver app = new AppDriver().start();
		DBAdapter db = new DBAdapter(app.app).open();
		ContentValues tx = new ContentValues();
		tx.put("trans_id", "SSP7");
		tx.put("acct_no", "300100200401");
		tx.put("pension_id", "P1001");
		tx.put("amount", "2016");
		tx.put("trans_type", "W");
		// Uses the current time in the dd/MM/yyyy HH:mm:ss form that the attendance rows below
		// also use.
		tx.put("trans_date", new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.util.Date()));
		tx.put("bo_code", "PA01");
		// is_sync 'N' marks the withdrawal as pending, and the sync is expected to change it to
		// 'Y'.
		tx.put("is_sync", "N");
		tx.put("updated_by", "PDO1001");
		db.insertTableDate("SSP_TRANSACTION_DETAILS", tx);
		// Closes the adapter before the sync runs; the same DBAdapter object is reopened at the
		// check below.
		db.close();
		HomeData.UserId = "PDO1001";
		app.open(new Intent(app.app, HomePage.class)).click("homepage_DatasyncTv").settle(3);
		for (int i = 0; i < 60 && !app.dialogs().isEmpty(); i++) app.settle(0.5);
		db.open();
		assertEquals("Y", db.getSingleValue("select is_sync from SSP_TRANSACTION_DETAILS where trans_id='SSP7'"));
		db.close();
		boolean kept = false;
		// ORs the result over every server transaction row, so the test passes if any column of
		// any row holds SSP7.
		for (Map<String, String> row : AppDriver.server.table("transactions")) kept |= row.containsValue("SSP7");
		assertTrue(kept);
	}

	@Test
	public void deviceDateOffShowsSetDateMessage() throws Exception {
		AppDriver app = new AppDriver().start();
		// With date_offset_days set to 3, the sync is expected to stop at the set-date message
		// instead of filling tables.
		for (Map<String, String> row : AppDriver.server.table("settings")) {
			if (row.get("name").equals("date_offset_days")) row.put("value", "3");
		}
		HomeData.UserId = "PDO1001";
		// Fails if the message has not appeared within 30 seconds.
		app.open(new Intent(app.app, HomePage.class)).click("homepage_DatasyncTv").waitFor("Set Your Device Date time..", 30);
		app.tap("Ok").settle(1);
		assertEquals(HomePage.class, app.current().getClass());
	}

	@Test
	public void serverMsgReplyIsShown() throws Exception {
		// The server has no mapping for PDO9999, so the only check is that the server's reply text
		// reaches the screen.
		syncFromHome("PDO9999").waitFor("User PDO9999 is not mapped to this device", 30);
	}

	@Test
	public void userWithoutFingerSettingsStillSyncs() throws Exception {
		AppDriver app = new AppDriver().start();
		for (Map<String, String> row : AppDriver.server.table("users")) {
			// Replaces PDO1001's finger positions with "NoData" before the sync downloads them.
			if (row.get("USER_ID").equals("PDO1001")) row.put("FP_POS", "NoData");
		}
		HomeData.UserId = "PDO1001";
		app.open(new Intent(app.app, HomePage.class)).click("homepage_DatasyncTv").settle(3);
		for (int i = 0; i < 60 && !app.dialogs().isEmpty(); i++) app.settle(0.5);
		// app.screen() is the failure message, so a wrong page shows what was on screen.
		assertEquals(app.screen(), HomePage.class, app.current().getClass());
		DBAdapter db = new DBAdapter(app.app).open();
		assertEquals(3, db.getRowCount("select count(*) from SSP_MASTER_DATA"));
		db.close();
	}

	@Test
	public void pendingEnrolmentStaysPendingThroughTheFingerDownload() throws Exception {
		AppDriver app = new AppDriver().start();
		DBAdapter db = new DBAdapter(app.app).open();
		ContentValues fp = new ContentValues();
		fp.put("PENSION_ID", "P1001");
		fp.put("IS_SYNC", "N");
		fp.put("type", "E");
		fp.put("RIGHT_THUMB", "local");
		// A local enrolment still waiting for upload (IS_SYNC 'N', type 'E') with a recognisable
		// thumb value.
		db.insertTableDate("SSP_FP_DATA_ENROLL", fp);
		db.close();
		HomeData.UserId = "PDO1001";
		app.open(new Intent(app.app, HomePage.class)).click("homepage_DatasyncTv").settle(3);
		for (int i = 0; i < 60 && !app.dialogs().isEmpty(); i++) app.settle(0.5);
		db.open();
		// The count is the same two rows a clean sync gives, and P1001 still holds 'N' and
		// "local", so the download added no second P1001 row and did not overwrite this one.
		assertEquals(2, db.getRowCount("select count(*) from SSP_FP_DATA_ENROLL"));
		assertEquals("N", db.getSingleValue("select IS_SYNC from SSP_FP_DATA_ENROLL where PENSION_ID='P1001'"));
		assertEquals("local", db.getSingleValue("select RIGHT_THUMB from SSP_FP_DATA_ENROLL where PENSION_ID='P1001'"));
		db.close();
	}

	@Test
	public void attendanceUploadMarksOnlyTheRowTheServerTook() throws Exception {
		AppDriver app = new AppDriver().start();
		DBAdapter db = new DBAdapter(app.app).open();
		for (String id : new String[] { "AT1", "AT2" }) {
			ContentValues at = new ContentValues();
			at.put("Attendance_id", id);
			at.put("Member_id", "M501");
			at.put("Attendance_type", "A");
			at.put("Attendance_date", new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.util.Date()));
			at.put("is_sync", "N");
			db.insertTableDate("JBMVCMemberAttendance", at);
		}
		db.close();
		// A server that takes the first attendance and refuses the second.
		java.util.concurrent.atomic.AtomicInteger n = new java.util.concurrent.atomic.AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back when the URL is built.
		com.sun.net.httpserver.HttpServer http = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", x -> {
			// Reads the request body in full before replying.
			x.getRequestBody().readAllBytes();
			String m = "Govt_UploadJBMVAttendance";
			byte[] b = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + m + "Response xmlns=\"http://tempuri.org/\"><"
					+ m + "Result>" + (n.getAndIncrement() == 0 ? "Success" : "Error") + "</" + m + "Result></" + m + "Response></soap:Body></soap:Envelope>").getBytes();
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		http.start();
		String url = HomeData.url;
		// HomeData.url is static, so the original is saved above and restored in finally even if
		// the call throws.
		HomeData.url = "http://127.0.0.1:" + http.getAddress().getPort() + "/Service.asmx";
		// An array so the anonymous Handler can write to it; -1 means no message has arrived yet.
		int[] got = { -1 };
		try {
			new CheckConnection(app.current(), new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message m) {
					got[0] = m.what;
				}
			}, "Govt_UploadJBMVAttendance", "").checkNetworkAvailability("Govt_UploadJBMVAttendance");
			// Polls for up to 100 × 0.1 = 10 seconds until the Handler has stored a code.
			for (int i = 0; i < 100 && got[0] < 0; i++) app.settle(0.1);
		} finally {
			HomeData.url = url;
			http.stop(0);
		}
		// The Handler is expected to get 101 even though the second upload was refused; which rows
		// succeeded shows only in is_sync.
		assertEquals(101, got[0]);
		db.open();
		// AT1 got the first reply, Success, so it becomes 'Y'; AT2 got Error, so it stays 'N'.
		assertEquals("Y", db.getSingleValue("select is_sync from JBMVCMemberAttendance where Attendance_id='AT1'"));
		assertEquals("N", db.getSingleValue("select is_sync from JBMVCMemberAttendance where Attendance_id='AT2'"));
		db.close();
	}
}

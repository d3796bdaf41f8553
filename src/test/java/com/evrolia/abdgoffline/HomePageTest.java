/*
 * Tests the home menu after a real PDO1001 login, which @Before runs before each test. The helpers
 * seed rows straight into the app's database with DBAdapter, then tap tiles and compare the shown
 * texts or table cells with what was seeded or downloaded. dataSync waits a fixed 15 seconds and
 * then requires HomePage to be on top again. Some tests also check what AppDriver.server received.
 */
package com.evrolia.abdgoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrolia.ssw_db.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The home menu from the app's start: tiles, Data Sync, the reports it shows itself, its two sync tiles, logout and back. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/**
	 * This is the timestamp layout the tests write into trans_date and Attendance_date.
	 */
	static final SimpleDateFormat F = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	AppDriver d;

	/** Logs PDO1001 in; first login's whole Data Sync ends on the home menu. */
	static AppDriver home() throws Exception {
		AppDriver d = new AppDriver().start();
		// The first login's sync chain may take up to 90 s before its dialog shows.
		d.type("login_UserIdEt", "PDO1001").type("login_PasswordEt", "pass1001").click("login_LoginBtn")
				.waitFor("Data Sync Successfully Completed", 90).tap("Ok");
		assertTrue(d.screen(), d.current() instanceof HomePage);
		return d;
	}

	/** Taps the home menu's Data Sync and waits for the whole chain to bring HomePage back. */
	static AppDriver dataSync(AppDriver d) {
		// This is a fixed wait rather than a poll, so the chain must finish within 15 s of app
		// time.
		d.click("homepage_DatasyncTv").settle(15);
		assertEquals(d.screen(), "HomePage", d.current().getClass().getSimpleName());
		return d;
	}

	static void insert(Context c, String table, String... kv) {
		ContentValues cv = new ContentValues();
		// kv alternates column and value. An odd count throws on kv[i + 1].
		for (int i = 0; i < kv.length; i += 2) cv.put(kv[i], kv[i + 1]);
		DBAdapter db = new DBAdapter(c);
		db.open();
		db.insertTableDate(table, cv);
		db.close();
	}

	static String sql(Context c, String q) {
		DBAdapter db = new DBAdapter(c);
		db.open();
		String v = db.getSingleValue(q);
		db.close();
		return v;
	}

	/**
	 * Every seeded withdrawal belongs to P1001 on the same account and has type W; only id,
	 * amount, date and sync flag vary.
	 */
	static void withdrawal(Context c, String id, String amount, String date, String sync) {
		insert(c, "SSP_TRANSACTION_DETAILS", "trans_id", id, "acct_no", "300100200401", "pension_id", "P1001",
				"amount", amount, "trans_type", "W", "trans_date", date, "is_sync", sync);
	}

	static void seen(AppDriver d, String... texts) {
		// Runs of whitespace are collapsed so that wrapped or multi-line texts still match.
		String s = d.screen().replaceAll("\\s+", " ");
		for (String t : texts) assertTrue(t + " not in " + s, s.contains(t));
	}

	String text(String id) {
		return ((TextView) d.byId(id)).getText().toString();
	}

	@Before
	public void login() throws Exception {
		d = home();
	}

	@Test
	public void everyTileOpensItsScreen() {
		dataSync(d);
		// The array holds pairs: a tile's view id, then the simple class name of the screen it
		// should open.
		String[] tiles = { "withdrawalImg", "WithdrawalPage", "balanceEnquiryImg", "BalanceEnquiryPage",
				"miniStatementImg", "MiniStatementPage", "lastTrnsImg", "LastTransactionReceiptPage",
				"homepage_CaptureremarksIv", "CaptureRemarks", "homepage_daywiselistoftractionsIv", "DayWiseListOfTransaction",
				"homepage_transactionReportIv", "TransactionReport", "homepage_accreportIv", "AccountReport",
				"homepage_PayOrdersReportIv", "PayordersReports", "homepage_jbmvc_attendance_Iv", "JBMVC_Attendance",
				"homepage_jbmvc_report_Iv", "JBMVCAttendance_Report", "enrol_data_report_imageview", "Enrolment_Report_Activity",
				"homepage_mobileUpdateIv", "PDO_mobile_update" };
		for (int i = 0; i < tiles.length; i += 2) {
			d.click(tiles[i]);
			assertEquals(tiles[i], tiles[i + 1], d.current().getClass().getSimpleName());
			// Finishing the screen and settling lets AppDriver.follow pop it and resume HomePage.
			d.current().finish();
			d.settle(0.3);
			assertEquals("HomePage", d.current().getClass().getSimpleName());
		}
	}

	@Test
	public void downloadReportAsksForDataSyncThenShowsServerTotalsBesideLocalCounts() {
		// Emptying DETAILS_DATA leaves the report nothing to show until a sync refills it.
		new DBAdapter(d.app).open().execSQL("delete from DETAILS_DATA");
		d.click("dwnload_report_btn");
		seen(d, "Please Click on Data Sync To get the Download data Details");
		dataSync(d.tap("Ok")).click("dwnload_report_btn");
		// The server's totals for PA01 (DETAILS_DATA) beside what this tablet downloaded.
		assertEquals(sql(d.app, "select TOTAL_PENSIONERS from DETAILS_DATA"), text("text_tPen"));
		assertEquals("3", text("text_tPen"));
		assertEquals("3", text("text_tDwn"));
		assertEquals(sql(d.app, "select TOTAL_FP_PENSIONERS from DETAILS_DATA"), text("text_eTpen"));
		assertEquals(sql(d.app, "select count(*) from SSP_FP_DATA_ENROLL"), text("text_eDwn"));
		assertEquals(sql(d.app, "select TOTAL_BALANCE_PENSIONER from DETAILS_DATA"), text("text_tbal"));
		// This is a text comparison against '0', done the same way the count is made.
		assertEquals(sql(d.app, "select count(*) from SSP_MASTER_DATA where PO_AMOUNT>'0'"), text("text_tbalDwn"));
		seen(d, "If the above counts are mismatch");
		d.tap("Ok");
		assertTrue(d.dialogs().isEmpty());
	}

	/** A real tap (touch down and up): an unclickable view ignores it. */
	void touch(View v) {
		// The down and up events at (1,1) are 50 ms apart, and they go through the view's own
		// touch handling.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		d.settle(0.5);
	}

	@Test
	public void downloadReportTileAnswersASecondTapBeforeDataSync() {
		// The first touch shows the Data Sync prompt and Ok dismisses it; the second touch must
		// show the prompt again.
		touch(d.byId("dwnload_report_btn"));
		d.tap("Ok");
		assertTrue(d.dialogs().isEmpty());
		touch(d.byId("dwnload_report_btn"));
		seen(d, "Please Click on Data Sync");
	}

	@Test
	public void transactionSyncStatusCountsWithdrawals() {
		String now = F.format(new Date());
		// Counts come out as follows: three W rows in all, with BlockID1's FPM left out. T1 and T3
		// are uploaded and T2 is pending. Only T1 and T2 carry this month's date.
		withdrawal(d.app, "T1", "1000", now, "Y");
		withdrawal(d.app, "T2", "500", now, "N");
		withdrawal(d.app, "T3", "700", "15/01/2020 10:00:00", "Y");
		insert(d.app, "SSP_TRANSACTION_DETAILS", "trans_id", "BlockID1", "pension_id", "P1002", "trans_type", "FPM",
				"trans_date", now, "is_sync", "N");
		d.click("homepage_Trans_syncIv");
		seen(d, "Transaction Sync Status", "Total No.of Trans : 3", "Uploaded Count : 2", "To Be Uploaded Count : 1",
				"Total No.of Trans in this month : 2");
	}

	@Test
	public void jbmvcSyncTileUploadsAttendanceAndDownloadsMembersToTheEnd() {
		// A nanoTime id makes the server-side search match only this test's row.
		String id = "A" + System.nanoTime();
		insert(d.app, "JBMVCMemberAttendance", "Attendance_id", id, "Member_id", "M501", "Mem_name", "Sailu",
				"Attendance_type", "A", "Attendance_date", F.format(new Date()), "GP_CODE", "", "is_sync", "N");
		d.click("download_jbmvc_details_Iv").settle(8);
		seen(d, "Sync Completed Successfily.");
		assertEquals("Y", sql(d.app, "select is_sync from JBMVCMemberAttendance"));
		assertTrue(AppDriver.server.table("attendance").toString().contains(id));
		// After the upload the tile downloads members M501 and M502, plus M501's thumb.
		assertEquals("2", sql(d.app, "select count(*) from JBMVCMasterData where Member_id in ('M501','M502')"));
		assertEquals("1", sql(d.app, "select count(*) from JBMV_FP_DATA where Member_id='M501' and LEFT_THUMB is not null"));
	}

	@Test
	public void enrolmentUploadTileSendsPendingEnrolments() throws Exception {
		// P1001's own templates: the server's copy stays as it was.
		String lt = new String(Files.readAllBytes(Paths.get("stubs/fingers/p1001-left_thumb.b64"))).trim();
		String rt = new String(Files.readAllBytes(Paths.get("stubs/fingers/p1001-right_thumb.b64"))).trim();
		insert(d.app, "SSP_FP_DATA_ENROLL", "PENSION_ID", "P1001", "IS_SYNC", "N", "LEFT_THUMB", lt, "RIGHT_THUMB", rt,
				"type", "E", "CREATED_DATE", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").format(new Date()), "UPDATED_DATE", "");
		// The row is IS_SYNC 'N', so the upload tile picks it up and must turn it to 'Y'.
		d.click("sync_enrl_data_imageview").settle(4);
		seen(d, "Enrollment Data uploaded successfully.");
		assertEquals("Y", sql(d.app, "select IS_SYNC from SSP_FP_DATA_ENROLL where PENSION_ID='P1001'"));
	}

	@Test
	public void logoutAndBackAskFirst() {
		d.click("homepage_LogoutBtn");
		seen(d, "Are you sure, do you want to Logout?");
		// No must only close the dialog and leave HomePage where it is.
		d.tap("No");
		assertTrue(d.dialogs().isEmpty());
		d.back();
		seen(d, "Are you sure, do you want to Exit?");
		// Yes on the exit prompt finishes HomePage, and follow() then leaves the stack empty.
		d.tap("Yes").settle(3);
		assertTrue(d.screen(), d.stack.isEmpty());
		// HomePage is reopened directly so that logout's Yes can be checked to land on LoginPage.
		d.open(new Intent(d.app, HomePage.class)).click("homepage_LogoutBtn").tap("Yes");
		assertEquals("LoginPage", d.current().getClass().getSimpleName());
	}

	/** After first login's chain reaches GET_Data_Details, the JBMV steps run before the closing dialog. */
	@Test
	public void firstLoginDataSyncRunsTheJbmvSteps() {
		// These static flags put DataSync in first-login mode before it is opened directly.
		LoginPage.is_firstlogin = "Y";
		EvroLiaHomePage.sync_flag = "Y";
		d.open(new Intent(d.app, DataSync.class)).settle(15);
		seen(d, "Data Sync Successfully Completed");
		assertEquals("2", sql(d.app, "select count(*) from JBMVCMasterData"));
		assertEquals("1", sql(d.app, "select count(*) from JBMV_FP_DATA where Member_id='M501'"));
		d.tap("Ok");
		assertEquals("HomePage", d.current().getClass().getSimpleName());
	}
}

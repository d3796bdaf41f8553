/*
 * Checks the report screens that home tiles open (mini statement, last transaction, day-wise list,
 * pay orders and enrolment report) against rows in SQLite. Most tests open HomePage by intent
 * without a login and seed SSP_TRANSACTION_DETAILS and SSP_MASTER_DATA through tx and pensioner.
 * The pay order test instead logs in from the start, so the first sync fills the tables. rows
 * counts a ListView's adapter, and seen matches pipe-joined screen text.
 */
package com.evrolia.abdgoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import com.evrolia.ssw_db.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The report pages HomePage's tiles open, over rows a payment and Data Sync leave in the database. */
@RunWith(RobolectricTestRunner.class)
public class ReportPagesTest {

	AppDriver d;
	DBAdapter db;
	static final SimpleDateFormat F = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	/**
	 * Both are fixed at class load in the stored dd/MM/yyyy HH:mm:ss form, and YESTERDAY is
	 * 86400000 ms, 24 hours, earlier.
	 */
	static final String TODAY = F.format(new Date()), YESTERDAY = F.format(new Date(System.currentTimeMillis() - 86400000L));

	@Before
	public void setUp() {
		d = new AppDriver();
		// The adapter is opened and closed around each insert, not held open between them.
		db = new DBAdapter(d.app);
	}

	/** The home menu, opened as the login opens it. */
	AppDriver home() {
		// Opening HomePage directly skips login, so these pages see only rows the test inserted.
		return d.open(new Intent(d.app, HomePage.class)).settle(0.5);
	}

	/** From the app's start: PDO1001 logs in, and first login's Data Sync downloads its pensioners and pay orders. */
	void syncedFromStart() throws Exception {
		d = new AppDriver().start();
		d.type("login_UserIdEt", "PDO1001").type("login_PasswordEt", "pass1001").click("login_LoginBtn")
				.waitFor("Data Sync Successfully Completed", 90).tap("Ok");
		assertEquals(d.screen(), "HomePage", d.current().getClass().getSimpleName());
	}

	/** Records a transaction as a payment does; 'W' rows are withdrawals. */
	void tx(String transId, String pensionId, String type, String date) {
		ContentValues cv = new ContentValues();
		cv.put("trans_id", transId);
		// The account number is AC plus the pension id (P1 gives ACP1), which the screen
		// assertions expect.
		cv.put("acct_no", "AC" + pensionId);
		cv.put("pension_id", pensionId);
		// Every row has amount 1500, so the mini statement test can check that no amount is shown.
		cv.put("amount", "1500");
		cv.put("trans_type", type);
		cv.put("trans_date", date);
		cv.put("is_sync", "N");
		insert("SSP_TRANSACTION_DETAILS", cv);
	}

	void insert(String table, ContentValues cv) {
		db.open();
		db.insertTableDate(table, cv);
		db.close();
	}

	void pensioner(String pensionId, String name, String enrolled) {
		ContentValues cv = new ContentValues();
		cv.put("pension_id", pensionId);
		cv.put("name", name);
		cv.put("is_enrolled", enrolled);
		insert("SSP_MASTER_DATA", cv);
	}

	int rows(String listId) {
		// A list with no adapter set counts as zero rows.
		return ((ListView) d.byId(listId)).getAdapter() == null ? 0 : ((ListView) d.byId(listId)).getAdapter().getCount();
	}

	void seen(String... texts) {
		String s = d.screen();
		for (String t : texts) assertTrue(t + " not in " + s, s.contains(t));
	}

	@Test
	public void miniStatementListsOnePensionersTransactionsNewestFirstWithoutAmounts() {
		pensioner("P1", "Ravi Kumar", "Y");
		tx("T2", "P1", "W", TODAY);
		tx("T1", "P1", "W", YESTERDAY); // recorded later but older: the day decides the order
		// This row belongs to P2, so P1's statement lists only 2 rows.
		tx("T3", "P2", "W", TODAY);
		home().click("miniStatementImg");
		assertEquals("MiniStatementPage", d.current().getClass().getSimpleName());
		d.click("MiniStat_SubmitBtn");
		seen("Please Enter Pension Id");
		d.tap("Ok").type("MiniStat_pensionIdEt", "P1").click("MiniStat_SubmitBtn");
		assertEquals(2, rows("MiniStat_listView"));
		seen("| 1 | Ravi Kumar | ACP1 | T2 | W | 2 | Ravi Kumar | ACP1 | T1 | W");
		assertTrue(!d.screen().contains("1500"));
		d.type("MiniStat_pensionIdEt", "P9").click("MiniStat_SubmitBtn");
		seen("No Transactions Found");
		// A search with no transactions also empties the list.
		assertEquals(0, rows("MiniStat_listView"));
	}

	@Test
	public void lastTransactionShowsTheLatestWithdrawalOrAnAlert() {
		home().click("lastTrnsImg");
		seen("LastTransactionReceiptPage", "No Transactions Found");
		d.tap("Ok").back();
		pensioner("P1", "Ravi Kumar", "Y");
		tx("T1", "P1", "W", YESTERDAY);
		tx("T2", "P1", "W", TODAY);
		tx("BlockID1", "P1", "FPM", TODAY); // a remark, not a withdrawal
		d.click("lastTrnsImg");
		// Only the newest W row, T2, is shown; the FPM row is skipped even though it is dated
		// today.
		assertEquals(1, rows("LastTrans_listView"));
		seen("| Ravi Kumar | ACP1 | T2 | W | 1500 | " + TODAY);
	}

	@Test
	public void dayWiseListsThePickedDaysWithdrawals() {
		pensioner("P1", "Ravi Kumar", "Y");
		tx("T1", "P1", "W", YESTERDAY);
		tx("T2", "P2", "W", TODAY);
		tx("BlockID1", "P1", "FPM", TODAY);
		home().click("homepage_daywiselistoftractionsIv").click("DayWise_SubmitBtn");
		seen("DayWiseListOfTransaction", "Please Select Date");
		// Picks the first 10 characters of TODAY, its dd/MM/yyyy part; only T2 is a withdrawal on
		// that day.
		d.tap("Ok").date("DayWise_dateTv", TODAY.substring(0, 10)).click("DayWise_SubmitBtn");
		assertEquals(1, rows("DayWise_listView"));
		seen("| 1 | ACP2 | T2 | W | 1500 | " + TODAY); // P2 has no master row, so no name
		d.date("DayWise_dateTv", "01/01/2020").click("DayWise_SubmitBtn");
		seen("No Transactions Found");
	}

	@Test
	public void payOrdersAndEnrolmentReportListWhatDataSyncDownloaded() throws Exception {
		syncedFromStart();
		d.click("homepage_PayOrdersReportIv");
		seen("| PO-PA01-001 | 2024-06-01 | 5032 | RECEIVED | PO-PA01-002 | 2024-07-01 | 2016 | RECEIVED");
		assertEquals(2, rows("PayOrders_listView"));
		d.back().click("enrol_data_report_imageview");
		// The third pensioner is listed with N, so the report includes pensioners who are not
		// enrolled.
		seen("| 1 | P1001 | Ramaiah | Y | 2 | P1002 | Lakshmi | Y | 3 | P1003 | Venkaiah | N");
	}

	@Test
	public void payOrdersAndEnrolmentReportAskForDataSyncWhenEmpty() {
		home().click("homepage_PayOrdersReportIv");
		seen("PayordersReports", "Please do Data Sync");
		d.tap("Ok").back().click("enrol_data_report_imageview");
		seen("Enrolment_Report_Activity", "Please do Data Sync");
	}
}

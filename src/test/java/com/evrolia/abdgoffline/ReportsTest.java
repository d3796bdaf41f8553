/*
 * Covers three home menu reports after HomePageTest.home logs in: balance enquiry over downloaded
 * pensioners, and the transaction and account reports over withdrawals inserted with
 * HomePageTest.withdrawal. Each report test picks a day in the date field and reads TextViews
 * whose texts begin with ": ". now and today are taken when the test object is built, and today is
 * the first 10 characters of now.
 */
package com.evrolia.abdgoffline;

import static com.evrolia.abdgoffline.HomePageTest.seen;
import static com.evrolia.abdgoffline.HomePageTest.withdrawal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** Balance Enquiry, Transaction Report and Account Report, opened from the home menu's tiles. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	AppDriver d;
	final String now = HomePageTest.F.format(new Date()), today = now.substring(0, 10);

	@Before
	public void login() throws Exception {
		d = HomePageTest.home();
	}

	String text(String id) {
		return ((TextView) d.byId(id)).getText().toString();
	}

	@Test
	public void balanceEnquiryShowsADownloadedPensionerOrAnAlert() {
		// dataSync fills SSP_MASTER_DATA first, so P1002 can be found.
		HomePageTest.dataSync(d).click("balanceEnquiryImg").click("BalanceEnquiry_SubmitBtn");
		seen(d, "Please Enter Pension Id");
		d.tap("Ok").type("BalEnq_AadharNoEt", "P9999").click("BalanceEnquiry_SubmitBtn");
		seen(d, "Pension Id Not Found");
		d.tap("Ok").type("BalEnq_AadharNoEt", "P1002").click("BalanceEnquiry_SubmitBtn");
		assertTrue(d.byId("balance_detailsLL").isShown());
		assertEquals("300100200402", text("accInfo_accNoSetTv"));
		assertEquals("P1002", text("accInfo_pensionIdSetTv"));
		assertTrue(text("accInfo_nameSetTv"), text("accInfo_nameSetTv").contains("Lakshmi"));
		// The expected balance is read from the same table rather than fixed.
		assertEquals(sqlBalance("P1002"), text("accInfo_balanceSetTv"));
		d.click("balance_Okbtn");
		// The OK button hides the details panel again.
		assertTrue(!d.byId("balance_detailsLL").isShown());
	}

	String sqlBalance(String id) {
		return HomePageTest.sql(d.app, "select balance from SSP_MASTER_DATA where pension_id='" + id + "'");
	}

	@Test
	public void transactionReportCountsAndTotalsADaysWithdrawals() {
		withdrawal(d.app, "T1", "1000", now, "Y");
		withdrawal(d.app, "T2", "500", now, "N");
		// T3 falls on another day and is left out, so today gives 2 rows and 1000 + 500 = 1500,
		// whatever their is_sync.
		withdrawal(d.app, "T3", "700", "15/01/2020 10:00:00", "N");
		d.click("homepage_transactionReportIv").click("transReport_SubmitBtn");
		seen(d, "Please Select Date");
		d.tap("OK").date("transReport_dateTv", today).click("transReport_SubmitBtn");
		assertEquals(": 2", text("transCountSetTv"));
		assertEquals(": 1500", text("totalAmountSetTv"));
		// A day with no rows shows zero for both the count and the total.
		d.date("transReport_dateTv", "01/01/2020").click("transReport_SubmitBtn");
		assertEquals(": 0", text("transCountSetTv"));
		assertEquals(": 0", text("totalAmountSetTv"));
	}

	@Test
	public void accountReportSplitsADaysWithdrawalsByUpload() {
		withdrawal(d.app, "T1", "1000", now, "Y");
		withdrawal(d.app, "T2", "500", now, "N");
		withdrawal(d.app, "T3", "400", now, "N");
		// T4 is on another day, so today has 3 withdrawals: T1 is uploaded (Y), and T2 and T3 are
		// pending (N).
		withdrawal(d.app, "T4", "700", "15/01/2020 10:00:00", "Y");
		d.click("homepage_accreportIv").click("accountReport_SubmitBtn");
		seen(d, "Please Select Date");
		d.tap("Ok").date("accountReport_dateTv", today).click("accountReport_SubmitBtn");
		assertEquals(": 3", text("totTransSetTv"));
		assertEquals(": 1", text("uplaodedTransSetTv"));
		assertEquals(": 2", text("pendingTransSetTv"));
	}
}

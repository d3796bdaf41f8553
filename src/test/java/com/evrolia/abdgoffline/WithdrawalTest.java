/*
 * Tests the withdrawal flow: login with its first Data Sync, pension lookup, fingerprint capture,
 * payment receipt and upload. Fingers come from files named by the stub.finger system properties.
 * The field a holds the current test's driver so the sql, pay and assertShows helpers can reach
 * it. The first three tests set it through login(), and the last two build it directly and seed
 * tables by hand. clearFinger runs after each test because system properties are JVM-wide and
 * would otherwise carry into the next test.
 */
package com.evrolia.abdgoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;

import com.evrolia.ssw_db.DBAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Random;

/** Withdrawal: paying a pensioner after fingerprint verification or enrolment. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalTest {

	/**
	 * Folder of Base64 finger files, each named after a person and a finger position.
	 */
	static final String F = "stubs/fingers/";
	AppDriver a;

	@After
	public void clearFinger() {
		System.clearProperty("stub.finger");
		System.clearProperty("stub.finger.quality");
		System.clearProperty("stub.finger.nfiq");
	}

	/** Logs PDO1001 in (first login runs Data Sync), closes its dialog and opens the withdrawal tile. */
	AppDriver login() throws Exception {
		a = new AppDriver().start();
		// settle(10) gives the first login's Data Sync time to finish; each remaining dialog is
		// then closed with Ok before the tile is opened.
		a.type("login_UserIdEt", "PDO1001").type("login_PasswordEt", "pass1001").click("login_LoginBtn").settle(10);
		while (!a.dialogs().isEmpty())
			a.tap("Ok");
		return a.click("withdrawalImg");
	}

	/**
	 * Opens and closes a new DBAdapter for each query, so every read sees whatever the app has
	 * written since.
	 */
	String sql(String q) {
		DBAdapter db = new DBAdapter(a.app);
		db.open();
		String v = db.getSingleValue(q);
		db.close();
		return v;
	}

	void pay(String pensionId) {
		a.type("withdrawel_pensionIdEt", pensionId).click("withdrawel_SubmitBtn");
	}

	void assertShows(String text) {
		// The screen text is also the failure message.
		assertTrue(a.screen(), a.screen().contains(text));
	}

	/** A finger file of random template bytes: a finger no one has registered. */
	static String newFinger() throws Exception {
		// 64 random bytes match another random finger at about 64/256 = 0.25 positions, so
		// StubFinger.score gives about 10000 × 0.25 / 64 ≈ 39, far below the 10000 of an identical
		// file.
		byte[] t = new byte[64];
		new Random().nextBytes(t);
		File f = File.createTempFile("finger", ".b64");
		// Stored as Base64 text, the form StubFinger.read decodes.
		Files.write(f.toPath(), Base64.getEncoder().encode(t));
		return f.getPath();
	}

	@Test
	public void enrolledPensionerIsPaidOnceAndUploaded() throws Exception {
		login().usb(1204, 4101);
		pay("P1001");
		assertShows("Ramaiah");
		assertShows("2016");
		// Shows P1002's finger for P1001 first, which must be refused before the right finger
		// pays.
		a.finger(F + "p1002-left_index.b64").click("accInfo_makePaymentIv").settle(3);
		assertShows("Biometric Mismatch");
		a.tap("Ok").finger(F + "p1001-right_thumb.b64").click("accInfo_makePaymentIv").settle(3);
		assertShows("Payment Receipt");
		assertShows("Amount Paid : 2016");
		assertEquals("1", sql("select count(*) from SSP_TRANSACTION_DETAILS where pension_id='P1001' and trans_type='W' and amount='2016' and is_sync='N'"));
		// The balance of 4032 from the sync, minus the 2016 paid, gives 2016. PO_AMOUNT drops to
		// 0, which is why the second pay attempt is refused.
		assertEquals("2016|0", sql("select balance||'|'||PO_AMOUNT from SSP_MASTER_DATA where pension_id='P1001'"));
		// The first transaction takes sequence number 1.
		assertEquals("1", sql("select seq_no from SQUENCE_GENERATOR where service_id='SSP'"));
		a.tap("Ok");
		pay("P1001");
		assertShows("No Amount to Pay for this Pensioner");

		a.tap("Ok").back().click("homepage_Trans_syncIv");
		// The tabs must match the screen text exactly.
		assertShows("To Be Uploaded Count\t\t\t\t\t: 1");
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		a.tap("Ok").click("homepage_transactionReportIv").date("transReport_dateTv", today).click("transReport_SubmitBtn");
		assertShows(": 2016");
		// A second Data Sync uploads the pending withdrawal; get(0) expects it to be the first row
		// in the server's transactions table.
		a.back().click("homepage_DatasyncTv").settle(15);
		assertEquals("Y", sql("select is_sync from SSP_TRANSACTION_DETAILS where pension_id='P1001'"));
		assertEquals("2016", AppDriver.server.table("transactions").get(0).get("amount"));
	}

	@Test
	public void unenrolledPensionerIsEnrolledPaidAndEnrolmentUploaded() throws Exception {
		// PDO1001's FP_POS (server data) names six positions; its own fingers are refused.
		login().usb(1204, 4101);
		pay("P1003");
		// PDO1001's own finger must not be accepted for the pensioner's enrolment.
		a.finger(F + "pdo1001-left_index.b64").click("accInfo_makePaymentIv").settle(2);
		assertShows("This finger is already registered");
		// A poor capture (quality under 60 and NFIQ over 3) is taken again until ATTEMPT_COUNT is passed.
		String first = newFinger();
		// Quality 20 and NFIQ 5 make the capture poor, and the toast reports the quality value.
		System.setProperty("stub.finger.quality", "20");
		System.setProperty("stub.finger.nfiq", "5");
		a.tap("Ok").finger(first).click("accInfo_makePaymentIv").settle(3);
		assertTrue(ShadowToast.showedToast("Poor Quality (20), Place the finger again"));
		// The same finger, still on the sensor, is refused for the second position.
		assertShows("This finger is already captured");
		// Back to the defaults (quality 80, NFIQ 1) for the remaining captures.
		clearFinger();
		// Five new fingers fill positions two to six; with the first finger that makes the six
		// positions FP_POS names.
		for (int i = 1; i < 6; i++)
			a.tap("Ok").finger(newFinger()).click("accInfo_makePaymentIv").settle(2);
		assertShows("Payment Receipt");
		String firstB64 = new String(Files.readAllBytes(new File(first).toPath())).trim();
		// The first finger is stored as the right thumb; whitespace is removed from the stored
		// value before comparing.
		assertEquals(firstB64, sql("select RIGHT_THUMB from SSP_FP_DATA_ENROLL where PENSION_ID='P1003' and IS_SYNC='N'").replaceAll("\\s", ""));
		// CREATED_DATE must include milliseconds.
		assertTrue(sql("select CREATED_DATE from SSP_FP_DATA_ENROLL").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
		assertEquals("Y|0", sql("select is_enrolled||'|'||PO_AMOUNT from SSP_MASTER_DATA where pension_id='P1003'"));

		// Enrolments go up through their own tile, not through Data Sync.
		a.tap("Ok").back().click("sync_enrl_data_imageview").settle(3);
		assertShows("Enrollment Data uploaded successfully.");
		assertEquals("Y", sql("select IS_SYNC from SSP_FP_DATA_ENROLL where PENSION_ID='P1003'"));
		assertEquals("P1003", AppDriver.server.table("enrolments").get(0).get("PensionId"));
	}

	@Test
	public void fm220VerifiesAndPays() throws Exception {
		login().usb(3018, 33312);
		pay("P1002");
		a.finger(F + "p1002-right_index.b64").click("accInfo_makePaymentIv").settle(3);
		assertShows("Payment Receipt");
		assertEquals("Startek|FM220", sql("select FP_Device_MAKE||'|'||FP_Device_MODEL from SSP_TRANSACTION_DETAILS"));
	}

	/** The lookup's refusals, on rows put straight into the tables. */
	@Test
	public void refusals() throws Exception {
		// Built without start(); the tables are seeded directly for user U1.
		a = new AppDriver();
		HomeData.UserId = "U1";
		DBAdapter db = new DBAdapter(a.app);
		db.open();
		// Each row is pension_id, is_blocked, PO_AMOUNT: P1 can be paid, P2 and P3 are blocked
		// ('D' and 'Y'), and P4 has nothing to pay.
		String[][] rows = { { "P1", "N", "500" }, { "P2", "D", "500" }, { "P3", "Y", "500" }, { "P4", "N", "0" } };
		for (String[] r : rows) {
			ContentValues v = new ContentValues();
			v.put("pension_id", r[0]);
			v.put("is_blocked", r[1]);
			v.put("PO_AMOUNT", r[2]);
			db.insertTableDate("SSP_MASTER_DATA", v);
		}
		// FP_POS is empty, which leads to the last refusal once a device is attached.
		db.execSQL("insert into USER_DETAILS_MASTER(USER_ID,IS_ACTIVE,FP_ENRL_COUNT,FP_POS) values('U1','Y','0','')");
		db.close();
		a.open(new Intent(a.app, WithdrawalPage.class)).click("withdrawel_SubmitBtn");
		assertShows("Please Enter PensionId");
		// Pairs of input and expected message; X9 has no row.
		String[][] expect = { { "X9", "Pension Id Not Found" }, { "P2", "Due Death of Pensioner this account was blocked" },
				{ "P3", "Due to NotPaid this account was blocked" }, { "P4", "No Amount to Pay for this Pensioner" } };
		for (String[] e : expect) {
			a.tap("Ok");
			pay(e[0]);
			assertShows(e[1]);
		}
		a.tap("Ok");
		pay("P1");
		// No usb() call yet, so the first payment click must report no device.
		a.click("accInfo_makePaymentIv");
		assertShows("Device not connected");
		a.tap("Ok").usb(1204, 4101).click("accInfo_makePaymentIv");
		assertShows("Finger Positions Not Available");
	}

	/** HomePage's gate: a paying user outside PAYMENT_DATE_RANGE is refused. */
	@Test
	public void tileRefusesOutsidePaymentRange() throws Exception {
		a = new AppDriver();
		HomeData.UserId = "U1";
		DBAdapter db = new DBAdapter(a.app);
		db.open();
		// Allow_Pay 'Y' makes U1 a paying user, and the only payment range lies in January 2000,
		// so today is outside it.
		db.execSQL("insert into USER_DETAILS_MASTER(USER_ID,IS_ACTIVE,Allow_Pay) values('U1','Y','Y')");
		db.execSQL("insert into SSP_MASTER_DATA(pension_id,PO_AMOUNT) values('P1','500')");
		db.execSQL("insert into PAYMENT_DATE_RANGE values('SSP','2000-01-01','2000-01-31','2000-01-31')");
		db.close();
		a.open(new Intent(a.app, HomePage.class)).click("withdrawalImg");
		assertShows("Selected Date is not in Payment Range");
	}
}

/*
 * Drives the Capture Remarks screen from the app's start and checks both what the user sees and
 * what gets stored. Each test goes through home, which logs PDO1001 in, waits out the first
 * login's Data Sync and runs a step script. remark plays one lookup, proceed, pick and confirm
 * round and returns the screen text. recorded and value then read the resulting rows from the
 * app's database through DBAdapter. Some tests go on to run Data Sync and look at the rows
 * AppDriver.server received in its "transactions" table.
 */
package com.evrolia.abdgoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrolia.ssw_db.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.TimeZone;

/** Capture Remarks from the app's start: PDO1001 logs in, runs Data Sync and opens the tile. */
@RunWith(RobolectricTestRunner.class)
public class CaptureRemarksTest {

	/** PDO1001 logs in; the first login's Data Sync downloads its pensioners and JBMV members; then the steps run. */
	static AppDriver home(String steps) throws Exception {
		AppDriver d = new AppDriver().start();
		d.type("login_UserIdEt", "PDO1001").type("login_PasswordEt", "pass1001").click("login_LoginBtn");
		// The inner until waits up to 40 s for the sync dialog and taps its Ok. The outer one then
		// waits up to 5 s for HomePage to be on top.
		until(until(d, "Data Sync Successfully Completed", 40).tap("Ok"), "HomePage", 5);
		// The null stream throws away the screen dump that run prints after every step.
		d.run(steps, new java.io.PrintStream(java.io.OutputStream.nullOutputStream()));
		return d;
	}

	/** Lets the app run until one of the named screens is on top or a dialog shows one of the texts (at most the given seconds). */
	static AppDriver until(AppDriver d, String what, double seconds, String... or) {
		// all holds the alternatives with what appended last; with no alternatives it is just
		// {what}.
		String[] all = java.util.Arrays.copyOf(or, or.length + 1);
		all[or.length] = what;
		// t steps 0, 0.5, ... up to seconds, so 40 gives 81 checks, each followed by a half-second
		// settle.
		for (double t = 0; t <= seconds; t += 0.5) {
			// A name matches the top screen's class, or a whole shown text, because screen() puts
			// " | " between texts.
			for (String w : all)
				if (d.current().getClass().getSimpleName().equals(w) || d.screen().contains("| " + w + " |"))
					return d;
			d.settle(0.5);
		}
		throw new AssertionError("no " + what + " on " + d.screen());
	}

	/**
	 * Opens and closes its own DBAdapter on each call. Since getSingleValue answers "0" when there
	 * is no row, "0" here can mean that nothing was stored.
	 */
	static String value(AppDriver d, String sql) {
		DBAdapter db = new DBAdapter(d.app);
		db.open();
		String v = db.getSingleValue(sql);
		db.close();
		return v;
	}

	/** Looks the pensioner up, proceeds, picks the remark and confirms; returns what the screen shows. */
	static String remark(AppDriver d, String pensionId, String radio) {
		// Each click settles half a second, so the lookup result and the proceed step have run
		// before the next view is looked up.
		d.type("CaptureRemarks_AadharNoEt", pensionId).click("CaptureRemarks_SubmitBtn").click("CaptureRemarks_ProccedIv");
		// After the radio is picked, ok_button confirms in the dialog. The four-second settle lets
		// the capture and save finish before the text is read.
		return d.click(radio).click("CaptureRemarks_RemarkSubmitIv").click("ok_button").settle(4).screen();
	}

	static String recorded(AppDriver d, String pensionId) {
		// Joins trans_type and is_blocked with a space, for example "FPM F". It gives "0" when the
		// pensioner has no transaction row.
		return value(d, "select t.trans_type||' '||m.is_blocked from SSP_TRANSACTION_DETAILS t, SSP_MASTER_DATA m"
				+ " where t.pension_id=m.pension_id and t.pension_id='" + pensionId + "'");
	}

	@Test
	public void mismatchAndMigrationRemarksAreRecordedAndMarkTheAccount() throws Exception {
		AppDriver d = home("click homepage_CaptureremarksIv");
		// Each row holds a pension id, a remark radio id, the expected message, and the expected
		// "trans_type is_blocked".
		String[][] cases = { { "P1001", "CaptureRemarks_FPMRd", "FP Mismatch Remarks Captured", "FPM F" },
				{ "P1002", "CaptureRemarks_TMGRd", "Temporary Migration Remarks Captured", "TMG M" },
				{ "P1003", "CaptureRemarks_PMGRd", "Permanent Migration Remarks Captured", "PMG P" } };
		for (String[] c : cases) {
			assertTrue(d.screen(), remark(d, c[0], c[1]).contains(c[2]));
			// Ok closes the result dialog so that the next round finds the lookup form.
			d.tap("Ok");
			assertEquals(c[3], recorded(d, c[0]));
		}
		// Goes back to HomePage, taps Data Sync, and waits up to 40 s for HomePage to return.
		until(d.back().click("homepage_DatasyncTv").settle(1), "HomePage", 40);
		// A TreeSet sorts and de-duplicates the uploaded transIDs, so the assertion holds whatever
		// order they were sent in.
		java.util.Set<String> ids = new java.util.TreeSet<>();
		for (Map<String, String> sent : AppDriver.server.table("transactions"))
			ids.add(sent.get("transID"));
		assertEquals("[BlockID0, BlockID1, BlockID2]", ids.toString());
	}

	@Test
	public void deathRemarkNeedsTheLoggedInPdosFinger() throws Exception {
		// Plugging the scanner while this screen is on top lets AppDriver.usb read
		// ACTION_USB_PERMISSION from this screen's class and grant it.
		AppDriver d = home("click homepage_CaptureremarksIv; usb 1204 4101");
		d.finger("stubs/fingers/unknown.b64");
		assertTrue(d.screen(), remark(d, "P1002", "CaptureRemarks_DTHRd").contains("Biometric Mismatch"));
		// "0" is getSingleValue's no-row answer: a mismatched finger stores no death remark.
		assertEquals("0", recorded(d, "P1002"));
		d.tap("Ok").finger("stubs/fingers/pdo1001-left_index.b64");
		assertTrue(d.screen(), remark(d, "P1002", "CaptureRemarks_DTHRd").contains("Due to Death this Account is blocked"));
		assertEquals("DTH D", recorded(d, "P1002"));
	}

	@Test
	public void theAccountNumberModeFindsThePensionerByAccount() throws Exception {
		AppDriver d = home("click homepage_CaptureremarksIv; click CaptureRemarks_aadharNo");
		d.type("CaptureRemarks_AadharNoEt", "300100200402").click("CaptureRemarks_SubmitBtn");
		assertTrue(d.screen(), d.screen().contains("| P1002 |"));
	}

	/** A Mantra scanner plugged in before the screen opens gets no permission broadcast; the screen still captures with it. */
	@Test
	public void aMantraScannerPluggedInBeforeTheScreenOpensIsUsed() throws Exception {
		// The usb step grants permission to the first Capture Remarks instance, which back then
		// finishes. The second tap opens a new instance while the device is already listed in
		// UsbManager.
		AppDriver d = home("click homepage_CaptureremarksIv; usb 1204 4101; back; click homepage_CaptureremarksIv");
		d.finger("stubs/fingers/pdo1001-left_index.b64");
		String shown = remark(d, "P1002", "CaptureRemarks_DTHRd");
		assertTrue(shown, shown.contains("Due to Death this Account is blocked"));
	}

	@Test
	public void aFailedFm220CaptureLetsTheUserTryAgain() throws Exception {
		AppDriver d = home("click homepage_CaptureremarksIv; usb 3018 33312");
		d.finger("stubs/fingers/none.b64");
		remark(d, "P1002", "CaptureRemarks_DTHRd");
		// With no dialog left after the failed capture, the form is still open and the same round
		// can be played again.
		assertTrue(d.screen(), d.dialogs().isEmpty());
		d.finger("stubs/fingers/pdo1001-left_index.b64");
		String shown = remark(d, "P1002", "CaptureRemarks_DTHRd");
		assertTrue(shown, shown.contains("Due to Death this Account is blocked"));
	}

	@Test
	public void blockedAndZeroBalanceAccountsAreRefused() throws Exception {
		AppDriver d = home("click homepage_CaptureremarksIv");
		DBAdapter db = new DBAdapter(d.app);
		db.open();
		// Setting the flags straight in the table after the sync makes the next lookups read them.
		db.execSQL("update SSP_MASTER_DATA set is_blocked='D' where pension_id='P1001'");
		db.execSQL("update SSP_MASTER_DATA set is_blocked='Y' where pension_id='P1002'");
		db.execSQL("update SSP_MASTER_DATA set balance='0' where pension_id='P1003'");
		db.close();
		String[][] cases = { { "P1001", "Due Death of Pensioner this account was blocked" },
				{ "P1002", "Due to NotPaid this account was blocked" }, { "P1003", "Due to low balance you can't capture the remarks" } };
		for (String[] c : cases) {
			d.type("CaptureRemarks_AadharNoEt", c[0]).click("CaptureRemarks_SubmitBtn").click("CaptureRemarks_ProccedIv");
			assertTrue(d.screen(), d.screen().contains(c[1]));
			d.tap("Ok");
		}
		// None of the three refused lookups may write a transaction.
		assertEquals("0", value(d, "select count(*) from SSP_TRANSACTION_DETAILS"));
	}

	@Test
	public void anAfternoonRemarkUploadsWithItsAfternoonTime() throws Exception {
		TimeZone saved = TimeZone.getDefault();
		// This is the UTC offset that makes the local hour 15. For example, UTC hour 3 gives +12.
		// At UTC hour 0 the shift is 15, which is too large, so -9 is used instead. The offsets
		// therefore run from -9 to +14.
		int shift = 15 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", shift > 14 ? shift - 24 : shift)));
		try {
			AppDriver d = home("click homepage_CaptureremarksIv");
			remark(d, "P1001", "CaptureRemarks_TMGRd");
			until(d.tap("Ok").back().click("homepage_DatasyncTv").settle(1), "HomePage", 40);
			// start() stops any earlier server and starts a fresh one, so row 0 is this test's
			// only remark.
			Map<String, String> sent = AppDriver.server.table("transactions").get(0);
			assertEquals("TMG", sent.get("transType"));
			// Characters 10 to 13 are the space and the hour after a ten-character date.
			assertEquals(sent.toString(), " 15:", sent.get("transDate").substring(10, 14));
		} finally {
			// Restores the zone so that later tests in the same JVM run on the usual clock.
			TimeZone.setDefault(saved);
		}
	}
}

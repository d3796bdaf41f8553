/*
 * Exercises login from the launcher screen: the first login's download and Data Sync, local
 * password checks, server refusals, enrolment of a PDO with no fingers, logout and the version
 * gate. start writes the tablet id into Settings.Secure before AppDriver.start, because the server
 * maps that id to a PDO. login fills both fields, clicks and settles, and row reads
 * USER_DETAILS_MASTER through DBAdapter to see what a login stored. Static fields such as
 * HomeData.UserId and url_old persist between steps, so tests set them before acting.
 */
package com.evrolia.abdgoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.provider.Settings;

import com.evrolia.ssw_db.DBAdapter;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login, Enrollment of a PDO without fingers, logout and the app-update page, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets a fresh driver.
	 */
	AppDriver d = new AppDriver();

	/** The tablet's id (the MacId the server maps to a PDO); null is the one stubs/server-data.txt calls UNKNOWN. */
	AppDriver start(String androidId) throws Exception {
		// Written before start so the app reads this id from its first screen.
		Settings.Secure.putString(d.app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		return d.start();
	}

	AppDriver login(String user, String pwd) {
		return d.type("login_UserIdEt", user).type("login_PasswordEt", pwd).click("login_LoginBtn").settle(4);
	}

	/** First login of PDO1001 on this tablet: its download runs the whole Data Sync. */
	AppDriver firstLogin() {
		// The wait limit is long because the whole Data Sync runs before the completion alert,
		// which is then dismissed.
		return login("PDO1001", "pass1001").waitFor("Data Sync Successfully Completed", 90).tap("Ok");
	}

	/** The user's row in USER_DETAILS_MASTER: IS_ACTIVE, PASSWORD, RIGHT_THUMB; null when none. */
	String[] row(String user) {
		DBAdapter db = new DBAdapter(d.app);
		db.open();
		// Reads every user row and matches USER_ID in Java. If several rows match, the last one
		// wins; with no match, r stays null.
		Cursor c = db.getTableDataCursor("select USER_ID, IS_ACTIVE, PASSWORD, RIGHT_THUMB from USER_DETAILS_MASTER");
		String[] r = null;
		while (c.moveToNext()) {
			if (user.equals(c.getString(0))) r = new String[] { c.getString(1), c.getString(2), c.getString(3) };
		}
		// The cursor is closed before its adapter.
		c.close();
		db.close();
		return r;
	}

	@Test
	public void firstLoginDownloadsThePdoAndRunsDataSync() throws Exception {
		start(null);
		assertEquals("LoginPage", d.current().getClass().getSimpleName());
		firstLogin();
		assertEquals("PDO1001", HomeData.UserId);
		assertEquals("Y", LoginPage.is_firstlogin);
		String[] r = row("PDO1001");
		assertEquals("Y", r[0]);
		assertEquals("pass1001", r[1]);
		assertEquals(d.screen(), "HomePage", d.current().getClass().getSimpleName());
		DBAdapter db = new DBAdapter(d.app).open();
		// The first sync leaves three pensioners and two JBMVC members for PDO1001.
		assertEquals(3, db.getRowCount("select count(*) from SSP_MASTER_DATA"));
		assertEquals(2, db.getRowCount("select count(*) from JBMVCMasterData"));
		db.close();
	}

	@Test
	public void emptyFieldsUnknownUserAndWrongPasswordAreRefused() throws Exception {
		// Cleared first, so the final check proves that none of the refused logins set a user.
		HomeData.UserId = "";
		start(null);
		// An empty password is refused, and afterwards no user row exists.
		login("PDO1001", "");
		assertTrue(d.screen(), d.screen().contains("Please Enter User Id and Password"));
		assertEquals(null, row("PDO1001"));
		d.tap("Ok");
		// Not this tablet's PDO: the download brings the tablet's own PDO, not the typed one.
		login("PDO1002", "pass1002");
		assertTrue(d.screen(), d.screen().contains("Invalid User"));
		d.tap("Ok");
		// Now PDO1001 is active on the tablet: the password is checked locally.
		login("PDO1001", "wrong");
		assertTrue(d.screen(), d.screen().contains("Invalid Password"));
		assertEquals("LoginPage", d.current().getClass().getSimpleName());
		assertEquals("", HomeData.UserId);
	}

	@Test
	public void serverRefusalAndFailureShowAlerts() throws Exception {
		// The server does not know this tablet id, and its refusal text names the id.
		start("ffff0000ffff0000");
		login("PDO1001", "pass1001");
		assertTrue(d.screen(), d.screen().contains("Device ffff0000ffff0000 is not registered"));
		d.tap("Ok");
		// Connections to loopback port 1 are refused, so the next login's request fails.
		HomeData.url_old = "http://127.0.0.1:1/Service.asmx";
		login("PDO1001", "pass1001");
		assertTrue(d.screen(), d.screen().contains("Unable to get User Details from Server"));
		assertEquals("LoginPage", d.current().getClass().getSimpleName());
	}

	@Test
	public void pdoWithoutFingersEnrolsThenLogsIn() throws Exception {
		start("a1b2c3d4e5f60002");
		login("PDO1002", "pass1002");
		assertEquals(d.screen(), "Enrollment", d.current().getClass().getSimpleName());
		// The reader is attached only once enrolment is showing.
		d.usb(1204, 4101);
		String[] fingers = { "rt", "ri", "rm", "lt", "li", "lm" };
		for (int i = 0; i < 6; i++) {
			// Each finger gets its own template file, new-1 to new-6, in button order rt, ri, rm,
			// lt, li, lm.
			d.finger("stubs/fingers/new-" + (i + 1) + ".b64").click("BfdEnroll_" + fingers[i] + "_rbtn").settle(1);
		}
		d.click("bfd_SavePringerIv").settle(3);
		assertTrue(d.screen(), d.screen().contains("Successfully Submited"));
		d.tap("Ok");
		assertEquals("LoginPage", d.current().getClass().getSimpleName());
		// The server took the captured fingers and the reply stored them with the user's row.
		assertEquals(new String(Files.readAllBytes(Paths.get("stubs/fingers/new-1.b64"))).trim(), row("PDO1002")[2]);
		// With fingers now stored, the same login goes to the home page instead of enrolment.
		login("PDO1002", "pass1002");
		assertEquals("PDO1002", HomeData.UserId);
		assertEquals(d.screen(), "EvroLiaHomePage", d.current().getClass().getSimpleName());
	}

	@Test
	public void logoutReturnsToLogin() throws Exception {
		start(null);
		firstLogin().click("homepage_LogoutBtn");
		assertTrue(d.screen(), d.screen().contains("Are you sure, do you want to Logout?"));
		d.click("button1");
		assertEquals(d.screen(), "LoginPage", d.current().getClass().getSimpleName());
		// Only the login screen is left on the driver's stack, so logout removed the screens above
		// it.
		assertEquals(1, d.stack.size());
	}

	@Test
	public void olderBuildIsSentToTheUpdatePageWhichOpensItsAddress() throws Exception {
		// Lowers the installed versionName below the version the server offers, so login shows the
		// update alert.
		shadowOf(d.app.getPackageManager()).getInternalMutablePackageInfo(d.app.getPackageName()).versionName = "0.9";
		start(null);
		login("PDO1001", "pass1001").waitFor("Please update the app to version 1.0", 30);
		d.tap("Ok");
		assertEquals(d.screen(), "AppUpdatePage", d.current().getClass().getSimpleName());
		assertTrue(d.screen(), d.screen().contains("http://127.0.0.1/app/update.apk"));
		d.click("update_UpdateBtn");
		// The driver records each opened intent as its action and data, so the last entry is the
		// VIEW of the update address.
		assertEquals("android.intent.action.VIEW http://127.0.0.1/app/update.apk", d.opened.get(d.opened.size() - 1));
	}
}

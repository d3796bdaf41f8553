/*
 * Walks a PDO who has no fingers on file through login into User enrollment with an FM220 scanner.
 * It checks that fewer than six fingers are refused and that six are accepted. It then checks that
 * the server's "fingers" table holds six copies of the presented template, and that logging in
 * again goes past enrollment.
 */
package com.evrolia.abdgoffline;

import static com.evrolia.abdgoffline.CaptureRemarksTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Enrollment's User mode, which login opens for a PDO the server has no fingers for (JBMV mode: JBMVCAttendanceTest). */
@RunWith(RobolectricTestRunner.class)
public class EnrollmentTest {

	@Test
	public void pdoWithoutFingersEnrolsSixWithAnFM220AndLogsIn() throws Exception {
		// The server stand-in knows the tablet by its id: this one is PDO1002's, who has no fingers.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60002");
		// ANDROID_ID must be set before start(), so that login sends this tablet id.
		AppDriver d = new AppDriver().start();
		d.type("login_UserIdEt", "PDO1002").type("login_PasswordEt", "pass1002").click("login_LoginBtn");
		until(d, "Enrollment", 20).usb(3018, 33312).finger("stubs/fingers/new-2.b64");
		assertTrue(d.screen(), d.screen().startsWith("Enrollment | USER ENROLLMENT |"));
		// Only five fingers are ticked here, so the save must be refused.
		for (String f : new String[] { "rt", "ri", "rm", "lt", "li" })
			d.click("BfdEnroll_" + f + "_rbtn");
		assertTrue(d.screen(), d.click("bfd_SavePringerIv").screen().contains("Please Enroll Minimum 6 fingures"));
		d.tap("Ok").click("BfdEnroll_lm_rbtn").click("bfd_SavePringerIv");
		until(d, "Successfully Submited", 10);
		String finger = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/fingers/new-2.b64"))).trim();
		// Both sides are trimmed, so a trailing newline in the file or the stored template does
		// not stop a match.
		assertEquals(6, AppDriver.server.table("fingers").stream()
				.filter(r -> "PDO1002".equals(r.get("OWNER")) && finger.equals(r.get("TEMPLATE").trim())).count());
		until(d.tap("Ok"), "LoginPage", 5).type("login_UserIdEt", "PDO1002").type("login_PasswordEt", "pass1002").click("login_LoginBtn");
		// Any of the three outcomes counts as getting past enrollment.
		until(d, "EvroLiaHomePage", 40, "HomePage", "Data Sync Successfully Completed");
	}
}

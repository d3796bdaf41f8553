/*
 * Drives the JBMVC attendance screen through Robolectric and checks fingerprint marking, member
 * enrolment and the daily report against the app's SQLite tables. Every test begins with
 * attendance(). A test then attaches a USB reader with usb, names a base64 template file with
 * finger, taps a member row, and waits with settle before it reads the screen dump or queries a
 * table with value. Screen text is matched as pipe-separated cells, so each expected string lists
 * the cells of a list or dialog in display order.
 */
package com.evrolia.abdgoffline;

import static com.evrolia.abdgoffline.CaptureRemarksTest.until;
import static com.evrolia.abdgoffline.CaptureRemarksTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

/** JBMVC attendance and its report from the app's start, on PDO1001's members M501 Sailu (enrolled) and M502 Narsimha (not). */
@RunWith(RobolectricTestRunner.class)
public class JBMVCAttendanceTest {

	/**
	 * Passes the tile click to CaptureRemarksTest.home as a command string, so each test starts on
	 * the attendance list after the shared login.
	 */
	static AppDriver attendance() throws Exception {
		return CaptureRemarksTest.home("click homepage_jbmvc_attendance_Iv");
	}

	/**
	 * The whole screen dump is the failure message, so a missing text shows what was actually
	 * displayed.
	 */
	static void shows(AppDriver d, String text) {
		assertTrue(d.screen(), d.screen().contains(text));
	}

	@Test
	public void enrolledMemberIsMarkedOnceADayAndTheReportCountsIt() throws Exception {
		AppDriver d = attendance();
		// Before any marking, both master-list members appear in order, each with a serial number,
		// a name and two number cells.
		shows(d, "| 1 | Sailu | 9000000501 | 345612340501 | 2 | Narsimha | 9000000502 | 345612340502 |");
		// settle(4) lets the capture and match run and post back before the screen is read.
		d.usb(1204, 4101).finger("stubs/fingers/m501-left_thumb.b64").tap("Sailu").settle(4);
		shows(d, "Member Attendance taken Successfully");
		// Only this file name on external storage is checked; the capture must not leave it there.
		assertFalse("the template stays off shared storage", new File(Environment.getExternalStorageDirectory(), "Aadhar.txt").exists());
		// A second tap on the same member the same day is refused, which keeps attendance to one
		// row per member per day.
		shows(d.tap("Ok").tap("Sailu"), "Attendance is already taken for this member");
		// One query joins the attendance row count and the master row's Is_attended flag with a
		// space, so "1 Y" means exactly one row and the flag set.
		assertEquals("1 Y", value(d, "select count(*)||' '||(select Is_attended from JBMVCMasterData where Member_id='M501')"
				+ " from JBMVCMemberAttendance where Member_id='M501'"));

		// Submitting the report with no date picked brings the date alert first.
		d.tap("Ok").back().click("homepage_jbmvc_report_Iv").click("jbmvcReport_SubmitBtn");
		shows(d, "Please Select Date");
		// The date is today in dd/MM/yyyy, the day the attendance was just taken, so the report
		// counts it.
		d.tap("Ok").date("jbmvcReport_dateTv", new SimpleDateFormat("dd/MM/yyyy").format(new Date())).click("jbmvcReport_SubmitBtn");
		// Two master members and one marked give total 2, attended 1 and not attended 1.
		shows(d, "| Total Members | 2 | Attended | 1 | Not Attended | 1 |");
		shows(d.click("totalattendedcountSetTv"), "| 1 | M501 | Sailu | 345612340501 | Ok |");
		// Each count opens its own list dialog, and ok closes it before the next count is clicked.
		shows(d.click("ok").click("totalnonattendedcountSetTv"), "| 1 | M502 | Narsimha | 345612340502 | Ok |");
		shows(d.click("ok").click("totalmemberCountSetTv"), "| 1 | M501 | Sailu | 345612340501 | 2 | M502 | Narsimha |");
	}

	@Test
	public void aWrongFingerIsCapturedThreeTimesThenFails() throws Exception {
		AppDriver d = attendance();
		// This template matches no enrolled finger, and settle(10) leaves time for the repeated
		// captures before the failure shows.
		d.usb(1204, 4101).finger("stubs/fingers/unknown.b64").tap("Sailu").settle(10);
		shows(d, "Verification Failed");
		// A failed verification writes no attendance row.
		assertEquals("0", value(d, "select count(*) from JBMVCMemberAttendance"));
	}

	@Test
	public void aScannerPluggedInBeforeTheScreenOpensCapturesForAttendanceAndEnrolment() throws Exception {
		// The reader is attached while the screen is open, then the screen is left and reopened,
		// so it meets a device already plugged in rather than an attach event.
		AppDriver d = attendance().usb(1204, 4101).back().click("homepage_jbmvc_attendance_Iv");
		shows(d.finger("stubs/fingers/m501-left_thumb.b64").tap("Sailu").settle(4), "Member Attendance taken Successfully");
		// Tapping the unenrolled member opens enrolment, and the right-thumb button captures from
		// the same reader.
		d.tap("Ok").tap("Narsimha").finger("stubs/fingers/new-1.b64").click("BfdEnroll_rt_rbtn").settle(1);
		assertFalse(d.screen(), d.screen().contains("Device not connected"));
		assertTrue(ShadowToast.showedToast("Successfully Captured"));
	}

	@Test
	public void anFM220OfProduct8225PluggedInBeforeTheScreenOpensIsReadiedAndMatchedByItsOwnSdk() throws Exception {
		// Attaches the reader passed as 3018, 33317 before the screen is reopened.
		AppDriver d = attendance().usb(3018, 33317).back().click("homepage_jbmvc_attendance_Iv");
		// The tablet answers the screen's permission request; no attach broadcast comes for a reader already plugged in.
		UsbDevice dev = ((UsbManager) d.app.getSystemService(Context.USB_SERVICE)).getDeviceList().values().iterator().next();
		// Grants permission for the first listed device through the app's own permission action,
		// as a permission dialog's answer would.
		d.app.sendBroadcast(new Intent("com.evrolia.abdgoffline.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, dev)
				.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
		// Half a unit of settle lets the broadcast be handled before the latest toast is read.
		d.settle(0.5);
		assertEquals("FM220 Ready", ShadowToast.getTextOfLatestToast());
		// Another finger that shares under 40% of Sailu's template: the FM220 matcher's 4000 refuses it.
		byte[] t = Base64.getMimeDecoder().decode(new String(Files.readAllBytes(Paths.get("stubs/fingers/m501-left_thumb.b64"))).trim());
		// Flips every byte whose index ends in 3 to 9 and keeps the rest. For example, indexes 0,
		// 1, 2, 10, 11 and 12 stay, while 3 to 9 are inverted, so 30% of the bytes are unchanged.
		for (int i = 0; i < t.length; i++)
			if (i % 10 >= 3)
				t[i] ^= (byte) 0xff;
		// finger reads from a path, so the altered template is written to a temp file with the
		// basic encoder, which adds no line breaks.
		File f = File.createTempFile("finger", ".b64");
		Files.write(f.toPath(), Base64.getEncoder().encode(t));
		shows(d.finger(f.getPath()).tap("Sailu").settle(10), "Verification Failed");
		assertEquals("0", value(d, "select count(*) from JBMVCMemberAttendance"));
	}

	@Test
	public void aJbmvEnrolmentOfAMemberNotInTheMasterListIsSavedOnce() throws Exception {
		AppDriver d = attendance();
		// Opens enrolment directly with type JBMV and member id M503, which is not in the master
		// list.
		d.open(new Intent(d.app, Enrollment.class).putExtra("Enroll_Type", "JBMV").putExtra("MemID", "M503").putExtra("MemName", "Renuka"));
		d.usb(1204, 4101).finger("stubs/fingers/new-3.b64");
		// Clicks all six finger buttons in turn with one template file and no settle between them.
		for (String f : new String[] { "rt", "ri", "rm", "lt", "li", "lm" })
			d.click("BfdEnroll_" + f + "_rbtn");
		// After saving, the app returns to the attendance screen, whose dump starts with its title
		// cell.
		assertTrue(d.click("bfd_SavePringerIv").screen(), d.screen().startsWith("JBMVC_Attendance |"));
		assertTrue(ShadowToast.showedToast("Error in Saving FPDATA"));
		// The test expects exactly one FP row for the new member, alongside the error toast.
		assertEquals("1", value(d, "select count(*) from JBMV_FP_DATA where Member_id='M503'"));
	}

	@Test
	public void memberWithoutFingersIsEnrolledThenTwoMembersInARowAreMarkedWithAnFM220() throws Exception {
		// Tapping a member with no enrolled fingers opens enrolment instead of a capture.
		AppDriver d = attendance().tap("Narsimha");
		shows(d, "Enrollment | JBMV ENROLL |");
		// A template file with no finger makes the first capture fail and show its alert.
		shows(d.usb(1204, 4101).finger("stubs/fingers/none.b64").click("BfdEnroll_rt_rbtn").settle(1), "Faild to Capture FPdata");
		d.tap("Ok").finger("stubs/fingers/new-1.b64");
		for (String f : new String[] { "rt", "ri", "rm", "lt", "li", "lm" })
			d.click("BfdEnroll_" + f + "_rbtn");
		assertTrue(d.click("bfd_SavePringerIv").screen(), d.screen().startsWith("JBMVC_Attendance |"));
		// Saving the six fingers sets is_Enroll on M502's master row.
		assertEquals("Y", value(d, "select is_Enroll from JBMVCMasterData where Member_id='M502'"));

		// A second reader is attached on the attendance screen itself, and both members are then
		// matched with their own templates.
		d.usb(3018, 33312);
		for (String[] m : new String[][] { { "Sailu", "m501-left_thumb" }, { "Narsimha", "new-1" } }) {
			shows(d.finger("stubs/fingers/" + m[1] + ".b64").tap(m[0]).settle(4), "Member Attendance taken Successfully");
			d.tap("Ok");
		}
		// One attendance row per member marked in the loop.
		assertEquals("2", value(d, "select count(*) from JBMVCMemberAttendance"));
	}
}

package com.evrolia.abdgoffline;

import static com.evrolia.abdgoffline.CaptureRemarksTest.until;
import static com.evrolia.abdgoffline.CaptureRemarksTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** JBMVC attendance and its report from the app's start, on PDO1001's members M501 Sailu (enrolled) and M502 Narsimha (not). */
@RunWith(RobolectricTestRunner.class)
public class JBMVCAttendanceTest {

	static AppDriver attendance() throws Exception {
		return CaptureRemarksTest.home("click homepage_jbmvc_attendance_Iv");
	}

	static void shows(AppDriver d, String text) {
		assertTrue(d.screen(), d.screen().contains(text));
	}

	@Test
	public void enrolledMemberIsMarkedOnceADayAndTheReportCountsIt() throws Exception {
		AppDriver d = attendance();
		shows(d, "| 1 | Sailu | 9000000501 | 345612340501 | 2 | Narsimha | 9000000502 | 345612340502 |");
		d.usb(1204, 4101).finger("stubs/fingers/m501-left_thumb.b64").tap("Sailu").settle(4);
		shows(d, "Member Attendance taken Successfully");
		shows(d.tap("Ok").tap("Sailu"), "Attendance is already taken for this member");
		assertEquals("1 Y", value(d, "select count(*)||' '||(select Is_attended from JBMVCMasterData where Member_id='M501')"
				+ " from JBMVCMemberAttendance where Member_id='M501'"));

		d.tap("Ok").back().click("homepage_jbmvc_report_Iv").click("jbmvcReport_SubmitBtn");
		shows(d, "Please Select Date");
		d.tap("Ok").date("jbmvcReport_dateTv", new SimpleDateFormat("dd/MM/yyyy").format(new Date())).click("jbmvcReport_SubmitBtn");
		shows(d, "| Total Members | 2 | Attended | 1 | Not Attended | 1 |");
		shows(d.click("totalattendedcountSetTv"), "| 1 | M501 | Sailu | 345612340501 | Ok |");
		shows(d.click("ok").click("totalnonattendedcountSetTv"), "| 1 | M502 | Narsimha | 345612340502 | Ok |");
		shows(d.click("ok").click("totalmemberCountSetTv"), "| 1 | M501 | Sailu | 345612340501 | 2 | M502 | Narsimha |");
	}

	@Test
	public void aWrongFingerIsCapturedThreeTimesThenFails() throws Exception {
		AppDriver d = attendance();
		d.usb(1204, 4101).finger("stubs/fingers/unknown.b64").tap("Sailu").settle(10);
		shows(d, "Verification Failed");
		assertEquals("0", value(d, "select count(*) from JBMVCMemberAttendance"));
	}

	@Test
	public void memberWithoutFingersIsEnrolledThenTwoMembersInARowAreMarkedWithAnFM220() throws Exception {
		AppDriver d = attendance().tap("Narsimha");
		shows(d, "Enrollment | JBMV ENROLL |");
		d.usb(1204, 4101).finger("stubs/fingers/new-1.b64");
		for (String f : new String[] { "rt", "ri", "rm", "lt", "li", "lm" })
			d.click("BfdEnroll_" + f + "_rbtn");
		assertTrue(d.click("bfd_SavePringerIv").screen(), d.screen().startsWith("JBMVC_Attendance |"));
		assertEquals("Y", value(d, "select is_Enroll from JBMVCMasterData where Member_id='M502'"));

		d.usb(3018, 33312);
		for (String[] m : new String[][] { { "Sailu", "m501-left_thumb" }, { "Narsimha", "new-1" } }) {
			shows(d.finger("stubs/fingers/" + m[1] + ".b64").tap(m[0]).settle(4), "Member Attendance taken Successfully");
			d.tap("Ok");
		}
		assertEquals("2", value(d, "select count(*) from JBMVCMemberAttendance"));
	}
}

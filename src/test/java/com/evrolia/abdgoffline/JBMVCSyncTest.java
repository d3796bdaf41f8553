package com.evrolia.abdgoffline;

import static com.evrolia.abdgoffline.HomePageTest.insert;
import static com.evrolia.abdgoffline.HomePageTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

/** JBMVCSync, started by its intent: master download, FP upload, FP download, attendance upload, then it stops. */
@RunWith(RobolectricTestRunner.class)
public class JBMVCSyncTest {

	/** The steps run so far: each shows its own progress dialog. */
	static int steps() {
		int n = 0;
		for (Dialog dl : ShadowDialog.getShownDialogs()) n += dl instanceof ProgressDialog ? 1 : 0;
		return n;
	}

	AppDriver run(AppDriver d) {
		int before = steps();
		d.open(new Intent(d.app, JBMVCSync.class)).settle(8);
		assertEquals(4, steps() - before);
		d.settle(3);
		assertEquals("the chain stopped", 4, steps() - before);
		assertTrue(d.dialogs().isEmpty());
		return d;
	}

	@Test
	public void chainRunsToTheAttendanceUploadAndStops() throws Exception {
		AppDriver d = HomePageTest.home();
		EvroLiaHomePage.sync_flag = "Y";
		String id = "A" + System.nanoTime();
		insert(d.app, "JBMVCMemberAttendance", "Attendance_id", id, "Member_id", "M502", "Mem_name", "Narsimha",
				"Attendance_type", "A", "Attendance_date", HomePageTest.F.format(new Date()), "GP_CODE", "", "is_sync", "N");
		run(d);
		assertEquals("2", sql(d.app, "select count(*) from JBMVCMasterData where Member_id in ('M501','M502')"));
		assertEquals("1", sql(d.app, "select count(*) from JBMV_FP_DATA where Member_id='M501' and RIGHT_THUMB is not null"));
		assertEquals("Y", sql(d.app, "select is_sync from JBMVCMemberAttendance where Attendance_id='" + id + "'"));
		assertTrue(AppDriver.server.table("attendance").toString().contains(id));
	}

	/** With sync_flag "N" (a returning user's login) and nothing to upload, the attendance step answers 100 ("No Data Found"): the chain ends there too. */
	@Test
	public void nothingToUploadAfterLoginStillEnds() throws Exception {
		AppDriver d = HomePageTest.home();
		EvroLiaHomePage.sync_flag = "N";
		run(d);
		assertEquals("2", sql(d.app, "select count(*) from JBMVCMasterData"));
	}
}

package com.evrolia.abdgoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;

import com.evrolia.ssw_db.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** HomePage's Data Sync against the server stand-in: CheckConnection → ParseThread → WebserviceCall → DBAdapter. */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {

	AppDriver syncFromHome(String userId) throws Exception {
		AppDriver app = new AppDriver().start();
		HomeData.UserId = userId;
		return app.open(new Intent(app.app, HomePage.class)).click("homepage_DatasyncTv");
	}

	@Test
	public void dataSyncChainFillsLocalTables() throws Exception {
		AppDriver app = syncFromHome("PDO1001").settle(3);
		for (int i = 0; i < 60 && !app.dialogs().isEmpty(); i++) app.settle(0.5);
		assertEquals(HomePage.class, app.current().getClass());
		DBAdapter db = new DBAdapter(app.app).open();
		assertEquals(3, db.getRowCount("select count(*) from SSP_MASTER_DATA"));
		assertEquals("Ramaiah", db.getSingleValue("select name from SSP_MASTER_DATA where pension_id='P1001'"));
		assertEquals("4032", db.getSingleValue("select balance from SSP_MASTER_DATA where pension_id='P1001'"));
		assertEquals(2, db.getRowCount("select count(*) from SSP_FP_DATA_ENROLL"));
		assertEquals(2, db.getRowCount("select count(*) from PAY_ORDER_DATA_DETAILS"));
		assertEquals("3", db.getSingleValue("select TOTAL_PENSIONERS from DETAILS_DATA"));
		assertEquals(1, db.getRowCount("select count(*) from PAYMENT_DATE_RANGE"));
		db.close();
	}

	@Test
	public void pendingWithdrawalIsUploadedAndMarkedSynced() throws Exception {
		AppDriver app = new AppDriver().start();
		DBAdapter db = new DBAdapter(app.app).open();
		ContentValues tx = new ContentValues();
		tx.put("trans_id", "SSP7");
		tx.put("acct_no", "300100200401");
		tx.put("pension_id", "P1001");
		tx.put("amount", "2016");
		tx.put("trans_type", "W");
		tx.put("trans_date", new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.util.Date()));
		tx.put("bo_code", "PA01");
		tx.put("is_sync", "N");
		tx.put("updated_by", "PDO1001");
		db.insertTableDate("SSP_TRANSACTION_DETAILS", tx);
		db.close();
		HomeData.UserId = "PDO1001";
		app.open(new Intent(app.app, HomePage.class)).click("homepage_DatasyncTv").settle(3);
		for (int i = 0; i < 60 && !app.dialogs().isEmpty(); i++) app.settle(0.5);
		db.open();
		assertEquals("Y", db.getSingleValue("select is_sync from SSP_TRANSACTION_DETAILS where trans_id='SSP7'"));
		db.close();
		boolean kept = false;
		for (Map<String, String> row : AppDriver.server.table("transactions")) kept |= row.containsValue("SSP7");
		assertTrue(kept);
	}

	@Test
	public void deviceDateOffShowsSetDateMessage() throws Exception {
		AppDriver app = new AppDriver().start();
		for (Map<String, String> row : AppDriver.server.table("settings")) {
			if (row.get("name").equals("date_offset_days")) row.put("value", "3");
		}
		HomeData.UserId = "PDO1001";
		app.open(new Intent(app.app, HomePage.class)).click("homepage_DatasyncTv").waitFor("Set Your Device Date time..", 30);
		app.tap("Ok").settle(1);
		assertEquals(HomePage.class, app.current().getClass());
	}

	@Test
	public void serverMsgReplyIsShown() throws Exception {
		syncFromHome("PDO9999").waitFor("User PDO9999 is not mapped to this device", 30);
	}
}

/*
 * Checks the home page's Mobile Update: the two number fields must agree before a request is sent,
 * and a server refusal is shown as an alert. sent reads the server's mobile_updates table, so each
 * test counts its rows before acting and compares afterwards. update logs in through
 * HomePageTest.home, fills both fields and presses the submit button.
 */
package com.evrolia.abdgoffline;

import static com.evrolia.abdgoffline.HomePageTest.seen;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The home menu's Mobile Update tile: both numbers must match before Updatemobilenumber is sent. */
@RunWith(RobolectricTestRunner.class)
public class MobileUpdateTest {

	static List<Map<String, String>> sent() {
		return AppDriver.server.table("mobile_updates");
	}

	AppDriver update(String number, String again) throws Exception {
		return HomePageTest.home().click("homepage_mobileUpdateIv").type("EditText_Pwd1", number)
				.type("EditText_Pwd2", again).click("btn_mob").settle(2);
	}

	@Test
	public void matchingNumbersAreSent() throws Exception {
		int before = sent().size();
		// PDO1001's registered number, so the server's data stays as it was.
		AppDriver d = update("9876543210", "9876543210");
		assertEquals(before + 1, sent().size());
		assertEquals("9876543210", sent().get(before).get("New_MobileNumber"));
		assertEquals("PDO1001", sent().get(before).get("User_Id"));
		// After a successful send, no dialog is left open.
		assertEquals(d.screen(), 0, d.dialogs().size());
	}

	@Test
	public void differentNumbersAreRefusedAndAServerRefusalIsShown() throws Exception {
		int before = sent().size();
		AppDriver d = update("9876543210", "9876543211");
		seen(d, "Please Enter Same Mobile Number for Conformation");
		// Matching but short numbers pass the local check and reach the server, which refuses
		// them; a refusal adds no row to the table.
		d.tap("Ok").type("EditText_Pwd1", "12345").type("EditText_Pwd2", "12345").click("btn_mob").settle(2);
		seen(d, "Invalid mobile number 12345");
		assertEquals(before, sent().size());
	}
}

/*
 * Starts the app from a fresh state and checks that it opens LoginPage after storing its first-run
 * values in the "MyPref" preferences: installed flag, launch date equal to HomeData.current_date,
 * version "1.0", and HomeData.url_old equal to the server's URL.
 */
package com.evrolia.abdgoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunStoresSettingsAndOpensLogin() throws Exception {
		AppDriver app = new AppDriver().start();
		assertEquals(LoginPage.class, app.current().getClass());
		SharedPreferences pref = app.app.getSharedPreferences("MyPref", 0);
		assertTrue(pref.getBoolean("ABDG_AppInstalled", false));
		assertEquals(HomeData.current_date, pref.getString("ABDG_AppLaunchDate", null));
		assertEquals("1.0", pref.getString("ABDG_Version", null));
		assertEquals(AppDriver.server.url(), HomeData.url_old);
	}
}

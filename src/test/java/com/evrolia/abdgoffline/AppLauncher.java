package com.evrolia.abdgoffline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host, against the server stand-in, and prints each
 * screen it reaches. Steps a user takes come in the system property "steps" (see AppDriver.run).
 * Not part of the test suite: README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		// The tablet's id (the MacId the server maps to a PDO); unset, Robolectric gives none.
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, System.getProperty("tablet"));
		AppDriver app = new AppDriver().start();
		System.out.println("server stand-in at " + AppDriver.server.url());
		System.out.println("started: " + app.screen());
		app.run(System.getProperty("steps", ""), System.out);
		for (String o : app.opened) System.out.println("opened outside the app: " + o);
	}
}

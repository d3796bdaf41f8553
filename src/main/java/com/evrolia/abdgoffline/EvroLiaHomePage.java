package com.evrolia.abdgoffline;

/**
 * The home menu under its second name: DataSync and HomePage open it while sync_flag is "N",
 * and it shows the same menu as HomePage.
 */
public class EvroLiaHomePage extends HomePage {

	public static String sync_flag = "N";
}

package com.evrolia.abdgoffline;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Helpers shared by the screens. */
public class CommonMethods {

	/** Appends a time-stamped line to ABDG/ABDG_Log.txt, beside the database. */
	public static void writeLog(String text) {
		File dir = new File(Environment.getExternalStorageDirectory(), "ABDG");
		dir.mkdirs();
		try (FileWriter out = new FileWriter(new File(dir, "ABDG_Log.txt"), true)) {
			out.write(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + " " + text + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

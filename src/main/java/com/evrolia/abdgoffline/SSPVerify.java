/*
 * Checks a captured fingerprint against up to ten stored fingerprint templates for one user on a
 * background thread. It reports the outcome to a UI Handler as a message code. Each constructor
 * fixes which matcher is used: one sets up a Startek reader through the FM220 SDK, the other a
 * Mantra device through a device handle. run calls verifyWithLocalDB, which reads the captured
 * template from app storage and compares it with files on external storage. Separate helpers read
 * fingerprint columns from the local database and read or write raw files.
 */
package com.evrolia.abdgoffline;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pritetec.access_computech_fm220_sdk.acpl_FM220_SDK;
import com.evrolia.ssw_db.DBAdapter;
import com.mantra.mfs100.mfs100api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SSPVerify extends Thread{

	Context mContext;
	Handler mUIHandler;
	String userID,ReqType;
	DBAdapter db;
	/**
	 * Device handle passed to the Mantra matcher; it keeps 0 when the Startek constructor is used.
	 */
	long gbldevice = 0;
	private acpl_FM220_SDK FM220SDK;
	private int connectrtn;
	String DeviceType;
	private byte[] minu_code2 = new byte[512];
	File destination;
	File verifyFile;

	/**
	 * Startek constructor: matching goes through the supplied FM220SDK object.
	 */
	public SSPVerify(Context context,Handler mHandler,String  UserID,String ReqType,int connectrtn,acpl_FM220_SDK FM220SDK){

		this.mContext=context;
		this.mUIHandler=mHandler;
		this.userID=UserID;
		this.ReqType=ReqType;
		db = new DBAdapter(context);
		this.connectrtn= connectrtn;
		this.FM220SDK=FM220SDK;
		DeviceType="STARTEK";

	}

	/**
	 * Mantra constructor: matching goes through mfs100api with the given device handle.
	 */
	public SSPVerify(Context context,Handler mHandler,String  UserID,String ReqType,long gbldevice) {

		mContext=context;
		mUIHandler=mHandler;
		userID=UserID;
		this.ReqType=ReqType;
		this.gbldevice = gbldevice;
		db = new DBAdapter(context);
		DeviceType="MANTRA";

	}
	/**
	 * The result code becomes msg.what, and the message reaches the handler two seconds later;
	 * with a null handler nothing is sent.
	 */
	public void run(){
		Message msg = new Message();
		try {
			System.out.println("***********Inside Parsethread**********");
			int rtnVal = verifyWithLocalDB();
			Log.d("cricbuzz", "JSON PARSED");


			msg.what = rtnVal;
			if (mUIHandler != null) {
				Log.d("cricbuzz", "JSON SENT");
				mUIHandler.sendMessageDelayed(msg, 2000);
				Log.d("cricbuzz", "JSON AFTER SENT");
			}

		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 98;
		}
	}


	// Returns 510 when a stored template matches, 512 when none does, 0 on error
	private int  verifyWithLocalDB() throws FileNotFoundException { 
		int ret = 510;
		try {

			// The captured template must already be saved as Aadhar.txt in the app's files
			// directory; if it cannot be read the result is 0.
			destination = new File(mContext.getFilesDir(), "Aadhar.txt");
			byte[] EnrollData = readFile(destination);
			if (EnrollData == null)
				return 0;

			// Candidates are files testiso/<userID>-1.bir through -10.bir; missing numbers are
			// skipped, and the first score at or above the threshold returns 510 at once.
			for (int i=1;i<=10;i++){

				try {
					String path = Environment.getExternalStorageDirectory()+"/testiso/"+userID+"-"+Integer.toString(i)+".bir";
					verifyFile = new File(path);
					if(verifyFile.exists()){  


						byte[] fingerprint_data = readFile(verifyFile);
						if(DeviceType.equalsIgnoreCase("MANTRA")){

							// Mantra scores pass at 5000 or more; 180 is passed through unchanged
							// to the library.
							int score = mfs100api.MFS100MatchISO(gbldevice,EnrollData,fingerprint_data,180);
							if(score>=5000)
								return ret; 

						}
						else{

							// Any DeviceType other than "MANTRA" uses the FM220 matcher, where
							// 4000 or more counts as a match.
							int score = FM220SDK.MatchFM220Score(EnrollData,fingerprint_data);
						if(score>=4000)
							return ret;
						}
					}}
				catch (Exception e) {

					// A failure on one candidate file is only logged, so the loop goes on to the
					// next number.
					e.printStackTrace();

				}
			}

			return 512;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Returns the ten finger columns of the first matching row, left little to right thumb, or an
	 * empty list when no row matches.
	 */
	private ArrayList<String> GetFPDataFromLocalDatabase() {
		ArrayList<String> fpArrayList = new ArrayList<>();
		Cursor c;
		String sqlQuery = "";

		// "USER" looks up HomeData.UserId in USER_DETAILS_MASTER; any other type looks up this
		// thread's userID in SSP_FP_DATA by PENSION_ID. Null columns come back as 'Rk'.
		if(ReqType.equalsIgnoreCase("USER"))
		{
			sqlQuery = "Select distinct ifnull(LEFT_LITTLE,'Rk'),ifnull(LEFT_RING,'Rk'),ifnull(LEFT_MIDDLE,'Rk'),ifnull(LEFT_INDEX,'Rk'),"
					+ "ifnull(LEFT_THUMB,'Rk'),ifnull(RIGHT_LITTLE,'Rk'),ifnull(RIGHT_RING,'Rk'),ifnull(RIGHT_MIDDLE,'Rk'),"
					+ "ifnull(RIGHT_INDEX,'Rk'),ifnull(RIGHT_THUMB,'Rk') from USER_DETAILS_MASTER where USER_ID="+DatabaseUtils.sqlEscapeString(String.valueOf(HomeData.UserId));
		}
		else
		{
			sqlQuery = "Select distinct ifnull(LEFT_LITTLE,'Rk'),ifnull(LEFT_RING,'Rk'),ifnull(LEFT_MIDDLE,'Rk'),ifnull(LEFT_INDEX,'Rk'),"
					+ "ifnull(LEFT_THUMB,'Rk'),ifnull(RIGHT_LITTLE,'Rk'),ifnull(RIGHT_RING,'Rk'),ifnull(RIGHT_MIDDLE,'Rk'),"
					+ "ifnull(RIGHT_INDEX,'Rk'),ifnull(RIGHT_THUMB,'Rk') from SSP_FP_DATA where PENSION_ID="+DatabaseUtils.sqlEscapeString(String.valueOf(userID));
			
		}
		db.open();
		c = db.getTableDataCursor(sqlQuery);
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				
				fpArrayList.add(c.getString(0));
				fpArrayList.add(c.getString(1));
				fpArrayList.add(c.getString(2));
				fpArrayList.add(c.getString(3));
				fpArrayList.add(c.getString(4));
				fpArrayList.add(c.getString(5));
				fpArrayList.add(c.getString(6));
				fpArrayList.add(c.getString(7));
				fpArrayList.add(c.getString(8));
				fpArrayList.add(c.getString(9));
			
		     
		}}
		c.close();
		db.close();
		return fpArrayList;
	}


	//write file
	public void writeFile(byte[] data,File fileName) throws IOException {
		// Any old file is deleted before a fresh stream writes the whole array.
		fileName.delete();
		FileOutputStream out = new FileOutputStream(fileName);
		out.write(data);
		out.close();
	}






	//read file
	public byte[] readFile(File file) {
		byte[] buffer=null;
		FileInputStream ios = null;
		try {
			ios = new FileInputStream(file);
			// The buffer is sized from the file length and filled with one read call; if the file
			// cannot be opened the method returns null.
			buffer = new byte[(int) file.length()];
			ios.read(buffer);
		} 
		catch (FileNotFoundException e) {
			System.out.println("File not found" + e);
		} 
		catch (IOException e) {
			System.out.println("Exception while reading file " + e);
		} 
		finally    {
			try {
				if (ios != null)
					ios.close();
			} 
			catch (IOException e) {
				System.out.println("Error while closing stream: " + e);
			}
		}
		return buffer;
	}


}

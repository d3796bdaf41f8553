/*
 * Runs on a background thread and compares one captured fingerprint template, the static
 * fingerprint_data, against the stored finger templates of one person in the local database. The
 * constructor used decides the device: one sets DeviceType "STARTEK" and stores an FM220 SDK
 * instance, the other sets "MANTRA" and stores an MFS100 instance in a static field. run calls
 * verifyWithLocalDB, which loads the stored templates through GetFPDataFromLocalDatabase,
 * Base64-decodes each one and scores it. The result code is delivered to the UI Handler as
 * msg.what after two seconds. fingerprint_data must be set before start; otherwise copying it
 * throws, and the result is 0.
 */
package com.evrolia.abdgoffline;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.pritetec.access_computech_fm220_sdk.acpl_FM220_SDK;
import com.evrolia.ssw_db.DBAdapter;
import com.mantra.mfs100.MFS100;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class Verify extends Thread
{
private int connectrtn = 0;

Context mContext;
String userID;
String ReqType;
Handler mUIHandler;
DBAdapter db;
byte[] EnrollData;
File destination,destination2,verifyFile;
public static byte[] fingerprint_data;
String DeviceType;
private acpl_FM220_SDK FM220SDK;

public Verify(Context context,Handler mHandler,String userId,String reqType,int retVal,acpl_FM220_SDK FM220sdk)
{
	mContext=context;
	mUIHandler=mHandler;
	userID=userId;
	ReqType=reqType;
	db= new DBAdapter(context);
	connectrtn=retVal;
	DeviceType="STARTEK";
	FM220SDK=FM220sdk;
	
}

/**
 * The MFS100 instance goes into a static field, so the most recently constructed MANTRA Verify
 * decides which device every instance matches with.
 */
public Verify(Context context,Handler mHandler,String userId,String reqType,long retVal,MFS100 mfs100)
{
	mContext=context;
	mUIHandler=mHandler;
	userID=userId;
	ReqType=reqType;
	gbldevice=retVal;
	db= new DBAdapter(context);
	DeviceType="MANTRA";
	Verify.mfs100 = mfs100;
	
}
public static MFS100 mfs100= null;
//=======================================================================================================
public void run()
{
	Message msg = new Message();
	try
	{
		System.out.println("***********Inside Parsethread**********");
		int result=verifyWithLocalDB();
		
		Log.d("cricbuzz", "JSON PARSED");
		// The verification code becomes msg.what, so the receiving Handler branches on 510, 512,
		// 502 or 0.
		msg.what = result;
		if(this.mUIHandler!= null)
		{
			Log.d("cricbuzz", "JSON SENT");
		// Sent only when a Handler was given, and delayed by 2000 ms.
		mUIHandler.sendMessageDelayed(msg, 2000);
		Log.d("cricbuzz", "JSON AFTER SENT");
		}
	}
	catch (Exception e)
	{
		e.printStackTrace();
		msg.what = 98;
	}
}
//=======================================================================================================

private byte[] minu_code2 = new byte[512];

long gbldevice=0;

// Returns 510 on a match, 512 when no stored finger matches, 502 when no stored data exists, 0 on error
private int verifyWithLocalDB()
{
	
	try
	{
		// Both branches copy the captured template, so later changes to the static array do not
		// affect this comparison.
		if (DeviceType.equalsIgnoreCase("MANTRA")){
				EnrollData = Arrays.copyOf(fingerprint_data, fingerprint_data.length);
		}
		else
		{	EnrollData = Arrays.copyOf(fingerprint_data, fingerprint_data.length);
		
		}
		ArrayList<String> fp_Array=GetFPDataFromLocalDatabase();
		if(fp_Array.size() > 0)
		{
			int ret=0;
			for(int i=0;i<fp_Array.size();i++)
			{
				String Fp = fp_Array.get(i);
				
				// Null columns come back as the ifnull fallback string, not as Java null. Empty
				// strings and the text "null" are skipped before decoding.
				if(Fp.equals(null))
				{
					Log.d("", Fp);
				}
				else if (!Fp.equals("") && !Fp.equalsIgnoreCase("null"))
				{
				byte[] candidateData = Base64.decode(fp_Array.get(i), Base64.DEFAULT);
				if (DeviceType.equalsIgnoreCase("MANTRA"))
			    {     
					if (candidateData.length == 0)
						continue;
					// A score of at least 1400 from the MFS100 matcher counts as a match. It stops
					// the loop at the first matching finger.
					int mantraScore = mfs100.MatchISO(EnrollData, candidateData);
					if(mantraScore>=1400)
					{
						ret=2;
						break;
						
					}
			    }
				else
				{
					// Candidates of length one or less are not scored. An FM220 score of at least
					// 4000 counts as a match.
					if(candidateData.length > 1)
					{
					  int score = FM220SDK.MatchFM220Score(EnrollData, candidateData);
					  
					  if(score>=4000)
						{
						ret=2;
						break; 
						}
					}
				}
				}
			}
			// ret is only ever 0 or 2, so any match gives 510 and no match among loaded templates
			// gives 512.
			if(ret>=2)
				return 510;
			else
			   return 512;
		}
		else
		{
			return 502;
		}
	}
	catch (Exception e)
	{
		e.printStackTrace();
		return 0;
	}
}



//=======================================================================================================


private ArrayList<String> GetFPDataFromLocalDatabase()
{
	
	String query="";
	
	ArrayList<String> fpArray=new ArrayList<String>();
	
	// ReqType picks the table. "USER" reads USER_DETAILS_MASTER keyed by HomeData.UserId rather
	// than userID. "JBMVC" reads JBMV_FP_DATA by Member_id, and anything else reads
	// SSP_FP_DATA_ENROLL by PENSION_ID. Quotes in the id are doubled to keep it inside the SQL
	// literal.
	if(ReqType.equalsIgnoreCase("USER"))
		query="Select distinct ifnull(LEFT_LITTLE,'Rk'),ifnull(LEFT_RING,'Rk'),ifnull(LEFT_MIDDLE,'Rk'),ifnull(LEFT_INDEX,'Rk')," +
				"ifnull(LEFT_THUMB,'Rk'),ifnull(RIGHT_LITTLE,'Rk'),ifnull(RIGHT_RING,'Rk'),ifnull(RIGHT_MIDDLE,'Rk')," +
				"ifnull(RIGHT_INDEX,'Rk'),ifnull(RIGHT_THUMB,'Rk') from USER_DETAILS_MASTER where USER_ID='"+String.valueOf(HomeData.UserId).replace("'", "''")+"'";
	else if(ReqType.equalsIgnoreCase("JBMVC"))
		query="Select distinct ifnull(LEFT_LITTLE,'Rk'),ifnull(LEFT_RING,'Rk'),ifnull(LEFT_MIDDLE,'Rk'),ifnull(LEFT_INDEX,'Rk')," +
				"ifnull(LEFT_THUMB,'Rk'),ifnull(RIGHT_LITTLE,'Rk'),ifnull(RIGHT_RING,'Rk'),ifnull(RIGHT_MIDDLE,'Rk')," +
				"ifnull(RIGHT_INDEX,'Rk'),ifnull(RIGHT_THUMB,'Rk') from JBMV_FP_DATA where Member_id='"+String.valueOf(userID).replace("'", "''")+"'";
	else
		query="Select distinct ifnull(LEFT_LITTLE,'Rk'),ifnull(LEFT_RING,'Rk'),ifnull(LEFT_MIDDLE,'Rk'),ifnull(LEFT_INDEX,'Rk')," +
				"ifnull(LEFT_THUMB,'Rk'),ifnull(RIGHT_LITTLE,'Rk'),ifnull(RIGHT_RING,'Rk'),ifnull(RIGHT_MIDDLE,'Rk')," +
				"ifnull(RIGHT_INDEX,'Rk'),ifnull(RIGHT_THUMB,'Rk') from SSP_FP_DATA_ENROLL where PENSION_ID='"+String.valueOf(userID).replace("'", "''")+"'";
	
	db.open();
	Cursor cursor =db.getTableDataCursor(query);
	
	if(cursor.getCount() >0)
	{
		// Only the first row is read, giving exactly ten entries (left little to left thumb, then
		// right little to right thumb), or none when no row exists.
		if (cursor.moveToFirst())
		{
			fpArray.add(cursor.getString(0));
			fpArray.add(cursor.getString(1));
			fpArray.add(cursor.getString(2));
			fpArray.add(cursor.getString(3));
			fpArray.add(cursor.getString(4));
			
			fpArray.add(cursor.getString(5));
			fpArray.add(cursor.getString(6));
			fpArray.add(cursor.getString(7));
			fpArray.add(cursor.getString(8));
			fpArray.add(cursor.getString(9));
		}
	}
	cursor.close();
	db.close();
	
	return fpArray;
}

public void writeFile(byte[] bFile,File path) throws IOException 
{    
    // The old file is removed first, then the bytes are written to a fresh stream that is closed
    // even if the write fails.
    path.delete();
    
    FileOutputStream fileOuputStream =new FileOutputStream(path); 
	  try {
		  fileOuputStream.write(bFile);
	  } finally {
		  fileOuputStream.close();
	  }
}

/**
 * Write failures are only logged, so the caller cannot tell whether the file was written.
 */
public void writeStringAsFile(final String fileContents, File file) 
{
    try {
    	FileWriter out=new FileWriter(file);
        try {
            out.write(fileContents);
        } finally {
            out.close();
        }
    } catch (IOException e) {
    e.printStackTrace();
    }
    
} 
public byte[] readFile(File file_path) 
{
      
    byte[] buffer = null;
	  FileInputStream fin=null;
   
    try {
             fin = new FileInputStream(file_path);
            // The buffer is sized from the file length cast to int, and filled by a single read
            // call. If the file is not found, null is returned.
            buffer = new byte[(int) file_path.length()];
            fin.read(buffer);
        } 
        catch (FileNotFoundException e)
    {
            System.out.println("File not found" + e);
        } 
        catch (IOException ioe) 
        {
            System.out.println("Exception while reading file " + ioe);
        } 
        finally 
        {
            try 
            {
                if (fin != null) 
                {
                    fin.close();
                }
            } 
            catch (IOException ioe)
            {
                System.out.println("Error while closing stream: " + ioe);
            }
        }
   
    return buffer;
}


}

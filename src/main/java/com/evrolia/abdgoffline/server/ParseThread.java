/*
 * Runs one web-service operation on a background thread and posts its integer result to a UI
 * handler. An instance is built with an operation name and up to four string arguments, then
 * started. run() creates a WebserviceCall from the stored context, calls the method matched by
 * name and sends a Message whose what is that method's return value. Any exception instead sends
 * CLGNParseThread.ksmiDataError, and nothing is posted when the handler is null.
 */
package com.evrolia.abdgoffline.server;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ParseThread extends Thread{
Handler mUIHandler;
Context mContext;
/**
 * Arguments a constructor does not receive stay null; which ones run() reads depends on
 * methodType.
 */
String methodType,arg1,arg2,arg3,arg4;
	/**
	 * Each overload only stores its values; nothing runs until the caller calls start().
	 */
	public ParseThread(Context context, Handler handler, String methodType)
	{
		super();
		this.mUIHandler=handler;
		this.mContext=context;
		this.methodType=methodType;
		
	}
    public ParseThread(Context context, Handler handler, String methodType,String arg1)
    {
        super();
        this.mUIHandler=handler;
        this.mContext=context;
        this.methodType=methodType;
        this.arg1=arg1;
        
    }
    public ParseThread(Context context, Handler handler, String methodType,String arg1,String arg2)
    {
        super();
        this.mUIHandler=handler;
        this.mContext=context;
        this.methodType=methodType;
        this.arg1=arg1;
        this.arg2= arg2;
        
    }
    
    public ParseThread(Context context, Handler handler, String methodType,String arg1,String arg2,String arg3)
    {
        super();
        this.mUIHandler=handler;
        this.mContext=context;
        this.methodType=methodType;
        this.arg1=arg1;
        this.arg2= arg2;
        this.arg3= arg3;
        
    }
    public ParseThread(Context context, Handler handler, String methodType,String arg1,String arg2,String arg3,String arg4)
    {
        super();
        this.mUIHandler=handler;
        this.mContext=context;
        this.methodType=methodType;
        this.arg1=arg1;
        this.arg2= arg2;
        this.arg3= arg3;
        this.arg4= arg4;
        
    }
	/**
	 * Name matching is case-insensitive. The first five checks are independent ifs and the rest
	 * form an else-if chain, but since the names differ, at most one WebserviceCall method runs.
	 * An unmatched name leaves parsedval at 0, so the handler gets what=0.
	 */
	public void run(){
    	Message message=new Message ();
        try {
        	System.out.println("***********Inside Parsethread**********");
   
            int parsedval=0;
            // Created inside run(), so when the thread is started the service calls happen off the
            // UI thread.
            WebserviceCall mServerCon = new WebserviceCall(mContext);
           if(methodType.equalsIgnoreCase("Govt_Config"))
            {
            	parsedval=mServerCon.Govt_Config("NC");
            }
            if(methodType.equalsIgnoreCase("GetPDOMobileNumber"))
            {
                parsedval=mServerCon.GetPDOMobileNumber();
            }
             if(methodType.equalsIgnoreCase("Govt_UploadEnrollmentData"))
            {
            	parsedval=mServerCon.Govt_UploadEnrollmentData();
            }if(methodType.equalsIgnoreCase("Govt_UserActiveStatus"))
            {
            	parsedval=mServerCon.Govt_UserActiveStatus(arg1, arg2);
            }
             if(methodType.equalsIgnoreCase("Govt_ValidateUser"))
            {
                // Only arg1 is sent, even when the caller supplied arg2.
                parsedval=mServerCon.Govt_ValidateUser(arg1);
            }
             if(methodType.equalsIgnoreCase("Govt_DownloadSSPBal"))
            {
            	// Here and in several branches below, fixed string arguments are passed instead of
            	// the stored args.
            	parsedval=mServerCon.Govt_DownloadSSPBal("GETZOK");
            }else if(methodType.equalsIgnoreCase("Govt_DownloadSSPDtWiseTx"))
			{
				parsedval=mServerCon.Govt_DownloadSSPDtWiseTx(arg1,arg2,arg3);
			}else if(methodType.equalsIgnoreCase("Govt_DownloadSSPFPData"))
			{
				parsedval=mServerCon.Govt_DownloadSSPFPData("GET");
			}
			else if(methodType.equalsIgnoreCase("Govt_DownloadSSPMaster"))
			{
				parsedval=mServerCon.Govt_DownloadSSPMaster("GETZOK");
			}
			else if(methodType.equalsIgnoreCase("Govt_DownloadSSPMini"))
			{
				// Only arg1 and arg2 are sent, although CheckConnection supplies four arguments
				// for this operation.
				parsedval=mServerCon.Govt_DownloadSSPMini(arg1,arg2);
			}else if(methodType.equalsIgnoreCase("Govt_DownloadSSPPos"))
			{
				parsedval=mServerCon.Govt_DownloadSSPPos("GET");
			}else if(methodType.equalsIgnoreCase("Govt_DwnLatestVersion"))
			{
				parsedval=mServerCon.Govt_DwnLatestVersion(arg1,arg2);
			}else if(methodType.equalsIgnoreCase("Govt_GetServiceUrl"))
			{
				parsedval=mServerCon.Govt_GetServiceUrl(arg1, arg2);
			}
            else if(methodType.equalsIgnoreCase("GET_Data_Details"))
            {
                parsedval=mServerCon.GET_Data_Details(arg1, arg2);
            }
			else if(methodType.equalsIgnoreCase("Govt_UploadRecCount"))
			{
				// arg1 is the number of records uploaded.
				parsedval=mServerCon.Govt_UploadRecCount(Integer.parseInt(arg1));
			}
			else if(methodType.equalsIgnoreCase("Govt_UploadSSPTx"))
			{
				parsedval=mServerCon.Govt_UploadSSPTx(arg1, arg2);
			}else if(methodType.equalsIgnoreCase("CapturePensionerImageData_PDOAuth"))
			{
				parsedval=mServerCon.upload_image(arg1, arg2);
			}
			else if(methodType.equalsIgnoreCase("Govt_DwnUserData"))
			{
				parsedval=mServerCon.Govt_DwnUserData(arg1,arg2,arg3);
			}
			else if(methodType.equalsIgnoreCase("CheckVersionUpdate"))
			{
				parsedval=mServerCon.CheckVersionUpdate();
			}
            else if(methodType.equalsIgnoreCase("GET_PO_Pensioner_Info"))
            {
                parsedval=mServerCon.GET_PO_Pensioner_Info();
            }
			else if(methodType.equalsIgnoreCase("Govt_DownloadJBMVMaster"))
			{
				parsedval=mServerCon.Govt_DownloadJBMVMaster(arg1);
			}else if(methodType.equalsIgnoreCase("UploadJBMVfpdata"))
			{
				parsedval=mServerCon.UploadJBMVfpdata(arg1);
			}
			else if(methodType.equalsIgnoreCase("Govt_DownloadJBMVFPData"))
			{
				parsedval=mServerCon.Govt_DownloadJBMVFPData(arg1);
			}
			else if(methodType.equalsIgnoreCase("Govt_UploadJBMVAttendance"))
			{
				parsedval=mServerCon.Govt_UploadJBMVAttendance(arg1);
			}else if(methodType.equalsIgnoreCase("Updatemobilenumber"))
			{
				parsedval=mServerCon.Updatemobilenumber(arg1,arg2,arg3);
			}
            else if(methodType.equalsIgnoreCase("Upload_DB_Files"))
            {
                // arg1 is skipped; arg2, arg3 and arg4 are sent.
                parsedval=mServerCon.Upload_DB_Files(arg2,arg3,arg4);
            }
            else if(methodType.equalsIgnoreCase("Get_PDO_Enrollment_Status"))
            {
                // Uses arg2 and arg3, not arg1.
                parsedval=mServerCon.Get_PDO_Enrollment_Status(arg2, arg3);
            }

    		Log.d("cricbuzz", "JSON PARSED");
    		
    		// The raw return value becomes message.what, so the handler can tell results apart
    		// only by these integer codes.
    		message.what = parsedval;
    		System.out.println(parsedval);
    		// With a null handler the result is dropped and no message is posted.
    		if (mUIHandler != null) {
    		Log.d("cricbuzz", "JSON SENT");
    	    mUIHandler.sendMessage(message);
    	    Log.d("cricbuzz", "JSON AFTER SENT");
    		} 
		} catch (Exception e)
        { 
		 	e.printStackTrace(); 
		 	// Every exception, including a NullPointerException from a null methodType, is
		 	// reported with this single code, so the handler cannot tell failure causes apart.
		 	message.what = CLGNParseThread.ksmiDataError;
		 	if (mUIHandler != null)
		 		mUIHandler.sendMessage(message);
        }
	}

}

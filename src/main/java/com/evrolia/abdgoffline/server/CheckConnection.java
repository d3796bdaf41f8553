/*
 * Checks for a connected network and, if one exists, starts a ParseThread for the named
 * web-service operation; if not, it shows a dialog. A caller builds an instance with a context, a
 * handler and up to four string arguments, then calls checkNetworkAvailability with an operation
 * name. The stored arguments go to ParseThread, which posts its result back to the same handler.
 * In the dialog, YES posts a message with what=2 to that handler and NO finishes the hosting
 * Activity.
 */
package com.evrolia.abdgoffline.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.widget.ProgressBar;

public class CheckConnection {
	/**
	 * arg1 to arg4 hold the operation arguments forwarded by checkNetworkAvailability; any a
	 * constructor does not receive stay null and are passed on as null.
	 */
	String MethodName ,arg1 ,arg2,arg3,arg4, UserName, Password, mParseMethod;
	Context mcontext;
	/**
	 * One builder is created per instance and reused by showdialog, so each call overwrites its
	 * title, message and buttons.
	 */
	AlertDialog.Builder builder;
	Handler mHandler;
	Message message;
	int position=0;
	Object obj;
	ProgressBar mInProgress;
	Display Disp;
	/**
	 * The overloads differ only in how many of arg1 to arg4 they fill. Each binds the builder to
	 * the given context, which showdialog later casts to Activity.
	 */
	public CheckConnection(Context context, Handler handler, String MethodName ) {
		this.mcontext = context;
		this.builder = new AlertDialog.Builder(mcontext);
		this.mHandler=handler;
		this.MethodName=MethodName;
	}

	public CheckConnection(Context context, Handler handler, String MethodName, String arg1 ) {
		this.mcontext = context;
		this.builder = new AlertDialog.Builder(mcontext);
		this.mHandler=handler;
		this.MethodName=MethodName;
		this.arg1=arg1;
		
	}
	
	public CheckConnection(Context context, Handler handler, String MethodName, String arg1,String arg2 ) {
		this.mcontext = context;
		this.builder = new AlertDialog.Builder(mcontext);
		this.mHandler=handler;
		this.MethodName=MethodName;
		this.arg1=arg1;
		this.arg2= arg2;
		
	}
	
	public CheckConnection(Context context, Handler handler, String MethodName, String arg1,String arg2,String arg3 ) {
		this.mcontext = context;
		this.builder = new AlertDialog.Builder(mcontext);
		this.mHandler=handler;
		this.MethodName=MethodName;
		this.arg1=arg1;
		this.arg2= arg2;
		this.arg3= arg3;
		
	}
	
	public CheckConnection(Context context, Handler handler, String MethodName, String arg1,String arg2,String arg3,String arg4 ) {
		this.mcontext = context;
		this.builder = new AlertDialog.Builder(mcontext);
		this.mHandler=handler;
		this.MethodName=MethodName;
		this.arg1=arg1;
		this.arg2= arg2;
		this.arg3= arg3;
		this.arg4= arg4;
		
	}
			
    /**
     * Returns false at once when ConnectivityManager reports no active network; otherwise returns
     * that network's isConnected value. The null case returns from inside the loop, so the loop
     * body runs only once.
     */
    public static boolean isNetworkAvailable(Context c) {   
         Log.d("network","checking if network available");
         boolean connected=false;
         ConnectivityManager conMan = (ConnectivityManager)c.
          getSystemService(Context.CONNECTIVITY_SERVICE);
                  NetworkInfo net =null;
                 
                  do {
                      net = conMan.getActiveNetworkInfo();
                      Log.d("network","net object is............."+net);
                  if(net==null) 
                     return false;
                  } while(net==null); 
                    if(net!=null) {
                     connected = net.isConnected();
                 }
     return connected;
  }
 
    
	/**
	 * Offline, it shows the no-connection dialog and returns false. Otherwise it returns true and
	 * starts at most one ParseThread for the case-insensitively matched name. A name matching no
	 * branch starts nothing but still returns true, and a null name throws NullPointerException.
	 * The parameter shadows the MethodName field, so the value given to the constructor is not
	 * used here.
	 */
	public boolean checkNetworkAvailability(String MethodName)
	{
		boolean netstatus=false;
		    if(isNetworkAvailable(mcontext)==false)
		    {
		    	showdialog("no_connection");
		    }
		    else
		    {
		    	netstatus=true;
		    	// The checks up to Govt_ValidateUser are independent ifs and an else-if chain
		    	// starts at Govt_DownloadSSPBal; because the names differ, only one branch can
		    	// fire.
		    	if(MethodName.equalsIgnoreCase("Govt_Config"))
		    	{
		    		new ParseThread(mcontext,mHandler,MethodName).start();
		    	}
            if(MethodName.equalsIgnoreCase("GetPDOMobileNumber"))
            {
                new ParseThread(mcontext,mHandler,MethodName).start();
            }
		    	if(MethodName.equalsIgnoreCase("Govt_UploadEnrollmentData"))
		    	{
		    		new ParseThread(mcontext,mHandler,MethodName).start();
		    	}
		    	if(MethodName.equalsIgnoreCase("Govt_UserActiveStatus"))
		    	{
		    		new ParseThread(mcontext,mHandler,MethodName,arg1,arg2).start();
				}
				if(MethodName.equalsIgnoreCase("Govt_DwnUserData"))
		    	{
		    		new ParseThread(mcontext,mHandler,MethodName,arg1,arg2,arg3).start();
				}
				
				if(MethodName.equalsIgnoreCase("Updatemobilenumber"))
				{
					new ParseThread(mcontext,mHandler,MethodName,arg1,arg2,arg3).start();
				}
				
				
				
		    	// ParseThread passes only arg1 to Govt_ValidateUser, so arg2 is carried but not
		    	// sent.
		    	if(MethodName.equalsIgnoreCase("Govt_ValidateUser"))
		    	{
		    		new ParseThread(mcontext,mHandler,MethodName,arg1,arg2).start();
		    	}
		    	if(MethodName.equalsIgnoreCase("Govt_DownloadSSPBal"))
		    	{
		    		new ParseThread(mcontext,mHandler,MethodName,arg1,arg2).start();
		    	}else if(MethodName.equalsIgnoreCase("Govt_DownloadSSPDtWiseTx"))
				{
					new ParseThread(mcontext,mHandler,MethodName,arg1,arg2,arg3).start();
				}
		    	else if(MethodName.equalsIgnoreCase("Govt_DownloadSSPFPData"))
				{
					new ParseThread(mcontext,mHandler,MethodName,arg1,arg2,arg3).start();
				}
		    	else if(MethodName.equalsIgnoreCase("Govt_DownloadSSPMaster"))
				{
					new ParseThread(mcontext,mHandler,MethodName,arg1,arg2).start();
				}
		    	else if(MethodName.equalsIgnoreCase("Govt_DownloadSSPMini"))
				{
					// All four arguments are passed, but ParseThread gives only arg1 and arg2 to
					// Govt_DownloadSSPMini.
					new ParseThread(mcontext,mHandler,MethodName,arg1,arg2,arg3,arg4).start();
				}else if(MethodName.equalsIgnoreCase("Upload_DB_Files")) {
                    // ParseThread forwards arg2, arg3 and arg4 for this operation; arg1 is not
                    // read by that branch.
                    new ParseThread(mcontext,mHandler,MethodName, arg1, arg2, arg3, arg4).start();
                }
				else if(MethodName.equalsIgnoreCase("Govt_DownloadSSPMini"))
				{
					new ParseThread(mcontext,mHandler,MethodName,arg1,arg2,arg3,arg4).start();
				}
			else if(MethodName.equalsIgnoreCase("Govt_DownloadSSPPos"))
				{	
					new ParseThread(mcontext,mHandler,MethodName,arg1,arg2,arg3,arg4).start();
				}
		    	else if(MethodName.equalsIgnoreCase("Govt_DwnLatestVersion"))
				{
					
					new ParseThread(mcontext,mHandler,MethodName,arg1,arg2,arg3,arg4).start();
				}else if(MethodName.equalsIgnoreCase("Govt_GetServiceUrl"))
				{
					new ParseThread(mcontext,mHandler,MethodName,arg1,arg2,arg3,arg4).start();
				}else if(MethodName.equalsIgnoreCase("Govt_UploadRecCount"))
				{
					new ParseThread(mcontext,mHandler,MethodName,arg1,arg2,arg3,arg4).start();
				}else if(MethodName.equalsIgnoreCase("Govt_UploadSSPTx"))
				{
					new ParseThread(mcontext,mHandler,MethodName,arg1,arg2,arg3,arg4).start();
				}else if(MethodName.equalsIgnoreCase("CapturePensionerImageData_PDOAuth"))
				{
					new ParseThread(mcontext,mHandler,MethodName,arg1,arg2,arg3,arg4).start();
				}else if(MethodName.equalsIgnoreCase("CheckVersionUpdate"))
				{
					new ParseThread(mcontext,mHandler,MethodName).start();
				}
				else if(MethodName.equalsIgnoreCase("Govt_DownloadJBMVMaster"))
				{
					new ParseThread(mcontext,mHandler,MethodName,arg1).start();
				}else if(MethodName.equalsIgnoreCase("UploadJBMVfpdata"))
				{
					new ParseThread(mcontext,mHandler,MethodName,arg1).start();
				}
				else if(MethodName.equalsIgnoreCase("Govt_DownloadJBMVFPData"))
				{
					new ParseThread(mcontext,mHandler,MethodName,arg1).start();
				}
				else if(MethodName.equalsIgnoreCase("Govt_UploadJBMVAttendance"))
				{
					new ParseThread(mcontext,mHandler,MethodName,arg1).start();
				}
				else if(MethodName.equalsIgnoreCase("GET_Data_Details"))
				{
					new ParseThread(mcontext,mHandler,MethodName,arg1,arg2).start();
				}
                else if(MethodName.equalsIgnoreCase("GET_PO_Pensioner_Info"))
				{
					new ParseThread(mcontext,mHandler,MethodName).start();
				}
                else if(MethodName.equalsIgnoreCase("Get_PDO_Enrollment_Status"))
				{
					new ParseThread(mcontext,mHandler,MethodName,arg1,arg2,arg3).start();
				}
		    }
		    return netstatus;
	}
	/**
	 * Any type other than "no_connection" shows the server-unavailable text. Buttons are set again
	 * on every call, so the last call's listeners are the ones used.
	 */
	public void showdialog(String type) {
		
		
		if(type.equals("no_connection"))
		{
			builder.setTitle("No Internet");
			builder.setMessage("No Internet Connection Available. Do you want to Continue?");
		}
		else
		{
			builder.setTitle("Server unavailable");
			builder.setMessage("Oops! Could not communicate with EVROLIA Servers. Do you wish to retry?");
		}
		
		

		builder.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A new Message is made per click because Android refuses to send a
						// Message that is still queued or in use.
						message=new Message();
						message.what=2;
						mHandler.sendMessage(message); 
						
					}
				});

		builder.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// finish() closes the host, so mcontext must be an Activity or the cast
						// throws ClassCastException.
						builder.create().dismiss();
						((Activity)mcontext).finish();
					}
				});

		// show() creates and displays a new dialog from the builder each time showdialog runs.
		builder.show();
	}

}

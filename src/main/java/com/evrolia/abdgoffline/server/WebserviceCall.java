/*
 * Wraps calls to a SOAP web service and keeps a local SQLite store in step with it. Each public
 * method builds a ksoap2 request in the shared request, envelope and androidHttpTransport fields,
 * sends it, parses the reply and returns an int status code that callers branch on. Replies come
 * in two shapes: a pipe-separated string whose first field names the kind of reply, or a .NET
 * DataSet whose diffgram rows are copied into tables through DBAdapter. Upload methods read
 * pending rows, send them one by one and mark each accepted row as synced, while paged downloads
 * call themselves with a new offset until the server sends a Msg row or an empty page. Results and
 * server messages are also left in static fields such as serverErrorMsg, userDetailsMap and
 * benificiaryDetailsMap, so they are shared by every instance, and in most methods a socket
 * timeout gives 10, other I/O or XML errors 11 and any other exception 1.
 */
package com.evrolia.abdgoffline.server;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.evrolia.abdgoffline.EvroLiaHomePage;
import com.evrolia.abdgoffline.HomeData;
import com.evrolia.ssw_db.DBAdapter;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Lint's SimpleDateFormat warning is silenced because every formatter in the class is built from a
 * pattern alone, so the device's default locale applies to all of them.
 */
@SuppressLint("SimpleDateFormat")
public class WebserviceCall extends Thread {
	/**
	 * The constructor uses the context only to build the DBAdapter; no method reads it afterwards.
	 */
	Context context;
	/**
	 * Holds the latest error text, taken from a server Msg field or an exception message. Most
	 * branches copy it into serverErrorMsg straight away, so both usually hold the same text.
	 */
	public static String Error;
	/**
	 * Only CheckVersionUpdate and UploadJBMVfpdata write this static. Most other methods declare a
	 * local variable of the same name, which hides the field, so their replies never reach it.
	 */
	public static String serverResponse;
	/**
	 * Text of the latest server message or failure, for callers to read after a non-success code.
	 * Because the field is static, a later call on any instance overwrites it.
	 */
	public static String serverErrorMsg;
	/**
	 * The upload methods increment this as they send rows, and nothing in this class resets it.
	 * The count passed to Govt_UploadRecCount and Govt_UploadRecCount_image is therefore a running
	 * total across calls and instances.
	 */
	public static int serverUploadcount = 0;
	/**
	 * Govt_ValidateUser, Upload_DB_Files, Updatemobilenumber and Govt_ValidateUser_upload fill
	 * month, day and year from the current date. month is zero-based, as Calendar.MONTH returns
	 * it.
	 */
	int month;
	int day;
	String TransDate;
	int year;
	/**
	 * Govt_DownloadJBMVMaster sets this to the number of rows in its latest page.
	 */
	public static int recordscount = 0;
	StringBuilder stringBuilder;
	/**
	 * Holds the USER_ID of the last user row parsed by Govt_DwnUserData. The ChangeUser row-count
	 * lookup uses this value, not the userid argument.
	 */
	String USER_ID;


	/**
	 * One adapter per instance. Every method opens it just before its SQL and closes it after, so
	 * it is never held open across a network call.
	 */
	DBAdapter db;

	/**
	 * Govt_Config, the validate calls and Updatemobilenumber replace this map rather than clearing
	 * it. Depending on the reply it holds URL, MSG or URL_STATUS keys.
	 */
	public static HashMap<String, String> userDetailsMap;
	/**
	 * Govt_DownloadSSPDtWiseTx, Govt_DownloadSSPMini, Govt_DwnLatestVersion and Govt_GetServiceUrl
	 * fill this map from fields 1 to 7 of a Data reply, under the keys BD, AccountNo,
	 * PensionerName, PensionID, UID, BANKSTATUS and BFDRank.
	 */
	public static HashMap<String, String> benificiaryDetailsMap;

	/**
	 * Every call rebuilds SOAP_ACTION as namespace plus its service method name before sending.
	 */
	String SOAP_ACTION, TotalTrans;

	/**
	 * Govt_UserActiveStatus sets these three from fields 1 to 3 of its reply, whatever the reply
	 * type.
	 */
	public static String mob_prov_flag,flag,name;
	/**
	 * Upload_DB_Files fills these from fields 2 to 7 when the server allows the upload. They are
	 * left as they were when it refuses or fails.
	 */
	public static String ftp_ip,ftp_path,ftp_userID,ftp_pwd,ftp_tblnames,ftp_allow_DBUpload;

	/**
	 * The SOAP namespace. Joined with a method name it forms both the SOAP action and the request
	 * element, so a service method is addressed as namespace plus name.
	 */
	String namespace = "http://tempuri.org/";
	/**
	 * Copied from HomeData.url when the instance is built. A later change to HomeData.url, as
	 * Govt_Config makes, only reaches instances created afterwards.
	 */
	private String url;

	/**
	 * Each call rebuilds request, envelope and transport. Nested calls, such as
	 * Govt_UploadRecCount calling Govt_ValidateUser, overwrite them, so every caller reads its own
	 * reply before it makes a nested call.
	 */
	SoapObject request = null;
	SoapObject objMessages = null;
	SoapSerializationEnvelope envelope;
	HttpTransportSE androidHttpTransport;
	/**
	 * data_sync_check holds the value of EvroLiaHomePage.sync_flag as captured at the start of a
	 * record-count report.
	 */
	public static String districtId, reachId,data_sync_check;
	/**
	 * Starts as N. Get_PDO_Enrollment_Status stores the server's Data value here, and
	 * Govt_DwnUserData then updates the active user row instead of inserting a new one when the
	 * value is R.
	 */
	public static String pdo_reEnrll="N";
	public static ArrayList<String> fpArrayList;
	/**
	 * The XML payloads for one enrolment upload. They are rebuilt for each row before it is sent,
	 * so they only ever hold the row being uploaded.
	 */
	StringBuilder fpdataraw,fpData;

	/**
	 * Captures the service URL and creates the database adapter, so HomeData.url must already be
	 * set when an instance is built.
	 */
	public WebserviceCall(Context context) {

		this.context = context;

			url = HomeData.url;
		db = new DBAdapter(context);
	}

	/**
	 * Quotes a value for direct use in SQL text: it is wrapped in single quotes and inner quotes
	 * are doubled, so a'b becomes 'a''b'. String.valueOf turns null into the text null, so a null
	 * id matches the string 'null' rather than SQL NULL.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * Asks the configuration endpoint which service this device, identified by MacId, should use.
	 * The start value 13 is kept for an unrecognised piped reply. The method returns 15 after
	 * switching HomeData.url (Data), 30 with an update URL (Ser), 12 for the plain reply
	 * Configured, and 13 with the text in Error for any other reply.
	 */
	public int Govt_Config(String bo_code) {
		int temp = 13;
		String methodName = "GetServiceUrl";

		try {
			Log.e("Method Name", methodName);
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);

			request.addProperty("MacId",HomeData.sDeviceId);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// Unlike every other call, this one goes to HomeData.url_old instead of the url
			// captured at construction, and it allows 120 seconds.
			androidHttpTransport = new HttpTransportSE(HomeData.url_old,
					120000);
			androidHttpTransport.debug = true;
			
			androidHttpTransport.call(SOAP_ACTION, envelope);
			Object result = envelope.getResponse();

			String serverResponse = result.toString();

			// Pipes are turned into commas before splitting, so the reply Data|X gives res {Data,
			// X}. A comma inside a value also splits it, and a reply with nothing after the pipe
			// leaves res[1] missing, so reading it throws and the generic catch returns 1.
			if (serverResponse.contains("|")) {
				serverResponse = serverResponse.replace("|", ",");
				String[] res = serverResponse.split(",");

				String resType = res[0];

				if (resType.equalsIgnoreCase("Data")) {
					// HomeData.url changes here, but this instance keeps its captured url. Only
					// WebserviceCall objects created afterwards talk to the new address.
					HomeData.url =  res[1];
					temp = 15;
				} else if (resType.equalsIgnoreCase("Ser")) {
					userDetailsMap = new HashMap<String, String>();
					userDetailsMap.put("URL", res[1]);
					HomeData.AppUpdateURL = res[1];
					temp = 30;
				}  else {
					Error = res[1];
					serverErrorMsg = Error;
				}

			} else {
				// A reply without a pipe is either the word Configured (12) or an error text that
				// is published through Error and serverErrorMsg.
				if(serverResponse.equalsIgnoreCase("Configured")){
					temp = 12;
				}else{
					Error = serverResponse;
					serverErrorMsg = Error;
				}
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}

	/**
	 * Asks whether the given user and device may re-enrol. Any reply that is not Msg, including
	 * one without a pipe, returns 20. Msg returns 13, and I/O or XML failures keep the starting 11
	 * with the exception text in serverErrorMsg.
	 */
	public int Get_PDO_Enrollment_Status(String pdo_user_id,String Mac_Id) {
		int temp = 11;
		String methodName = "Get_PDO_Enrollment_Status";

		try {
			
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);

			 request.addProperty("User_Id",pdo_user_id);
			 request.addProperty("Mac_Id",Mac_Id);
			

			
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(HomeData.url,
					120000);
			androidHttpTransport.debug = true;
			
			androidHttpTransport.call(SOAP_ACTION, envelope);
			Object result = envelope.getResponse();

			String serverResponse = result.toString();
			
			if (serverResponse.contains("|")) {
				serverResponse = serverResponse.replace("|", ",");
				String[] res = serverResponse.split(",");
				
				String resType = res[0];
				
				// Data and Msg are tested separately and only Msg returns early. A Data reply
				// stores field 1 in pdo_reEnrll and then falls through to 20.
				if (resType.equalsIgnoreCase("Data")) {
					pdo_reEnrll = res[1];
				}
				 if (resType.equalsIgnoreCase("Msg")) {
				    Error =res[1].toString();
					serverErrorMsg = Error;
					return 13;
				}
				
			}
			temp = 20;

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}
	
	/**
	 * Sends the local fingerprint enrolments that are still pending, one per round, together with
	 * their raw templates and photos. It returns 20 when nothing was pending at the start or after
	 * the last round, 12 if a round finds no pending row, 100 on a server Msg row, and 10, 11 or 1
	 * on failures.
	 */
	public int Govt_UploadEnrollmentData() {
		int temp = 20;
		String methodName = "Govt_UploadEnrollmentData";
		ArrayList<HashMap<String, String>> transDetailsArrayList = new ArrayList<>();
		String Prnsion_id="";
		Cursor cursor;
		try {
			Log.e("Method Name", methodName);
			/* Date format */
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());

			db.open();
			// The pending count taken here fixes how many rounds run. Each round re-queries with
			// LIMIT 1, so a row the server accepted drops out of the next query and a row it
			// refused is fetched again.
			int count = db.getRowCount("select count(*) from SSP_FP_DATA_ENROLL where IS_SYNC='N'");
			db.close();
			for(int i=0; i < count; i++) {
				Calendar calendar1 = Calendar.getInstance();
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
				String createdDate1 = sdf1.format(calendar1.getTime());
				db.open();

			// LIMIT 1 with the do-while adds exactly one map per round. This keeps
			// transDetailsArrayList.get(i) pointing at the row fetched in round i.
			String query = "select distinct PENSION_ID,LEFT_LITTLE,LEFT_RING,LEFT_MIDDLE,LEFT_INDEX,LEFT_THUMB,RIGHT_LITTLE,RIGHT_RING,RIGHT_MIDDLE,RIGHT_INDEX,RIGHT_THUMB,PENSIONER_IMG,PENSIONER_ID_IMG,type,CREATED_DATE,UPDATED_DATE from SSP_FP_DATA_ENROLL where IS_SYNC='N' LIMIT 1";

				cursor = db.getTableDataCursor(query);
				if (cursor.getCount() > 0) {

					if (cursor.moveToFirst()) {
						do {
							HashMap<String, String> values = new HashMap<String, String>();
							values.put("PENSION_ID", cursor.getString(0));
							// The id is also kept outside the map because the raw-template lookups
							// and the IS_SYNC update below are keyed on it.
							Prnsion_id = cursor.getString(0);
							values.put("LEFT_LITTLE", cursor.getString(1));
							values.put("LEFT_RING", cursor.getString(2));
							values.put("LEFT_MIDDLE", cursor.getString(3));
							values.put("LEFT_INDEX", cursor.getString(4));
							values.put("LEFT_THUMB", cursor.getString(5));
							values.put("RIGHT_LITTLE", cursor.getString(6));
							values.put("RIGHT_RING", cursor.getString(7));
							values.put("RIGHT_MIDDLE", cursor.getString(8));
							values.put("RIGHT_INDEX", cursor.getString(9));
							values.put("RIGHT_THUMB", cursor.getString(10));
							values.put("PENSIONER_IMG", cursor.getString(11));
							values.put("PENSIONER_ID_IMG", cursor.getString(12));
							values.put("type", cursor.getString(13));
							values.put("CREATED_DATE", cursor.getString(14));
							values.put("UPDATED_DATE", cursor.getString(15));
							transDetailsArrayList.add(values);
						} while (cursor.moveToNext()); // move to next record in
															// cursor

					}
				} else {
					cursor.close();
					db.close();
					// If a round finds no pending row, for example 3 rows counted but none left by
					// round 2, the method returns 12 instead of 20.
					return 12;
				}
				cursor.close();
				db.close();

				//Fingerprint Data FPDATA
			fpData=new StringBuilder();
			// The ten template columns go out as one XML string: right hand from little finger to
			// thumb, then left hand from thumb to little finger. A null column becomes the text
			// null through string concatenation.
			fpData.append("<FPDATA>");
			fpData.append("<right_Little>"+transDetailsArrayList.get(i).get("RIGHT_LITTLE")+"</right_Little>");
			fpData.append("<right_Ring>"+transDetailsArrayList.get(i).get("RIGHT_RING")+"</right_Ring>");
			fpData.append("<right_Middle>"+transDetailsArrayList.get(i).get("RIGHT_MIDDLE")+"</right_Middle>");
			fpData.append("<right_Index>"+transDetailsArrayList.get(i).get("RIGHT_INDEX")+"</right_Index>");
			fpData.append("<right_Thumb>"+transDetailsArrayList.get(i).get("RIGHT_THUMB")+"</right_Thumb>");
			fpData.append("<left_Thumb>"+transDetailsArrayList.get(i).get("LEFT_THUMB")+"</left_Thumb>");
			fpData.append("<left_Index>"+transDetailsArrayList.get(i).get("LEFT_INDEX")+"</left_Index>");
			fpData.append("<left_Middle>"+transDetailsArrayList.get(i).get("LEFT_MIDDLE")+"</left_Middle>");
			fpData.append("<left_Ring>"+transDetailsArrayList.get(i).get("LEFT_RING")+"</left_Ring>");
			fpData.append("<left_Little>"+transDetailsArrayList.get(i).get("LEFT_LITTLE")+"</left_Little>");
			fpData.append("</FPDATA>");

			fpdataraw = new StringBuilder();
			fpdataraw.append("<FPDATA>");

			// Each raw template is read with its own single-value query keyed on the pension id,
			// all between one open and close. They go out in the same finger order as fpData.
			db.open();
			String raw_rl = db.getSingleValue("select RIGHT_LITTLE_RAW from SSP_FP_DATA_ENROLL where pension_id="+sqlLiteral(Prnsion_id));
			String raw_rr = db.getSingleValue("select RIGHT_RING_RAW from SSP_FP_DATA_ENROLL where pension_id="+sqlLiteral(Prnsion_id));
			String raw_rm = db.getSingleValue("select RIGHT_MIDDLE_RAW from SSP_FP_DATA_ENROLL where pension_id="+sqlLiteral(Prnsion_id));
			String raw_ri = db.getSingleValue("select RIGHT_INDEX_RAW from SSP_FP_DATA_ENROLL where pension_id="+sqlLiteral(Prnsion_id));
			String raw_rt = db.getSingleValue("select RIGHT_THUMB_RAW from SSP_FP_DATA_ENROLL where pension_id="+sqlLiteral(Prnsion_id));
			String raw_lt = db.getSingleValue("select LEFT_THUMB_RAW from SSP_FP_DATA_ENROLL where pension_id="+sqlLiteral(Prnsion_id));
			String raw_li = db.getSingleValue("select LEFT_INDEX_RAW from SSP_FP_DATA_ENROLL where pension_id="+sqlLiteral(Prnsion_id));
			String raw_lm = db.getSingleValue("select LEFT_MIDDLE_RAW from SSP_FP_DATA_ENROLL where pension_id="+sqlLiteral(Prnsion_id));
			String raw_lr = db.getSingleValue("select LEFT_RING_RAW from SSP_FP_DATA_ENROLL where pension_id="+sqlLiteral(Prnsion_id));
			String raw_ll = db.getSingleValue("select LEFT_LITTLE_RAW from SSP_FP_DATA_ENROLL where pension_id="+sqlLiteral(Prnsion_id));
			db.close();

			fpdataraw.append("<right_Little_raw>"+raw_rl+"</right_Little_raw>");
			fpdataraw.append("<right_Ring_raw>"+raw_rr+"</right_Ring_raw>");
			fpdataraw.append("<right_Middle_raw>"+raw_rm+"</right_Middle_raw>");
			fpdataraw.append("<right_Index_raw>"+raw_ri+"</right_Index_raw>");
			fpdataraw.append("<right_Thumb_raw>"+raw_rt+"</right_Thumb_raw>");
			fpdataraw.append("<left_Thumb_raw>"+raw_lt+"</left_Thumb_raw>");
			fpdataraw.append("<left_Index_raw>"+raw_li+"</left_Index_raw>");
			fpdataraw.append("<left_Middle_raw>"+raw_lm+"</left_Middle_raw>");
			fpdataraw.append("<left_Ring_raw>"+raw_lr+"</left_Ring_raw>");
			fpdataraw.append("<left_Little_raw>"+raw_ll+"</left_Little_raw>");
			fpdataraw.append("</FPDATA>");

			String reenrolledDate = transDetailsArrayList.get(i).get("UPDATED_DATE");
			String enrolledDate = transDetailsArrayList.get(i).get("CREATED_DATE");
			// Stored dates are day first and sent month first, so 05/11/... 10:00:00.000 becomes
			// 11/05/... with the time kept. An empty value is sent as it is; a null one throws and
			// ends in the generic catch with 1.
			if(!reenrolledDate.isEmpty()) {
				Date date1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").parse(reenrolledDate);
				reenrolledDate = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS").format(date1);
			}
			if(!enrolledDate.isEmpty()) {
				Date date_cre = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").parse(enrolledDate);
				enrolledDate = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS").format(date_cre);
			}

			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);



				request.addProperty("MacId", HomeData.sDeviceId);
				request.addProperty("request_type", "UploadData");
				request.addProperty("fpdata", fpData.toString());
				request.addProperty("fpdataraw", fpdataraw.toString());
				request.addProperty("photodata", transDetailsArrayList.get(i).get("PENSIONER_IMG"));
				request.addProperty("Idphotodata", transDetailsArrayList.get(i).get("PENSIONER_ID_IMG"));
				request.addProperty("userid", HomeData.UserId);
				request.addProperty("PensionId", transDetailsArrayList.get(i).get("PENSION_ID"));
				request.addProperty("type", transDetailsArrayList.get(i).get("type"));
				request.addProperty("Enrolled_Date", enrolledDate);
			    request.addProperty("Reenrolled_Date", reenrolledDate);


				envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				// Enrolment uploads allow 180 seconds, longer than the 120 or 150 used by most
				// lookups.
				androidHttpTransport = new HttpTransportSE(
						url, 180000);
				androidHttpTransport.debug = true;

				androidHttpTransport.call(SOAP_ACTION, envelope);

				// The reply is a DataSet. The first property of bodyIn holds the diffgram, and its
				// DocumentElement lists one SoapObject per result row.
				SoapObject resultRequestSOAP = (SoapObject) envelope.bodyIn;
				android.util.Log.d("Servey number DATA", resultRequestSOAP.toString());
				SoapObject root = (SoapObject) resultRequestSOAP.getProperty(0);
				SoapObject diffgram = (SoapObject) root.getProperty("diffgram");
				System.out.println("***diffgram::::Count : "
						+ diffgram.getPropertyCount());

				if (diffgram.getPropertyCount() > 0) {
					SoapObject NewDataSet = (SoapObject) diffgram
							.getProperty("DocumentElement");
					if (NewDataSet.getPropertyCount() > 0) {
						for (int j = 0; j < NewDataSet.getPropertyCount(); j++) {
							Object property = NewDataSet.getProperty(j);

							if (property instanceof SoapObject) {
								SoapObject category_list = (SoapObject) property;
								String user_status = "";

								// A Msg row aborts the whole upload with 100. This row and any
								// later ones stay pending.
								if (category_list.hasProperty("Msg")) {
									Error = category_list.getProperty("Msg").toString();
									serverErrorMsg = Error;
									return 100;
								} else {

									 user_status = category_list.getProperty("DATA").toString();
								}


								// Only a DATA value of SUCCESS marks the row synced. Any other
								// value leaves IS_SYNC at N, so the next round fetches the same
								// row again.
								if (user_status.equalsIgnoreCase("SUCCESS")) {
									db.open();
									ContentValues cv = new ContentValues();
										cv.put("IS_SYNC", "Y");
									    db.updateTableData("SSP_FP_DATA_ENROLL", cv, "Pension_Id = " +sqlLiteral(Prnsion_id));
									    db.close();
										 
									}

							}
						}
					}
				}

				// The counter goes up whether or not the server accepted the row.
				serverUploadcount++;

					// Round count-1 is the last one, and returning here ends the upload with 20.
					if(i==count-1){
						return 20;
					}
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}


	/**
	 * Downloads a user record for the given request type and fingerprint data and stores it in
	 * USER_DETAILS_MASTER. It returns 12 once a row is stored, 20 when the row's IS_ENROLL is not
	 * Y, 100 on a Msg row, and 1 when no row settles the result.
	 */
	public int Govt_DwnUserData(String request_type, String fpdata, String userid) {
		int temp = 1;
		String methodName = "Govt_DownloadUser";

		try {
			Log.e("Method Name", methodName);
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);

			request.addProperty("MacId", HomeData.sDeviceId);
			request.addProperty("request_type", request_type);
			request.addProperty("fpdata", fpdata);
			request.addProperty("userid", userid);

			envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(
					url, 180000);
			androidHttpTransport.debug = true;
			
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject resultRequestSOAP = (SoapObject) envelope.bodyIn;
			android.util.Log.d("Servey number DATA", resultRequestSOAP.toString());
			SoapObject root = (SoapObject) resultRequestSOAP.getProperty(0);
			SoapObject diffgram = (SoapObject) root.getProperty("diffgram");
			System.out.println("***diffgram::::Count : "
					+ diffgram.getPropertyCount());

					if (diffgram.getPropertyCount() > 0) {
						SoapObject NewDataSet = (SoapObject) diffgram.getProperty("DocumentElement");

						if (NewDataSet.getPropertyCount() > 0) {

							for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
								Object property = NewDataSet.getProperty(i);

								if (property instanceof SoapObject) {
									SoapObject category_list = (SoapObject) property;

									// A Msg row stops processing at once; its text becomes the
									// error message and 100 is returned.
									if (category_list.hasProperty("Msg")) {
										Error = category_list.getProperty("Msg")
												.toString();
										serverErrorMsg = Error;
										return 100;
									} else {
										ContentValues values = new ContentValues();
										// The downloaded USER_ID is also kept in the field,
										// because the ChangeUser row-count lookup below reads it
										// from there.
										if (category_list.hasProperty("USER_ID")) {
											values.put("USER_ID", category_list
													.getPropertyAsString("USER_ID"));
											USER_ID=category_list.getPropertyAsString("USER_ID");
										}

											if (category_list.hasProperty("PWD")) {
												// The server field PWD is stored in the local
												// PASSWORD column, and PAYING_AGENT_CODE in BO_CODE.
												values.put("PASSWORD", category_list
														.getPropertyAsString("PWD"));
											}

										if (category_list.hasProperty("IS_ACTIVE")) {
											values.put("IS_ACTIVE", category_list
													.getPropertyAsString("IS_ACTIVE"));
										}

												if (category_list.hasProperty("PAYING_AGENT_CODE")) {
													values.put("BO_CODE", category_list
															.getPropertyAsString("PAYING_AGENT_CODE"));
													// For ChangeUser, the user given by userid is marked
													// inactive. If the downloaded id already has exactly
													// one local row, that row gets the new values with
													// IS_ACTIVE forced to Y and 12 is returned at once,
													// without the fingerprint columns. Otherwise
													// processing goes on to the enrolment branch.
													if(request_type.equalsIgnoreCase("ChangeUser")){
                                                     db.open();
                                                     int userRowCount = db.getRowCount("Select ifnull(count(USER_ID),'0') from USER_DETAILS_MASTER WHERE USER_ID="+sqlLiteral(USER_ID));
														if(userRowCount==1){
															values.put("IS_ACTIVE", "Y");
															ContentValues values_int=new ContentValues();
															values_int.put("IS_ACTIVE", "N");

															db.updateTableData("USER_DETAILS_MASTER", values_int,
																	"USER_ID="+sqlLiteral(userid));
															db.updateTableData("USER_DETAILS_MASTER", values,
																	"USER_ID="+sqlLiteral(category_list.getPropertyAsString("USER_ID")));
															db.close();
															return 12;
														}else {
															db.open();
															ContentValues values_int=new ContentValues();
															values_int.put("IS_ACTIVE", "N");
															db.updateTableData("USER_DETAILS_MASTER", values_int,
																	"USER_ID="+sqlLiteral(userid));
															db.close();
														}

													}
												}
										if (category_list.hasProperty("IS_ENROLL")) {

											// Only IS_ENROLL Y stores the record. Each finger
											// column is copied only when the row carries it.
											if(category_list.getPropertyAsString("IS_ENROLL").equalsIgnoreCase("Y")){

												if (category_list.hasProperty("LEFT_LITTLE")) {
													values.put("LEFT_LITTLE", category_list
															.getPropertyAsString("LEFT_LITTLE"));
												}
												if (category_list.hasProperty("LEFT_RING")) {
													values.put("LEFT_RING", category_list
															.getPropertyAsString("LEFT_RING"));
												}
												if (category_list.hasProperty("LEFT_MIDDLE")) {
													values.put("LEFT_MIDDLE", category_list
															.getPropertyAsString("LEFT_MIDDLE"));
												}
												if (category_list.hasProperty("LEFT_INDEX")) {
													values.put("LEFT_INDEX", category_list
															.getPropertyAsString("LEFT_INDEX"));
												}
												if (category_list.hasProperty("LEFT_THUMB")) {
													values.put("LEFT_THUMB", category_list
															.getPropertyAsString("LEFT_THUMB"));
												}
												if (category_list.hasProperty("RIGHT_LITTLE")) {
													values.put("RIGHT_LITTLE", category_list
															.getPropertyAsString("RIGHT_LITTLE"));
												}
												if (category_list.hasProperty("RIGHT_RING")) {
													values.put("RIGHT_RING", category_list
															.getPropertyAsString("RIGHT_RING"));
												}
												if (category_list.hasProperty("RIGHT_MIDDLE")) {
													values.put("RIGHT_MIDDLE", category_list
															.getPropertyAsString("RIGHT_MIDDLE"));
												}
												if (category_list.hasProperty("RIGHT_INDEX")) {
													values.put("RIGHT_INDEX", category_list
															.getPropertyAsString("RIGHT_INDEX"));
												}
												if (category_list.hasProperty("RIGHT_THUMB")) {
													values.put("RIGHT_THUMB", category_list
															.getPropertyAsString("RIGHT_THUMB"));
												}
												db.open();
												// When pdo_reEnrll is R (set by
												// Get_PDO_Enrollment_Status), the values overwrite
												// whichever user row is active. Any other value
												// inserts a new row.
												if (pdo_reEnrll.equalsIgnoreCase("R")) {
													db.updateTableData("USER_DETAILS_MASTER", values, "is_active='Y'");
												} else {
													db.insertTableDate("USER_DETAILS_MASTER", values);
												}
												db.close();

												return 12;
											}else {
												// An IS_ENROLL other than Y returns 20 without
												// writing anything. A row with no IS_ENROLL property
												// is skipped and the next row is examined.
												return 20;
											}
										}

									}
								}
							}

						}
					}

				}
		 catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}

	/**
	 * Reports device details and local backlog figures to the server. On a same-day Data reply it
	 * stores the payment date range and, for the current user, the fingerprint settings.
	 */
	public int Govt_ValidateUser(String pdoId) {
		int temp = 1;
		String methodName = "Govt_ValidateUser";

		db.open();
		// The backlog figures are counted before the call: pending transactions, all master
		// accounts and pending enrolments. They go out as ssp_trans, account_count and
		// FPtobeupload.
		int count1=db.getRowCount("select count(is_sync) from SSP_TRANSACTION_DETAILS where is_sync='N'");
		int acc_count=db.getRowCount("select count(*) from SSP_MASTER_DATA");
		int count=db.getRowCount("select ifnull(count(*),'0') from SSP_FP_DATA_ENROLL where is_sync='N'");

		db.close();
		try {
			Log.e("Method Name", methodName);
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);

			request.addProperty("User_Id", HomeData.UserId);
			request.addProperty("version",HomeData.sAppVersion);
			request.addProperty("MacId",HomeData.sDeviceId);
			request.addProperty("ssp_trans",count1);
			request.addProperty("account_count",acc_count);
			request.addProperty("Device_Make",HomeData.tab_Manfac);
			request.addProperty("Device_Model",HomeData.tab_Model_name);
			request.addProperty("Scanner_Name",HomeData.fp_dev_name);
			request.addProperty("Scanner_Serialno",HomeData.fp_dev_sNo);
			request.addProperty("FPtobeupload",count);
			request.addProperty("Total_Tab_Memory",HomeData.tab_total_space);
			request.addProperty("Available_Memory",HomeData.tab_available_space);
			request.addProperty("DB_Size",HomeData.Size);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,
					150000);
			androidHttpTransport.debug = true;
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DATE);
			String pattern = "MM/dd/yyyy hh:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			SimpleDateFormat sdf1 = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
			String createdDate2 = sdf1.format(calendar.getTime());
			// Date is today's ddMMyyyy, the first eight characters of createdDate2. The 12-hour
			// time that follows in the pattern is never compared.
			String Date = createdDate2.substring(0, 8);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object result = envelope.getResponse();
			String serverResponse = result.toString();
			android.util.Log.d("getDeviceList", serverResponse);
			if (serverResponse.contains("|")) {
				String data = serverResponse.replace("|", ",");
				String[] res = data.split(",");

				String resType = res[0];
				if (resType.equalsIgnoreCase("Data")) {
					// A Data reply must carry a stamp in field 2 whose first eight characters
					// equal today's ddMMyyyy. Any other day returns 14 and stores nothing.
					String Data_sync = res[2].substring(0, 8);

					if (res.length >= 6) {
						if (Date.compareTo(Data_sync) == 0) {
							// The range is assembled as res[6]-res[5]-res[3] to
							// res[6]-res[5]-res[4], so both ends share fields 6 and 5 and differ
							// only in fields 3 and 4. to_date also serves as last_sync_date.
							String fromDate = res[6] + "-" + res[5] + "-"
									+ res[3];
							String toDate = res[6] + "-" + res[5] + "-"
									+ res[4];
							ContentValues contentValues = new ContentValues();
							ContentValues contentValues_fp = new ContentValues();
							contentValues.put("service_name", "SSP");
							contentValues.put("from_date", fromDate);
							contentValues.put("to_date", toDate);
							contentValues.put("last_sync_date", toDate);
							db.open();
							// The table is emptied before the insert, so after this call it holds
							// just the one new range.
							db.deleteTableData("PAYMENT_DATE_RANGE", null);
							db.insertTableDate("PAYMENT_DATE_RANGE", contentValues);


							String fp_pos_name="";
							String fp_pos_name_new="";
							// Field 7 counts the fingerprint positions, which are followed by
							// their names, then by a second count and its names. With res[7]=2,
							// res[8]=A, res[9]=B, res[10]=1 and res[11]=C, FP_POS becomes A,B,
							// FP_ENRL_COUNT_NEW becomes 1 and FP_POS_NEW becomes C. NoData in
							// field 7 skips the whole block.
							String fpcount=res[7];

							if(!(fpcount.equalsIgnoreCase("NoData"))){
								int cnt =Integer.parseInt(fpcount);
								String fpcont_new=res[cnt+8];
								// A first count of 0 leaves FP_POS empty; the second count is then
								// read from res[8].
								if(!(fpcount.equalsIgnoreCase("0"))) {

									int fp = Integer.parseInt(fpcount);
									for (int i = 1; i <= fp; i++) {
										if (i == 1) {
											fp_pos_name = res[i + 7];
										} else {
											fp_pos_name = fp_pos_name + "," + res[i + 7];
										}
									}
								}

								// The second list is read only when its count is neither NoData
								// nor 0; otherwise FP_POS_NEW stays empty.
								if(!(fpcont_new.equalsIgnoreCase("NoData"))&& !(fpcont_new.equalsIgnoreCase("0"))) {

									int fp = Integer.parseInt(fpcont_new);
									for (int i = 1; i <= fp; i++) {
										if (i == 1) {
											fp_pos_name_new = res[cnt+8+i];
										} else {
											fp_pos_name_new = fp_pos_name_new + "," + res[cnt+8+i];
										}
									}
								}

								contentValues_fp.put("FP_ENRL_COUNT",res[7]);
								contentValues_fp.put("FP_POS",fp_pos_name);
								contentValues_fp.put("FP_ENRL_COUNT_NEW",fpcont_new);
								contentValues_fp.put("FP_POS_NEW",fp_pos_name_new);
								// Quality, NFIQ value, attempt count and Allow_Pay sit at the
								// fixed indexes 15 to 18, whatever the lengths of the two position
								// lists.
								contentValues_fp.put("QUALITY",res[15]);
								contentValues_fp.put("NFIQ_VALUE",res[16]);
								contentValues_fp.put("ATTEMPT_COUNT",res[17]);
								contentValues_fp.put("Allow_Pay",res[18]);

								// These settings are written only to the USER_DETAILS_MASTER row
								// of HomeData.UserId.
								db.updateTableData("USER_DETAILS_MASTER", contentValues_fp, "user_id="+sqlLiteral(HomeData.UserId));
							}
							db.close();
							temp = 12;
						} else {
							temp = 14;
						}
					} else {
						// A Data reply with fewer than six fields returns 13, with field 1 as the
						// message.
						temp = 13;
						serverErrorMsg = res[1];
					}

				} else if (resType.equalsIgnoreCase("MSG")
						|| resType.equalsIgnoreCase("Msg")) {
					// Msg replies return 13 and Ser replies 16, each with field 1 placed in
					// serverErrorMsg.
					serverErrorMsg = res[1];
					return temp = 13;
				} else if (resType.equalsIgnoreCase("Ser")) {
					serverErrorMsg = res[1];
					return temp = 16;
				} else if (resType.equalsIgnoreCase("VER")) {
					// VER publishes field 1 as MSG and field 2 as the update URL in userDetailsMap
					// and HomeData, stores field 3 in HomeData.play_store, and returns 30.
					userDetailsMap = new HashMap<String, String>();
					userDetailsMap.put("MSG", res[1]);
					userDetailsMap.put("URL", res[2]);
					HomeData.play_store = res[3];
					HomeData.AppUpdateURL = res[2];
					temp = 30;
				} else {
					serverErrorMsg = res[1];
					return temp = 13;
				}
			}else {
				// A reply without a pipe returns 1, the same code as an unexpected exception.
				temp = 1;
			}
		} catch (SocketTimeoutException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}

	/**
	 * Asks whether this device may upload its database files, sending the user, device, request
	 * type and a month-first timestamp. It returns 18 with the ftp_* statics filled when field 1
	 * is Y, and 1 for any other Data value or a reply without a pipe. Any other reply type returns
	 * 13 with its message.
	 */
	public int Upload_DB_Files(String userId,String macId,String requestType) {
		int temp = 1; String methodName = "Upload_DB_Files";
		try {
			Log.e("Method Name", methodName);
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DATE);
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss.SSS");
			SimpleDateFormat sdf1 = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
			String createdDate2 = sdf1.format(calendar.getTime());
			String createdDate = sdf.format(calendar.getTime());
			String Date = createdDate2.substring(0, 8);
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);
			request.addProperty("UserId", HomeData.UserId);
			request.addProperty("MacId", HomeData.sDeviceId);
			request.addProperty("Requesttype", requestType);
			request.addProperty("RequestDate", createdDate);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// 300 seconds, the longest timeout in this class.
			androidHttpTransport = new HttpTransportSE(url,
					300000);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object result = envelope.getResponse();
			String serverResponse = result.toString();
			android.util.Log.d("getDeviceList", serverResponse);
			if (serverResponse.contains("|")) {
				String data = serverResponse.replace("|", ",");
				String[] res = data.split(",");

				String resType = res[0];

				if (resType.equalsIgnoreCase("Data")) {
					String allw_upload = res[1];
					if (allw_upload.equalsIgnoreCase("Y")) {
						// The fields come in this order: path, host, user, password, table names
						// and upload switch.
						ftp_path = res[2];
						ftp_ip     =res[3];
						ftp_userID =res[4];
						ftp_pwd = res[5];
						ftp_tblnames = res[6];
						ftp_allow_DBUpload =res[7];
						temp = 18;
					}
				} else if (resType.equalsIgnoreCase("MSG")
						|| resType.equalsIgnoreCase("Msg")) {
					serverErrorMsg = res[1];
					return temp = 13;
				} else {
					serverErrorMsg = res[1];
					return temp = 13;
				}
			} else {
				temp = 1;
			}
		} catch (SocketTimeoutException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp = 1;

		}
		return temp;

	}
	/**
	 * Sends the new and old mobile numbers and the number type for the current user. The reply is
	 * handled like Govt_ValidateUser's but without the fingerprint block: a same-day Data reply
	 * rewrites PAYMENT_DATE_RANGE (12), another day gives 14, Msg gives 13, Ser 16 and VER 30.
	 */
	public int Updatemobilenumber(String Mob_pdo,String old_pdo_num,String pdo_new_mob) {
		int temp = 1;String methodName = "Updatemobilenumber";
		try {
			Log.e("Method Name", methodName);
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);
			request.addProperty("User_Id", HomeData.UserId);
			request.addProperty("MacId", HomeData.sDeviceId);
			request.addProperty("New_MobileNumber", Mob_pdo);
			request.addProperty("Old_Mobilenumber",old_pdo_num);
			request.addProperty("Pdo_Mblnumtype",pdo_new_mob);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url, 150000);
			androidHttpTransport.debug = true;
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DATE);
			String pattern = "MM/dd/yyyy hh:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			SimpleDateFormat sdf1 = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
			String createdDate2 = sdf1.format(calendar.getTime());
			String Date = createdDate2.substring(0, 8);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object result = envelope.getResponse();
			String serverResponse = result.toString();
			android.util.Log.d("getDeviceList", serverResponse);
			if (serverResponse.contains("|")) {
				String data = serverResponse.replace("|", ",");
				String[] res = data.split(",");

				String resType = res[0];
				if (resType.equalsIgnoreCase("Data")) {
					// As in Govt_ValidateUser, only the first eight characters of field 2 are
					// compared with today's ddMMyyyy.
					String Data_sync = res[2].substring(0, 8);

					if (res.length >= 6) {
						if (Date.compareTo(Data_sync) == 0) {
							String fromDate = res[6] + "-" + res[5] + "-"+ res[3];
							String toDate = res[6] + "-" + res[5] + "-"+ res[4];
							ContentValues contentValues = new ContentValues();
							contentValues.put("service_name", "SSP");
							contentValues.put("from_date", fromDate);
							contentValues.put("to_date", toDate);
							contentValues.put("last_sync_date", toDate);
							db.open();
							db.deleteTableData("PAYMENT_DATE_RANGE", null);
							db.insertTableDate("PAYMENT_DATE_RANGE", contentValues);
							db.close();
							temp = 12;
						} else {
							temp = 14;
						}
					} else {
						temp = 13;
						serverErrorMsg = res[1];
					}

				} else if (resType.equalsIgnoreCase("MSG")
						|| resType.equalsIgnoreCase("Msg")) {
					serverErrorMsg = res[1];
					return temp = 13;
				} else if (resType.equalsIgnoreCase("Ser")) {
					serverErrorMsg = res[1];
					return temp = 16;
				} else if (resType.equalsIgnoreCase("VER")) {
					userDetailsMap = new HashMap<String, String>();
					userDetailsMap.put("MSG", res[1]);
					userDetailsMap.put("URL", res[2]);
					// Unlike Govt_ValidateUser, VER here does not set HomeData.play_store.
					HomeData.AppUpdateURL = res[2];
					temp = 30;
				} else {
					serverErrorMsg = res[1];
					return temp = 13;
				}
			} else {
				temp = 1;
			}
		} catch (SocketTimeoutException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp = 1;

		}
		return temp;
	}

	/**
	 * Calls the same Govt_ValidateUser service but sends only user, version, device and the given
	 * pending count. The date-range handling is the same. Ser stores field 1 in userDetailsMap as
	 * URL_STATUS and returns 16, and because there is no Msg branch, a Msg reply falls into the
	 * final else and returns 13.
	 */
	public int Govt_ValidateUser_upload(String pdoId, int count) {
		int temp = 1;
		String methodName = "Govt_ValidateUser";

		try {
			Log.e("Method Name", methodName);
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);

			request.addProperty("User_Id", HomeData.UserId);
			request.addProperty("version",HomeData.sAppVersion);
			request.addProperty("MacId",HomeData.sDeviceId);
			request.addProperty("ssp_trans",count);


			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,150000);
			androidHttpTransport.debug = true;
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DATE);
			String pattern = "MM/dd/yyyy hh:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			SimpleDateFormat sdf1 = new SimpleDateFormat("ddMMyyyyhhmmssSSS");
			String createdDate2 = sdf1.format(calendar.getTime());
			String Date = createdDate2.substring(0, 8);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object result = envelope.getResponse();
			String serverResponse = result.toString();
			android.util.Log.d("getDeviceList", serverResponse);
			if (serverResponse.contains("|")) {
				String data = serverResponse.replace("|", ",");
				String[] res = data.split(",");

				String resType = res[0];
				if (resType.equalsIgnoreCase("Data")) {

					if (res.length >= 6) {
						// Here field 2 is read only after the length test, so a short Data reply
						// returns 13 instead of reaching the generic catch.
						String Data_sync = res[2].substring(0, 8);
						if (Date.compareTo(Data_sync) == 0) {
							String fromDate = res[6] + "-" + res[5] + "-"
									+ res[3];
							String toDate = res[6] + "-" + res[5] + "-"
									+ res[4];
							ContentValues contentValues = new ContentValues();
							contentValues.put("service_name", "SSP");
							contentValues.put("from_date", fromDate);
							contentValues.put("to_date", toDate);
							contentValues.put("last_sync_date", toDate);
							db.open();
							db.deleteTableData("PAYMENT_DATE_RANGE", null);
							db.insertTableDate("PAYMENT_DATE_RANGE", contentValues);
							db.close();
							temp = 12;
						} else {
							temp = 14;
						}
					} else {
						temp = 13;
						serverErrorMsg = res[1];
					}


				} else if (resType.equalsIgnoreCase("VER")) {
					userDetailsMap = new HashMap<String, String>();
					userDetailsMap.put("MSG", res[1]);
					userDetailsMap.put("URL", res[2]);
					HomeData.AppUpdateURL = res[2];
					temp = 30;
				} else if (resType.equalsIgnoreCase("Ser")) {
					userDetailsMap = new HashMap<String, String>();
					userDetailsMap.put("URL_STATUS", res[1]);
					temp = 16;
				} else {
					serverErrorMsg = res[1];
					return temp = 13;
				}

			} else {
				temp = 1;
			}
		} catch (SocketTimeoutException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp = 1;

		}
		return temp;
	}

	/**
	 * Pages through balances and status flags for local pensioner accounts. It only updates
	 * existing SSP_MASTER_DATA rows and never inserts. It returns 12 when the server sends Msg
	 * Downloaded, 100 for any other Msg, and 1 for an empty page.
	 */
	public int Govt_DownloadSSPBal(String offset) {
		int temp = 1;
		String methodName = "Govt_DownloadSSPBal";

		try {
			Log.e("Method Name", methodName);
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);

			request.addProperty("strAccount_no", offset);
			request.addProperty("User_Id", HomeData.UserId);
			request.addProperty("MacId", HomeData.sDeviceId);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,
					120000);
			androidHttpTransport.debug = true;
			
			androidHttpTransport.call(SOAP_ACTION, envelope);
			
			SoapObject resultRequestSOAP = (SoapObject) envelope.bodyIn;
			android.util.Log.d("Servey number DATA", resultRequestSOAP.toString());
			SoapObject root = (SoapObject) resultRequestSOAP.getProperty(0);
			SoapObject diffgram = (SoapObject) root.getProperty("diffgram");
			System.out.println("***diffgram::::Count : "
					+ diffgram.getPropertyCount());

			if (diffgram.getPropertyCount() > 0) {
				 SoapObject NewDataSet = (SoapObject) diffgram
						.getProperty("DocumentElement");
				if (NewDataSet.getPropertyCount() > 0) {
					// The page size is taken before the loop and becomes the offset of the next
					// request, so a page of 50 rows makes the next call send 50.
					int countrow = NewDataSet.getPropertyCount();

					for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
						Object property = NewDataSet.getProperty(i);
						
						if (property instanceof SoapObject) {
							SoapObject category_list = (SoapObject) property;

							if (category_list.hasProperty("Msg")) {
								Error = category_list.getProperty("Msg")
										.toString();
								serverErrorMsg = Error;
								if(Error.equalsIgnoreCase("Downloaded")){
									return 12;
								}else {
									return 100;
								}
							}else {

								ContentValues values = new ContentValues();
								// pen_id and acc_no default to empty text. A row missing either
								// one therefore updates only local rows whose value is the empty
								// string.
								String pen_id ="",acc_no="";
								if (category_list.hasProperty("PENSION_ID")) {
									 pen_id = category_list.getPropertyAsString("PENSION_ID");
								}
								if (category_list.hasProperty("ACCOUNT_NO")) {
									acc_no = category_list.getPropertyAsString("ACCOUNT_NO");
								}
								if (category_list.hasProperty("BALANCE")) {
									values.put("balance", category_list.getPropertyAsString("BALANCE"));
								}
								if (category_list.hasProperty("IS_JOINT_ACCOUNT")) {
									values.put("is_joint_acct", category_list.getPropertyAsString("IS_JOINT_ACCOUNT"));
								}
								if (category_list.hasProperty("IS_MANUAL_PAID")) {
									values.put("is_manual_paid", category_list.getPropertyAsString("IS_MANUAL_PAID"));
								}
								if (category_list.hasProperty("IS_BLOCKED")) {
									values.put("is_blocked", category_list.getPropertyAsString("IS_BLOCKED"));
								}
								if (category_list.hasProperty("IS_MANUAL")) {
									values.put("is_manual", category_list.getPropertyAsString("IS_MANUAL"));
								}
								if (category_list.hasProperty("IS_ENROLLED")) {
									values.put("is_enrolled", category_list.getPropertyAsString("IS_ENROLLED"));
								}


									db.open();
									// Only rows matching both the pension id and the account
									// number are updated, so a pair with no local row is dropped.
									db.updateTableData("SSP_MASTER_DATA", values, "pension_id="+sqlLiteral(pen_id)+" and acct_no="+sqlLiteral(acc_no));
								    db.close();
										

							}
						}
					}
					android.util.Log.d("DownloadSSPMaster", countrow + "");
					String offsetCount = countrow + "";
					// Each further page is a nested call, so the stack grows by one frame per page
					// until the server answers with a Msg row or an empty set.
					return Govt_DownloadSSPBal(offsetCount);
				}
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}

	/**
	 * Sends the user, today's date as yyyy/MM/dd and the device. A Data reply fills
	 * benificiaryDetailsMap from fields 1 to 7 and returns 12; any other piped reply returns 13
	 * with field 1 as the message.
	 */
	public int Govt_DownloadSSPDtWiseTx(String offset, String pens_amt,String acc_no) {
		int temp = 1;
		String methodName = "Govt_DownloadSSPDtWiseTx";

		try {
			Log.e("Method Name", methodName);
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			String createdDate = sdf.format(calendar.getTime());
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);

			request.addProperty("User_Id", HomeData.UserId);
			request.addProperty("date", createdDate);
			request.addProperty("MacId",HomeData.sDeviceId);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,
					150000);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object result = envelope.getResponse();
			String serverResponse = result.toString();
			android.util.Log.d("getDeviceList", serverResponse);
			if (serverResponse.contains("|")) {
				String data = serverResponse.replace("|", ",");
				String[] res = data.split(",");

				String resType = res[0];

				if (resType.equalsIgnoreCase("Data")) {
					benificiaryDetailsMap = new HashMap<String, String>();
					benificiaryDetailsMap.put("BD", res[1]);
					benificiaryDetailsMap.put("AccountNo", res[2]);
					benificiaryDetailsMap.put("PensionerName", res[3]);
					benificiaryDetailsMap.put("PensionID", res[4]);
					// Spaces are removed from field 5, so 1234 5678 is stored as 12345678.
					benificiaryDetailsMap.put("UID", res[5].replace(" ", ""));
					benificiaryDetailsMap.put("BANKSTATUS", res[6]);
					benificiaryDetailsMap.put("BFDRank", res[7]);
					temp = 12;
				} else {
					serverErrorMsg = res[1];
					return temp = 13;
				}

			} else {
				temp = 1;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}
	/**
	 * Fetches the server's mobile number for the current user and stores it locally when it
	 * differs. It returns 12 for Data, 13 for other piped replies, 7 for a reply without a pipe,
	 * and keeps 11 on I/O or XML failures.
	 */
	public int GetPDOMobileNumber() {
		int temp = 11;
		String methodName = "GetPDOMobileNumber";

		try {
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);
			request.addProperty("UserId", HomeData.UserId);
			request.addProperty("MacId",HomeData.sDeviceId);
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,150000);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			
			Object result = envelope.getResponse();
			String serverResponse = result.toString();
			android.util.Log.d("getDeviceList", serverResponse);
			if (serverResponse.contains("|")) {
				String data = serverResponse.replace("|", ",");
				String[] res = data.split(",");

				String resType = res[0];

				if (resType.equalsIgnoreCase("Data")) {
					db.open();
					// ifnull turns a NULL column into NOMobile, which the next test treats as
					// needing an update. So do an empty value and a value that differs from field
					// 1.
					String pdo_mob=db.getSingleValue("select ifnull(mob_pdo,'NOMobile') from USER_DETAILS_MASTER where user_id= "+sqlLiteral(HomeData.UserId));
					if((pdo_mob.equalsIgnoreCase("NOMobile"))||(!(pdo_mob.equalsIgnoreCase(res[1]))) || (pdo_mob.isEmpty())){
					db.execSQL("UPDATE USER_DETAILS_MASTER set mob_pdo ="+sqlLiteral(res[1])+" where user_id= "+sqlLiteral(HomeData.UserId));
					}
					db.close();
					temp = 12;
				} else {
					temp = 13;
					serverErrorMsg = res[1];
				}
			} else {
				temp = 7;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			temp = 1;

		}
		return temp;
	}

	/**
	 * Fetches name, mobile-provided flag and status flag for the current user. The result stays 7
	 * whether or not the reply holds a pipe; only exceptions change it.
	 */
	public int Govt_UserActiveStatus(String userid, String macid) {
		int temp = 7;
		String methodName = "Govt_UserActiveStatus";
		try {
			Log.e("Method Name", methodName);
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);

			request.addProperty("User_Id",HomeData.UserId);
			request.addProperty("MacId",HomeData.sDeviceId);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,150000);
			androidHttpTransport.debug = true;

			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object result = envelope.getResponse();
			String serverResponse = result.toString();
			android.util.Log.d("getDeviceList", serverResponse);
			if (serverResponse.contains("|")) {
				String data = serverResponse.replace("|", ",");
				String[] res = data.split(",");

				String resType = res[0];

				// Both branches copy the same three fields, so the reply type does not affect what
				// is stored.
				if (resType.equalsIgnoreCase("Data")) {
					name = res[1];
					mob_prov_flag = res[2];
					flag =res[3];
				}else {
					name = res[1];
					mob_prov_flag = res[2];
					flag =res[3];
				}

			}
		}  catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}
	
	/**
	 * Fetches the current user's list of pension ids in a single page and reconciles two local
	 * tables against it. It returns 12 once the list is handled or on Msg Downloaded, 100 on any
	 * other Msg, and 1 when the set is empty.
	 */
	public int GET_PO_Pensioner_Info() {
		int temp = 1;
		String methodName = "GET_PO_Pensioner_Info";
		String pensionIds ="";
		 boolean deleted = false;boolean deletedFp = false;
		 int Cnt=0;
		try {
			Log.e("Method Name", methodName);
			/* Date format */
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());

			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);
			request.addProperty("MacId", HomeData.sDeviceId);
			request.addProperty("User_Id", HomeData.UserId);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,
					150000);
			androidHttpTransport.debug = true;
			
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject resultRequestSOAP = (SoapObject) envelope.bodyIn;
			android.util.Log.d("Servey number DATA", resultRequestSOAP.toString());
			SoapObject root = (SoapObject) resultRequestSOAP.getProperty(0);
			SoapObject diffgram = (SoapObject) root.getProperty("diffgram");
			System.out.println("***diffgram::::Count : "
					+ diffgram.getPropertyCount());

			if (diffgram.getPropertyCount() > 0) {
				 SoapObject NewDataSet = (SoapObject) diffgram
						.getProperty("DocumentElement");
				if (NewDataSet.getPropertyCount() > 0) {
					int countrow = NewDataSet.getPropertyCount();

					for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
						Object property = NewDataSet.getProperty(i);
						
						if (property instanceof SoapObject) {
							SoapObject category_list = (SoapObject) property;

							if (category_list.hasProperty("Msg")) {
								Error = category_list.getProperty("Msg")
										.toString();
								serverErrorMsg = Error;
								if(Error.equalsIgnoreCase("Downloaded")){
									return 12;
								}else {
									return 100;
								}
							}else {

								ContentValues values = new ContentValues();
								if (category_list.hasProperty("PENSION_ID")) {
									// The ids are built as quoted literals joined by commas, so
									// ids 7 and 9 give '7','9', ready for an IN list.
									if (i == 0) {
										pensionIds = sqlLiteral(category_list.getPropertyAsString("PENSION_ID"));
									}
									else {
										pensionIds = pensionIds + "," + sqlLiteral(category_list.getPropertyAsString("PENSION_ID"));
									}
									Cnt=Cnt+1;
								}
							
							}
						}
					}
					if (pensionIds.length()>0) {
						db.open();
						int count_data = db.getRowCount("select ifnull(count(pension_id),'0') from SSP_MASTER_DATA");
						int count_fp = db.getRowCount("select ifnull(count(pension_id),'0') from SSP_FP_DATA_ENROLL");

						if(count_data>0) {
							// temp_store=2 tells SQLite to keep its temporary tables and indices
							// in memory while the IN queries run.
							db.execSQL("pragma temp_store=2");
							// Master rows whose pension id appears in the server list are deleted
							// one by one.
							String query = "select distinct pension_id from SSP_MASTER_DATA where pension_id in (" + pensionIds + ")";
							db.open();
							Cursor cur = db.getTableDataCursor(query);
							if (cur.getCount() > 0) {
								if (cur.moveToFirst()) {
									do {
										deleted = db.deleteTableData("SSP_MASTER_DATA", "pension_id =" + sqlLiteral(cur.getString(0)));

									} while (cur.moveToNext());

								}

							}
							cur.close();
							db.close();
						}

						if(count_fp>0) {
							// Enrolment rows whose pension id is not in the list are deleted, so
							// only the listed pensioners keep their fingerprint rows.
							String query = "select distinct pension_id from SSP_FP_DATA_ENROLL where pension_id not in (" + pensionIds + ")";
							db.open();
							Cursor cur = db.getTableDataCursor(query);
							if (cur.getCount() > 0) {
								if (cur.moveToFirst()) {
									do {
										deletedFp = db.deleteTableData("SSP_FP_DATA_ENROLL", "pension_id =" + sqlLiteral(cur.getString(0)));
									} while (cur.moveToNext());
								}
							}
							cur.close();
						}
						db.close();
					}
					android.util.Log.d("Pensioner count", countrow +""+ deleted +""+ deletedFp);
					// Unlike the other DataSet downloads, this one returns after a single page and
					// does not ask for more.
					return 12;
				}
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}
	
	/**
	 * Downloads summary counts for the current user into DETAILS_DATA. It returns 12 after a page
	 * or on Msg Downloaded, 100 on any other Msg, and 1 when the set is empty.
	 */
	public int GET_Data_Details(String User_Id,String MacId) {
		
		int temp = 1;
		String methodName = "GET_Data_Details";
		
		try {
			Log.e("Method Name", methodName);
			/* Date format */
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());

			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);
			request.addProperty("User_Id", HomeData.UserId);
			request.addProperty("MacId", HomeData.sDeviceId);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,
					150000);
			androidHttpTransport.debug = true;
			
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject resultRequestSOAP = (SoapObject) envelope.bodyIn;
			android.util.Log.d("Servey number DATA", resultRequestSOAP.toString());
			SoapObject root = (SoapObject) resultRequestSOAP.getProperty(0);
			SoapObject diffgram = (SoapObject) root.getProperty("diffgram");
			System.out.println("***diffgram::::Count : "
					+ diffgram.getPropertyCount());

			if (diffgram.getPropertyCount() > 0) {
				 SoapObject NewDataSet = (SoapObject) diffgram
						.getProperty("DocumentElement");
				if (NewDataSet.getPropertyCount() > 0) {
					int countrow = NewDataSet.getPropertyCount();

					for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
						Object property = NewDataSet.getProperty(i);
						
						if (property instanceof SoapObject) {
							SoapObject category_list = (SoapObject) property;

							if (category_list.hasProperty("Msg")) {
								Error = category_list.getProperty("Msg")
										.toString();
								serverErrorMsg = Error;
								if(Error.equalsIgnoreCase("Downloaded")){
									return 12;
								}else {
									return 100;
								}
							}else {

								ContentValues values = new ContentValues();
								if (category_list.hasProperty("MASTER_DATA_COUNT")) {
									// The server counts go into local columns: MASTER_DATA_COUNT
									// to TOTAL_PENSIONERS, FP_DATA_COUNT to TOTAL_FP_PENSIONERS
									// and PAYORDER_COUNT to TOTAL_BALANCE_PENSIONER.
									values.put("TOTAL_PENSIONERS", category_list.getPropertyAsString("MASTER_DATA_COUNT"));
								}
								if (category_list.hasProperty("FP_DATA_COUNT")) {
									values.put("TOTAL_FP_PENSIONERS", category_list.getPropertyAsString("FP_DATA_COUNT"));
								}
								if (category_list.hasProperty("PAYORDER_COUNT")) {
									values.put("TOTAL_BALANCE_PENSIONER", category_list.getPropertyAsString("PAYORDER_COUNT"));
								}
								db.open();
								// SQLite matches table names without regard to case, so this
								// counts DETAILS_DATA. The table is emptied before each insert, so
								// it ends with a single row: the last one received.
								int cnt=db.getRowCount("select count(*) from DetAILS_DATA");
								if(cnt >0){
									db.deleteTableData("DETAILS_DATA",null);
								}
								db.insertTableDate("DETAILS_DATA", values);
								db.close();
							
							}
						}
					}
					android.util.Log.d("DownloadSSPMaster", countrow + "");
					return 12;
				}
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}

	/**
	 * Pages through fingerprint templates for the user's pensioners and writes them into
	 * SSP_FP_DATA_ENROLL. Each page sends the previous page's ids back as Request. It returns 12
	 * on Msg Downloaded, 100 on any other Msg, and 1 on an empty set.
	 */
	public int Govt_DownloadSSPFPData(String offset) {
		int temp = 1;
		String methodName = "Govt_DownloadSSPFPData";

		try {
			Log.e("Method Name", methodName);
			/* Date format */
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());
			SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");
			// The created and updated dates are written day first, with a 12-hour clock.
			String createdDate1 = sdf1.format(calendar.getTime());

			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);
			request.addProperty("Request", offset);
			request.addProperty("User_Id", HomeData.UserId);
			request.addProperty("MacId", HomeData.sDeviceId);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,
					150000);
			androidHttpTransport.debug = true;
			
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject resultRequestSOAP = (SoapObject) envelope.bodyIn;
			android.util.Log.d("Servey number DATA", resultRequestSOAP.toString());
			SoapObject root = (SoapObject) resultRequestSOAP.getProperty(0);
			SoapObject diffgram = (SoapObject) root.getProperty("diffgram");
			System.out.println("***diffgram::::Count : "
					+ diffgram.getPropertyCount());

			if (diffgram.getPropertyCount() > 0) {
				 SoapObject NewDataSet = (SoapObject) diffgram
						.getProperty("DocumentElement");
				if (NewDataSet.getPropertyCount() > 0) {
					int countrow = NewDataSet.getPropertyCount();
					StringBuilder datacomman = new StringBuilder();

					for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
						Object property = NewDataSet.getProperty(i);
						
						if (property instanceof SoapObject) {
							String pensionid="";
							SoapObject category_list = (SoapObject) property;

							if (category_list.hasProperty("Msg")) {
								Error = category_list.getProperty("Msg")
										.toString();
								serverErrorMsg = Error;
								if(Error.equalsIgnoreCase("Downloaded")){
									return 12;
								}else {
									return 100;
								}
							}else {

								ContentValues values = new ContentValues();
								ContentValues values_raw= new ContentValues();
								if (category_list.hasProperty("PENSION_ID")) {
									pensionid = category_list.getPropertyAsString("PENSION_ID");
									// The ids are joined by ',' so 11, 12 and 13 give
									// 11','12','13. The next request sends this text as its
									// Request value.
									if (i == 0) {
										datacomman.append(pensionid);
									} else {
										datacomman.append("','" + pensionid);
									}
									values.put("PENSION_ID",pensionid);
									values_raw.put("PENSION_ID",pensionid);
								}
								if (category_list.hasProperty("GP_CODE")) {
									values.put("GP_CODE",category_list.getPropertyAsString("GP_CODE"));
									values_raw.put("GP_CODE",category_list.getPropertyAsString("GP_CODE"));
								}
								// MD_CODE is stored empty and IS_SYNC as Y, so downloaded rows
								// never match the pending query in Govt_UploadEnrollmentData.
								values.put("MD_CODE", "");
								values_raw.put("MD_CODE", "");
								if (category_list.hasProperty("SCHEME")) {
									values.put("SCHEME",category_list.getPropertyAsString("SCHEME"));
									values_raw.put("SCHEME",category_list.getPropertyAsString("SCHEME"));
								}

								values.put("IS_SYNC", "Y");
								values_raw.put("IS_SYNC", "Y");
								values.put("CREATED_DATE", createdDate1);
								values_raw.put("CREATED_DATE", createdDate1);
								values.put("UPDATED_DATE", createdDate1);
								values_raw.put("UPDATED_DATE", createdDate1);


								if (category_list.hasProperty("LEFT_LITTLE")) {
									values.put("LEFT_LITTLE",category_list.getPropertyAsString("LEFT_LITTLE"));
									values_raw.put("LEFT_LITTLE",category_list.getPropertyAsString("LEFT_LITTLE"));
								}
								if (category_list.hasProperty("LEFT_RING")) {
									values.put("LEFT_RING",category_list.getPropertyAsString("LEFT_RING"));
									values_raw.put("LEFT_RING",category_list.getPropertyAsString("LEFT_RING"));
								}
								if (category_list.hasProperty("LEFT_MIDDLE")) {
									values.put("LEFT_MIDDLE",category_list.getPropertyAsString("LEFT_MIDDLE"));
									values_raw.put("LEFT_MIDDLE",category_list.getPropertyAsString("LEFT_MIDDLE"));
								}
								if (category_list.hasProperty("LEFT_INDEX")) {
									values.put("LEFT_INDEX",category_list.getPropertyAsString("LEFT_INDEX"));
									values_raw.put("LEFT_INDEX",category_list.getPropertyAsString("LEFT_INDEX"));
								}
								if (category_list.hasProperty("LEFT_THUMB")) {
									values.put("LEFT_THUMB",category_list.getPropertyAsString("LEFT_THUMB"));
									values_raw.put("LEFT_THUMB",category_list.getPropertyAsString("LEFT_THUMB"));
								}
								if (category_list.hasProperty("RIGHT_LITTLE")) {
									values.put("RIGHT_LITTLE",category_list.getPropertyAsString("RIGHT_LITTLE"));
									values_raw.put("RIGHT_LITTLE",category_list.getPropertyAsString("RIGHT_LITTLE"));
								}
								if (category_list.hasProperty("RIGHT_RING")) {
									values.put("RIGHT_RING",category_list.getPropertyAsString("RIGHT_RING"));
									values_raw.put("RIGHT_RING",category_list.getPropertyAsString("RIGHT_RING"));
								}
								if (category_list.hasProperty("RIGHT_MIDDLE")) {
									values.put("RIGHT_MIDDLE",category_list.getPropertyAsString("RIGHT_MIDDLE"));
									values_raw.put("RIGHT_MIDDLE",category_list.getPropertyAsString("RIGHT_MIDDLE"));
								}
								if (category_list.hasProperty("RIGHT_INDEX")) {
									values.put("RIGHT_INDEX",category_list.getPropertyAsString("RIGHT_INDEX"));
									values_raw.put("RIGHT_INDEX",category_list.getPropertyAsString("RIGHT_INDEX"));
								}
								if (category_list.hasProperty("RIGHT_THUMB")) {
									values.put("RIGHT_THUMB",category_list.getPropertyAsString("RIGHT_THUMB"));
									values_raw.put("RIGHT_THUMB",category_list.getPropertyAsString("RIGHT_THUMB"));
								}

								// values_raw adds empty raw templates for new rows. Both maps
								// carry empty photos and type E, so an update also clears the
								// photos of an existing synced row.
								values_raw.put("LEFT_LITTLE_RAW", "");
								values_raw.put("LEFT_RING_RAW", "");
								values_raw.put("LEFT_MIDDLE_RAW", "");
								values_raw.put("LEFT_INDEX_RAW", "");
								values_raw.put("LEFT_THUMB_RAW", "");
								values_raw.put("RIGHT_LITTLE_RAW", "");
								values_raw.put("RIGHT_RING_RAW", "");
								values_raw.put("RIGHT_MIDDLE_RAW", "");
								values_raw.put("RIGHT_INDEX_RAW", "");
								values_raw.put("RIGHT_THUMB_RAW", "");

								values.put("PENSIONER_IMG", "");
								values_raw.put("PENSIONER_IMG", "");
								values.put("PENSIONER_ID_IMG", "");
								values_raw.put("PENSIONER_ID_IMG", "");
								values.put("type", "E");
								values_raw.put("type", "E");

								db.open();
									int count_id = db.getRowCount("Select count(PENSION_ID) from SSP_FP_DATA_ENROLL where PENSION_ID="+sqlLiteral(pensionid));
									// New ids are inserted from values_raw, with empty raw
									// templates. Existing rows are updated from values, which
									// leaves the *_RAW columns as stored. A pending local
									// enrolment (IS_SYNC='N') for the same id is left as it is,
									// so that it is still uploaded.
									if (count_id <= 0) {
										db.insertTableDate("SSP_FP_DATA_ENROLL", values_raw);
									}else {
										db.updateTableData("SSP_FP_DATA_ENROLL",values,"PENSION_ID=" + sqlLiteral(pensionid) + " and IS_SYNC<>'N'");
									}
									db.close();
							}
						}
					}
					android.util.Log.d("DownloadSSPMaster", countrow + "");
					// An empty string from a page with no ids still leads to another request.
					String offsetCount = datacomman.toString().trim();
					return Govt_DownloadSSPFPData(offsetCount);
				}
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			// Unlike most methods, the generic catch here also records the exception message.
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}
	
	/**
	 * Pages through the pensioner master list and sends the number of pending local enrolments
	 * with each page. It returns 12 on Msg Downloaded, 1011 on any other Msg, and 1 on an empty
	 * set.
	 */
	public int Govt_DownloadSSPMaster(String offset) {
		int temp = 1;
		String methodName = "Govt_DownloadSSPMaster";

		try {
			Log.e("Method Name", methodName);
			db.open();
			// The count query's result is sent as text in FP_ENROLL_COUNT, and it is recounted for
			// every page request.
			String fp_enrl_count =  db.getSingleValue("select count(*) from SSP_FP_DATA_ENROLL where is_sync = 'N'");
			db.close();
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);
			request.addProperty("strAccount_no", offset);
			request.addProperty("User_Id", HomeData.UserId);
			request.addProperty("MacId", HomeData.sDeviceId);
			request.addProperty("FP_ENROLL_COUNT",fp_enrl_count);
			

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,
					150000);
			androidHttpTransport.debug = true;
			
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject resultRequestSOAP = (SoapObject) envelope.bodyIn;
			android.util.Log.d("Servey number DATA", resultRequestSOAP.toString());
			SoapObject root = (SoapObject) resultRequestSOAP.getProperty(0);
			SoapObject diffgram = (SoapObject) root.getProperty("diffgram");
			System.out.println("***diffgram::::Count : "
					+ diffgram.getPropertyCount());

			if (diffgram.getPropertyCount() > 0) {
				 SoapObject NewDataSet = (SoapObject) diffgram
						.getProperty("DocumentElement");
				if (NewDataSet.getPropertyCount() > 0) {
					int countrow = NewDataSet.getPropertyCount();

					for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
						Object property = NewDataSet.getProperty(i);
						
						if (property instanceof SoapObject) {
							SoapObject category_list = (SoapObject) property;

							if (category_list.hasProperty("Msg")) {
								Error = category_list.getProperty("Msg")
										.toString();
								serverErrorMsg = Error;
								if(Error.equalsIgnoreCase("Downloaded")){
									return 12;
								}else {
									return 1011;
								}
							}else {

								ContentValues values = new ContentValues();
								ContentValues values1 = new ContentValues();
								if (category_list.hasProperty("PENSION_ID")) {
									values.put("pension_id", category_list.getPropertyAsString("PENSION_ID"));
									values1.put("pension_id", category_list.getPropertyAsString("PENSION_ID"));
								}
								if (category_list.hasProperty("ACCOUNT_NO")) {
									values.put("acct_no", category_list.getPropertyAsString("ACCOUNT_NO"));
								}
								if (category_list.hasProperty("NAME")) {
									values.put("name", category_list.getPropertyAsString("NAME"));
									values1.put("acct_no", category_list.getPropertyAsString("ACCOUNT_NO"));
								}
								if (category_list.hasProperty("PAYING_AGENT_CODE")) {
									values.put("bo_code", category_list.getPropertyAsString("PAYING_AGENT_CODE"));
									values1.put("bo_code", category_list.getPropertyAsString("PAYING_AGENT_CODE"));
								}
								if (category_list.hasProperty("SCHEME")) {
									values.put("scheme_type", category_list.getPropertyAsString("SCHEME"));
									values1.put("bo_code", category_list.getPropertyAsString("PAYING_AGENT_CODE"));

								}
								if (category_list.hasProperty("IS_ENROLLED")) {
									values.put("is_enrolled", category_list.getPropertyAsString("IS_ENROLLED"));
									values1.put("is_enrolled", category_list.getPropertyAsString("IS_ENROLLED"));
								}
								if (category_list.hasProperty("IS_MANUAL")) {
									values.put("is_manual", category_list.getPropertyAsString("IS_MANUAL"));
									values1.put("is_manual", category_list.getPropertyAsString("IS_MANUAL"));
								}
								if (category_list.hasProperty("IS_MANUAL_PAID")) {
									values.put("is_manual_paid", category_list.getPropertyAsString("IS_MANUAL_PAID"));
									values1.put("is_manual_paid", category_list.getPropertyAsString("IS_MANUAL_PAID"));
								}
								if (category_list.hasProperty("IS_BLOCKED")) {
									values.put("is_blocked", category_list.getPropertyAsString("IS_BLOCKED"));
									values1.put("is_blocked", category_list.getPropertyAsString("IS_BLOCKED"));
								}
								if (category_list.hasProperty("IS_JOINT_ACCOUNT")) {
									values.put("is_joint_acct", category_list.getPropertyAsString("IS_JOINT_ACCOUNT"));
									values1.put("is_joint_acct", category_list.getPropertyAsString("IS_JOINT_ACCOUNT"));
								}
								if (category_list.hasProperty("SURNAME")) {
									values.put("surname", category_list.getPropertyAsString("SURNAME"));
									values1.put("surname", category_list.getPropertyAsString("SURNAME"));
								}
								if (category_list.hasProperty("TELUGU_NAME")) {
									values.put("telugu_name", category_list.getPropertyAsString("TELUGU_NAME"));
									values1.put("telugu_name", category_list.getPropertyAsString("TELUGU_NAME"));
								}
								if (category_list.hasProperty("TELUGU_SURNAME")) {
									values.put("telugu_surname", category_list.getPropertyAsString("TELUGU_SURNAME"));
									values1.put("telugu_surname", category_list.getPropertyAsString("TELUGU_SURNAME"));
								}
								if (category_list.hasProperty("Column2")) {
									values.put("created_date", category_list.getPropertyAsString("Column2"));
									values1.put("created_date", category_list.getPropertyAsString("Column2"));
								}
								if (category_list.hasProperty("STATUS")) {
									values.put("status", category_list.getPropertyAsString("STATUS"));
									values1.put("status", category_list.getPropertyAsString("STATUS"));
								}
								if (category_list.hasProperty("IS_REENROLLED")) {
									values.put("Re_Enroll", category_list.getPropertyAsString("IS_REENROLLED"));
									values1.put("Re_Enroll", category_list.getPropertyAsString("IS_REENROLLED"));
								}
								if (category_list.hasProperty("IS_EXCEPTIONAL")) {
									values.put("Is_Exc", category_list.getPropertyAsString("IS_EXCEPTIONAL"));
									values1.put("Is_Exc", category_list.getPropertyAsString("IS_EXCEPTIONAL"));
								}
								// Every row written by this download gets IS_DWNLOAD Y.
								values.put("IS_DWNLOAD", "Y");
								values1.put("IS_DWNLOAD", "Y");
								if (category_list.hasProperty("PO_AMOUNT")) {
									values.put("PO_AMOUNT", category_list.getPropertyAsString("PO_AMOUNT"));
									values1.put("PO_AMOUNT", category_list.getPropertyAsString("PO_AMOUNT"));
								}
								if (category_list.hasProperty("IS_BED_RIDDEN_PHOTO")) {
									values.put("Is_Bed_Ridden", category_list.getPropertyAsString("IS_BED_RIDDEN_PHOTO"));
									values1.put("Is_Bed_Ridden", category_list.getPropertyAsString("IS_BED_RIDDEN_PHOTO"));
								}
								if (category_list.hasProperty("ALLOW_DIRECT_PDO_AUTH")) {
									values.put("is_allow_pdo", category_list.getPropertyAsString("ALLOW_DIRECT_PDO_AUTH"));
									values1.put("is_allow_pdo", category_list.getPropertyAsString("ALLOW_DIRECT_PDO_AUTH"));
								}

								db.open();
								// Existing ids are updated from values1, which has no name or
								// scheme_type column, so those stored fields stay as they are. New
								// ids are inserted from values.
								int count_id =  db.getRowCount("select count(*) from SSP_MASTER_DATA where pension_id="+sqlLiteral(category_list.getPropertyAsString("PENSION_ID")));
								if(count_id >=1) {
									db.updateTableData("SSP_MASTER_DATA", values1, "pension_id="+sqlLiteral(category_list.getPropertyAsString("PENSION_ID")));
								}else {
									db.insertTableDate("SSP_MASTER_DATA", values);
								}
								db.close();
							}
						}
					}
					android.util.Log.d("DownloadSSPMaster", countrow + "");
					String offsetCount = countrow + "";
					// As in the balance download, the next page's offset is this page's row count,
					// passed through a nested call.
					return Govt_DownloadSSPMaster(offsetCount);
				}
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}

	/**
	 * Looks up one pensioner by pension id and fills benificiaryDetailsMap from fields 1 to 7 of a
	 * Data reply (12). Any other piped reply returns 13, and a reply without a pipe returns 1.
	 */
	public int Govt_DownloadSSPMini(String inputType, String pensonid) {
		int temp = 1;
		String methodName = "Govt_DownloadSSPMini";

		try {
			Log.e("Method Name", methodName);
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);

			request.addProperty("User_Id", HomeData.UserId);
			// acct_no and transID always go out empty; only the pension id selects the record.
			request.addProperty("acct_no", "");
			request.addProperty("transID", "");
			request.addProperty("pension_id", pensonid);
			request.addProperty("MacId",HomeData.sDeviceId);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,
					150000);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object result = envelope.getResponse();
			String serverResponse = result.toString();
			android.util.Log.d("getDeviceList", serverResponse);
			if (serverResponse.contains("|")) {
				String data = serverResponse.replace("|", ",");
				String[] res = data.split(",");

				String resType = res[0];

				if (resType.equalsIgnoreCase("Data")) {
					benificiaryDetailsMap = new HashMap<String, String>();
					benificiaryDetailsMap.put("BD", res[1]);
					benificiaryDetailsMap.put("AccountNo", res[2]);
					benificiaryDetailsMap.put("PensionerName", res[3]);
					benificiaryDetailsMap.put("PensionID", res[4]);
					benificiaryDetailsMap.put("UID", res[5].replace(" ", ""));
					benificiaryDetailsMap.put("BANKSTATUS", res[6]);
					benificiaryDetailsMap.put("BFDRank", res[7]);
					temp = 12;
				} else {
					serverErrorMsg = res[1];
					return temp = 13;
				}

			} else {
				temp = 1;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}
	
	/**
	 * Pages through pay orders and writes them into PAY_ORDER_DATA_DETAILS, keyed on payorder_no.
	 * It returns 12 on Msg Downloaded, 100 on any other Msg, and 1 on an empty set.
	 */
	public int Govt_DownloadSSPPos(String offset) {
		int temp = 1;
		String methodName = "Govt_DownloadSSPPos";

		try {
			Log.e("Method Name", methodName);
			/* Date format */
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());

			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);
			request.addProperty("User_Id", HomeData.UserId);
			request.addProperty("SSPPoNumber",offset);
			request.addProperty("MacId", HomeData.sDeviceId);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,
					150000);
			androidHttpTransport.debug = true;
			
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject resultRequestSOAP = (SoapObject) envelope.bodyIn;
			android.util.Log.d("Servey number DATA", resultRequestSOAP.toString());
			SoapObject root = (SoapObject) resultRequestSOAP.getProperty(0);
			SoapObject diffgram = (SoapObject) root.getProperty("diffgram");
			System.out.println("***diffgram::::Count : "
					+ diffgram.getPropertyCount());

			if (diffgram.getPropertyCount() > 0) {
				 SoapObject NewDataSet = (SoapObject) diffgram
						.getProperty("DocumentElement");
				if (NewDataSet.getPropertyCount() > 0) {
					int countrow = NewDataSet.getPropertyCount();


					for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
						Object property = NewDataSet.getProperty(i);
						
						if (property instanceof SoapObject) {
							SoapObject category_list = (SoapObject) property;

							if (category_list.hasProperty("Msg")) {
								Error = category_list.getProperty("Msg")
										.toString();
								serverErrorMsg = Error;
								if(Error.equalsIgnoreCase("Downloaded")){
									return 12;
								}else {
									return 100;
								}
							}else {

								ContentValues values = new ContentValues();
								if (category_list.hasProperty("PO_NUMBER")) {
									values.put("payorder_no", category_list.getPropertyAsString("PO_NUMBER"));
								}
								if (category_list.hasProperty("APPROVED_DATE")) {
									// APPROVED_DATE is stored both as payorder_date and as
									// created_date.
									values.put("payorder_date", category_list.getPropertyAsString("APPROVED_DATE"));
									values.put("created_date", category_list.getPropertyAsString("APPROVED_DATE"));
								}
								if (category_list.hasProperty("TOTAL_AMOUNT")) {
									values.put("p_amount", category_list.getPropertyAsString("TOTAL_AMOUNT"));
								}
								// Every row written here, new or updated, gets the status
								// RECEIVED.
								values.put("status", "RECEIVED");

								db.open();
								// An existing pay order number is updated in place; a new one is
								// inserted.
								int po_count =  db.getRowCount("select count(*) from PAY_ORDER_DATA_DETAILS where payorder_no = "+sqlLiteral(category_list.getPropertyAsString("PO_NUMBER")));
								if(po_count >0) {
									db.updateTableData("PAY_ORDER_DATA_DETAILS", values, "payorder_no = "+sqlLiteral(category_list.getPropertyAsString("PO_NUMBER")));
								}else {
									db.insertTableDate("PAY_ORDER_DATA_DETAILS", values);
								}

								db.close();
										
							}
						}
					}
					android.util.Log.d("DownloadSSPMaster", countrow + "");
					String offsetCount = countrow + "";
					return Govt_DownloadSSPPos(offsetCount);
				}
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}
	/**
	 * Sends the device and app version. A Data reply fills benificiaryDetailsMap from fields 1 to
	 * 7 and returns 12, and any other piped reply returns 13 with field 1 as the message. I/O and
	 * XML failures return 11 without recording a message.
	 */
	public int Govt_DwnLatestVersion(String inputtype, String offset) {
		int temp = 1;
		String methodName = "Govt_DwnLatestVersion";

		try {
			Log.e("Method Name", methodName);
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);

			request.addProperty("MacId",HomeData.sDeviceId);
			request.addProperty("version",HomeData.sAppVersion);
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,150000);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object result = envelope.getResponse();
			String serverResponse = result.toString();
			android.util.Log.d("getDeviceList", serverResponse);
			if (serverResponse.contains("|")) {
				String data = serverResponse.replace("|", ",");
				String[] res = data.split(",");

				String resType = res[0];

				if (resType.equalsIgnoreCase("Data")) {
					benificiaryDetailsMap = new HashMap<String, String>();
					benificiaryDetailsMap.put("BD", res[1]);
					benificiaryDetailsMap.put("AccountNo", res[2]);
					benificiaryDetailsMap.put("PensionerName", res[3]);
					benificiaryDetailsMap.put("PensionID", res[4]);
					benificiaryDetailsMap.put("UID", res[5].replace(" ", ""));
					benificiaryDetailsMap.put("BANKSTATUS", res[6]);
					benificiaryDetailsMap.put("BFDRank", res[7]);
					temp = 12;
				} else {
					serverErrorMsg = res[1];
					return temp = 13;
				}

			} else {
				temp = 1;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}
	/**
	 * Sends user, device, version and today's yyyy/MM/dd as timeStamp. The reply is parsed into
	 * benificiaryDetailsMap in the same layout as Govt_DwnLatestVersion.
	 */
	public int Govt_GetServiceUrl(String inputtype, String offset) {
		int temp = 1;
		String methodName = "Govt_GetServiceUrl";

		try {
			Log.e("Method Name", methodName);
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			String createdDate = sdf.format(calendar.getTime());
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);

			request.addProperty("UserId", HomeData.UserId);
			request.addProperty("MacId",HomeData.sDeviceId);
			request.addProperty("timeStamp",createdDate);
			request.addProperty("version",HomeData.sAppVersion);
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,150000);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object result = envelope.getResponse();
			String serverResponse = result.toString();
			android.util.Log.d("getDeviceList", serverResponse);
			if (serverResponse.contains("|")) {
				String data = serverResponse.replace("|", ",");
				String[] res = data.split(",");

				String resType = res[0];

				if (resType.equalsIgnoreCase("Data")) {
					benificiaryDetailsMap = new HashMap<String, String>();
					benificiaryDetailsMap.put("BD", res[1]);
					benificiaryDetailsMap.put("AccountNo", res[2]);
					benificiaryDetailsMap.put("PensionerName", res[3]);
					benificiaryDetailsMap.put("PensionID", res[4]);
					benificiaryDetailsMap.put("UID", res[5].replace(" ", ""));
					benificiaryDetailsMap.put("BANKSTATUS", res[6]);
					benificiaryDetailsMap.put("BFDRank", res[7]);
					temp = 12;
				} else {
					serverErrorMsg = res[1];
					 // 13 is assigned here rather than returned, but the method still ends with
					 // 13.
					 temp = 13;
				}

			} else {
				temp = 1;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}

	/**
	 * Reports how many records were uploaded; the reply is only logged. The first report after
	 * EvroLiaHomePage.sync_flag was cleared sets the flag to Y, runs Govt_ValidateUser and
	 * returns its code. Later reports return 12. I/O and XML failures keep the initial 11.
	 */
	public int Govt_UploadRecCount(int uploadCount) {
		int temp = 11;
		String methodName = "Govt_UploadRecCount";
		try {
			// The flag is captured before the network call, and the branch below tests this
			// captured value.
			data_sync_check = EvroLiaHomePage.sync_flag;
			Log.e("Method Name", methodName);
			/* Date format */
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());

			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);
			request.addProperty("userId", HomeData.UserId);
			request.addProperty("version", HomeData.sAppVersion);
			request.addProperty("sspCount", uploadCount);
			// nregsCount always goes out as 0; only sspCount varies.
			request.addProperty("nregsCount", "0");
			request.addProperty("MacId", HomeData.sDeviceId);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,150000);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object result = envelope.getResponse();
			String serverResponse = result.toString();
			android.util.Log.d("Govt_UploadRecCount", serverResponse);

			if (data_sync_check.equalsIgnoreCase("Y")) {
				temp = 12;
			} else {
				EvroLiaHomePage.sync_flag = "Y";
				temp = Govt_ValidateUser(HomeData.UserId);
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			temp = 1;

		}
		return temp;
	}
	/**
	 * Same as Govt_UploadRecCount under the image method name. Both share
	 * EvroLiaHomePage.sync_flag, so whichever reports first triggers the Govt_ValidateUser run.
	 */
	public int Govt_UploadRecCount_image(int uploadCount) {
		int temp = 11;
		String methodName = "Govt_UploadRecCount_image";
		try {
			data_sync_check = EvroLiaHomePage.sync_flag;
			Log.e("Method Name", methodName);
			/* Date format */
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());

			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);
			request.addProperty("userId", HomeData.UserId);
			request.addProperty("version", HomeData.sAppVersion);
			request.addProperty("sspCount", uploadCount);
			request.addProperty("nregsCount", "0");
			request.addProperty("MacId", HomeData.sDeviceId);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,150000);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object result = envelope.getResponse();
			String serverResponse = result.toString();
			android.util.Log.d("Govt_UploadRecCount_image", serverResponse);

			if (data_sync_check.equalsIgnoreCase("Y")) {
				temp = 12;
			} else {
				EvroLiaHomePage.sync_flag = "Y";
				temp = Govt_ValidateUser(HomeData.UserId);
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			temp = 1;

		}
		return temp;
	}
	/**
	 * Uploads every pending transaction from SSP_TRANSACTION_DETAILS, then reports the running
	 * upload count through Govt_UploadRecCount and returns that call's code. It returns 31 on an
	 * Error reply, and when nothing is pending it returns 31 or 12 depending on sync_flag.
	 */
	public int Govt_UploadSSPTx(String inputType, String offset) {
		int temp = 11;
		String methodName = "Govt_UploadSSPTx";

		try {
			Log.e("Method Name", methodName);
			/* Date format */
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());
			ArrayList<HashMap<String, String>> transDetailsArrayList = new ArrayList<>();
			Cursor cursor;

			db.open();

			// ifnull fills missing device columns with NA, so the scanner-make test below never
			// sees null.
			String query="select distinct trans_id,acct_no,pension_id,amount,trans_type,trans_date,bo_code,payment_mode,updated_by,remarks,mobile_no,mob_relation,pension_image,pdo_mob_num,ifnull(tab_make,'NA'),ifnull(tab_model,'NA'),ifnull(FP_Device_MAKE,'NA'),ifnull(FP_Device_MODEL,'NA'),ifnull(FP_Device_Sno,'NA'),ifnull(APP_VERSION,'NA') from SSP_TRANSACTION_DETAILS where is_sync='N'";

			cursor = db.getTableDataCursor(query);
			if(cursor !=null) {
				if (cursor.getCount() > 0) {

					if (cursor.moveToFirst()) {
						do {
							HashMap<String, String> values = new HashMap<String, String>();
							values.put("trans_id", cursor.getString(0));
							values.put("acct_no", cursor.getString(1));
							values.put("pension_id", cursor.getString(2));
							values.put("amount", cursor.getString(3));
							values.put("trans_type", cursor.getString(4));
							values.put("trans_date", cursor.getString(5));
							values.put("bo_code", cursor.getString(6));
							values.put("payment_mode", cursor.getString(7));
							values.put("updated_by", cursor.getString(8));
							values.put("remarks", cursor.getString(9));
							values.put("mobile_no", cursor.getString(10));
							values.put("mob_relation", cursor.getString(11));
							values.put("pension_image", cursor.getString(12));
							values.put("pdo_mob_num", cursor.getString(13));

                            values.put("tab_make", cursor.getString(14));
							values.put("tab_model", cursor.getString(15));
							values.put("FP_Device_MAKE", cursor.getString(16));
							values.put("FP_Device_MODEL", cursor.getString(17));

							// Makes other than the two tested below send NA, whatever serial is
							// stored.
							String Scanner_Serialno="NA";
							String scanner_make=cursor.getString(16);

							// serial numbers of these scanners must look like "B..." without special characters
							if (scanner_make.equalsIgnoreCase("Startek")||(scanner_make.equalsIgnoreCase("NA"))) {
							Pattern regex = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");
								Scanner_Serialno=cursor.getString(18);
								// The serial becomes Garbage when it is empty, contains a space,
								// does not start with B, equals (BLOB), has characters other than
								// letters, digits, dot, question mark and space, or contains any
								// listed symbol. B12AB is kept, while B12-AB and A123 are not.
								// B1.2 is also replaced, because the dot is in the symbol class.
								// With make NA and no stored serial, ifnull gives NA, which fails
								// the B test.
								if (Scanner_Serialno.equalsIgnoreCase("")||(Scanner_Serialno.contains(" ")||(!(Scanner_Serialno.startsWith("B")))||Scanner_Serialno.equalsIgnoreCase("(BLOB)")||!(Scanner_Serialno.matches("[a-zA-Z0-9.? ]*"))||(regex.matcher(Scanner_Serialno).find()))) {
									Scanner_Serialno="Garbage";
								}
							}

							values.put("FP_Device_Sno",Scanner_Serialno);
							values.put("APP_VERSION", cursor.getString(19));

							transDetailsArrayList.add(values);
						} while (cursor.moveToNext());

					}
				} else {
					// With nothing pending, the method returns 31 with No Data Found when
					// sync_flag is N, and 12 otherwise.
					cursor.close();
					db.close();
					if(EvroLiaHomePage.sync_flag.equalsIgnoreCase("N"))
					{
						serverErrorMsg = "No Data Found";
						return 31;
					}
					return 12;
				}
			}
			else {
				// A null cursor is treated as nothing to upload and returns 12.
				db.close();
				return 12;
			}

			cursor.close();
			db.close();

			int i;
			for (i = 0; i < transDetailsArrayList.size(); i++) {
				String transDate = transDetailsArrayList.get(i).get("trans_date");
				// trans_date is stored day first with seconds and sent as yyyy-MM-dd HH:mm:ss. A
				// value in any other shape throws ParseException, the generic catch returns 1 and
				// the later rows stay unsent.
				Date date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(transDate);
				String transDate1= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);

				SOAP_ACTION = namespace + methodName;
				request = new SoapObject(namespace, methodName);

				request.addProperty("transID", transDetailsArrayList.get(i).get("trans_id"));
				request.addProperty("accNo", transDetailsArrayList.get(i).get("acct_no"));
				request.addProperty("strPensId", transDetailsArrayList.get(i).get("pension_id"));
				request.addProperty("amount", transDetailsArrayList.get(i).get("amount"));
				request.addProperty("transType", transDetailsArrayList.get(i).get("trans_type"));
				request.addProperty("transDate", transDate1);
				request.addProperty("transDateRep", "");
				request.addProperty("createdBy", transDetailsArrayList.get(i).get("updated_by"));
				request.addProperty("strPayMode", transDetailsArrayList.get(i).get("payment_mode"));
				request.addProperty("PACode", transDetailsArrayList.get(i).get("bo_code"));
				request.addProperty("MacId", HomeData.sDeviceId);

				request.addProperty("Pensioner_Contact_No",transDetailsArrayList.get(i).get("mobile_no"));
				request.addProperty("Relation_Type", transDetailsArrayList.get(i).get("mob_relation"));
				request.addProperty("Remarks", transDetailsArrayList.get(i).get("remarks"));
				request.addProperty("Pensioner_Image", transDetailsArrayList.get(i).get("pension_image"));
				request.addProperty("PdoMobile", transDetailsArrayList.get(i).get("pdo_mob_num"));

                request.addProperty("Device_Make", transDetailsArrayList.get(i).get("tab_make"));
				request.addProperty("Device_Model", transDetailsArrayList.get(i).get("tab_model"));
				request.addProperty("Scanner_Make", transDetailsArrayList.get(i).get("FP_Device_MAKE"));
				request.addProperty("Scanner_Model", transDetailsArrayList.get(i).get("FP_Device_MODEL"));
				request.addProperty("Scanner_Serialno", transDetailsArrayList.get(i).get("FP_Device_Sno"));
				request.addProperty("version",transDetailsArrayList.get(i).get("APP_VERSION"));


				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				androidHttpTransport = new HttpTransportSE(url, 200000);
				androidHttpTransport.debug = true;
				
				androidHttpTransport.call(SOAP_ACTION, envelope);

				String serverResponse = envelope.getResponse().toString();
				android.util.Log.d("getDeviceList", serverResponse);

				// Success marks only this trans_id and pension_id pair as synced.
				if (serverResponse.equalsIgnoreCase("Success")) {
					ContentValues values = new ContentValues();
					values.put("is_sync", "Y");
					db.open();
					db.updateTableData("SSP_TRANSACTION_DETAILS", values,
							"trans_id=" + sqlLiteral(transDetailsArrayList.get(i).get("trans_id")) + " and pension_id=" + sqlLiteral(transDetailsArrayList.get(i).get("pension_id")));
					db.close();

					if(i == transDetailsArrayList.size()) {
						Govt_ValidateUser(transDetailsArrayList.get(i).get("updated_by"));
					}
					serverUploadcount++;
				} else if (serverResponse.equalsIgnoreCase("Error")) {
					// Error stops the loop with 31. Rows already accepted stay synced, and the
					// rest stay pending.
					serverErrorMsg = "Uploading Failed...Try Again...!!!";
					return 31;
				} else {
					// Any other reply leaves the row pending but still counts it. On the last row
					// it also calls Govt_ValidateUser.
					db.open();
					if((i+1) == transDetailsArrayList.size()) {
						Govt_ValidateUser(transDetailsArrayList.get(i).get("updated_by"));
					}
					db.close();
					serverUploadcount++;
				}
			}
			// After the loop i equals the list size, so i-1 is the last row. The list cannot be
			// empty here, because that case returned earlier.
			Govt_ValidateUser(transDetailsArrayList.get(i-1).get("updated_by"));
			return Govt_UploadRecCount(serverUploadcount);

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}

	/**
	 * Uploads pending pensioner photos from SSP_TRANS_IMAGE, one per request, to the
	 * CapturePensionerImageData_PDOAuth method. It returns 31 on an Error reply and otherwise the
	 * result of Govt_UploadRecCount_image; when nothing is pending it returns 31 or 12 depending
	 * on sync_flag.
	 */
	public int upload_image(String inputType, String offset) {
		int temp = 11;
		String methodName = "CapturePensionerImageData_PDOAuth";

		try {
			Log.e("Method Name", methodName);
			/* Date format */
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());
			ArrayList<HashMap<String, String>> transDetailsArrayList = new ArrayList<>();
			Cursor cursor;

			db.open();

			String query="select distinct trans_id,acct_no,pension_id,PA_CODE,Pensioner_image,PDO_Mobile_No from SSP_TRANS_IMAGE where is_sync='N'";

			cursor = db.getTableDataCursor(query);
			if (cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					do {
						HashMap<String, String> values = new HashMap<String, String>();
						values.put("trans_id", cursor.getString(0));
						values.put("acct_no", cursor.getString(1));
						values.put("pension_id", cursor.getString(2));
						values.put("PA_CODE", cursor.getString(3));
						values.put("Pensioner_image", cursor.getString(4));
						values.put("PDO_Mobile_No", cursor.getString(5));


						transDetailsArrayList.add(values);
					} while (cursor.moveToNext());

				}
			} else {
				cursor.close();
				db.close();
				if(EvroLiaHomePage.sync_flag.equalsIgnoreCase("N"))
				{
					serverErrorMsg = "No Data Found";
					return 31;
				}
				return 12;
			}

			cursor.close();
			db.close();

			for (int i = 0; i < transDetailsArrayList.size(); i++) {
				SOAP_ACTION = namespace + methodName;
				request = new SoapObject(namespace, methodName);

				request.addProperty("TID", transDetailsArrayList.get(i).get("trans_id"));
				request.addProperty("Job_PenID", transDetailsArrayList.get(i).get("pension_id"));
				request.addProperty("PACode", transDetailsArrayList.get(i).get("PA_CODE"));
				request.addProperty("UserId", HomeData.UserId);
				request.addProperty("MacId", HomeData.sDeviceId);
				// payment_model always goes out as ANDROID.
				request.addProperty("payment_model", "ANDROID");

				request.addProperty("pensioner_image", transDetailsArrayList.get(i).get("Pensioner_image"));

				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				androidHttpTransport = new HttpTransportSE(url, 200000);
				androidHttpTransport.debug = true;

				androidHttpTransport.call(SOAP_ACTION, envelope);

				Object result = envelope.getResponse();
				String serverResponse = result.toString();
				android.util.Log.d("getDeviceList", serverResponse);

				// Success marks only this trans_id and pension_id pair synced in SSP_TRANS_IMAGE.
				if (serverResponse.equalsIgnoreCase("Success")) {
					ContentValues values = new ContentValues();
					values.put("IS_SYNC", "Y");
					db.open();
					db.updateTableData("SSP_TRANS_IMAGE", values,
							"trans_id=" + sqlLiteral(transDetailsArrayList.get(i).get("trans_id")) + " and pension_id=" + sqlLiteral(transDetailsArrayList.get(i).get("pension_id")));
					db.close();

					serverUploadcount++;
				} else if (serverResponse.equalsIgnoreCase("Error")) {
					// Error stops the loop with 31, leaving this row and the later ones pending.
					serverErrorMsg = "Image Uploading Failed...Try Again...!!!";
					return 31;
				} else {
					db.open();
					if((i+1) == transDetailsArrayList.size()) {
						Govt_ValidateUser(transDetailsArrayList.get(i).get("updated_by"));
					}
					db.close();
					serverUploadcount++;
				}
			}
			// The image variant of the record-count report is used, and its code becomes this
			// method's result.
			return Govt_UploadRecCount_image(serverUploadcount);

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}

	/**
	 * Asks whether the installed app version is current for the active local user. It returns 30
	 * with update details for a Data reply, 31 for any other piped reply, and 12 for a reply
	 * without a pipe.
	 */
	public int CheckVersionUpdate() {
		int temp = 11;

		try {
			db.open();
			// The user comes from the active USER_DETAILS_MASTER row, not from HomeData.UserId;
			// ifnull gives 0 when that row's USER_ID is NULL.
			String user_id = db.getSingleValue("select ifnull(USER_ID,'0') from USER_DETAILS_MASTER where IS_ACTIVE='Y'");
			db.close();

			/* Date format */
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());
			String methodName = "CheckVersionUpdate";
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);
			request.addProperty("UserId", user_id);
			request.addProperty("MacId", HomeData.sDeviceId);
			request.addProperty("timeStamp", createdDate);
			request.addProperty("version", HomeData.sAppVersion);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,
					150000);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);

			Object result = envelope.getResponse();
			String resData = result.toString();
			android.util.Log.d("getDeviceList", resData);

			if (resData.contains("|")) {
				String[] res = resData.replace("|", ",").split(",");

				String resType = res[0];

				if (resType.equalsIgnoreCase("Data")) {
					// The whole reply goes into the static serverResponse. Field 1 becomes the
					// offered version, field 2 the update URL and field 3 the store link, and
					// smUpgrade_displayflag is raised.
					serverResponse = resData;
					HomeData.smAppSettingVersion = res[1];
					HomeData.AppUpdateURL = res[2];
					HomeData.smUpgrade_displayflag = true;
					HomeData.play_store = res[3];
					return temp = 30;
				} else {
					serverErrorMsg = res[1];
					return temp = 31;
				}

			} else {
				// A reply without a pipe means no update, and 12 is returned.
				temp = 12;
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp = 1;

		}
		return temp;
	}

	/**
	 * Pages through JBMV member master data and writes it into JBMVCMasterData keyed on AUTOID.
	 * Two Msg texts mean done (12), any other Msg returns 100 and an empty set returns 1.
	 */
	public int Govt_DownloadJBMVMaster(String offset) {
		int temp = 1;
		String methodName = "Govt_DownloadJBMVMaster";
		try {
			Log.e("Method Name", methodName);
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());

			SOAP_ACTION = namespace + methodName;
				request = new SoapObject(namespace, methodName);
				request.addProperty("strAccount_no", offset);
				request.addProperty("User_Id", HomeData.UserId);
				request.addProperty("MacId", HomeData.sDeviceId);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,
					150000);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject resultRequestSOAP = (SoapObject) envelope.bodyIn;
			android.util.Log.d("Servey number DATA", resultRequestSOAP.toString());
			SoapObject root = (SoapObject) resultRequestSOAP.getProperty(0);
			SoapObject diffgram = (SoapObject) root.getProperty("diffgram");
			System.out.println("***diffgram::::Count : " + diffgram.getPropertyCount());

			if (diffgram.getPropertyCount() > 0) {
				SoapObject NewDataSet = (SoapObject) diffgram.getProperty("DocumentElement");
				if (NewDataSet.getPropertyCount() > 0) {
					int countrow = NewDataSet.getPropertyCount();
					// id is declared outside the loop, so a row without AUTOID keeps the previous
					// row's id and updates that member.
					String id = "";
					for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
						Object property = NewDataSet.getProperty(i);

						if (property instanceof SoapObject) {
							SoapObject category_list = (SoapObject) property;

							if (category_list.hasProperty("Msg")) {
								Error = category_list.getProperty("Msg")
										.toString();
								serverErrorMsg = Error;

										// Downloaded and the longer no-data text both count as
										// completion and return 12.
										if (Error.equalsIgnoreCase("Downloaded") || Error.equalsIgnoreCase("No Master data available or Already downloaded")) {
											return 12;
								} else {
									return 100;
								}
							}else {

								ContentValues values = new ContentValues();
								// recordscount is set to the page size for every data row; the
								// value ends up the same whichever row sets it last.
								WebserviceCall.recordscount=NewDataSet.getPropertyCount();
								if (category_list.hasProperty("AUTOID")) {
									values.put("Member_id",category_list.getPropertyAsString("AUTOID"));
									id = category_list.getPropertyAsString("AUTOID");
								}

								if (category_list.hasProperty("NAME")) {
									values.put("Mem_name", category_list.getPropertyAsString("NAME"));
								}

								if (category_list.hasProperty("MOBILENUM")) {
									values.put("Mem_mob_no", category_list.getPropertyAsString("MOBILENUM"));
								}

								if (category_list.hasProperty("AADHARNUM")) {
									values.put("Mem_UID", category_list.getPropertyAsString("AADHARNUM"));
								}

								if (category_list.hasProperty("IS_ENROLL")) {
									values.put("is_Enroll", category_list.getPropertyAsString("IS_ENROLL"));
								}

								if (category_list.hasProperty("ISATTENDED")) {
									values.put("Is_attended", category_list.getPropertyAsString("ISATTENDED"));
								}


								db.open();

										int count_id = db.getRowCount("select count(Member_id) from JBMVCMasterData where Member_id=" + sqlLiteral(id));

										if (count_id <= 0) {
											db.insertTableDate("JBMVCMasterData", values);

										} else {
											db.updateTableData("JBMVCMasterData", values, "Member_id=" + sqlLiteral(id));

									}
								db.close();
									}
						}
					}
					Log.d("Govt_DownloadJBMVMaster", countrow + "");
					String offsetCount = countrow + "";
					// The next page's offset is this page's row count, passed through a nested
					// call.
					return Govt_DownloadJBMVMaster(offsetCount);
				}
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp = 1;

		}
		return temp;
	}

	//JBMV_FP_Data Upload
	public int UploadJBMVfpdata(String reqString) {
		// Uploads member fingerprints from JBMV_FP_DATA rows with IS_ENROLLED N. It returns 12
		// when nothing is pending or on an accepted Msg, 100 on any other Msg or an unknown reply
		// type, and 31 once every row has been sent.
		int temp = 1; Cursor cursor ;
		String methodName = "UploadJBMVfpdata";

		ArrayList<HashMap<String, String>> transDetailsArrayList = new ArrayList<>();

		try {
			Log.e("Method Name", methodName);
			/* Date format */
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());

			db.open();

			String query = "select distinct Member_id,LEFT_LITTLE,LEFT_RING,LEFT_MIDDLE,LEFT_INDEX,LEFT_THUMB,RIGHT_LITTLE,RIGHT_RING,RIGHT_MIDDLE,RIGHT_INDEX,RIGHT_THUMB from JBMV_FP_DATA where IS_ENROLLED='N'";

			cursor = db.getTableDataCursor(query);
			if (cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					do {
						HashMap<String, String> values = new HashMap<String, String>();

						values.put("Member_id", cursor.getString(0));
						values.put("LEFT_LITTLE", cursor.getString(1));
						values.put("LEFT_RING", cursor.getString(2));
						values.put("LEFT_MIDDLE", cursor.getString(3));
						values.put("LEFT_INDEX", cursor.getString(4));
						values.put("LEFT_THUMB", cursor.getString(5));
						values.put("RIGHT_LITTLE", cursor.getString(6));
						values.put("RIGHT_RING", cursor.getString(7));
						values.put("RIGHT_MIDDLE", cursor.getString(8));
						values.put("RIGHT_INDEX", cursor.getString(9));
						values.put("RIGHT_THUMB", cursor.getString(10));

						transDetailsArrayList.add(values);
					} while (cursor.moveToNext()); // move to next record in
					// cursor

				}
			} else {
				cursor.close();
				db.close();
				return 12;
			}

			cursor.close();
			db.close();
			for (int i = 0; i < transDetailsArrayList.size(); i++) {

				Calendar calendar1 = Calendar.getInstance();
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
				String createdDate1 = sdf1.format(calendar1.getTime());
				// The XML uses the same finger order as the pensioner enrolment upload: right hand
				// from little finger to thumb, then left hand from thumb to little finger.
				fpData = new StringBuilder();

				fpData.append("<FPDATA>");
				fpData.append("<right_Little>" + transDetailsArrayList.get(i).get("RIGHT_LITTLE") + "</right_Little>");
				fpData.append("<right_Ring>" + transDetailsArrayList.get(i).get("RIGHT_RING") + "</right_Ring>");
				fpData.append("<right_Middle>" + transDetailsArrayList.get(i).get("RIGHT_MIDDLE") + "</right_Middle>");
				fpData.append("<right_Index>" + transDetailsArrayList.get(i).get("RIGHT_INDEX") + "</right_Index>");
				fpData.append("<right_Thumb>" + transDetailsArrayList.get(i).get("RIGHT_THUMB") + "</right_Thumb>");
				fpData.append("<left_Thumb>" + transDetailsArrayList.get(i).get("LEFT_THUMB") + "</left_Thumb>");
				fpData.append("<left_Index>" + transDetailsArrayList.get(i).get("LEFT_INDEX") + "</left_Index>");
				fpData.append("<left_Middle>" + transDetailsArrayList.get(i).get("LEFT_MIDDLE") + "</left_Middle>");
				fpData.append("<left_Ring>" + transDetailsArrayList.get(i).get("LEFT_RING") + "</left_Ring>");
				fpData.append("<left_Little>" + transDetailsArrayList.get(i).get("LEFT_LITTLE") + "</left_Little>");
				fpData.append("</FPDATA>");

				SOAP_ACTION = namespace + methodName;
				request = new SoapObject(namespace, methodName);

				request.addProperty("MacId", HomeData.sDeviceId);
				// reqString is passed through unchanged as request_type.
				request.addProperty("request_type", reqString);
				request.addProperty("fpdata", fpData.toString());
				request.addProperty("MemberId", transDetailsArrayList.get(i).get("Member_id"));
				request.addProperty("UserId", HomeData.UserId);

				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				androidHttpTransport = new HttpTransportSE(url, 180000);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
                Object result = envelope.getResponse();
				String resData = result.toString();
				android.util.Log.d("getDeviceList", resData);

				// A reply without a pipe leaves the member pending and moves on to the next row.
				if (resData.contains("|")) {
					resData = resData.replace("|", ",");
					String[] res = resData.split(",");
					String resType = res[0];

					// A Msg reply stops the loop. Downloaded or Member FP Data Already Exist
					// return 12 and any other text returns 100; the text also goes into Error and
					// the static serverResponse.
					if(resType.equalsIgnoreCase("Msg") ){
						Error = res[1];
						serverResponse = res[1];
						if (Error.equalsIgnoreCase("Downloaded") || Error.equalsIgnoreCase("Member FP Data Already Exist")) {
							return 12;
						}
						return 100;
					}

					else if (resType.equalsIgnoreCase("Data")) {
						// A Data reply marks the member enrolled locally and counts the upload.
						db.open();
						db.execSQL("update JBMV_FP_DATA SET IS_ENROLLED='Y' where Member_id=" + sqlLiteral(transDetailsArrayList.get(i).get("Member_id")));
						db.close();
						serverUploadcount++;
					} else {
						serverErrorMsg = res[1];
						return temp = 100;
					}
				}
			}
			// After every row has been sent, the method returns 31 rather than 12.
			return 31;

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp = 1;

		}
		return temp;
	}

	// download fp data
	public int Govt_DownloadJBMVFPData(String offset) {
		// Pages through JBMV member fingerprints and writes them into JBMV_FP_DATA keyed on member
		// id. Each request sends the previous page's ids back, joined as in
		// Govt_DownloadSSPFPData.
		int temp = 1;
		String methodName = "Govt_DownloadJBMVFPData";

		try {
			Log.e("Method Name", methodName);
			/* Date format */
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());
			SOAP_ACTION = namespace + methodName;
			request = new SoapObject(namespace, methodName);
			request.addProperty("Request", offset);
			request.addProperty("User_Id", HomeData.UserId);
			request.addProperty("MacId", HomeData.sDeviceId);

			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			androidHttpTransport = new HttpTransportSE(url,150000);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);

			SoapObject resultRequestSOAP = (SoapObject) envelope.bodyIn;
			android.util.Log.d("Servey number DATA", resultRequestSOAP.toString());
			SoapObject root = (SoapObject) resultRequestSOAP.getProperty(0);
			SoapObject diffgram = (SoapObject) root.getProperty("diffgram");
			System.out.println("***diffgram::::Count : "
					+ diffgram.getPropertyCount());

			if (diffgram.getPropertyCount() > 0) {
				 SoapObject NewDataSet = (SoapObject) diffgram.getProperty("DocumentElement");

				if (NewDataSet.getPropertyCount() > 0) {
					int countrow = NewDataSet.getPropertyCount();
					StringBuilder datacomman = new StringBuilder();

					for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
						Object property = NewDataSet.getProperty(i);
						
						if (property instanceof SoapObject) {
							// memberID is reset for every row, so a row without JBMV_MEMBER_ID is
							// looked up and written under the empty id.
							String memberID="";
							SoapObject category_list = (SoapObject) property;

							if (category_list.hasProperty("Msg")) {
								Error = category_list.getProperty("Msg")
										.toString();
								serverErrorMsg = Error;
								// The accepted no-data text here ends in download, not downloaded,
								// so it differs from the text the master download checks.
								if(Error.equalsIgnoreCase("Downloaded") || Error.equalsIgnoreCase("No Master data available or Already download") ){
									return 12;
								}else {
									return 100;
								}
							}else {
								ContentValues values = new ContentValues();
								if (category_list.hasProperty("JBMV_MEMBER_ID")) {
									memberID = category_list.getPropertyAsString("JBMV_MEMBER_ID");
									if (i == 0) {
										datacomman.append(memberID);
									} else {
										datacomman.append("','" + memberID);
									}
									values.put("Member_id",memberID);
								}

								if (category_list.hasProperty("LEFT_LITTLE")) {
									values.put("LEFT_LITTLE",category_list.getPropertyAsString("LEFT_LITTLE"));
								}
								if (category_list.hasProperty("LEFT_RING")) {
									values.put("LEFT_RING",category_list.getPropertyAsString("LEFT_RING"));
								}
								if (category_list.hasProperty("LEFT_MIDDLE")) {
									values.put("LEFT_MIDDLE",category_list.getPropertyAsString("LEFT_MIDDLE"));
								}
								if (category_list.hasProperty("LEFT_INDEX")) {
									values.put("LEFT_INDEX",category_list.getPropertyAsString("LEFT_INDEX"));
								}
								if (category_list.hasProperty("LEFT_THUMB")) {
									values.put("LEFT_THUMB",category_list.getPropertyAsString("LEFT_THUMB"));
								}
								if (category_list.hasProperty("RIGHT_LITTLE")) {
									values.put("RIGHT_LITTLE",category_list.getPropertyAsString("RIGHT_LITTLE"));
								}
								if (category_list.hasProperty("RIGHT_RING")) {
									values.put("RIGHT_RING",category_list.getPropertyAsString("RIGHT_RING"));
								}
								if (category_list.hasProperty("RIGHT_MIDDLE")) {
									values.put("RIGHT_MIDDLE",category_list.getPropertyAsString("RIGHT_MIDDLE"));
								}
								if (category_list.hasProperty("RIGHT_INDEX")) {
									values.put("RIGHT_INDEX",category_list.getPropertyAsString("RIGHT_INDEX"));
								}
								if (category_list.hasProperty("RIGHT_THUMB")) {
									values.put("RIGHT_THUMB",category_list.getPropertyAsString("RIGHT_THUMB"));
								}

								db.open();
								int count_id = db.getRowCount( "select count(Member_id) from JBMV_FP_DATA where Member_id=" + sqlLiteral(memberID));

								if (count_id <= 0) {
									db.insertTableDate("JBMV_FP_DATA", values);

								} else {
									db.updateTableData("JBMV_FP_DATA", values, "Member_id=" + sqlLiteral(memberID));

								}
									db.close();
									}
							}
						}
					android.util.Log.d("DownloadJBMVFPData", countrow + "");
					// The joined ids go out as the Request of the next page, through a nested
					// call.
					String offsetCount = datacomman.toString().trim();

					return Govt_DownloadJBMVFPData(offsetCount);
				}
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			// This catch also records the exception message, like the pensioner fingerprint
			// download.
			Error = e.getMessage();
			serverErrorMsg = Error;
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}

	/**
	 * Uploads pending attendance rows of type A. With none pending, returns 100 and No Data Found
	 * when sync_flag is N, else 12. Success marks that attendance row synced. Error returns 101,
	 * and other replies leave the row pending.
	 */
	public int Govt_UploadJBMVAttendance(String inputType) {
		int temp = 11;
		String methodName = "Govt_UploadJBMVAttendance";

		try {
			Log.e("Method Name", methodName);
			/* Date format */
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
			String createdDate = sdf.format(calendar.getTime());
			ArrayList<HashMap<String, String>> transDetailsArrayList = new ArrayList<>();
			Cursor cursor;

			db.open();
			String query = "select distinct Attendance_id,Member_id,Attendance_type,Attendance_date,GP_CODE from JBMVCMemberAttendance where is_sync='N' and Attendance_type='A' ";

			cursor = db.getTableDataCursor(query);
			if (cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					do {
						HashMap<String, String> values = new HashMap<String, String>();

						values.put("Attendance_id", cursor.getString(0));
						values.put("Member_id", cursor.getString(1));
						values.put("Attendance_type", cursor.getString(2));
						values.put("Attendance_date", cursor.getString(3));
						values.put("GP_CODE", cursor.getString(4));

						transDetailsArrayList.add(values);
					} while (cursor.moveToNext()); // move to next record in
					// cursor
				}
			} else {
				cursor.close();
				db.close();
				if(EvroLiaHomePage.sync_flag.equalsIgnoreCase("N"))
				{
					serverErrorMsg = "No Data Found";
					return 100;
				}
				return 12;
			}

			cursor.close();
			db.close();

			for (int i = 0; i < transDetailsArrayList.size(); i++) {
				String transDate = transDetailsArrayList.get(i).get("Attendance_date");
				// Attendance_date is stored day first and sent as yyyy-MM-dd HH:mm:ss. A value in
				// any other shape throws, and the generic catch returns 1.
				Date date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(transDate);
				String transDate1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);

				SOAP_ACTION = namespace + methodName;
				request = new SoapObject(namespace, methodName);

				request.addProperty("transID", transDetailsArrayList.get(i).get("Attendance_id"));
				request.addProperty("MemberId", transDetailsArrayList.get(i).get("Member_id"));
				request.addProperty("transType", transDetailsArrayList.get(i).get("Attendance_type"));
				request.addProperty("transDate", transDate1);
				// transDateRep carries the original day-first text next to the converted
				// transDate.
				request.addProperty("transDateRep", transDate);
				request.addProperty("createdBy", HomeData.UserId);
				request.addProperty("MacId", HomeData.sDeviceId);
				request.addProperty("PACode", transDetailsArrayList.get(i).get("GP_CODE"));


				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				androidHttpTransport = new HttpTransportSE(url, 200000);
				androidHttpTransport.debug = true;

				androidHttpTransport.call(SOAP_ACTION, envelope);

				Object result = envelope.getResponse();
				String serverResponse = result.toString();
				android.util.Log.d("getDeviceList", serverResponse);

				if (serverResponse.equalsIgnoreCase("Success")) {
					ContentValues values = new ContentValues();
					values.put("is_sync", "Y");
					db.open();
					// Only the row matching both the attendance id and the member id is marked
					// synced.
					db.updateTableData("JBMVCMemberAttendance", values, "Attendance_id=" + sqlLiteral(transDetailsArrayList.get(i).get("Attendance_id")) + " and Member_id=" + sqlLiteral(transDetailsArrayList.get(i).get("Member_id")));
					db.close();

					serverUploadcount++;
				} else if (serverResponse.equalsIgnoreCase("Error")) {
					return 101;
				}
			}
			// Returns 12 once the loop ends, even when some replies were neither Success nor
			// Error.
			return 12;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			temp = 10;

		} catch (IOException e) {
			e.printStackTrace();
			temp = 11;

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			temp = 11;

		} catch (Exception e) {
			e.printStackTrace();
			temp =  1;

		}
		return temp;
	}
}

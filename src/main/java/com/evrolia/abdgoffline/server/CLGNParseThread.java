/*
 * Runs a parser class, picked by name, on a background thread and sends the integer it returns to
 * a UI handler as the message's what code, along with a position and holder passed through
 * unchanged. If creating or running the parser throws an exception, the handler receives code 98
 * instead. Static helpers fetch a response body as a string in one of three ways: a SOAP call to a
 * fixed endpoint, an HTTP GET, or an HTTP POST that moves the URL's query part into a form body.
 * The GET and POST helpers both ask for gzip and unzip the body when the server reports a gzip
 * content encoding.
 */
package com.evrolia.abdgoffline.server;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CLGNParseThread extends Thread{
	
	Handler mUIHandler;
	String mParseURL,mClassName;
	ILGNGenericParser mParser;
	/**
	 * Put in Message.what, in place of the parser's own result, when the parser cannot be created
	 * or its parse throws.
	 */
	public static final int ksmiDataError    	= 98;
	/**
	 * Static, so each new thread overwrites it for all instances. It holds the process code of the
	 * most recently constructed thread.
	 */
	public static      int smiCurrentProcessJSONFeed	= 0;
	
	/**
	 * Thirty seconds, in milliseconds. It is the connect timeout for GET and POST and the timeout
	 * passed to the SOAP transport.
	 */
	static final int ksmiTimeout   	= 1000 * 30;
	/**
	 * Socket read timeout for GET and POST, also thirty seconds.
	 */
	static final int ksmiSoTimeout 	= 1000 * 30;
	private static String url = "https://uat.meeseva.gov.in/MeeSevaWebService/MeeSevaWebService.asmx?";
	public int ksmiposition;
	public Object ksmiholder;

	/**
	 * This constructor leaves position at 0 and holder at null, so its messages carry arg1 0 and
	 * obj null.
	 */
	public CLGNParseThread(Handler handler, String parseURL, String className, int currentProcess)
	{
		mUIHandler=handler;
		mParseURL=parseURL;
		mClassName=className;
		smiCurrentProcessJSONFeed = currentProcess;
	}
	public  CLGNParseThread(Handler handler, String parseURL, String className, int currentProcess,
							int position, Object holder)
	{
		mUIHandler=handler;
		mParseURL=parseURL;
		mClassName=className;
		smiCurrentProcessJSONFeed = currentProcess;
		ksmiposition=position;
		ksmiholder=holder;

	}


	/**
	 * Wraps the request in a SOAP 1.1 envelope with .NET-style encoding, calls the fixed endpoint
	 * with the given action and returns the response's string form. Transport and fault exceptions
	 * propagate to the caller.
	 */
	public static String getJSONFeedFromSOAPServer(String SOAP_ACTION, SoapObject request) throws Exception
	{
		Log.d("GETHOMEPAGE DATA", "TRUE");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(url,ksmiTimeout);

		androidHttpTransport.debug = true;
		try
		{

			androidHttpTransport.call(SOAP_ACTION, envelope);

			return envelope.getResponse().toString();

		}
		catch (Exception e)
		{
			throw e;
		}
	}



	public static String getJSONFeedFromServer(String url) throws Exception
	{
		return getJSONFeedFromServer(url, "");
		
	}


	public static String getJSONFeedFromServer(String url, String Data) throws Exception
	{
		HttpParams params;
		int timeoutConnection = ksmiTimeout;
		int timeoutSocket    = ksmiSoTimeout;

		//Create the GET request
		HttpGet httpget = new HttpGet(url);
		
		// Gzip is only requested. The body is unzipped below only if the server names gzip in
		// Content-Encoding, so a plain body is read as is.
		httpget.addHeader("Accept-Encoding", "gzip");

		//Set the timeout In milliseconds
		params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);
		
		//Make instance of HttpClient Object to make request
		HttpClient httpclient = new DefaultHttpClient(params);
		//Execute Get
		HttpResponse response = httpclient.execute(httpget);

		//Make the handle to the content or data which is retrieved in the form of stream
		InputStream instream   = response.getEntity().getContent();

		Header headeresponse = response.getFirstHeader("Content-Encoding");
		String encoding = "None";

		if(headeresponse != null)
		{
			encoding = headeresponse.getValue();
		}
		// A missing header leaves encoding at "None", so the raw stream is read. Only a gzip
		// value, in any case, wraps the stream.
		if(headeresponse != null && encoding.equalsIgnoreCase("gzip"))
			instream   = new GZIPInputStream(instream);


		//this is getting Stream and converting it into corresponding Charicterform
		//and sterioing on teh Stringbuffer
		StringBuilder sb       = new StringBuilder();

	    try
	    {
	    	char[] buffer = new char[65536];
	    	Reader r = new InputStreamReader(instream);

	    	int count = 0;
	    	// read returns -1 at end of stream, which ends the loop, while a 0 return appends
	    	// nothing and reads again. The buffer caps each read at 65536 chars as the builder
	    	// grows.
	    	do 
	    	{
	    		count = r.read(buffer, 0, buffer.length);
	    		if (count > 0) 
	    		{
	    			sb.append(buffer, 0, count);
	    		}
	    	} while (count>=0);
	    }
	    catch(Error e)
	    {
	    	e.printStackTrace();
	    	throw e;
	    }
	    finally
	    {
	    	// Runs whether reading ends normally or by error. Closing the gzip wrapper also closes
	    	// the stream under it.
	    	if(instream != null)
	    		instream.close();
	    }
		
		//convert teh String buffer into string
		String Json = sb.toString();
		System.out.println("End of Get Json fedd From Server");
		
		return Json;
	}

	public static String getJSONFeedFromServer_PostCall(String url) throws Exception
	{
		HttpParams params;
		InputStream instream;
		int timeoutConnection = ksmiTimeout;
		int timeoutSocket    = ksmiSoTimeout;
		
		// Split the URL into the endpoint and the form body after '?'
		int indexof=url.length();
		if(url.indexOf('?')>0){
		 indexof= url.indexOf('?');
		}
		String strURL=url.substring(0, indexof);
		String strReq=indexof < url.length() ? url.substring(indexof+1, url.length()) : "";


		//Create the POST request
		HttpPost httppost = new HttpPost(strURL);
		
		httppost.setHeader("Accept-Encoding", "gzip");
		// Declares the body as URL-encoded form data, matching the query string moved into it.
		httppost.addHeader("Content-Type","application/x-www-form-urlencoded");
		
		//Set the timeout In milliseconds
		params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);
		
		//Make instance of HttpClient Object to make request
		HttpClient httpclient = new DefaultHttpClient(params);
		//set the Data to be pased to the server
		StringEntity tmp = null;
		tmp = new StringEntity(strReq);
		httppost.setEntity(tmp);
		
		//Execute Post
		HttpResponse response = httpclient.execute(httppost);

		//Make the handle to the content or data which is retrieved in the form of stream
		instream   = response.getEntity().getContent();

		Header headeresponse = response.getFirstHeader("Content-Encoding");
		String encoding = "None";

		if(headeresponse != null)
		{
			encoding = headeresponse.getValue();
		}
		// Same rule as the GET helper: only a gzip Content-Encoding wraps the stream.
		if(headeresponse != null && encoding.equalsIgnoreCase("gzip"))
			instream   = new GZIPInputStream(instream);


		//this is getting Stream and converting it into corresponding Charicterform
		//and sterioing on teh Stringbuffer
		StringBuilder sb       = new StringBuilder();

	    try
	    {
	    	char[] buffer = new char[65536];
	    	Reader r = new InputStreamReader(instream);

	    	int count = 0;
	    	do 
	    	{
	    		count = r.read(buffer, 0, buffer.length);
	    		if (count > 0) 
	    		{
	    			sb.append(buffer, 0, count);
	    		}
	    	} while (count>=0);
	    }
	    catch(Error e)
	    {
	    	e.printStackTrace();
	    	throw e;
	    }
	    finally
	    {
	    	if(instream != null)
	    		instream.close();
	    }
		
		//convert teh String buffer into string
		return sb.toString();
	}

	@Override
	public void run()
	{
		
		Message mesg=new Message();
		int flag=0;
		try
		{
			
			// The named class must implement ILGNGenericParser and have an accessible no-argument
			// constructor. A missing class, failed instantiation or failed cast all land in the
			// catch below.
			mParser  = (ILGNGenericParser) Class.forName(mClassName).newInstance();
			flag=mParser.parseJSON(mParseURL);
			Log.d("cricbuzz", "JSON PARSED");

			// The parser's returned code becomes what, so the handler tells results apart by it.
			// Position and holder go back unchanged so the handler can match the result to the
			// item that asked for it.
			mesg.what=flag;
			mesg.arg1=ksmiposition;
			mesg.obj=ksmiholder;

			// With no handler, the result is dropped and nothing is reported.
			if(mUIHandler!=null)
			{
				Log.d("cricbuzz", "JSON SENT");
				mUIHandler.sendMessage(mesg);
				Log.d("cricbuzz", "JSON AFTER SENT");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Position and holder are still sent on failure so the handler can tie the error to
			// its item.
			mesg.what=ksmiDataError;
			mesg.arg1=ksmiposition;
			mesg.obj=ksmiholder;
			if(mUIHandler!=null)
				mUIHandler.sendMessage(mesg);
		}
	}

}

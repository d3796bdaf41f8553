/*
 * Holds the outcome of a capture as plain fields: a success flag, error text, serial number, ISO
 * template, scanned bitmap, NFIQ value, a raw fingerprint byte array and an enroll flag. Each
 * field is read and written through its own getter/setter pair. Setters store the given references
 * without copying, so callers share the arrays and the bitmap.
 */
package com.pritetec.access_computech_fm220_sdk;

import android.graphics.Bitmap;

public class fm220_Capture_Result {

	private boolean res=false;
	private String ErrorDtl="";
	private String SerialNo="";
	private byte[] Template=null;
	private Bitmap ScanImg=null;
	/**
	 * Stays 0 until setNFIQ is called; nothing here checks its range.
	 */
	private int NFIQ=0;
	/**
	 * Starts as a preallocated zero-filled buffer; setFPArray replaces the whole reference rather
	 * than filling it.
	 */
	private byte[] FPArray=new byte[308278];
	private boolean isEnroll=false;

	public void setResult(boolean val)
	{
		res=val;
	}
	public boolean getResult()
	{
		return res;
	}

	public void setError(String val)
	{
		ErrorDtl=val;
	}
	public String getError()
	{
		return ErrorDtl;
	}

	public String getSerialNo() {
		return SerialNo;
	}
	public void setSerialNo(String val)
	{
		SerialNo=val;
	}

	public byte[] getISO_Template() {
		return Template;
	}
	public void setISO_Template(byte[] var)
	{
		Template=var;

	}

	public Bitmap getScanImage() {
		return ScanImg;
	}
	public void setScanImage(Bitmap var)
	{
		this.ScanImg=var;
	}

	public void setNFIQ(int var)
	{
		this.NFIQ=var;
	}
	public int getNFIQ()
	{
		return this.NFIQ;
	}

	// Fingerprint array data set
	public void setFPArray(byte[] var)
	{
		this.FPArray=var;
	}

	// Fingerprint array data get
	public byte[] getFPArray()
	{
		return this.FPArray;
	}
	
	public void setEnroll(boolean var)
	{
		this.isEnroll=var;
	}
	public boolean isEnroll()
	{
		return this.isEnroll;
	}
}

/*
 * Captures one fingerprint from the MFS100 reader on a background thread and posts an integer
 * result code to the UI handler as Message.what. run() calls Capture(), which auto-captures and,
 * according to methodType, either stores the ISO template in static fields here and in Enrollment,
 * Verify or WithdrawalPage, or matches it against the stored Enroll_Template. Results are passed
 * back through those static fields, not through the message. The static attempt counter and caps
 * outlive each thread instance, so earlier captures affect how later ones are handled.
 */
package com.evrolia.abdgoffline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.mantra.mfs100.FingerData;
import com.mantra.mfs100.MFS100;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class FPCaptureThread extends Thread
{
    Handler mUIHandler;
    Context mContext;
    /**
     * Counts rejected EnrollPEN captures. It is only incremented here, never reset, so it carries
     * over between thread instances.
     */
    public static int attempt = 0;
    /**
     * Last enrolled ISO template; the verify branch matches new captures against it, so an enroll
     * capture must have filled it first.
     */
    public static byte[] Enroll_Template;
    public static byte[] Enroll_Template2;

    public static Bitmap bitmap = null;
    public static MFS100 mfs100 = null;
    byte[] Verify_Template, Iso_19794_2_Template,rawdata;
    public static int Quality = 0;
    public static int nfiqScore = 0;
    FingerData fing;
    String type,text1,text2,text3,text4,methodType;
    int busy = 1;
    long gbldevice = 0;
    /**
     * The caps are set only by the ten-argument constructor; being static, values from an earlier
     * instance still apply to threads built with the other constructors.
     */
    public static int  nfiqattempts,quality_cap, nfiq_cap,attempt_cap;
    public static String fp_check , base64String;
    int gblquality = 0;
    String enrl = "N";
    File destination;


    int ImageHeight = 354;
    int ImageWidth = 316;
    int minQuality = 65;
    int timeout = 10000;

    public FPCaptureThread(Context context, Handler handler, String methodType,long gbldevice,String type,MFS100 mfs100) {
        mUIHandler = handler;
        mContext = context;
        this.methodType = methodType;
        this.gbldevice =gbldevice;
        this.type = type;
        this.mfs100 = mfs100;
        this.enrl = enrl;
        destination  = new File(context.getFilesDir(), "Aadhar.txt");
    }
    public FPCaptureThread(Context context, Handler handler, String methodType,long gbldevice,String type,MFS100 mfs100 , String enrl) {
        mUIHandler = handler;
        mContext = context;
        this.methodType = methodType;
        this.gbldevice =gbldevice;
        this.type = type;
        this.mfs100 = mfs100;
        this.enrl = enrl;
        destination  = new File(context.getFilesDir(), "Aadhar.txt");
    }
    /**
     * Writes the quality, NFIQ and attempt caps into static fields that the EnrollPEN branch
     * reads.
     */
    public FPCaptureThread(Context context, Handler handler, String methodType, long gbldevice, String type, MFS100 mfs100, String enrl, int quality, int nfiq,int attempt) {
        mUIHandler = handler;
        mContext = context;
        this.methodType = methodType;
        this.gbldevice =gbldevice;
        this.type = type;
        this.mfs100 = mfs100;
        this.enrl = enrl;
        quality_cap = quality;
        nfiq_cap = nfiq;
        attempt_cap = attempt;
        destination  = new File(context.getFilesDir(), "Aadhar.txt");
    }

    public void run()
    {
        // Created before the try so the catch can reuse it to report 98 when Capture throws.
        Message message = new Message();
        try
        {
            rawdata = new byte[111864];
            gblquality = 0;
            message.what = Capture();
            if(mUIHandler!=null) {
                mUIHandler.sendMessage(message);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            message.what = 98;
            mUIHandler.sendMessage(message);
        }
    }
    @SuppressLint("NewApi")
    private int Capture()
    {
        nfiqattempts = 0;
        nfiqattempts = 0;
        Quality = 0;
        nfiqScore = 0;
        fing = null;
        fing = new FingerData();
        // A return of 0 means a finger was captured; any other value leads to result 501.
        int ret = mfs100.AutoCapture(fing, timeout, false);
        if (ret == 0)
        {
            Quality = fing.Quality();
            nfiqScore = fing.Nfiq();
            gblquality = fing.Quality();
            // EnrollFMR copies the template into Enroll_Template and Verify.fingerprint_data and
            // writes it to Aadhar.txt in the app's files directory; a failed write is only logged,
            // and 500 is still returned.
            if (methodType.equalsIgnoreCase("EnrollFMR"))
            {
                Enroll_Template = new byte[fing.ISOTemplate().length];
                Enroll_Template = Arrays.copyOf(fing.ISOTemplate(), fing.ISOTemplate().length);

                try {
                    Verify.fingerprint_data = new byte[fing.ISOTemplate().length];
                    System.arraycopy(fing.ISOTemplate(), 0, Verify.fingerprint_data, 0, fing.ISOTemplate().length);

                    writeFile(Enroll_Template, destination);
                }
                catch (Exception e)
                {
                    CommonMethods.writeLog("Exception : "+e.toString());
                    e.printStackTrace();
                }

                ret = 500;
            } else if (methodType.equalsIgnoreCase("EnrollBFD")) {
                Enroll_Template = new byte[fing.ISOTemplate().length];
                Enroll_Template = Arrays.copyOf(fing.ISOTemplate(), fing.ISOTemplate().length);

                ret = 500;
            } else if (methodType.equalsIgnoreCase("Enroll")) {
                Enroll_Template = new byte[fing.ISOTemplate().length];
                Enroll_Template = Arrays.copyOf(fing.ISOTemplate(), fing.ISOTemplate().length);
                Enrollment.Enroll_Template = Enroll_Template;
                bitmap = BitmapFactory.decodeByteArray(fing.FingerImage(), 0, fing.FingerImage().length);
                ret = 500;
            }
            else if (methodType.equalsIgnoreCase("EnrollPEN"))
            {
                WithdrawalPage.quelity_count = gblquality;
                WithdrawalPage.nfiq_cnt = fing.Nfiq();

                // The capture is accepted if either test passes, since NFIQ scores improve as they
                // fall. Example with quality_cap 60 and nfiq_cap 3: quality 50 with NFIQ 2 passes,
                // while quality 50 with NFIQ 4 goes to the retry branch.
                if (gblquality >= quality_cap || fing.Nfiq() <= nfiq_cap)
                {
                    WithdrawalPage.bad_fing = "N";
                    Enroll_Template = new byte[fing.ISOTemplate().length];
                    Enroll_Template = Arrays.copyOf(fing.ISOTemplate(), fing.ISOTemplate().length);
                    Base64.encodeToString(Enroll_Template, Base64.DEFAULT);
                    int ret2 = 0;
                        byte[] Enroll_RAW_Template = fing.FingerImage();
                        // A match score of 1400 or more means the finger is already registered
                        for (int k = 0; k < WithdrawalPage.fpArrayList.size(); k++) {
                            fp_check = WithdrawalPage.fpArrayList.get(k);
                            byte[] fingerprint_data = (Base64.decode(fp_check, Base64.DEFAULT));
                            ret2 = mfs100.MatchISO(Enroll_Template, fingerprint_data);
                            if (ret2 >= 1400) {
                                return 539;
                            }
                        }
                        // With enrl "Y" and allow_reEnroll "S", duplicates are checked against
                        // fingerprintDataList_new instead of fingerprintDataList; a hit returns
                        // 509. On 539 or 509, Enroll_Template here is already overwritten, but
                        // WithdrawalPage's template, raw image and bitmap keep their previous
                        // values.
                        if (enrl.equalsIgnoreCase("Y") && WithdrawalPage.allow_reEnroll.equalsIgnoreCase("S")) {
                            for (int i = 0; i < WithdrawalPage.fingerprintDataList_new.size(); i++) {
                                Verify_Template = WithdrawalPage.fingerprintDataList_new.get(i);
                                ret2 = mfs100.MatchISO(Enroll_Template, Verify_Template);
                                if (ret2 >= 1400) {
                                    return 509;
                                }
                            }
                        } else {
                            for (int i = 0; i < WithdrawalPage.fingerprintDataList.size(); i++) {
                                Verify_Template = WithdrawalPage.fingerprintDataList.get(i);
                                ret2 = mfs100.MatchISO(Enroll_Template, Verify_Template);
                                if (ret2 >= 1400) {
                                    return 509;
                                }
                            }
                        }

                    // WithdrawalPage's fields are updated only after every duplicate check has
                    // passed.
                    WithdrawalPage.Enroll_RAW_Template = new byte[Enroll_RAW_Template.length];
                    WithdrawalPage.Enroll_RAW_Template = Arrays.copyOf(Enroll_RAW_Template, Enroll_RAW_Template.length);

                    WithdrawalPage.Enroll_Template = Enroll_Template;
                        bitmap = BitmapFactory.decodeByteArray(fing.FingerImage(), 0, fing.FingerImage().length);
                    WithdrawalPage.bmp_cap = bitmap;
                    ret = 500;
                }
                else
                {
                    // After too many poor captures the finger is accepted anyway, with the same
                    // duplicate checks. Example with attempt_cap 2: the first three poor captures
                    // see attempt 0, 1 and 2, are rejected and raise it to 3; the fourth sees 3 >
                    // 2 and is accepted.
                    if(attempt > attempt_cap) {
                        WithdrawalPage.bad_fing = "N";
                        Enroll_Template = new byte[fing.ISOTemplate().length];
                        Enroll_Template = Arrays.copyOf(fing.ISOTemplate(), fing.ISOTemplate().length);
                        Base64.encodeToString(Enroll_Template, Base64.DEFAULT);
                        int ret2 = 0;
                        byte[] Enroll_RAW_Template = fing.FingerImage();
                        for (int k = 0; k < WithdrawalPage.fpArrayList.size(); k++) {
                            fp_check = WithdrawalPage.fpArrayList.get(k);
                            byte[] fingerprint_data = (Base64.decode(fp_check, Base64.DEFAULT));
                            ret2 = mfs100.MatchISO(Enroll_Template, fingerprint_data);
                            if (ret2 >= 1400) {
                                return 539;
                            }
                        }
                        if (enrl.equalsIgnoreCase("Y") && WithdrawalPage.allow_reEnroll.equalsIgnoreCase("S")) {
                            for (int i = 0; i < WithdrawalPage.fingerprintDataList_new.size(); i++) {
                                Verify_Template = WithdrawalPage.fingerprintDataList_new.get(i);
                                ret2 = mfs100.MatchISO(Enroll_Template, Verify_Template);
                                if (ret2 >= 1400) {
                                    return 509;
                                }
                            }
                        } else {
                            for (int i = 0; i < WithdrawalPage.fingerprintDataList.size(); i++) {
                                Verify_Template = WithdrawalPage.fingerprintDataList.get(i);
                                ret2 = mfs100.MatchISO(Enroll_Template, Verify_Template);
                                if (ret2 >= 1400) {
                                    return 509;
                                }
                            }
                        }

                        WithdrawalPage.Enroll_RAW_Template = new byte[Enroll_RAW_Template.length];
                        WithdrawalPage.Enroll_RAW_Template = Arrays.copyOf(Enroll_RAW_Template, Enroll_RAW_Template.length);

                        WithdrawalPage.Enroll_Template = Enroll_Template;
                        bitmap = BitmapFactory.decodeByteArray(fing.FingerImage(), 0, fing.FingerImage().length);
                        WithdrawalPage.bmp_cap = bitmap;
                        ret = 500;
                    }
                    else {
                        // A rejected capture returns 300 and records its quality and NFIQ so the
                        // UI can show why.
                        attempt = attempt + 1;
                        WithdrawalPage.bad_fing = "Y";
                        WithdrawalPage.quelity_count = gblquality;
                        WithdrawalPage.nfiq_cnt = fing.Nfiq();
                        ret = 300;
                    }

                }
            }
            else
            {
                // Any other methodType is a verification: 510 if the score against Enroll_Template
                // is at least 1400, otherwise 512.
                Verify_Template = new byte[fing.ISOTemplate().length];
                Verify_Template = Arrays.copyOf(fing.ISOTemplate(), fing.ISOTemplate().length);
                ret = mfs100.MatchISO(Verify_Template, Enroll_Template) >= 1400 ? 510 : 512;
            }
        } else {
            mfs100.GetErrorMsg(ret);
            ret = 501;
        }
        return ret;
    }

    /**
     * Deletes the file first, so afterwards it holds only the new template bytes.
     */
    public void writeFile(byte[] data, File fileName) throws IOException {
        fileName.delete();
        FileOutputStream fos = new FileOutputStream(fileName);
        fos.write(data);
        fos.close();
    }


}

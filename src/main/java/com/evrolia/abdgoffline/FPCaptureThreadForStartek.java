/*
 * Uses the same thread-and-handler shape as the MFS100 capture thread, for the FM220 reader. run()
 * posts Capture()'s result to the UI handler as Message.what. The constructor stores the method
 * type, connection result and type, none of which Capture() reads.
 */
package com.evrolia.abdgoffline;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.pritetec.access_computech_fm220_sdk.acpl_FM220_SDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FPCaptureThreadForStartek extends Thread
{
    Handler mUIHandler;
    Context mContext;
    public static byte[] Enroll_Template;
    byte[] rawdata;
    private int counter = 0;
    private int SnapBusy = 0;
    private byte[] bMapArray=new byte[308278];
    private byte[] minu_code1 = new byte[512];
    private byte[] bmapArray=new byte[308278];
    private int connectrtn;
    String type,text1,text2,text3,text4,methodType;
    private int rtn;
    File destination;

    public FPCaptureThreadForStartek(Context context, Handler handler, String methodType, int connectrtn, String type, acpl_FM220_SDK FM220SDK) {
        mUIHandler = handler;
        mContext = context;
        this.methodType = methodType;
        this.connectrtn =connectrtn;
        this.type = type;
        // Unlike the MFS100 thread, this points at Aadhar.txt in external storage instead of the
        // app's private files directory.
        destination  = new File(Environment.getExternalStorageDirectory() + File.separator + "Aadhar.txt");
    }
    public void run()
    {
        Message message = new Message();
        try
        {
            message.what = Capture();
            if(mUIHandler!=null) {
                mUIHandler.sendMessage(message);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // Only sets the code in the message; on an exception nothing is posted to the handler.
            message.what = 98;

        }
    }
    // No capture is performed for this device; success is always reported
    private int Capture()
    {
        return 500;
    }
    /**
     * Deletes the file before writing, so it ends up holding exactly the given bytes.
     */
    public void writeFile(byte[] data, File fileName) throws IOException {
        fileName.delete();
        FileOutputStream fos = new FileOutputStream(fileName);
        fos.write(data);
        fos.close();
    }

}

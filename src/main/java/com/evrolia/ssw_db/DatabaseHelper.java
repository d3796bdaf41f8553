/*
 * Builds the local SQLite schema through Android's SQLiteOpenHelper. The constructor names the
 * database with DBAdapter.databasePath() at schema version 1. The framework calls onCreate the
 * first time getWritableDatabase or getReadableDatabase opens a database whose stored version is
 * 0. onCreate then runs all its CREATE TABLE statements in a fixed order inside one try block and
 * seeds the sequence table. onUpgrade logs a message and reruns onCreate against the existing
 * database.
 */
package com.evrolia.ssw_db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {



    DatabaseHelper(Context context)
    {
        // A null CursorFactory means queries use the default cursor. SQLiteOpenHelper opens or
        // creates nothing here; the file is created on the first get...Database call.
        super(context, DBAdapter.databasePath(), null, 1);
        // This message is logged before any database file exists, because creation is deferred
        // until the first open.
        Log.d("DBAdapter", "DATABASE Successfully Created");
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The helper runs onCreate inside its own transaction. Because the SQLException is caught
        // below, onCreate returns normally and the helper commits whatever ran before a failure,
        // then records version 1. Any tables after the failing statement are absent, and onCreate
        // is not called again for this file.
        try{


        // USER_DETAILS_MASTER has no key, so duplicate USER_ID rows are accepted. The ten finger
        // columns each hold one template as TEXT. Like every table before SSP_FP_DATA_ENROLL, it
        // is created without IF NOT EXISTS, so running it again on an existing database throws.
        db.execSQL("CREATE TABLE USER_DETAILS_MASTER("
                +"USER_ID varchar(10),"
                +"PASSWORD TEXT,"
                +"BO_CODE varchar(20),"
                +"IS_ACTIVE varchar(5),"

                +"LEFT_LITTLE TEXT,"
                +"LEFT_RING TEXT,"
                +"LEFT_MIDDLE TEXT,"
                +"LEFT_INDEX TEXT,"
                +"LEFT_THUMB TEXT,"
                +"RIGHT_LITTLE TEXT,"
                +"RIGHT_RING TEXT,"
                +"RIGHT_MIDDLE TEXT,"
                +"RIGHT_INDEX TEXT,"
                +"RIGHT_THUMB TEXT,"
                +"NAME varchar(50),"
                +"mob_prov_flag varchar(10),"
                +"mob_pdo varchar(20),"
                +"FP_ENRL_COUNT varchar(10),"
                +"FP_POS varchar(10),"
                +"FP_ENRL_COUNT_NEW varchar(10),"
                +"FP_POS_NEW varchar(10),"
                +"Allow_Pay varchar(10),"
                +"QUALITY varchar(10),"
                +"NFIQ_VALUE varchar(10),"
                +"ATTEMPT_COUNT varchar(10)"
                +");");

            // In SQLite a non-INTEGER PRIMARY KEY accepts NULL unless NOT NULL is given. With it,
            // an insert without a pension_id fails instead of adding unkeyed rows.
            db.execSQL("CREATE TABLE SSP_MASTER_DATA("
                            +"pension_id varchar(20)  PRIMARY KEY NOT NULL,"
                            +"acct_no varchar(20),"
                            +"name varchar(100),"
                            +"balance varchar(20),"
                            +"bo_code varchar(20),"
                            +"scheme_type varchar(20),"
                            +"is_manual varchar(5),"
                            +"is_enrolled varchar(5),"
                            +"is_manual_paid varchar(5),"
                            +"is_blocked varchar(5),"
                            +"created_date varchar(40),"
                            +"is_joint_acct varchar(5),"
                            +"surname varchar(100),"
                            +"telugu_name TEXT,"
                            +"telugu_surname TEXT,"
                            +"status varchar(50),"
                            +"Re_Enroll varchar(5),"
                            +"Is_Exc varchar(5),"
                            +"IS_DWNLOAD varchar(10),"
                            +"PO_AMOUNT varchar(10),"
                            +"ALLOW_PDO varchar(10),"
                            +"Is_Bed_Ridden varchar(5),"
                            +"is_allow_pdo varchar(5)"
                            +");");

            // This table is keyed by PENSION_ID like SSP_MASTER_DATA, so there is at most one
            // fingerprint row per pension id. A second plain INSERT with the same id raises a
            // constraint error.
            db.execSQL("CREATE TABLE SSP_FP_DATA("
                    +"PENSION_ID varchar(20) PRIMARY KEY NOT NULL,"
                    +"NAME TEXT,"
                    +"ACCOUNT_NO VARCHAR(30),"
                    +"ACCOUNT_NO1 VARCHAR(30),"
                    +"BALANCE VARCHAR(20),"
                    +"BO_CODE VARCHAR(20),"
                    +"BO_CODE1 VARCHAR(20),"
                    +"SCHEME TEXT,"
                    +"IS_ENROLLED VARCHAR(2),"
                    +"IS_MANUAL VARCHAR(2),"
                    +"IS_MANUAL_PAID VARCHAR(2),"
                    +"IS_JOINT_ACCOUNT VARCHAR(2),"
                    +"IS_BLOCKED VARCHAR(2),"
                    +"CREATED_DATE VARCHAR(30),"
                    +"LEFT_LITTLE TEXT,"
                    +"LEFT_RING TEXT,"
                    +"LEFT_MIDDLE TEXT,"
                    +"LEFT_INDEX TEXT,"
                    +"LEFT_THUMB TEXT,"
                    +"RIGHT_LITTLE TEXT,"
                    +"RIGHT_RING TEXT,"
                    +"RIGHT_MIDDLE TEXT,"
                    +"RIGHT_INDEX TEXT,"
                    +"RIGHT_THUMB TEXT"
                    +");");


            // status is the only required column, so an insert that leaves it out is rejected.
            // payorder_no has no key, so repeated order numbers are kept as separate rows.
            db.execSQL("CREATE TABLE PAY_ORDER_DETAILS("
                        +"payorder_no VARCHAR(100),"
                        +"payorder_date VARCHAR(40),"
                        +"p_amount VARCHAR(40),"
                        +"created_date VARCHAR(20),"
                        +"status varchar(50) NOT NULL"
                        +");");

            // The columns and constraints are the same as PAY_ORDER_DETAILS, so the same insert
            // code shape fits either table.
            db.execSQL("CREATE TABLE PAY_ORDER_DATA_DETAILS("
                    +"payorder_no VARCHAR(100),"
                    +"payorder_date VARCHAR(40),"
                    +"p_amount VARCHAR(40),"
                    +"created_date VARCHAR(20),"
                    +"status varchar(50) NOT NULL"
                    +");");



            // Balances are stored as text with one row per PENSION_ID. A pension id that repeats
            // one in SSP_MASTER_DATA can be matched by value, but no foreign key enforces it.
            db.execSQL("CREATE TABLE SSP_BAL_MASTER("
                     +"PENSION_ID varchar(20)  PRIMARY KEY NOT NULL,"
                    +"ACCOUNT_NO VARCHAR(20),"
                    +"BALANCE VARCHAR(10),"
                    +"IS_JOINT_ACCOUNT VARCHAR(2),"
                    +"IS_MANUAL_PAID VARCHAR(2),"
                    +"IS_BLOCKED VARCHAR(2),"
                    +"IS_MANUAL VARCHAR(2),"
                    +"IS_ENROLLED VARCHAR(2)"
                    +");");



            // There is no key, so several rows may carry the same trans_id. pension_image stores
            // the photo bytes inline as a BLOB in each transaction row.
            db.execSQL("CREATE TABLE SSP_TRANSACTION_DETAILS("
                            +"trans_id varchar(20) NOT NULL,"
                            +"acct_no varchar(20),"
                            +"pension_id varchar(20) NOT NULL,"
                            +"amount varchar(20),"
                            +"trans_type varchar(5),"
                            +"trans_date VARCHAR(25),"
                            +"bo_code varchar(20),"
                            +"is_sync varchar(5),"
                            +"payment_mode varchar(20),"
                            +"updated_by varchar(10),"
                            +"remarks varchar(40),"
                            +"mobile_no varchar(50),"
                            +"mob_relation varchar(50),"
                            +"pension_image BLOB,"
                            +"pdo_mob_num varchar(50),"
                            +"tab_make varchar(50),"
                            +"tab_model varchar(50),"
                            +"FP_Device_MAKE varchar(50),"
                            +"FP_Device_MODEL varchar(50),"
                            +"FP_Device_Sno varchar(50),"
                            +"APP_VERSION varchar(10)"
                            +");");

            // There is no key on service_name, so the table can hold more than one range row per
            // service.
            db.execSQL("CREATE TABLE PAYMENT_DATE_RANGE("
                            +"service_name varchar(10),"
                            +"from_date varchar(20),"
                            +"to_date varchar(20),"
                            +"last_sync_date varchar(20)"
                            +");");


            // Queries must use the table name exactly as it is spelled here. seq_no is text, so a
            // caller that increments it has to convert it to a number and back.
            db.execSQL("CREATE TABLE SQUENCE_GENERATOR("
                            +"service_id varchar(20),"
                            +"seq_no VARCHAR(20)"
                            +");");
            // String[] is an Object[], so each pair binds to the two ? placeholders of
            // execSQL(String, Object[]). This seeds four rows; JBMVC starts at "1" and the other
            // three at "0".
            for (String[] seq : new String[][] { { "pos", "0" }, { "BK", "0" }, { "SSP", "0" }, { "JBMVC", "1" } })
                db.execSQL("INSERT INTO SQUENCE_GENERATOR(service_id,seq_no) VALUES(?,?)", seq);

            // From this table onward IF NOT EXISTS is used, so these statements are skipped rather
            // than throwing when the table is already there. Each finger has both a TEXT template
            // column and a _RAW TEXT column, plus two BLOB image columns.
            db.execSQL("CREATE TABLE IF NOT EXISTS SSP_FP_DATA_ENROLL("
                    +"PENSION_ID varchar(20) PRIMARY KEY NOT NULL,"
                    +"GP_CODE VARCHAR(20),"
                    +"MD_CODE VARCHAR(20),"
                    +"SCHEME TEXT,"
                    +"IS_SYNC VARCHAR(2),"
                    +"CREATED_DATE VARCHAR(30),"
                    +"UPDATED_DATE VARCHAR(30),"
                    +"LEFT_LITTLE TEXT,"
                    +"LEFT_RING TEXT,"
                    +"LEFT_MIDDLE TEXT,"
                    +"LEFT_INDEX TEXT,"
                    +"LEFT_THUMB TEXT,"
                    +"RIGHT_LITTLE TEXT,"
                    +"RIGHT_RING TEXT,"
                    +"RIGHT_MIDDLE TEXT,"
                    +"RIGHT_INDEX TEXT,"
                    +"RIGHT_THUMB TEXT,"

                    +"LEFT_LITTLE_RAW TEXT,"
                    +"LEFT_RING_RAW TEXT,"
                    +"LEFT_MIDDLE_RAW TEXT,"
                    +"LEFT_INDEX_RAW TEXT,"
                    +"LEFT_THUMB_RAW TEXT,"
                    +"RIGHT_LITTLE_RAW TEXT,"
                    +"RIGHT_RING_RAW TEXT,"
                    +"RIGHT_MIDDLE_RAW TEXT,"
                    +"RIGHT_INDEX_RAW TEXT,"
                    +"RIGHT_THUMB_RAW TEXT,"

                    +"PENSIONER_IMG BLOB,"
                    +"PENSIONER_ID_IMG BLOB, "
                    +"type varchar(5)"


                    +")");

            // trans_id is the primary key here, unlike SSP_TRANSACTION_DETAILS, so this table
            // holds at most one image row per transaction id.
            db.execSQL("CREATE TABLE IF NOT EXISTS SSP_TRANS_IMAGE("
                    +"trans_id varchar(20) PRIMARY KEY NOT NULL,"
                    +"acct_no varchar(20),"
                    +"pension_id varchar(20) NOT NULL,"
                    +"Pensioner_image BLOB,"
                    +"PDO_Mobile_No VARCHAR(10),"
                    +"PA_CODE varchar(20),"
                    +"is_sync varchar(5)"
                    +");");

            // There is no key, so repeated inserts pile up rows. Readers must decide which row
            // counts as current.
            db.execSQL("CREATE TABLE IF NOT EXISTS DETAILS_DATA("
                    +"TOTAL_PENSIONERS varchar(20),"
                    +"TOTAL_FP_PENSIONERS varchar(20),"
                    +"TOTAL_BALANCE_PENSIONER varchar(20)"
                    +");");

            // SELECT * readers take Member_id, Mem_name, Mem_UID and Mem_mob_no by position.
            db.execSQL("CREATE TABLE IF NOT EXISTS JBMVCMasterData("
                    +"Member_id varchar(20) PRIMARY KEY NOT NULL,"
                    +"Mem_name varchar(100),"
                    +"Mem_UID varchar(20),"
                    +"Mem_mob_no varchar(20),"
                    +"is_Enroll varchar(5),"
                    +"Is_attended varchar(5)"
                    +");");

            // Attendance_id has no key, so duplicate attendance ids are not rejected. is_sync is a
            // per-row text flag.
            db.execSQL("CREATE TABLE IF NOT EXISTS JBMVCMemberAttendance("
                    +"Attendance_id varchar(30),"
                    +"Member_id varchar(20),"
                    +"Mem_name varchar(100),"
                    +"Mem_UID varchar(20),"
                    +"Attendance_type varchar(5),"
                    +"Attendance_date varchar(25),"
                    +"GP_CODE varchar(20),"
                    +"is_sync varchar(5)"
                    +");");

            // Member_id is not a key here, so one member can have several fingerprint rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS JBMV_FP_DATA("
                    +"Member_id varchar(20),"
                    +"Mem_name varchar(100),"
                    +"IS_ENROLLED varchar(5),"
                    +"CREATED_DATE varchar(30),"
                    +"LEFT_LITTLE TEXT,"
                    +"LEFT_RING TEXT,"
                    +"LEFT_MIDDLE TEXT,"
                    +"LEFT_INDEX TEXT,"
                    +"LEFT_THUMB TEXT,"
                    +"RIGHT_LITTLE TEXT,"
                    +"RIGHT_RING TEXT,"
                    +"RIGHT_MIDDLE TEXT,"
                    +"RIGHT_INDEX TEXT,"
                    +"RIGHT_THUMB TEXT"
                    +");");

        // This line is reached only if every statement above succeeded.
        Log.d("DBAdapter", "Table Successfully Created");
        }catch (SQLException e)
        {
            // The stack trace goes to the standard error stream, which Android routes to logcat.
            // No error reaches the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With oldVersion 1 and newVersion 2, for example, this logs "1 to 2, which will destroy
        // all old data". No table is dropped here.
        Log.w("DBAdapter", oldVersion + " to " + newVersion + ", which will destroy all old data");
        // No table is dropped first, so the first statement in onCreate, CREATE TABLE
        // USER_DETAILS_MASTER, throws because that table already exists. The exception is caught
        // inside onCreate, so no later statement runs and existing rows are kept.
        onCreate(db);
    }

}

/*
 * Holds three SQLite CREATE TABLE statements as package-visible string constants. Each one is a
 * complete statement ending in ";", so it can be passed straight to SQLiteDatabase.execSQL.
 */
package com.evrolia.ssw_db;

public class CreateTable {


    /**
     * Its column set differs from the USER_DETAILS_MASTER table that DatabaseHelper.onCreate
     * creates, and it has no key, so several rows may share one USER_ID.
     */
    static final String USER_DETAILS_MASTER = "CREATE TABLE USER_DETAILS_MASTER("
            + "USER_ID varchar(10),"
            + "PASSWORD TEXT,"
            + "HOSTEL_CODE varchar(20),"
            + "WARDEN_NAME varchar (50),"
            + "HOSTEL_NAME varchar(20),"
            + "IS_ACTIVE varchar(5)"
            + ");";

    /**
     * student_id is the only key. Every column has text affinity, and SQLite does not enforce
     * VARCHAR lengths, so a hostel_name longer than 5 characters is still stored in full.
     */
    static final String STUDENT_MASTER_DATA = "CREATE TABLE STUDENT_MASTER_DATA("
            + "student_id varchar(20)  PRIMARY KEY NOT NULL,"
            + "student_name varchar(50),"
            + "father_name varchar(100),"
            + "mobile_no varchar(20),"
            + "uid_no varchar(20),"
            + "age varchar(5),"
            + "sex varchar(5),"
            + "class varchar(10),"
            + "hostel_id varchar(5),"
            + "hostel_name varchar(5),"
            + "created_date varchar(40),"
            + "updated_date varchar(40),"
            + "hwo_code varchar(10),"
            + "is_attendence varchar(5),"
            + "remarks varchar(50)"
            + ");";


    /**
     * There is no primary key, so trans_id is not checked for uniqueness. Because amount is text,
     * ORDER BY amount sorts as strings: "100" comes before "20".
     */
    static final String STUDENT_TRANSACTION_DETAILS = "CREATE TABLE STUDENT_TRANSACTION_DETAILS ("
            + "trans_id varchar(20) NOT NULL,"
            + "acct_no varchar(20),"
            + "pension_id varchar(20) NOT NULL,"
            + "amount varchar(20),"
            + "trans_type varchar(5),"
            + "trans_date VARCHAR(25),"
            + "bo_code varchar(20),"
            + "is_sync varchar(5),"
            + "payment_mode varchar(20),"
            + "updated_by varchar(10),"
            + "remarks varchar(40)"
            + ");";


}

/*
 * Holds settings shared across the whole app as public static fields, most of them mutable. These
 * are the debug switch, timeout, server address, logged-in user, document-number prefixes and box
 * number length. The five result codes, 100 to 104, are final.
 */
package com.renrevel.minierp.Constant;

public class Constant {

    /**
     * When true, JmtScanManager skips all scanner setup.
     */
    public static Boolean DEBUG = false;
    public static Boolean Flag = true;
    public static int TIMEOUT = 10000;
    /**
     * Stored as host and port with no scheme.
     */
    public static String URL_ADDR = "203.0.113.10:8765";
    public static String APP_HOME_PATH;
    public static String ERRORNO = "错误码:";

    public static String UserID = "";
    public static String UserName = "";
    public static int BoxNoLen = 10;
    public static String BoxNoPrefix = "B-";
    public static String ModelNoPrefix = "V";
    public static String ReservationStockPrefix = "BL-";
    public static String ReservationSNPrefix = "C-";
    public static String SNPrefix = "SN";
    public static String StockPrefix = "STK";
    public static String POSPrefix = "POS";
    public static String FSSNPrefix = "FS";
    public static String IP = "";

    // 处理结果代码
    public final static int RET_SUCCESS = 100;
    public final static int RET_FAIL = 101;
    public final static int RET_FD_EQID_OK = 102;
    public final static int RET_HGLH1_OK = 103;
    public final static int RET_HGLH2_OK = 104;
}

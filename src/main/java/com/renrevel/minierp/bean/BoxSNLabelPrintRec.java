/*
 * Carries the model, SN and user for one box SN label print.
 */
package com.renrevel.minierp.bean;

public class BoxSNLabelPrintRec {
    public String Model;    // 机型
    public String SN;       // SN码
    public String UserID;   // 员工
}

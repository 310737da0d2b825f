/*
 * Carries one box-out record as public fields, with the same shape as BoxInRec.
 */
package com.renrevel.minierp.bean;

import java.util.UUID;

public class BoxOutRec {
    public UUID RecID;
    public String BoxNo;
    public String Model;
    public int BoxCount;
    public String UserID;
}

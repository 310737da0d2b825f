/*
 * Carries one box-in record as public fields, keyed by a UUID RecID.
 */
package com.renrevel.minierp.bean;

import java.util.UUID;

public class BoxInRec {
    public UUID RecID;
    public String BoxNo;
    public String Model;
    public int BoxCount;
    public String UserID;
}

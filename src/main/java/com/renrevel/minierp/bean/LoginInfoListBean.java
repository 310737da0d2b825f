/*
 * Describes one entry of a login result list: numeric ID and ResourceID, plus UserID, ResourceNo
 * and CharactorNo strings.
 */
package com.renrevel.minierp.bean;

public class LoginInfoListBean {

    public int ID;
    public int ResourceID;
    public String UserID;
    public String ResourceNo;
    public String CharactorNo;

    /**
     * Each public field also has a getter and a setter that only read or assign it, with no checks
     * or conversion, so direct field access behaves the same.
     */
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getResourceID() {
        return ResourceID;
    }

    public void setResourceID(int ResourceID) {
        this.ResourceID = ResourceID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getResourceNo() {
        return ResourceNo;
    }

    public void setResourceNo(String ResourceNo) {
        this.ResourceNo = ResourceNo;
    }

    public String getCharactorNo() {
        return CharactorNo;
    }

    public void setCharactorNo(String CharactorNo) {
        this.CharactorNo = CharactorNo;
    }
}

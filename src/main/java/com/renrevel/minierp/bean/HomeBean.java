/*
 * Pairs two int values, icon and title, as public fields.
 */
package com.renrevel.minierp.bean;

public class HomeBean {
    public int icon;
    public int title;
}

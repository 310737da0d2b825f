/*
 * Int key with a string value; toString returns only Value, not Key.
 */
package com.renrevel.minierp.bean;

// 供下拉列表绑定数据源用 扩充有key、value 两个成员
public class KVPairEx {
    public int Key;
    public String Value;

    @Override
    public String toString() {
        return Value;
    }
}

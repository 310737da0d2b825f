/*
 * Generic operation response: a success flag, an error message and a result object of type T.
 */
package com.renrevel.minierp.bean.StkIn;

// 功能：单据操作响应结果
public class OperationRsp<T> {

    public boolean IsOK;                       //是否操作成功
    public String Msg;                         // 错误时的提示信息
    public T DataInstance;                     //返回的对象
}

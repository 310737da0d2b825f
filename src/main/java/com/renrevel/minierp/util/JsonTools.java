/*
 * Builds JSON text in three ways: single key-value pairs with org.json, lists serialized by one
 * shared Gson instance, and an envelope of Class, Method and Data fields that wraps either a list
 * or a string.
 */
package com.renrevel.minierp.util;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonTools {
	static Gson gson=new Gson();
	public static String createJsonString(String key, Object value) throws Exception {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(key, value);
		return jsonObject.toString();
	}

	/**
	 * 将list转换成json字符串
	 */
	public static String createJsonStringForList(List<?> list){

		return  gson.toJson(list);
	}
	
	/**
	 * 将list转换成json数组
	 */
	public static JSONArray createJSONArray(List<?> list)  throws Exception{
		// The list is serialized by Gson and the text is parsed again, so its entries become
		// org.json values that can be nested inside another JSONObject.
		return  new JSONArray(createJsonStringForList(list));
	}
	
	/**
	 * 将list转换成json字符串输出
	 */
	public static String getOutPutStrForList(String codeNameSpace, String method, List<?> list ) throws Exception {
		JSONObject jO=new JSONObject();
		jO.put("Class", codeNameSpace);
		jO.put("Method",method);
		// put returns the same JSONObject, so the chained toString emits all three keys. Here Data
		// is a real JSON array.
		return  jO.put("Data", createJSONArray(list)).toString();
	}

	/**
	 * 将单个对象或string集合转为json字符
	 */
	public static String getOutPutStr(String codeNameSpace, String method, String data) throws Exception {
		JSONObject jO=new JSONObject();
		jO.put("Class", codeNameSpace);
		jO.put("Method",method);
		// Data is stored as a string, so JSON text passed in ends up quoted and escaped inside the
		// output rather than nested.
		return  jO.put("Data", data).toString();
	}
}

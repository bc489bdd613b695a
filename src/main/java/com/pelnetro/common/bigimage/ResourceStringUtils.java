/*
 * Loads a string resource and, when arguments are given, fills its placeholders with
 * String.format.
 */
package com.pelnetro.common.bigimage;

import android.content.Context;
import android.text.TextUtils;

/**
 * 获取资源字符串的值，支持参数拼写
 */
public class ResourceStringUtils {
	
	public static String getResourceStringValue(Context context,int resId,Object...objs){
		String data = context.getResources().getString(resId);
		// Empty text comes back as is, and with no arguments the raw template is returned.
		if(TextUtils.isEmpty(data)){
			return data;
		}
		
		if(objs !=null && objs.length >0)
		{
			data = String.format(data, objs);
			
		}
		
		return data;
		
	}

}

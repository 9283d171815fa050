/*
 * Builds JSON request text by string concatenation. A PostModel becomes an object with a quoted
 * action and token, optional paging numbers and a jsonEntity object: a Bundle entity is written
 * key by key, and any other entity goes through Gson. A String map becomes a flat object of quoted
 * strings, and any object can be passed straight to Gson. Every method is static and keeps no
 * state.
 */
package com.bh.bhhttplib.common;

import android.os.Bundle;

import com.bh.bhhttplib.model.PostModel;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Map;
import java.util.Set;

public class ModelToJson {
	public static String PostModelToJsonStr(PostModel Pitem) {
		Gson gson = new Gson();
		String poststr = "{";
		String _action = (Pitem.getAction()==null)?"":Pitem.getAction();
		String _key = (Pitem.getKey()==null)?"":Pitem.getKey();
		String _token = (Pitem.getToken()==null)?"":Pitem.getToken();
		poststr = poststr + "\"action\":" + JSONObject.quote(_action);
		poststr = poststr + ",\"token\":" + JSONObject.quote(_token);			
		
		// Each paging field is written only when it is non-zero, and its number is quoted, so
		// pageIndex 3 gives ,"pageIndex":"3" and pageIndex 0 leaves the key out.
		if (Pitem.getPageIndex() != 0) {
			poststr = poststr + ",\"pageIndex\":\"" + Pitem.getPageIndex()
					+ "\"";
		}
		if (Pitem.getPageSize() != 0) {
			poststr = poststr + ",\"pageSize\":\"" + Pitem.getPageSize() + "\"";
		}
		if (Pitem.getCurpage() != 0) {
			poststr = poststr + ",\"curpage\":\"" + Pitem.getCurpage() + "\"";
		}
		if (Pitem.getRows() != 0) {
			poststr = poststr + ",\"rows\":\"" + Pitem.getRows() + "\"";
		}
		// jsonEntity is always present, and a null entity becomes an empty object.
		if (Pitem.getJsonEntity() == null) {
			poststr = poststr + ",\"jsonEntity\":{}";
		} else {
			if(Pitem.getJsonEntity() instanceof Bundle)
			{
				poststr = poststr + ",\"jsonEntity\":"
						+ BundleToJsonStr((Bundle) Pitem.getJsonEntity());
			}
			else
			{
				poststr = poststr + ",\"jsonEntity\":"
						+ gson.toJson(Pitem.getJsonEntity());
			}
		}

		return poststr + "}";

	}

	/**
	 * 将Bundle中的键值转成JSON对象字符串
	 * @param bundle
	 * @return
	 */
	private static String BundleToJsonStr(Bundle bundle)
	{
		Set<String> set = bundle.keySet();
		Object[] setitem = set.toArray();
		int len = setitem.length;
		StringBuffer sb = new StringBuffer();		
		// The braces are added inside the loop at the first and last index, so an empty bundle
		// never opens one and the return falls back to {}. Values pass through String.valueOf, so
		// each is sent as a JSON string: an int 5 becomes "5".
		for(int i=0;i<setitem.length;i++)
		{
			String k = String.valueOf(setitem[i]);
			
			if(i==0)
			{
				sb.append("{");				
			}
			sb.append(JSONObject.quote(k))
			  .append(":").append(JSONObject.quote(String.valueOf(bundle.get(k))));			
			if(i==len-1)
			{				
		     sb.append("}");
			}
			else
			{
			 sb.append(",");
			}
		}
		return len == 0 ? "{}" : sb.toString();
	}
	/**
	 * 将Map转换成JSON字符串
	 * @param map
	 * @return
	 */
	 public static String MapToJsonStr(Map<String, String> map){
		 // A null or empty map gives the bare text null, not an empty object.
		 if(map==null || map.isEmpty())
		 {
			 return "null";
		 }
		 String jsonStr = "{";  
	        Set<?> keySet = map.keySet();  
	        for (Object key : keySet) 
	        {  
	            jsonStr += JSONObject.quote(String.valueOf(key)) + ":" + JSONObject.quote(String.valueOf(map.get(key))) + ",";  
	        } 
	        // Cuts the trailing comma left by the loop. The map has at least one entry here, so
	        // there is always a comma to remove.
	        return jsonStr.substring(0, jsonStr.length()-1) + "}";  
	    }  
	 /**
	  * 直接将实体转成JSON字符串
	  * @param entity
	  * @return
	  */
	 public static String EntityToJson(Object entity)
	 {
		 Gson gson = new Gson();
		 return gson.toJson(entity);
	 }
}

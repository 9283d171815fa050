/*
 * Keeps one shared Gson instance behind a singleton and turns JSON text into one object, a
 * String-keyed HashMap, or an ArrayList whose element class is chosen at runtime. The map and list
 * readers replace empty or null input with "{}" or "[]", so they yield an empty container. The
 * single-object reader passes its input straight to Gson without that substitution.
 */
package com.calmenia.health.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GsonUtil {
	private static final GsonUtil gsonUtil = new GsonUtil();

	public Gson gson;{
		gson=new Gson();
	}
	private GsonUtil() {
	}

	public static GsonUtil getInstance() {

		return gsonUtil;
	}

	/** List type whose element type is given at runtime. */
	class ListOfSomething<X> implements ParameterizedType{
		private Class<?> wrapped;
		/**
		 * Reports List as the raw type and the given class as its only type argument, so Gson
		 * builds elements of that class instead of generic maps.
		 */
		public ListOfSomething(Class<X> wrapType) {
			wrapped = wrapType;
		}
		@Override
		public Type[] getActualTypeArguments() {
			return new Type[] {wrapped};
		}
		@Override
		public Type getOwnerType() {
			return null;
		}
		@Override
		public Type getRawType() {
			return List.class;
		}
	}

	public <T>HashMap<String, T> getGsonToMap(String json, Class<T> ctype) {
		if(TextUtils.isEmpty(json)) {
			json="{}";
		}
		// Builds HashMap<String, ctype> at runtime so that values are deserialised as ctype. For
		// example, ctype Integer with {"a":1} gives a map of a to 1.
		Type type = TypeToken.getParameterized(HashMap.class, String.class, ctype).getType();
		return gson.fromJson(json, type);
	}

	public <T> T getGsonObject(String json, Class<T> mClass) {
		return gson.fromJson(json, mClass);
	}

	/**
	 * The cast holds because Gson builds an ArrayList by default when the target type is a List.
	 */
	@SuppressWarnings("unchecked")
	public <T> ArrayList<T> getGsonList(String json, Class<T> ctype) {
		if(TextUtils.isEmpty(json))json="[]";
		return (ArrayList<T>) gson.fromJson(json,
				new ListOfSomething<T>(ctype));
	}

}

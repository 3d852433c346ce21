package com.norlemex.mytools;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

import java.util.List;

/**
 * Binds the retmsg text of a server answer to the infos beans, field by field by name. Text that
 * does not fit the bean is reported as a JSONException, which the callers catch.
 */
public class JSONUtils {

	private static final Gson gson = new Gson();

	/**
	 * One bean from a JSON object. The text "null" gives null.
	 */
	public static <T> T getEntityByJsonString(String json, Class<T> cls)
			throws JSONException {
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			throw new JSONException("" + e.getMessage());
		}
	}

	/**
	 * A list of beans from a JSON array. The text "null" gives null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getListByJsonString(String json, Class<T> cls)
			throws JSONException {
		try {
			return (List<T>) gson.fromJson(json,
					TypeToken.getParameterized(List.class, cls).getType());
		} catch (JsonParseException e) {
			throw new JSONException("" + e.getMessage());
		}
	}
}

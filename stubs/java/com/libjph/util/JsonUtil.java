// Stand-in for com.libjph.util.JsonUtil (JSON helpers of the libjph library, not served): binds
// JSON text to the app's beans by field name with Gson, like com.norlemex.mytools.JSONUtils. Text
// that is not JSON of the right shape gives a JSONException.
package com.libjph.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
	private static final Gson gson = new Gson();

	/** The bean of class cls filled from a JSON object. */
	public static <T> T getEntityByJsonString(String json, Class<T> cls) throws JSONException {
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/** One bean of class cls per element of a JSON array. */
	public static <T> List<T> getListByJsonString(String json, Class<T> cls) throws JSONException {
		try {
			JsonArray array = JsonParser.parseString(json).getAsJsonArray();
			List<T> list = new ArrayList<T>();
			for (JsonElement e : array) {
				list.add(gson.fromJson(e, cls));
			}
			return list;
		} catch (JsonParseException e) {
			throw new JSONException(e.getMessage());
		} catch (IllegalStateException e) {
			throw new JSONException(e.getMessage());
		}
	}
}

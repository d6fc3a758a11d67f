/*
 * Static JSON helpers around one shared Gson instance, configured once in the static block. The
 * protocol integer types are registered with a serializer that writes them as plain JSON numbers.
 * The fromJson variants turn text or a parsed element into an object, a typed array, a typed Map
 * or a List. toJson never throws: on failure it logs and returns an empty object.
 */
package com.yy.common.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.yy.common.mLog.MLog;
import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.Uint8;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonParser {
	/**
	 * Built once when the class loads and shared by every method here.
	 */
	public static Gson gson;

	static {
		// This adapter only covers writing; reading these five types still goes through Gson's
		// default handling.
		GsonBuilder builder = new GsonBuilder()
				.registerTypeAdapter(Int64.class, new NumberTypeAdapter())
				.registerTypeAdapter(Uint8.class, new NumberTypeAdapter())
				.registerTypeAdapter(Uint16.class, new NumberTypeAdapter())
				.registerTypeAdapter(Uint32.class, new NumberTypeAdapter())
				.registerTypeAdapter(Uint64.class, new NumberTypeAdapter());

		gson = builder.create();
	}

	private static class NumberTypeAdapter implements JsonSerializer<Number> {
		@Override
		public JsonElement serialize(Number src, Type typeOfSrc,
				JsonSerializationContext context) {
			return serializeNumber(src, typeOfSrc, context);
		}

		public JsonElement serializeNumber(Number src, Type typeOfSrc,
				JsonSerializationContext context) {
			// Wrapping the Number itself makes Gson write a JSON number rather than an object
			// built from the type's fields.
			return new JsonPrimitive(src);
		}
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}

	public static <T> T fromJsonElement(JsonElement element,
			Class<T> classOfT) {
		return gson.fromJson(element, classOfT);
	}

	public static <T> T[] fromJsonArray(String json, Class<T> clazz) {
		// TypeToken.getArray builds the T[] type, so Gson creates an array of clazz instead of a
		// generic list.
		return gson.fromJson(json, TypeToken.getArray(clazz).getType());
	}

	public static <K, V> Map<K, V> fromJsonMap(String json,
			Class<K> clazzKey, Class<V> clazzValue) {
		// getParameterized builds Map<K, V>, so JSON object names are converted to clazzKey and
		// values to clazzValue.
		return gson.fromJson(json,
				TypeToken.getParameterized(Map.class, clazzKey, clazzValue).getType());
	}

	public static String toJson(Object src) {
		// Returned as-is when serialization throws, so callers always get a string.
		String result = "{}";
		try {
			result = gson.toJson(src);
		} catch (Exception ex) {
			MLog.error("JsonParser", "jdoe", ex);
		}
		return result;
	}

	public static <T> List<T> listFromJson(String jsonString, Class<T> classOfT) throws Exception {
		// The fully qualified name is needed because this class is also named JsonParser;
		// getAsJsonArray throws if the top-level value is not an array, and the exception reaches
		// the caller.
		JsonArray array = new com.google.gson.JsonParser().parse(jsonString).getAsJsonArray();
		List<T> list = new ArrayList<T>();
		for (Iterator iterator = array.iterator(); iterator.hasNext();) {
			JsonElement element = (JsonElement) iterator.next();
			list.add(gson.fromJson(element, classOfT));
		}
		return list;
	}

	public static <T> List<T> listFromJsonArray(JsonArray array, Class<T> classOfT) throws Exception {
		List<T> list = new ArrayList<T>();
		for (Iterator iterator = array.iterator(); iterator.hasNext();) {
			JsonElement element = (JsonElement) iterator.next();
			// Same per-element conversion as listFromJson, for an array that is already parsed.
			list.add(fromJsonElement(element, classOfT));
		}
		return list;
	}
}

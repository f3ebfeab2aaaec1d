package jes.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * String and emptiness helpers.
 */
public class StringUtil {

	private static final ObjectMapper JSON = new ObjectMapper();

	/**
	 * A JSON array as a list (of maps for an array of objects).
	 */
	@SuppressWarnings("rawtypes")
	public static List listFromjson(String json) {
		try {
			return JSON.readValue(json, List.class);
		} catch (java.io.IOException e) {
			throw new IllegalArgumentException("not a JSON array: " + json, e);
		}
	}

	public static boolean isBlank(String value) {
		return value == null || value.trim().isEmpty();
	}

	/**
	 * True for null, an empty string, an empty collection, map or array.
	 */
	public static boolean isEmpty(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof CharSequence) {
			return ((CharSequence) value).length() == 0;
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		if (value instanceof Map) {
			return ((Map<?, ?>) value).isEmpty();
		}
		return value.getClass().isArray() && Array.getLength(value) == 0;
	}

	public static boolean isY(String flag) {
		return "Y".equalsIgnoreCase(flag);
	}
}

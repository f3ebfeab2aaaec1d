/*
 * Loads one dictionary type from jes_dictionary the first time it is asked for and keeps it in
 * memory for the life of the service. Each code maps to a small map holding its value and v1.
 */
package jes.subsystem.s;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

/**
 * Code dictionaries (table jes_dictionary), cached per type: code -> {"value", "v1"}.
 */
@Service
public class DictionaryService {

	private final Map<String, Map<String, Map<String, String>>> cache = new ConcurrentHashMap<String, Map<String, Map<String, String>>>();

	public Map<String, Map<String, String>> getDictMapFromCache(String type) {
		Map<String, Map<String, String>> dict = cache.get(type);
		if (dict == null) {
			// The LinkedHashMap keeps the DICT_CODE order of the query. A type with no rows is
			// cached as an empty map and is not read again.
			dict = new LinkedHashMap<String, Map<String, String>>();
			List<Map<String, Object>> rows = JdbcSupportDAO.getJdbcTemplate().queryForList(
					"select DICT_CODE, DICT_VALUE, V1 from jes_dictionary where DICT_TYPE = ? order by DICT_CODE", type);
			for (Map<String, Object> row : rows) {
				Map<String, String> entry = new HashMap<String, String>();
				entry.put("value", (String) row.get("DICT_VALUE"));
				entry.put("v1", (String) row.get("V1"));
				dict.put((String) row.get("DICT_CODE"), entry);
			}
			cache.put(type, dict);
		}
		return dict;
	}
}

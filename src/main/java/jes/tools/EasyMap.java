package jes.tools;

import java.util.HashMap;

/**
 * A map filled in a chain of calls.
 */
public class EasyMap extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public EasyMap putValue(String key, Object value) {
		put(key, value);
		return this;
	}
}

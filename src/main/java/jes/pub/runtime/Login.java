/*
 * Holds the signed-in user's id, plus one static cache of all institutions keyed by id that every
 * Login shares.
 */
package jes.pub.runtime;

import java.util.LinkedHashMap;
import java.util.Map;

import jes.pub.entity.Inst;
import jes.subsystem.dao.InstMapper;

/**
 * The signed-in user.
 */
public class Login {

	private static Map<String, Inst> cachedBank;

	private final String userId;

	public Login(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * All institutions by institution id, read once through the mapper.
	 */
	public static synchronized Map<String, Inst> getCachedBank(InstMapper instMapper) {
		// Filled on the first call only. Later calls return the same map whatever mapper they
		// pass, and nothing here refreshes it.
		if (cachedBank == null) {
			Map<String, Inst> banks = new LinkedHashMap<String, Inst>();
			for (Inst inst : instMapper.selectAll()) {
				banks.put(inst.getInstId(), inst);
			}
			cachedBank = banks;
		}
		return cachedBank;
	}
}

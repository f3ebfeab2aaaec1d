package jes.ioc.s.dis.ext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.pub.runtime.LoginManager;
import jes.subsystem.s.JdbcSupportDAO;
import jes.utils.JdbcUtil;

import org.springframework.stereotype.Service;

/**
 * Rows of a data-input table by workflow step.
 */
@Service
public class DisExtSingleConfigService {

	/**
	 * A page of the table's rows of params dataDate (DIS_DATA_DATE) at step stepId with verify
	 * status verifyStatus, as resultData, and their number as resultSize. instAuth N reads all
	 * institutions, otherwise those of the user in the subsystem.
	 */
	public Map<String, Object> selectSoloColumnData(String tableName, String ssId, int offset, int limit, Map<String, Object> params) {
		String where = " from " + tableName + " where DIS_DATA_DATE = ? and DIS_CURR_STEP = ? and DIS_VERIFY_STATUS = ?";
		List<Object> args = new ArrayList<Object>();
		args.add(params.get("dataDate"));
		args.add(params.get("stepId"));
		args.add(params.get("verifyStatus"));
		if (!"N".equals(params.get("instAuth"))) {
			where += " and DIS_BANK_ID in (select INST_ID from jes_inst_authority where SS_ID = ? and USER_ID = ?)";
			args.add(ssId);
			args.add(LoginManager.getUserId());
		}
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("resultData", JdbcSupportDAO.getJdbcTemplate().queryForList(JdbcUtil.getPagingSQL(JdbcSupportDAO.getDbType(),
				"select *" + where + " order by DATA_DATE, BANK_ID, ACCOUNT_ID, ACCOUNT_VARIETY, INFO_TYPE", offset, limit), args.toArray()));
		result.put("resultSize", JdbcSupportDAO.getJdbcTemplate().queryForObject("select count(*)" + where, Integer.class, args.toArray()));
		return result;
	}
}

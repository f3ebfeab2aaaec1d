package jes.dis.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jes.ioc.entity.dis.DisTemplateInfo;
import jes.subsystem.s.JdbcSupportDAO;

/**
 * Verification of imported rows against their template.
 */
public class DisVerifyHelper {

	public DisVerifyHelper(String mode, boolean batch) {
	}

	/**
	 * Sets DIS_VERIFY_STATUS of the table's rows of the data date (DIS_DATA_DATE) to PASS when
	 * every key and required column of the template is filled, else to NOPASS.
	 */
	public void verify(String tableName, Map<String, Object> params) {
		DisTemplateInfo info = DisCommonHelper.getTemplateInfo(tableName);
		List<String> columns = new ArrayList<String>(info.getKeyCols());
		columns.addAll(info.getRequiredCols());
		StringBuilder filled = new StringBuilder("1=1");
		for (String column : columns) {
			filled.append(" and ").append(column).append(" is not null and ").append(column).append(" <> ''");
		}
		JdbcSupportDAO.getJdbcTemplate().update("update " + tableName + " set DIS_VERIFY_STATUS = case when " + filled
				+ " then 'PASS' else 'NOPASS' end where DIS_DATA_DATE = ?", params.get("dataDate"));
	}
}

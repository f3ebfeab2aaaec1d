package jes.dis.tools;

import java.util.List;
import java.util.Map;

import jes.ioc.entity.dis.DisTemplateColumn;
import jes.ioc.entity.dis.DisTemplateInfo;
import jes.subsystem.s.JdbcSupportDAO;
import jes.vine.context.ActionContext;

/**
 * Data-input templates and sub-list keys.
 */
public class DisCommonHelper {

	/**
	 * The template of a table, from the rows of dis_template_column (COLUMN_ROLE KEY, REQUIRED or
	 * SUBLIST).
	 */
	public static DisTemplateInfo getTemplateInfo(String tableName) {
		DisTemplateInfo info = new DisTemplateInfo();
		List<Map<String, Object>> rows = JdbcSupportDAO.getJdbcTemplate().queryForList(
				"select COLUMN_NAME, COLUMN_ROLE from dis_template_column where TABLE_NAME = ? order by ORDER_NO", tableName.toUpperCase());
		for (Map<String, Object> row : rows) {
			String column = (String) row.get("COLUMN_NAME");
			String role = (String) row.get("COLUMN_ROLE");
			if ("KEY".equals(role)) {
				info.getKeyCols().add(column);
			} else if ("REQUIRED".equals(role)) {
				info.getRequiredCols().add(column);
			} else if ("SUBLIST".equals(role)) {
				info.getSublistCols().add(new DisTemplateColumn(info.getKeyCols()));
			}
		}
		return info;
	}

	/**
	 * The SUBLIST_KEY of the context's row: its key columns' values joined with "_".
	 */
	public static String buildSublistKey(DisTemplateColumn col, ActionContext ac) {
		StringBuilder key = new StringBuilder();
		for (String keyColumn : col.getKeyColumns()) {
			if (key.length() > 0) {
				key.append('_');
			}
			key.append(ac.get(keyColumn));
		}
		return key.toString();
	}
}

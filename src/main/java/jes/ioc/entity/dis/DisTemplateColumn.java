package jes.ioc.entity.dis;

import java.util.List;

/**
 * A sub-list of a data-input template: its table and the key columns of the master row that
 * make up its SUBLIST_KEY.
 */
public class DisTemplateColumn {

	private final String tableName;

	private final List<String> keyColumns;

	public DisTemplateColumn(String tableName, List<String> keyColumns) {
		this.tableName = tableName;
		this.keyColumns = keyColumns;
	}

	public String getTableName() {
		return tableName;
	}

	public List<String> getKeyColumns() {
		return keyColumns;
	}
}

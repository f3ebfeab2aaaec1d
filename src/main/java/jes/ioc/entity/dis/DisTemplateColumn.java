package jes.ioc.entity.dis;

import java.util.List;

/**
 * A sub-list of a data-input template, with the key columns of the master row that make up its
 * SUBLIST_KEY.
 */
public class DisTemplateColumn {

	private final List<String> keyColumns;

	public DisTemplateColumn(List<String> keyColumns) {
		this.keyColumns = keyColumns;
	}

	public List<String> getKeyColumns() {
		return keyColumns;
	}
}

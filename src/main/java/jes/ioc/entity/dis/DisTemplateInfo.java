package jes.ioc.entity.dis;

import java.util.ArrayList;
import java.util.List;

/**
 * The data-input template of a table (table dis_template_column): its key columns, the columns
 * that must be filled and its sub-lists.
 */
public class DisTemplateInfo {

	private final List<String> keyCols = new ArrayList<String>();

	private final List<String> requiredCols = new ArrayList<String>();

	private final List<DisTemplateColumn> sublistCols = new ArrayList<DisTemplateColumn>();

	public List<String> getKeyCols() {
		return keyCols;
	}

	public List<String> getRequiredCols() {
		return requiredCols;
	}

	public List<DisTemplateColumn> getSublistCols() {
		return sublistCols;
	}
}

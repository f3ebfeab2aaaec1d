/*
 * Holds one row of the bank-code mapping as plain properties. Every field, the times included, is
 * kept as a String. toString yields only the 12-character code, so joining a list of these prints
 * just the codes.
 */
package jes.ioc.entity.grzh;

/**
 * A 12-character bank code and the 14-character institution code it maps to (table grzh_bankcode_mapping).
 */
public class BankCodeMapping {

	private String bankcode12;
	private String bankcode14;
	private String status;
	/**
	 * The create and modify times are stored as text in whatever format the caller writes, and
	 * nothing here parses them.
	 */
	private String createTime;
	private String creater;
	private String lastModifyTime;
	private String modifier;

	/**
	 * The line of the bank-code report: the 12-character code.
	 */
	@Override
	public String toString() {
		// Null while the code is unset, and string concatenation then shows the text null in its
		// place.
		return bankcode12;
	}

	public String getBankcode12() {
		return bankcode12;
	}

	public void setBankcode12(String bankcode12) {
		this.bankcode12 = bankcode12;
	}

	public String getBankcode14() {
		return bankcode14;
	}

	public void setBankcode14(String bankcode14) {
		this.bankcode14 = bankcode14;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}
}

/*
 * One institution row as a bean. Its property names match the column aliases in InstMapper's
 * select, which is how MyBatis fills instId, instName and pbocInstCode14.
 */
package jes.pub.entity;

/**
 * An institution (table jes_inst).
 */
public class Inst {

	private String instId;

	private String instName;

	private String pbocInstCode14;

	public String getInstId() {
		return instId;
	}

	public void setInstId(String instId) {
		this.instId = instId;
	}

	public String getInstName() {
		return instName;
	}

	public void setInstName(String instName) {
		this.instName = instName;
	}

	public String getPbocInstCode14() {
		return pbocInstCode14;
	}

	public void setPbocInstCode14(String pbocInstCode14) {
		this.pbocInstCode14 = pbocInstCode14;
	}
}

/*
 * A MyBatis mapper whose three queries share one select list. The column aliases equal the Inst
 * property names, so each row maps onto an Inst bean.
 */
package jes.subsystem.dao;

import java.util.List;

import jes.pub.entity.Inst;

import org.apache.ibatis.annotations.Select;

/**
 * Institutions (table jes_inst).
 */
public interface InstMapper {

	String COLUMNS = "select INST_ID instId, INST_NAME instName, PBOC_INST_CODE14 pbocInstCode14 from jes_inst";

	/**
	 * #{0} binds the single argument by position, and the result is null when no row has that id.
	 */
	@Select(COLUMNS + " where INST_ID = #{0}")
	Inst selectAllInfo(String instId);

	/**
	 * The legal-person institutions, those reports are made for.
	 */
	@Select(COLUMNS + " where IS_LEGAL_PERSON = 'Y' order by INST_ID")
	List<Inst> getInstsByLegalPerson();

	@Select(COLUMNS + " order by INST_ID")
	List<Inst> selectAll();
}

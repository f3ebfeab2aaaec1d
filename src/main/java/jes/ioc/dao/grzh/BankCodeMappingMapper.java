/*
 * Keeps the table GRZH_BANKCODE_MAPPING, which pairs a 12-character bank code (BANKCODE_12, the
 * key in every keyed statement) with a 14-character one, and applies the pairing to account rows.
 * Status is set only by literal codes: '01' for rows whose 14-character code is missing or of the
 * wrong length, '03' when a 14-character code is filled in, and '04' by a separate call.
 * updateAccountAByBankCodeMapping then moves GRZH_ACCOUNT_A bank ids from the 12- to the
 * 14-character code.
 */
package jes.ioc.dao.grzh;

import java.util.List;

import jes.ioc.entity.grzh.BankCodeMapping;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.apache.ibatis.session.RowBounds;

public interface BankCodeMappingMapper {

	/**
	 * The SQL has no limit; MyBatis applies the offset and limit of rowBounds to the rows it
	 * reads, and countBankCodeMappingList gives the unfiltered total of the same table.
	 */
	@Select("select BANKCODE_12 bankcode12,BANKCODE_14 bankcode14,STATUS,CREATE_TIME createTime,CREATER,LAST_MODIFY_TIME lastModifyTime,MODIFIER  from GRZH_BANKCODE_MAPPING")
	List<BankCodeMapping> getBankCodeMappingList(RowBounds rowBounds);


	/**
	 * Only rows whose BANKCODE_14 is exactly 14 characters long come back; a null BANKCODE_14 is
	 * left out because length(null)=14 is not true.
	 */
	@Select({"select BANKCODE_12 bankcode12,BANKCODE_14 bankcode14,STATUS,CREATE_TIME createTime,CREATER,LAST_MODIFY_TIME lastModifyTime,MODIFIER  from GRZH_BANKCODE_MAPPING",
			"\twhere length(BANKCODE_14)=14 "})
	List<BankCodeMapping> getBankCodeMappingListBANKCODE_14();


	@Select("select count(*) from GRZH_BANKCODE_MAPPING")
	int countBankCodeMappingList();

	@Update("delete from GRZH_BANKCODE_MAPPING where bankcode_12=#{bankcode12,jdbcType=VARCHAR}" )
	int removeBankCodeMappingByBankcode12(@Param("bankcode12") String bankcode12);

	/**
	 * Returns null when no row matches; MyBatis throws if more than one row has this BANKCODE_12.
	 */
	@Select({"select BANKCODE_12 bankcode12,BANKCODE_14 bankcode14,STATUS,CREATE_TIME createTime,CREATER,LAST_MODIFY_TIME lastModifyTime,MODIFIER  ",
			"from GRZH_BANKCODE_MAPPING where BANKCODE_12=#{bankcode12,jdbcType=VARCHAR} "})
	BankCodeMapping getBankCodeMappingByBankcode12(@Param("bankcode12") String bankcode12);

	/**
	 * BANKCODE_12 is both the key and a set column, so it is written back with its own value and
	 * cannot be changed here; every other column is overwritten, null fields included.
	 */
	@Update("update GRZH_BANKCODE_MAPPING set BANKCODE_12=#{bankcode12,jdbcType=VARCHAR} " +
			",BANKCODE_14=#{bankcode14,jdbcType=VARCHAR}  " +
			",STATUS=#{status,jdbcType=VARCHAR} " +
			",CREATE_TIME=#{createTime,jdbcType=VARCHAR}  " +
			",CREATER=#{creater,jdbcType=VARCHAR} " +
			",LAST_MODIFY_TIME=#{lastModifyTime,jdbcType=VARCHAR}  " +
			",MODIFIER=#{modifier,jdbcType=VARCHAR} " +
			"where  BANKCODE_12=#{bankcode12,jdbcType=VARCHAR}  ")
	int updateBankCodeMapping(BankCodeMapping bankCodeMapping);

	@Insert({"insert into GRZH_BANKCODE_MAPPING (BANKCODE_12 ,BANKCODE_14 ,STATUS" +
			",CREATE_TIME ,CREATER" +
			",LAST_MODIFY_TIME ,MODIFIER)\t",
			"values " +
			"(#{bankcode12,jdbcType=VARCHAR}" +
			",#{bankcode14,jdbcType=VARCHAR}" +
			",#{status,jdbcType=VARCHAR}" +
			",#{createTime,jdbcType=VARCHAR}" +
			",#{creater,jdbcType=VARCHAR}" +
			",#{lastModifyTime,jdbcType=VARCHAR}" +
			",#{modifier,jdbcType=VARCHAR}) "})
	int addBankCodeMapping(BankCodeMapping bankCodeMapping);

	@Select("select BANKCODE_12  bankcode12,BANKCODE_14  bankcode14 , STATUS , CREATE_TIME  createTime, " +
			"CREATER , LAST_MODIFY_TIME  lastModifyTime , MODIFIER   from  GRZH_BANKCODE_MAPPING   where  STATUS = #{status,jdbcType=VARCHAR}")
	List<BankCodeMapping>  getBankCodeMappingListByStatus(@Param("status") String status);

	/**
	 * The explicit null test is needed because length(null)<>14 is not true, so without it rows
	 * with no 14-character code would keep their status; for example a 12-character BANKCODE_14
	 * and a null one both end up as '01'.
	 */
	@Update("update grzh_bankcode_mapping set status = '01' " +
			"where bankcode_14 is null or length(bankcode_14)<>14")
	int updateBankCodeMappingStatusFromScanner();


	/**
	 * Sets status '03' and the 14-character code together for one BANKCODE_12 and returns the rows
	 * changed, 0 if the key is absent.
	 */
	@Update("update grzh_bankcode_mapping set status = '03' , bankcode_14  = #{bankcode14,jdbcType=VARCHAR} " +
			"where bankcode_12 = #{bankcode12,jdbcType=VARCHAR} " +
			"")
	int updateBankCodeMappingBankCode14ByBankCode12(@Param("bankcode12") String bankcode12,@Param("bankcode14") String bankcode14);


	/**
	 * Touches only GRZH_ACCOUNT_A, not the mapping table; every account row bound to the
	 * 12-character code is switched in one statement.
	 */
	@Update(" update grzh_account_a set BINDING_I_BANK_ID  = #{bankcode14,jdbcType=VARCHAR} where BINDING_I_BANK_ID = #{bankcode12,jdbcType=VARCHAR} ")
	int updateAccountAByBankCodeMapping(@Param("bankcode12") String bankcode12,@Param("bankcode14") String bankcode14);

	@Update("update grzh_bankcode_mapping set  status='04' where bankcode_12 = #{bankcode12,jdbcType=VARCHAR} ")
	int updateBankCodeMappingStatus04ByBankCode12(@Param("bankcode12") String bankcode12);

	/**
	 * 查询人行12位联行号，增量入银行联行号表
	 * @param userId  创建者
	 */
	@InsertProvider(type = GrzhSqlProvider.class, method = "addBankCodeMappingFromScanner")
	int addBankCodeMappingFromScanner(@Param("userId") String userId);
}

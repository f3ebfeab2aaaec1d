/*
 * Declares the MyBatis queries for the integrated-data search and for the submitted and feedback
 * summaries. Each paged list takes a RowBounds and has a count method with the same filters. The
 * task-count queries limit grzh_account_a rows to the institutions listed for a user in
 * JES_INST_AUTHORITY, and the institution-tree query matches INST_PATH by prefix. Methods with no
 * SQL annotation are resolved from mapping statements with the same id.
 */
package jes.ioc.dao.grzh;

import java.util.List;
import java.util.Map;

import jes.ioc.entity.grzh.IntegratedData;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.session.RowBounds;

/**
 * 综合信息维护查询
 */
public interface SearchDataMapper {
	/**
	 * Count for findIntegratedData, built by GrzhSqlProvider from the same bank, date and account
	 * filters.
	 */
	@SelectProvider(type=GrzhSqlProvider.class, method="findIntegratedDataCount")
	int findIntegratedDataCount(@Param("bankId") String bankId, @Param("dataDate") String dataDate, @Param("accountId") String accountId);

	/**
	 * RowBounds limits which mapped rows reach the caller, and rows are mapped through
	 * searchDataResultMap.
	 */
	@SelectProvider(type=GrzhSqlProvider.class, method="findIntegratedData")
	@ResultMap("searchDataResultMap")
	List<IntegratedData> findIntegratedData(RowBounds rowBounds, @Param("bankId") String bankId, @Param("dataDate") String dataDate, @Param("accountId") String accountId);
	
	/**
	 * 获取历史记录列表
	 * @param rowBounds
	 * @param dataDateFrom
	 * @param dataDateTo
	 * @param summaryType
	 * @return
	 */
	List<Map<String, String>> getSubmittedDataList(RowBounds rowBounds, @Param("dataDateFrom") String dataDateFrom, @Param("dataDateTo") String dataDateTo, @Param("summaryType") String summaryType);
	
	/**
	 * Takes the same three filters as getSubmittedDataList, so it should equal the size of that
	 * list without paging.
	 */
	int getSubmittedDataCount(@Param("dataDateFrom") String dataDateFrom, @Param("dataDateTo") String dataDateTo, @Param("summaryType") String summaryType);
	
	/**
	 * Returns a single map, so MyBatis throws TooManyResultsException if its statement returns
	 * more than one row.
	 */
	Map<String, String> getSubmittedDataTotal(@Param("dataDateFrom") String dataDateFrom, @Param("dataDateTo") String dataDateTo, @Param("summaryType") String summaryType);
	
	/**
	 * 获取反馈信息列表
	 * @param rowBounds
	 * @param dataDateFrom
	 * @param dataDateTo
	 * @param summaryType
	 * @return
	 */
	List<Map<String, String>> getFeedbackDataList(RowBounds rowBounds, @Param("dataDateFrom") String dataDateFrom, @Param("dataDateTo") String dataDateTo, @Param("summaryType") String summaryType);
	
	/**
	 * Count that pairs with getFeedbackDataList and takes the same date range and summary type.
	 */
	int getFeedbackDataCount(@Param("dataDateFrom") String dataDateFrom, @Param("dataDateTo") String dataDateTo, @Param("summaryType") String summaryType);
	
	/**
	 * Returns a list of maps rather than the single map of getSubmittedDataTotal, so its statement
	 * may return several total rows.
	 */
	List<Map<String, String>> getFeedbackDataErrorTotal(@Param("dataDateFrom") String dataDateFrom, @Param("dataDateTo") String dataDateTo, @Param("summaryType") String summaryType);
	
	/**
	 * 获取用户打回的任务数
	 * @param ssId
	 * @param userId
	 * @return
	 */
	@Select({
		"select count(*) from grzh_account_a ",
		" where dis_verify_status = 'NOPASS' and ",	//验证未通过
		"DIS_BANK_ID in (select INST_ID from JES_INST_AUTHORITY ",
		" where SS_ID = #{ssId,jdbcType=VARCHAR} and USER_ID = #{userId,jdbcType=VARCHAR})"
	})
	String getNopassCount(@Param("ssId") String ssId, @Param("userId") String userId);
	
	/**
	 * 获取用户某个状态的任务数
	 * @param disCurrStepStatus
	 * @param ssId
	 * @param userId
	 * @return
	 */
	@Select({
		"select count(*) from grzh_account_a ",
		" where dis_curr_step = #{disCurrStepStatus,jdbcType=VARCHAR} and ",
		"DIS_BANK_ID in (select INST_ID from JES_INST_AUTHORITY ",
		"where SS_ID = #{ssId,jdbcType=VARCHAR} and USER_ID = #{userId,jdbcType=VARCHAR})"
	})
	String getTaskCountByDisCurrStepStatus(@Param("disCurrStepStatus") String disCurrStepStatus,@Param("ssId") String ssId
			, @Param("userId") String userId);
	
	/**
	 * 根据instId获取该机构及其子机构
	 * @param instId
	 * @return
	 */
	@Select({
		"select INST_ID from jes_inst_path ",
		" where INST_PATH like (select concat(INST_PATH, '%') from jes_inst_path where INST_ID = #{instId,jdbcType=VARCHAR}) "
	})
	List<String> getSelfAndChildrenInstIdsByInstId(@Param("instId") String instId);
}

/*
 * Declares the MyBatis statements that tie account rows in GRZH_ACCOUNT_A to reports and keep
 * report records in GRZH_REPORT. An account row joins a report when REPORT_ID is written, either
 * by a lock statement or by updateGrzhAccount. updateGeneratedReportData moves the row from step
 * 'generate' to 'report', and the unlock and delete-release updates put it back at 'generate' with
 * REPORT_ID cleared. Some SQL is built at call time by GrzhSqlProvider, and each paged query that
 * takes a RowBounds has a count method with the same filters. Methods with no SQL annotation are
 * resolved by MyBatis from a mapping statement with the same id.
 */
package jes.ioc.dao.grzh;

import java.util.List;
import java.util.Map;

import jes.ioc.entity.grzh.GrzhReport;
import jes.ioc.entity.grzh.MessageReport;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.apache.ibatis.annotations.UpdateProvider;
import org.apache.ibatis.session.RowBounds;

public interface MessageReportMapper {

	/**
	 * Changes only the rows of this report that are still at step 'generate', moving them to
	 * 'report' with the packaged flow label. A second call for the same report therefore matches
	 * nothing and returns 0, so the return value is the number of rows actually advanced.
	 */
	@Update({
		"update GRZH_ACCOUNT_A a set a.DIS_CURR_STEP = 'report', a.DIS_FLOW_STATUS = '已打包'		",
		"where a.REPORT_ID = #{reportId,jdbcType=VARCHAR} ",
		"		and a.DIS_CURR_STEP = 'generate' "
	})
	int updateGeneratedReportData(@Param("reportId") String reportId);
	
	/**
	 * Writes whatever status string it is given onto the report whose R_ID matches, without
	 * checking the value, and returns 0 when no report has that id.
	 */
	@Update({
		"update GRZH_REPORT r set r.R_STATUS = #{status,jdbcType=VARCHAR} ",
		"where r.R_ID = #{reportId,jdbcType=VARCHAR}"
	})
	int updateReportStatus(@Param("reportId") String reportId, @Param("status") String status);

	@UpdateProvider(type=GrzhSqlProvider.class, method="lockReportData")
	int lockReportData(@Param("reportId") String reportId, @Param("dataDate") String dataDate, @Param("bankId") String bankId, @Param("rowNum") int rowNum);
	
	/**
	 * Works like lockReportData, but the provider is keyed by lockKey and reportId instead of bank
	 * and date. The result is the number of rows the generated update changed.
	 */
	@UpdateProvider(type=GrzhSqlProvider.class, method="partLockGenerateReportDataWithLockKey")
	int partLockGenerateReportDataWithLockKey(@Param("lockKey") String lockKey, @Param("reportId") String reportId, @Param("rowNum") int rowNum);

	/**
	 * Frees every account row of the report by setting REPORT_ID to NULL and the step back to
	 * 'generate', whatever step the row is at. DIS_FLOW_STATUS is not touched, so a row packed
	 * earlier keeps the '已打包' label. With only one unannotated argument, MyBatis binds it to
	 * #{reportId} whatever the name.
	 */
	@Update({
		"update grzh_account_a a set a.REPORT_ID =NULL ,a.DIS_CURR_STEP = 'generate' ",
		"	where REPORT_ID=#{reportId,jdbcType=VARCHAR} "
	})
	int unLockReportDataByReportId(String reportId);
	
	/**
	 * The lock is built by the provider from data date and bank only, with no report id and no row
	 * limit.
	 */
	@UpdateProvider(type=GrzhSqlProvider.class, method="lockReportDataWithHistory")
	int lockReportDataWithHistory(@Param("dataDate") String dataDate, @Param("bankId") String bankId);
	
	/**
	 * MyBatis applies RowBounds to the result by skipping offset rows and stopping after limit,
	 * unless a plugin rewrites the SQL. Rows are mapped through messageResultMap.
	 */
	@SelectProvider(type=GrzhSqlProvider.class, method="findGenerateReport")
	@ResultMap("messageResultMap")
	List<MessageReport> findGenerateReport(RowBounds rowBounds, @Param("bankId") String bankId, @Param("dataDate") String dataDate,
			@Param("disVerifyStatus") String disVerifyStatus, @Param("disCurrStep") String disCurrStep,
			@Param("disPreStep") String disPreStep, @Param("reportId") String reportId, @Param("emptyReportId") String emptyReportId);
	
	/**
	 * Takes the same seven filters as findGenerateReport. The two filter lists must stay
	 * identical, or the total will not match the pages.
	 */
	@SelectProvider(type=GrzhSqlProvider.class, method="findGenerateReportCount")
	int findGenerateReportCount(@Param("bankId") String bankId, @Param("dataDate") String dataDate,
			@Param("disVerifyStatus") String disVerifyStatus, @Param("disCurrStep") String disCurrStep,
			@Param("disPreStep") String disPreStep, @Param("reportId") String reportId, @Param("emptyReportId") String emptyReportId);
	
	/**
	 * Picks a single row by position. The position is bound as the String 'rn', unlike the int
	 * rowNum in lockReportData. MyBatis returns null when no row matches and throws
	 * TooManyResultsException when the generated SQL returns more than one.
	 */
	@SelectProvider(type=GrzhSqlProvider.class, method="findGenerateReportByRowNum")
	@ResultMap("messageResultMap")
	MessageReport findGenerateReportByRowNum(@Param("bankId") String bankId, @Param("dataDate") String dataDate,
			@Param("disVerifyStatus") String disVerifyStatus, @Param("disCurrStep") String disCurrStep,
			@Param("disPreStep") String disPreStep, @Param("reportId") String reportId, @Param("emptyReportId") String emptyReportId, @Param("rn") String rowNum);
	
	/**
	 * Count for findGenerateReportWithHistory, taking the same seven filters.
	 */
	@SelectProvider(type=GrzhSqlProvider.class, method="findGenerateReportWithHistoryCount")
	int findGenerateReportWithHistoryCount(@Param("bankId") String bankId, @Param("dataDate") String dataDate,
			@Param("disVerifyStatus") String disVerifyStatus, @Param("disCurrStep") String disCurrStep,
			@Param("disPreStep") String disPreStep, @Param("reportId") String reportId, @Param("emptyReportId") String emptyReportId);
	
	/**
	 * Paged variant built by the provider's WithHistory methods. Its filters and result map are
	 * the same as findGenerateReport's.
	 */
	@SelectProvider(type=GrzhSqlProvider.class, method="findGenerateReportWithHistory")
	@ResultMap("messageResultMap")
	List<MessageReport> findGenerateReportWithHistory(RowBounds rowBounds, @Param("bankId") String bankId, @Param("dataDate") String dataDate,
			@Param("disVerifyStatus") String disVerifyStatus, @Param("disCurrStep") String disCurrStep,
			@Param("disPreStep") String disPreStep, @Param("reportId") String reportId, @Param("emptyReportId") String emptyReportId);

	/**
	 * Frees a report's rows as unLockReportDataByReportId does, but also sets DIS_FLOW_STATUS back
	 * to '待打包', so the rows count as unpacked again.
	 */
	@Update({
		"update grzh_account_a ",
		"set dis_curr_step='generate' , dis_flow_status='待打包' , report_id=null ",
		"where report_id=#{reportId,jdbcType=VARCHAR}"
	})
	int updateAccountDataForDelReport(@Param("reportId") String reportId);
		
	/**
	 * 根据用户系统Id与用户Id获得所拥有的机构
	 * @param ssId 用户系统Id
	 * @param userId 用户Id
	 * @return 机构列表
	 */
	@Select("select i.INST_ID,INST_NAME from jes_inst i where i.INST_ID in (select INST_ID from jes_inst_authority where SS_ID=#{0} AND USER_ID = #{1})")
	List<Map<String, Object>> getBranchBySsId(String ssId, String userId);
	
	/**
	 * 获取某个分支机构的reporter号
	 * @param instId 分支机构号
	 * @return 返回reporter号
	 */
	@Select("select i.TLQ_NODE from jes_inst i where i.inst_id = #{0} ")
	List<String> getTlqNodeByInstId(String instId);
	
	/**
	 * 分页获取报文列表
	 * @param reportBranch
	 * @param reportDataDate
	 * @return
	 */
	List<GrzhReport> getReportData(RowBounds rowBounds, @Param("reportBranch") String reportBranch, 
			@Param("reportDataDate") String reportDataDate);
	
	/**
	 * 获取符合条件的总记录数
	 * @param reportBranch
	 * @param reportDataDate
	 * @return
	 */
	int getReportDataCount(@Param("reportBranch") String reportBranch, @Param("reportDataDate") String reportDataDate); 
	
	/**
	 * 插入一条报文记录
	 * @param report
	 * @return
	 */
	@Insert({
		"insert into grzh_report(R_ID,R_NAME,R_ROW_COUNT,R_ERROR_COUNT,R_STATUS,R_DATA_DATE,R_BRANCH,R_CREATE_TIME,R_CREATER)",
		" values (#{reportID,jdbcType=VARCHAR},#{reportName,jdbcType=VARCHAR},#{reportRowCount,jdbcType=VARCHAR},#{reportErrorCount,jdbcType=VARCHAR},",
		"#{reportStatus,jdbcType=VARCHAR},#{reportDataDate,jdbcType=VARCHAR},#{reportBranch,jdbcType=VARCHAR},#{reportCreateTime,jdbcType=VARCHAR},#{reportCreater,jdbcType=VARCHAR})"
	})
	int insert(GrzhReport report);
	
	/**
	 * 更新grzh_account_a表的报文编号
	 * @param reportID
	 * @return
	 */
	@Update("update grzh_account_a set REPORT_ID = #{reportID,jdbcType=VARCHAR} where BANK_ID=#{bankId,jdbcType=VARCHAR} and DATA_DATE=#{dataDate,jdbcType=VARCHAR}")
	int updateGrzhAccount(@Param("reportID") String reportId, @Param("bankId") String bankId, @Param("dataDate") String dataDate);
	
	/**
	 * 将grzh_report表中的报文状态更新为04
	 * @param reportId
	 * @return
	 */
	@Update("update grzh_report set R_STATUS = '04' where R_ID = #{reportId,jdbcType=VARCHAR}")
	int updateGrzhReportAfterDownload(String reportId);
	
	/**
	 * 根据报文名称更新grzh_report表中报文的状态
	 * @param reportName
	 * @return
	 */
	@Update("update grzh_report set r_status=#{statusNum,jdbcType=VARCHAR} where r_name=#{rName,jdbcType=VARCHAR}")
	int updateGrzhReportStatusByReportName(@Param("statusNum") String statusNum, @Param("rName") String reportName);
	
	/**
	 * 根据报文状态查询报文
	 * @return
	 */
	@Select({
		" select R_ID reportID, R_NAME reportName, R_ROW_COUNT reportRowCount, R_ERROR_COUNT reportErrorCount, R_STATUS reportStatus, R_DATA_DATE reportDataDate, R_BRANCH reportBranch  ",
		" from grzh_report where r_status = #{statusNum,jdbcType=VARCHAR}"
	})
	List<GrzhReport> getGrzhReportsByReportStatus(String statusNum);
	
	/**
	 * 通过报文名称找对应的报文
	 * @param reportName
	 * @return
	 */
	@Select({
		 "select",

		    "R_ID reportID, R_NAME reportName, R_ROW_COUNT reportRowCount, R_ERROR_COUNT reportErrorCount, R_STATUS reportStatus, R_DATA_DATE reportDataDate,R_BRANCH reportBranch",
		    "from grzh_report",
		    "where R_NAME = #{0}"
	})
	GrzhReport downReport(String reportName);
	
	/**
	 * Deletes only the report row; account rows that still point at it keep their REPORT_ID.
	 * updateAccountDataForDelReport is the statement that frees them. #{reportID} binds to the
	 * single argument even though the names differ.
	 */
	@Delete({
		"delete from grzh_report",
		"where R_ID = #{reportID,jdbcType=VARCHAR}"
	})
	int deleteByRid(String reportId);
	
	int syncDisKeyA(String disKey, String dataDate, String bankId, String accountId, String accountVariety,
			String infoType, String disDataDate, String disBankId);
	/**
	 * Same eight-argument positional signature as syncDisKeyA; only the statement id differs.
	 */
	int syncDisKeyC(String disKey, String dataDate, String bankId, String accountId, String accountVariety,
			String infoType, String disDataDate, String disBankId);
	/**
	 * Same positional signature again, under its own statement id.
	 */
	int syncDisKeyP(String disKey, String dataDate, String bankId, String accountId, String accountVariety,
			String infoType, String disDataDate, String disBankId);
}

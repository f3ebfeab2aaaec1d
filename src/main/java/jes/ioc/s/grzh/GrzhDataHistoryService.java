/*
 * Snapshots one account record and its depositor and bank-card sub-rows into the matching history
 * tables, tagging each copy with today's date as its VERSION. trigger first reads the record's
 * current DIS_FLOW_STATUS and turns it into a two-digit status code. It then builds three INSERT
 * ... SELECT statements and executes them in order: account, depositor, card. The account row is
 * matched by the pkParams condition. The sub-rows are matched by a SUBLIST_KEY joined from five
 * context values, and their copies get that key with the date prefixed.
 */
package jes.ioc.s.grzh;

import jes.pub.vine.IActionTrigger;
import jes.subsystem.s.JdbcSupportDAO;
import jes.utils.DateUtil;
import jes.vine.context.ActionContext;

import org.springframework.stereotype.Service;

@Service
public class GrzhDataHistoryService implements IActionTrigger{
	/**
	 * Reads pkParams, tableName and the five key fields from the context. Any exception from the
	 * queries propagates to the caller.
	 */
	@Override
	public int trigger(ActionContext context) throws Exception {
		// A ready-made SQL condition appended after "where". It is reused for the grzh_account_a
		// copy, so it must select the same record there as in tableName.
		String pkParams = (String) context.get("pkParams");
		// Concatenated as an object's string form. It is used only for the status lookup; the copy
		// statements name their tables directly.
		Object tableName = context.get("tableName");
		//查询处理状态
		String getCurrStateSql = "select DIS_FLOW_STATUS from "+ tableName +" where " + pkParams;	
		// Spring's queryForObject throws unless exactly one row matches. Zero or several matches
		// therefore abort the trigger before anything is inserted.
		String disFlowStatus = JdbcSupportDAO.getJdbcTemplate().queryForObject(getCurrStateSql, String.class);
		//获取 账号、账号类别、数据日期、银行代码、标识类别（信息日期+银行机构代码+账号+账户类别+标识类别）
		String accountId = context.get("ACCOUNT_ID")==null?"":context.get("ACCOUNT_ID").toString().replace("'", "''");
		String accountVariety = context.get("ACCOUNT_VARIETY")==null?"":context.get("ACCOUNT_VARIETY").toString().replace("'", "''");
		String dataDate = context.get("DATA_DATE")==null?"":context.get("DATA_DATE").toString().replace("'", "''");
		String bankId = context.get("BANK_ID")==null?"":context.get("BANK_ID").toString().replace("'", "''");
		String infoType = context.get("INFO_TYPE")==null?"":context.get("INFO_TYPE").toString().replace("'", "''");
		
		// 设置当前日期数据存入数据库
		String historyDateStr = DateUtil.getToday3();
		// The code is written to STATUS on the account history row only; the depositor and card
		// copies carry no status column.
		String status = null;
		// 判断状态：02审核打回、03数据退回、04监管退回，其余为01
		if ("审核打回，待处理".equals(disFlowStatus)){
			status = "02";
		} else if ("数据退回，待处理".equals(disFlowStatus)) {
			status = "03";
		} else if ("监管退回，待处理".equals(disFlowStatus)) {
			status = "04";
		} else {
			// Any other text, including a null column value, falls through to 01.
			status = "01";
		}

		// 复制grzh_account_a数据
		String grzhAccountaSql = "insert into " + "grzh_account_a_history" + " (VERSION, " + "STATUS,"
				+ "DATA_DATE,BANK_ID,ACCOUNT_ID,ACCOUNT_VARIETY,CUSTOMER_ID,AGENT_NAME,AGENT_IDENTITY_TYPE,"
				+ "AGENT_CARD_ID,AGENT_NATION,AGENT_PHONE,ACCOUNT_TYPE,BINDING_I_ACCOUNT_ID,BINDING_I_BANK_ID,ACCOUNT_START_DATE,"
				+ "ACCOUNT_END_DATE,ACCOUNT_STATUS,CURRENCY_ID,VERIFY_RESULT,NOT_VERIFY_REASON,DISPOSAL_WAY,INFO_TYPE,OPEN_CHANNEL,"
				+ "REMARK_INFO,OPEN_DEAL_CHANNEK,IS_JOINT_ACCOUNT,OPEN_AREA_CODE,REMARK4,REMARK5,REPORT_ID,DIS_USER,DIS_OPERATE_FLAG,"
				+ "DIS_DATA_FROM,DIS_EDIT_LOCK,DIS_VERIFY_STATUS ,DIS_DATA_DATE," + "DIS_BANK_ID,DIS_FLOW_ID,DIS_FLOW_STATUS,"
				+ "DIS_CURR_STEP,DIS_CURR_INST,DIS_PRE_OPT_USER,DIS_PRE_OPT_DATE,DIS_PRE_STEP,"
				+ "DIS_CREATE_USER,DIS_CREATE_DATE,DIS_MODIFY_USER,DIS_MODIFY_DATE) select '" + 
				historyDateStr + "', '" + status + "'," + "DATA_DATE,BANK_ID,ACCOUNT_ID,ACCOUNT_VARIETY,CUSTOMER_ID,"
				+ "AGENT_NAME,AGENT_IDENTITY_TYPE,AGENT_CARD_ID,AGENT_NATION,AGENT_PHONE,ACCOUNT_TYPE,BINDING_I_ACCOUNT_ID,BINDING_I_BANK_ID,"
				+ "ACCOUNT_START_DATE,ACCOUNT_END_DATE,ACCOUNT_STATUS,CURRENCY_ID,VERIFY_RESULT,NOT_VERIFY_REASON,DISPOSAL_WAY,INFO_TYPE,"
				+ "OPEN_CHANNEL,REMARK_INFO,OPEN_DEAL_CHANNEK,IS_JOINT_ACCOUNT,OPEN_AREA_CODE,REMARK4,REMARK5,REPORT_ID,DIS_USER,DIS_OPERATE_FLAG,"
				+ "DIS_DATA_FROM,DIS_EDIT_LOCK,DIS_VERIFY_STATUS,DIS_DATA_DATE," + "DIS_BANK_ID,DIS_FLOW_ID,DIS_FLOW_STATUS,"
				+ "'comparer' DIS_CURR_STEP,DIS_CURR_INST,DIS_PRE_OPT_USER,DIS_PRE_OPT_DATE,"
				+ "DIS_PRE_STEP,DIS_CREATE_USER,DIS_CREATE_DATE,DIS_MODIFY_USER,DIS_MODIFY_DATE " + "from " + "grzh_account_a" + " "
				+ "where " + pkParams;

		// 复制grzh_account_p数据
		String grzhAccountpSql = "insert into " + "grzh_account_p_history" + "(VERSION," + "CUSTOMER_ID,DEPOSIT_NAME,DEPOSIT_IDENTITY_TYPE,"
				+ " DEPOSIT_CARD_ID," + "IDENTITY_EXPIRE_DATE,IDENTITY_OFFICE_AREA,DEPOSIT_TYPE,DEPOSIT_NATION,DEPOSIT_SEX,DEPOSIT_POST,DEPOSIT_ADDRESS,"
				+ "DEPOSIT_PHONE,FIRST_ORDER,DIS_USER,DIS_OPERATE_FLAG,DIS_DATA_FROM,DIS_EDIT_LOCK,DIS_VERIFY_STATUS,DIS_DATA_DATE,"
				+ "DIS_BANK_ID,DATA_DATE,SUBLIST_KEY) select '"
				+ historyDateStr + "'," + "CUSTOMER_ID,DEPOSIT_NAME,DEPOSIT_IDENTITY_TYPE,DEPOSIT_CARD_ID,"
				+ "IDENTITY_EXPIRE_DATE,IDENTITY_OFFICE_AREA,DEPOSIT_TYPE,DEPOSIT_NATION,DEPOSIT_SEX,DEPOSIT_POST,DEPOSIT_ADDRESS,"
				+ "DEPOSIT_PHONE,FIRST_ORDER,DIS_USER,DIS_OPERATE_FLAG,DIS_DATA_FROM,DIS_EDIT_LOCK,DIS_VERIFY_STATUS,DIS_DATA_DATE,DIS_BANK_ID,"
				+ "DATA_DATE, '" + historyDateStr + "_" + dataDate + "_" + bankId + "_" + accountId + "_" + accountVariety + "_" + infoType + "' from " +  "grzh_account_p" + " "
				+ "where SUBLIST_KEY = '"+ dataDate + "_" + bankId + "_" + accountId + "_" + accountVariety + "_" + infoType + "'";
		
		//复制grzh_account_c数据
		String grzhAccountcSql = "insert into " + "grzh_account_c_history" + "(VERSION,CARD_ID,CUSTOMER_ID,CARD_EXPIRE_DATE,"
				+ "CARD_TYPE,IS_SOLDIER_SAFE,IS_SOCIETY_SAFE," + "IS_MAIN_CARD,ACCOUNT_MEDIUM,CARD_END_DATE,CARD_STATUS,"
				+ "DIS_USER,DIS_OPERATE_FLAG,DIS_DATA_FROM,DIS_EDIT_LOCK," + "DIS_VERIFY_STATUS,DIS_DATA_DATE,DIS_BANK_ID,DATA_DATE,SUBLIST_KEY) select '"
				+ historyDateStr + "',"
				+ "CARD_ID,CUSTOMER_ID,CARD_EXPIRE_DATE,CARD_TYPE,IS_SOLDIER_SAFE,IS_SOCIETY_SAFE,IS_MAIN_CARD,"
				+ "ACCOUNT_MEDIUM,CARD_END_DATE,CARD_STATUS," + "DIS_USER,DIS_OPERATE_FLAG,DIS_DATA_FROM,DIS_EDIT_LOCK,"
				+ "DIS_VERIFY_STATUS,DIS_DATA_DATE,DIS_BANK_ID," + "DATA_DATE, '" + historyDateStr + "_" + dataDate + "_" + bankId + "_" + accountId + "_" + accountVariety + "_" + infoType + "' from " + "grzh_account_c" + " where SUBLIST_KEY = '" + dataDate + "_" + bankId + "_" + accountId + "_" + accountVariety + "_" + infoType + "'";

		// 账号
		JdbcSupportDAO.getJdbcTemplate().execute(grzhAccountaSql);
		// 存款人信息
		JdbcSupportDAO.getJdbcTemplate().execute(grzhAccountpSql);
		// 银行卡
		JdbcSupportDAO.getJdbcTemplate().execute(grzhAccountcSql);
		// Always returns 0; failures surface only as exceptions, and statements that already ran
		// are not undone here.
		return 0;
	}
}

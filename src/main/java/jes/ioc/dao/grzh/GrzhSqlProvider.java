/*
 * Builds SQL text for the grzh_account tables: the current account rows in grzh_account_a, the
 * sublists grzh_account_c (card columns) and grzh_account_p (depositor columns), which are joined
 * through a composed sublist_key, and the _history copies of all three. Every method but
 * updateAccountFeedBackStatus calls JdbcSupportDAO.getDbType() and picks an Oracle, Db2 or MySQL
 * form of the same statement. Every method but lockReportData returns its text through
 * JdbcUtil.makeSqlCondition with the caller's param map. Report locking takes two steps:
 * lockReportData or partLockGenerateReportDataWithLockKey write REPORT_ID into current rows, then
 * lockReportDataWithHistory copies whatever REPORT_ID those rows hold onto the newest history
 * version.
 */
package jes.ioc.dao.grzh;

import java.util.Map;

import jes.pub.runtime.DBType;
import jes.subsystem.s.JdbcSupportDAO;
import jes.utils.JdbcUtil;

/**
 * The only state is the messageColumn field. Every call rebuilds its string from scratch and calls
 * JdbcSupportDAO.getDbType() again in each branch test. If the type matches none of the three
 * branches, sql stays null when it is handed on.
 */
public class GrzhSqlProvider {

    /**
     * Sends one current row back to the fill step. The row is matched on its five key columns:
     * dataDate, bankId, accountId, accountVariety and infoType. Clearing report_id detaches the
     * row from any generated report, so the lock queries below, which only claim rows whose
     * REPORT_ID is null or empty, can pick it up again. dis_flow_status is set to the "returned by
     * the regulator, pending" text. One text serves every database because the statement uses no
     * dialect feature.
     */
    public String updateAccountFeedBackStatus(Map<String,String> param) {
        String sql = "update grzh_account_a set report_id = null, dis_flow_status='监管退回，待处理', dis_curr_step='fill' where data_date=#{dataDate,jdbcType=VARCHAR} and bank_id=#{bankId,jdbcType=VARCHAR} and account_id=#{accountId,jdbcType=VARCHAR} and account_variety=#{accountVariety,jdbcType=VARCHAR} and info_type=#{infoType,jdbcType=VARCHAR}";

        return JdbcUtil.makeSqlCondition(param, sql);
    }

    /**
     * 作用，更新历史账户反馈状态
     */
    public String updateAccountHistoryFeedBackStatus(Map<String,String> param) {
        // Writes the same returned status as updateAccountFeedBackStatus, but into the history
        // table. It sets DIS_PRE_STEP rather than a current-step column, and it touches only the
        // newest version of the key. For example, with versions 1, 2 and 3 stored for one key,
        // only the version 3 row changes.
        String sql = null;
        if (DBType.oracle.equals(JdbcSupportDAO.getDbType())) {
            // Oracle numbers rows with ROWNUM before ORDER BY takes effect in the same query
            // block. The ordered rows are therefore wrapped once more and numbered outside, which
            // makes rn = 1 the highest version. The EXISTS ties that row back to the updated alias
            // ah by version and the five key columns.
            sql = "update grzh_account_a_history ah set ah.DIS_PRE_STEP = 'fill' ,ah.dis_flow_status='监管退回，待处理' where exists (select * from (select rownum rn, a.* from (select * from grzh_account_a_history where data_date = #{dataDate,jdbcType=VARCHAR} and bank_id = #{bankId,jdbcType=VARCHAR} and account_id = #{accountId,jdbcType=VARCHAR} and account_variety = #{accountVariety,jdbcType=VARCHAR} and info_type = #{infoType,jdbcType=VARCHAR} order by version desc) a) t where t.rn = 1 and t.version = ah.version " +
                    "and t.data_date = ah.data_date and t.bank_id = ah.bank_id and t.account_id = ah.account_id and t.account_variety = ah.account_variety and t.info_type = ah.info_type)";
        } else if (DBType.db2.equals(JdbcSupportDAO.getDbType())) {
            // row_number() has no partition clause here. That is enough because the inner WHERE
            // already narrows the rows to a single key, so rn = 1 is that key's highest version.
            sql = "update grzh_account_a_history ah set ah.DIS_PRE_STEP = 'fill' ,ah.dis_flow_status='监管退回，待处理'  where exists (select * from (select row_number() over(order by version desc) as rn, t.* from grzh_account_a_history t where data_date = #{dataDate,jdbcType=VARCHAR} and bank_id = #{bankId,jdbcType=VARCHAR} and account_id = #{accountId,jdbcType=VARCHAR} and account_variety = #{accountVariety,jdbcType=VARCHAR} and info_type = #{infoType,jdbcType=VARCHAR} ) t where t.rn = 1 and t.version = ah.version " +
                    "and t.data_date = ah.data_date and t.bank_id = ah.bank_id and t.account_id = ah.account_id and t.account_variety = ah.account_variety and t.info_type = ah.info_type)";
        }else if (DBType.mysql.equals(JdbcSupportDAO.getDbType())){
            // ORDER BY version DESC with LIMIT 1 keeps only the newest version. The target table
            // is read again only inside this derived table. MySQL rejects an UPDATE whose subquery
            // reads the target table directly, and the LIMIT keeps the derived table from being
            // merged into the outer query.
            sql = "update grzh_account_a_history ah set ah.DIS_PRE_STEP = 'fill' ,ah.dis_flow_status='监管退回，待处理'  where exists (select * from(select tah.* from grzh_account_a_history tah where tah.data_date = #{dataDate,jdbcType=VARCHAR} and tah.bank_id = #{bankId,jdbcType=VARCHAR} and tah.account_id = #{accountId,jdbcType=VARCHAR} and tah.account_variety = #{accountVariety,jdbcType=VARCHAR} and tah.info_type = #{infoType,jdbcType=VARCHAR}  order by tah.version desc limit 1)a where a.version = ah.version " +
                    "and a.data_date = ah.data_date and a.bank_id = ah.bank_id and a.account_id = ah.account_id and a.account_variety = ah.account_variety and a.info_type = ah.info_type)";
        }
        return JdbcUtil.makeSqlCondition(param, sql);
    }

    /**
     * 添加银行代码
     */
    public String addBankCodeMappingFromScanner(Map<String, String> param) {
        // Adds one mapping row for each 12-character BINDING_I_BANK_ID found on current account
        // rows that did not come from user entry. Each new row gets status '01' and the caller's
        // userId as creater. DISTINCT stops one run from inserting the same code twice. NOT EXISTS
        // skips codes that are already mapped, so running the statement again adds only new codes.
        String sql = null;
        if (DBType.oracle.equals(JdbcSupportDAO.getDbType())) {
            // Rows whose DIS_DATA_FROM is null are also left out, because != against null is not
            // true in SQL. create_time is stored as text in the form yyyy-MM-dd hh24:mi:ss, for
            // example 2020-01-31 14:05:09.
            sql = "insert into grzh_bankcode_mapping (bankcode_12, status, create_time, creater) select distinct BINDING_I_BANK_ID, '01', to_char(sysdate,'yyyy-MM-dd hh24:mi:ss'), #{userId,jdbcType=VARCHAR} from GRZH_ACCOUNT_A a where DIS_DATA_FROM != 'USER' "+
                    " and length(BINDING_I_BANK_ID) = 12 and NOT EXISTS (SELECT bankcode_12 FROM grzh_bankcode_mapping b WHERE b.bankcode_12=a.BINDING_I_BANK_ID)";
        } else if (DBType.db2.equals(JdbcSupportDAO.getDbType())) {
            // The Db2 branch uses the same text as the Oracle branch, including to_char and
            // sysdate.
            sql = "insert into grzh_bankcode_mapping (bankcode_12, status, create_time, creater) select distinct BINDING_I_BANK_ID, '01', to_char(sysdate,'yyyy-MM-dd hh24:mi:ss'), #{userId,jdbcType=VARCHAR} from GRZH_ACCOUNT_A a where DIS_DATA_FROM != 'USER' "+
                    " and length(BINDING_I_BANK_ID) = 12 and NOT EXISTS (SELECT bankcode_12 FROM grzh_bankcode_mapping b WHERE b.bankcode_12=a.BINDING_I_BANK_ID)";
        } else if (DBType.mysql.equals(JdbcSupportDAO.getDbType())) {
            // In this branch create_time comes from DATE_FORMAT(now(),'%Y%m%d'): eight date digits
            // with no time part, for example 20200131.
            sql = "insert into grzh_bankcode_mapping (bankcode_12, status, create_time, creater) select distinct BINDING_I_BANK_ID, '01', DATE_FORMAT(now(),'%Y%m%d'), #{userId,jdbcType=VARCHAR} from GRZH_ACCOUNT_A a where DIS_DATA_FROM != 'USER' "+
                    " and length(BINDING_I_BANK_ID) = 12 and NOT EXISTS (SELECT bankcode_12 FROM grzh_bankcode_mapping  b  WHERE b.bankcode_12=a.BINDING_I_BANK_ID)";
        }
        return JdbcUtil.makeSqlCondition(param, sql);
    }
        
    /**
     * Returns at most one row: the newest history version for one key. Unlike most methods here,
     * the placeholders expect the upper-case param keys BANK_ID, DATA_DATE, ACCOUNT_ID,
     * ACCOUNT_VARIETY and INFO_TYPE. A key with no history rows yields an empty result.
     */
    public String getAccountHistory(Map<String,String> param) {
        StringBuffer buffer = new StringBuffer();
        String sql = null;

        // The select list is the same for all three dialects. Each column is aliased to a
        // camelCase name, and odd spellings such as openDealChannek are kept as they stand, so
        // result column names follow the aliases rather than the table's column names.
        buffer.append("ah.version version, ah.status status, ah.data_Date dataDate, ah.bank_Id bankId, ah.account_Id accountId, ah.account_Variety accountVariety, ");
        buffer.append("ah.agent_Name agentName, ah.customer_Id customerId, ah.agent_Identity_Type agentIdentityType, ah.agent_Card_Id agentCardId, ah.agent_Nation agentNation, ");
        buffer.append("ah.agent_Phone agentPhone, ah.account_Type accountType, ah.binding_I_Account_Id bindingIAccountId, ah.binding_I_Bank_Id bindingIBankId, ");
        buffer.append("ah.account_Start_Date accountStartDate, ah.account_End_Date accountEndDate, ah.account_Status accountStatus, ah.currency_Id currencyId, ");
        buffer.append("ah.verify_Result verifyResult, ah.not_Verify_Reason notVerifyReason, ah.disposal_Way disposalWay, ah.info_Type infoType, ");
        buffer.append("ah.open_Channel openChannel, ah.remark_Info remarkInfo, ah.report_Id reportId, ah.OPEN_DEAL_CHANNEK openDealChannek,");
        buffer.append("ah.IS_JOINT_ACCOUNT isJointAccount ,ah.OPEN_AREA_CODE openAreaCode, ah.remark4, ah.remark5, ah.dis_User disUser, ");
        buffer.append("ah.dis_Operate_Flag disOperateFlag, ah.dis_Data_From disDataFrom, ah.dis_Edit_Lock disEditLock, ");
        buffer.append("ah.dis_Verify_Status disVerifyStatus, ah.dis_Data_Date disDataDate, ah.dis_Bank_Id disBankId, ah.dis_Flow_Id disFlowId,");
        buffer.append(" ah.dis_Flow_Status disFlowStatus, ah.dis_Curr_Step disCurrStep, ah.dis_Curr_Inst disCurrInst, ah.dis_Pre_Opt_User disPreOptUser, ");
        buffer.append("ah.dis_Pre_Opt_Date disPreOptDate, ah.dis_Pre_Step disPreStep, ah.dis_Create_User disCreateUser, ");
        buffer.append("ah.dis_Create_Date disCreateDate, ah.dis_Modify_User disModifyUser, ah.dis_Modify_Date disModifyDate");

        if (DBType.oracle.equals(JdbcSupportDAO.getDbType())) {
            // The ordered history rows are wrapped and numbered by ROWNUM outside the ORDER BY,
            // for the same reason as in updateAccountHistoryFeedBackStatus. With versions 1 to 4
            // stored, the row with rn = 1 is version 4.
            sql = "select " + buffer.toString() + " from (select ROWNUM rn, tah.* from (select * from grzh_account_a_history tah where tah.BANK_ID = #{BANK_ID, jdbcType=VARCHAR} and tah.DATA_DATE=#{DATA_DATE, jdbcType=VARCHAR} and tah.ACCOUNT_ID=#{ACCOUNT_ID ,jdbcType=VARCHAR} and tah.ACCOUNT_VARIETY=#{ACCOUNT_VARIETY, jdbcType=VARCHAR} and tah.INFO_TYPE=#{INFO_TYPE, jdbcType=VARCHAR} ORDER BY tah.version DESC) tah) ah WHERE ah.rn = 1";
        } else if (DBType.db2.equals(JdbcSupportDAO.getDbType())){
            // The window numbers the rows without a partition. The WHERE already limits the rows
            // to one key, so rn = 1 is the newest version of that key.
            sql = "select " + buffer.toString() + " from (select row_number() over(order by version desc) as rn, tah.* from grzh_account_a_history tah "
                    + " where tah.BANK_ID = #{BANK_ID, jdbcType=VARCHAR} and tah.DATA_DATE=#{DATA_DATE, jdbcType=VARCHAR} and tah.ACCOUNT_ID=#{ACCOUNT_ID ,jdbcType=VARCHAR} and tah.ACCOUNT_VARIETY=#{ACCOUNT_VARIETY, jdbcType=VARCHAR} and tah.INFO_TYPE=#{INFO_TYPE, jdbcType=VARCHAR} ) ah WHERE ah.rn = 1";

        }else if (DBType.mysql.equals(JdbcSupportDAO.getDbType())){
            // The derived table holds only the top row after ORDER BY version DESC LIMIT 1. Its
            // alias ah lets the shared ah.-prefixed select list read from it.
            sql = "select " + buffer.toString() + " from (select tah.* from grzh_account_a_history tah "
                    + " where tah.BANK_ID = #{BANK_ID, jdbcType=VARCHAR} and tah.DATA_DATE=#{DATA_DATE, jdbcType=VARCHAR} and tah.ACCOUNT_ID=#{ACCOUNT_ID ,jdbcType=VARCHAR} and tah.ACCOUNT_VARIETY=#{ACCOUNT_VARIETY, jdbcType=VARCHAR} and tah.INFO_TYPE=#{INFO_TYPE, jdbcType=VARCHAR} ORDER BY tah.version DESC limit 1) ah";

        }
        return JdbcUtil.makeSqlCondition(param, sql);
    }

    /**
     * 获取最新的和上一个版本的账户信息
     */
    public String getAuditAccountHistorys(Map<String,String> param) {
        // Returns up to two rows: the newest history version and the one before it. A key with a
        // single version yields one row, and a key with no history yields none.
        StringBuffer buffer = new StringBuffer();
        String sql = null;

        buffer.append("ah.version version, ah.status status, ah.data_Date dataDate, ah.bank_Id bankId, ah.account_Id accountId, ah.account_Variety accountVariety, ");
        buffer.append("ah.agent_Name agentName, ah.customer_Id customerId, ah.agent_Identity_Type agentIdentityType, ah.agent_Card_Id agentCardId, ah.agent_Nation agentNation, ");
        buffer.append("ah.agent_Phone agentPhone, ah.account_Type accountType, ah.binding_I_Account_Id bindingIAccountId, ah.binding_I_Bank_Id bindingIBankId, ");
        buffer.append("ah.account_Start_Date accountStartDate, ah.account_End_Date accountEndDate, ah.account_Status accountStatus, ah.currency_Id currencyId, ");
        buffer.append("ah.verify_Result verifyResult, ah.not_Verify_Reason notVerifyReason, ah.disposal_Way disposalWay, ah.info_Type infoType, ");
        // OPEN_DEAL_CHANNEK, IS_JOINT_ACCOUNT and OPEN_AREA_CODE carry no alias here, so they come
        // back under their own column names, not the camelCase names that getAccountHistory gives
        // them.
        buffer.append("ah.open_Channel openChannel, ah.remark_Info remarkInfo, ah.report_Id reportId, ah.OPEN_DEAL_CHANNEK, ");
        buffer.append("ah.IS_JOINT_ACCOUNT, ah.OPEN_AREA_CODE, ah.remark4, ah.remark5, ah.dis_User disUser, ");
        buffer.append("ah.dis_Operate_Flag disOperateFlag, ah.dis_Data_From disDataFrom, ah.dis_Edit_Lock disEditLock, ");
        buffer.append("ah.dis_Verify_Status disVerifyStatus, ah.dis_Data_Date disDataDate, ah.dis_Bank_Id disBankId, ah.dis_Flow_Id disFlowId,");
        buffer.append(" ah.dis_Flow_Status disFlowStatus, ah.dis_Curr_Step disCurrStep, ah.dis_Curr_Inst disCurrInst, ah.dis_Pre_Opt_User disPreOptUser, ");
        buffer.append("ah.dis_Pre_Opt_Date disPreOptDate, ah.dis_Pre_Step disPreStep, ah.dis_Create_User disCreateUser, ");
        buffer.append("ah.dis_Create_Date disCreateDate, ah.dis_Modify_User disModifyUser, ah.dis_Modify_Date disModifyDate");

        if (DBType.oracle.equals(JdbcSupportDAO.getDbType())) {
            // As in getAccountHistory, ROWNUM is applied around the already ordered rows. rn in
            // (1, 2) then keeps the two highest versions, for example versions 7 and 6 out of 1 to
            // 7.
            sql = "select " + buffer.toString() + " from (select ROWNUM rn, tah.* from (select * from grzh_account_a_history tah " +
                    " where tah.BANK_ID = #{BANK_ID, jdbcType=VARCHAR} and tah.DATA_DATE=#{DATA_DATE, jdbcType=VARCHAR} and " +
                    "tah.ACCOUNT_ID=#{ACCOUNT_ID ,jdbcType=VARCHAR} and tah.ACCOUNT_VARIETY=#{ACCOUNT_VARIETY, jdbcType=VARCHAR} and tah.INFO_TYPE=#{INFO_TYPE, jdbcType=VARCHAR} ORDER BY tah.version DESC ) tah) ah WHERE ah.rn in (1, 2)";
        } else if (DBType.db2.equals(JdbcSupportDAO.getDbType())){
            // Without a partition, row_number() still ranks within one key, because the WHERE
            // narrows the rows to that key first.
            sql = "select " + buffer.toString() + "  from (select row_number() over(order by version desc) as rn, tah.* from grzh_account_a_history tah"
                    + " where tah.BANK_ID = #{BANK_ID, jdbcType=VARCHAR} and tah.DATA_DATE=#{DATA_DATE, jdbcType=VARCHAR} and " +
                    "tah.ACCOUNT_ID=#{ACCOUNT_ID ,jdbcType=VARCHAR} and tah.ACCOUNT_VARIETY=#{ACCOUNT_VARIETY, jdbcType=VARCHAR} and tah.INFO_TYPE=#{INFO_TYPE, jdbcType=VARCHAR} ) ah where ah.rn in (1, 2)";
        }else if (DBType.mysql.equals(JdbcSupportDAO.getDbType())){
            // LIMIT 2 after ORDER BY version DESC keeps the two newest versions inside the derived
            // table ah.
            sql = "select " + buffer.toString() +
                    " from (select tah.* from grzh_account_a_history tah "
                    + " where tah.BANK_ID = #{BANK_ID, jdbcType=VARCHAR} and tah.DATA_DATE=#{DATA_DATE, jdbcType=VARCHAR} and "
                    + "tah.ACCOUNT_ID=#{ACCOUNT_ID ,jdbcType=VARCHAR} and tah.ACCOUNT_VARIETY=#{ACCOUNT_VARIETY, jdbcType=VARCHAR} and tah.INFO_TYPE=#{INFO_TYPE, jdbcType=VARCHAR} ORDER BY tah.version DESC "
                    + "limit 2) ah";
        }
        return JdbcUtil.makeSqlCondition(param, sql);
    }

    /**
     * Lists current accounts of one bank with their card and depositor columns attached. bankId is
     * always bound, while dataDate and accountId narrow the result only when given. A null bankId
     * makes a.bank_id = null, which is never true, so no rows come back.
     */
    public String findIntegratedData(Map<String, String> param) {
        String sql = null;
        // The p and c columns come from left joins. An account with no sublist row still appears,
        // with those columns null. A key with several c or p rows appears once for each match.
        String baseSql = "select p.deposit_name,p.deposit_identity_type,p.deposit_card_id,p.identity_expire_date,p.identity_office_area,"
                + "p.deposit_type, p.deposit_nation, p.deposit_sex,"
                + "p.deposit_post, p.deposit_address, p.deposit_phone,"
                + " a.agent_name,a.agent_identity_type, a.agent_card_id,a.agent_nation,a.agent_phone,"
                + "a.bank_id,a.account_id,a.account_variety,"
                + "c.card_id,c.card_expire_date,c.account_medium,c.card_end_date,c.card_status,"
                + "a.account_type,a.binding_i_account_id,a.binding_i_bank_id,a.account_start_date,a.account_end_date,a.account_status,a.currency_id,"
                + "c.is_soldier_safe,c.is_society_safe,a.verify_result,a.not_verify_reason,a.disposal_way,a.info_type,"
                + "a.open_channel,a.remark_info,a.OPEN_DEAL_CHANNEK,a.IS_JOINT_ACCOUNT,a.OPEN_AREA_CODE,a.remark4,a.remark5,a.DIS_VERIFY_STATUS"
                + " from grzh_account_a a";
        if (DBType.oracle.equals(JdbcSupportDAO.getDbType())) {
            // sublist_key is the five key values joined with underscores. For example, data date
            // 20200131, bank B1, account A9, variety 1 and info type 2 give 20200131_B1_A9_1_2.
            // The "is not null" test sits in the join condition, so it filters sublist rows only
            // and never drops the account row.
            sql = baseSql
                    + " left join grzh_account_c c on a.DATA_DATE || '_' || a.BANK_ID || '_' || a.ACCOUNT_ID || '_' || a.ACCOUNT_VARIETY || '_' || a.INFO_TYPE = c.sublist_key and c.sublist_key is not null"
                    + " left join grzh_account_p p on a.DATA_DATE || '_' || a.BANK_ID || '_' || a.ACCOUNT_ID || '_' || a.ACCOUNT_VARIETY || '_' || a.INFO_TYPE = p.sublist_key and p.sublist_key is not null"
                    + " where a.bank_id = #{bankId}";
            // Each optional filter is skipped when its value is null or empty.
            if (param.get("dataDate") != null && !"".equals(param.get("dataDate"))) {
                sql += " and a.data_date = #{dataDate}";
            }
            if (param.get("accountId") != null && !"".equals(param.get("accountId"))) {
                // Wrapping the value in % matches accountId anywhere in the account id. For
                // example, 123 matches both A1234 and 9123.
                sql += " and a.account_id like '%' || #{accountId} || '%'";
            }
            // The rows are ordered by account first, then bank, then date, so all dates of one
            // account sit together.
            sql += " order by a.account_id, a.bank_id, a.data_date";
        } else if (DBType.mysql.equals(JdbcSupportDAO.getDbType())) {
            // MySQL builds the key with concat because || means logical OR there under the default
            // SQL mode. The key value itself is the same as in the Oracle branch.
            sql = baseSql
                    + " left join grzh_account_c c on concat(a.DATA_DATE , '_' , a.BANK_ID , '_' , a.ACCOUNT_ID , '_' , a.ACCOUNT_VARIETY , '_' , a.INFO_TYPE) = c.sublist_key and c.sublist_key is not null"
                    + " left join grzh_account_p p on concat(a.DATA_DATE , '_' , a.BANK_ID , '_' , a.ACCOUNT_ID , '_' , a.ACCOUNT_VARIETY , '_' , a.INFO_TYPE) = p.sublist_key and p.sublist_key is not null"
                    + " where a.bank_id = #{bankId}";
            if (param.get("dataDate") != null && !"".equals(param.get("dataDate"))) {
                sql += " and a.data_date = #{dataDate}";
            }
            if (param.get("accountId") != null && !"".equals(param.get("accountId"))) {
                // concat('%', value, '%') builds the same substring pattern that the Oracle branch
                // builds with ||.
                sql += " and a.account_id like concat('%', #{accountId}, '%')";
            }
            sql += " order by a.account_id, a.bank_id, a.data_date";
        } else if (DBType.db2.equals(JdbcSupportDAO.getDbType())) {
            // The Db2 branch uses the same joins and filters as the Oracle branch, written with
            // ||.
            sql = baseSql
                    + " left join grzh_account_c c on a.DATA_DATE || '_' || a.BANK_ID || '_' || a.ACCOUNT_ID || '_' || a.ACCOUNT_VARIETY || '_' || a.INFO_TYPE = c.sublist_key and c.sublist_key is not null"
                    + " left join grzh_account_p p on a.DATA_DATE || '_' || a.BANK_ID || '_' || a.ACCOUNT_ID || '_' || a.ACCOUNT_VARIETY || '_' || a.INFO_TYPE = p.sublist_key and p.sublist_key is not null"
                    + " where a.bank_id = #{bankId}";
            if (param.get("dataDate") != null && !"".equals(param.get("dataDate"))) {
                sql += " and a.data_date = #{dataDate}";
            }
            if (param.get("accountId") != null && !"".equals(param.get("accountId"))) {
                sql += " and a.account_id like '%' || #{accountId} || '%'";
            }
            sql += " order by a.account_id, a.bank_id, a.data_date";
        }
        return JdbcUtil.makeSqlCondition(param, sql);
    }

    /**
     * Counts the rows that findIntegratedData returns for the same param. The joins and filters
     * are the same, and only the select list and the ordering are dropped. Because the left joins
     * stay, a key with two card rows counts twice, just as it appears twice in the list.
     */
    public String findIntegratedDataCount(Map<String, String> param) {
        String sql = null;
        String baseSql = "select count(*) from grzh_account_a a ";
        if (DBType.oracle.equals(JdbcSupportDAO.getDbType())) {
            sql = baseSql
                    + " left join grzh_account_c c on a.DATA_DATE || '_' || a.BANK_ID || '_' || a.ACCOUNT_ID || '_' || a.ACCOUNT_VARIETY || '_' || a.INFO_TYPE = c.sublist_key and c.sublist_key is not null"
                    + " left join grzh_account_p p on a.DATA_DATE || '_' || a.BANK_ID || '_' || a.ACCOUNT_ID || '_' || a.ACCOUNT_VARIETY || '_' || a.INFO_TYPE = p.sublist_key and p.sublist_key is not null"
                    + " where a.bank_id = #{bankId}";
            // These optional filters must stay in step with findIntegratedData, or the count stops
            // matching the listed rows.
            if (param.get("dataDate") != null && !"".equals(param.get("dataDate"))) {
                sql += " and a.data_date = #{dataDate}";
            }
            if (param.get("accountId") != null && !"".equals(param.get("accountId"))) {
                sql += " and a.account_id like '%' || #{accountId} || '%'";
            }
        } else if (DBType.mysql.equals(JdbcSupportDAO.getDbType())) {
            sql = baseSql
                    + " left join grzh_account_c c on concat(a.DATA_DATE , '_' , a.BANK_ID , '_' , a.ACCOUNT_ID , '_' , a.ACCOUNT_VARIETY , '_' , a.INFO_TYPE) = c.sublist_key and c.sublist_key is not null"
                    + " left join grzh_account_p p on concat(a.DATA_DATE , '_' , a.BANK_ID , '_' , a.ACCOUNT_ID , '_' , a.ACCOUNT_VARIETY , '_' , a.INFO_TYPE) = p.sublist_key and p.sublist_key is not null"
                    + " where a.bank_id = #{bankId}";
            if (param.get("dataDate") != null && !"".equals(param.get("dataDate"))) {
                sql += " and a.data_date = #{dataDate}";
            }
            if (param.get("accountId") != null && !"".equals(param.get("accountId"))) {
                // The MySQL branch builds the same substring pattern with concat.
                sql += " and a.account_id like concat('%', #{accountId}, '%')";
            }
        } else if (DBType.db2.equals(JdbcSupportDAO.getDbType())) {
            sql = baseSql
                    + " left join grzh_account_c c on a.DATA_DATE || '_' || a.BANK_ID || '_' || a.ACCOUNT_ID || '_' || a.ACCOUNT_VARIETY || '_' || a.INFO_TYPE = c.sublist_key and c.sublist_key is not null"
                    + " left join grzh_account_p p on a.DATA_DATE || '_' || a.BANK_ID || '_' || a.ACCOUNT_ID || '_' || a.ACCOUNT_VARIETY || '_' || a.INFO_TYPE = p.sublist_key and p.sublist_key is not null"
                    + " where a.bank_id = #{bankId}";
            if (param.get("dataDate") != null && !"".equals(param.get("dataDate"))) {
                sql += " and a.data_date = #{dataDate}";
            }
            if (param.get("accountId") != null && !"".equals(param.get("accountId"))) {
                // The Db2 filters repeat the Oracle ones.
                sql += " and a.account_id like '%' || #{accountId} || '%'";
            }
        }
        return JdbcUtil.makeSqlCondition(param, sql);
    }


    /**
     * This is the column list shared by findGenerateReport and both with-history queries. It reads
     * the aliases p, c and a, so every query that uses it must name its tables that way. Unlike
     * the list in findIntegratedData, it leaves out remark4, remark5 and DIS_VERIFY_STATUS.
     */
    String messageColumn = "p.deposit_name,p.deposit_identity_type,p.deposit_card_id,p.identity_expire_date,p.identity_office_area,p.deposit_type,"
            + "p.deposit_nation,p.deposit_sex,p.deposit_post,p.deposit_address,p.deposit_phone,a.agent_name,a.agent_identity_type,a.agent_card_id,a.agent_nation,a.agent_phone,a.bank_id,a.account_id,a.account_variety,"
            + "c.card_id,c.card_expire_date,c.account_medium,c.card_end_date,c.card_status,a.account_type,a.binding_i_account_id,a.binding_i_bank_id,a.account_start_date,a.account_end_date,a.account_status,a.currency_id,"
            + "c.is_soldier_safe,c.is_society_safe,a.verify_result,a.not_verify_reason,a.disposal_way,a.info_type,a.open_channel,a.remark_info,a.OPEN_DEAL_CHANNEK,a.IS_JOINT_ACCOUNT,a.OPEN_AREA_CODE";

    /**
     * 生成报文查询（不含历史）
     */
    public String findGenerateReport(Map<String, String> param) {
        // Lists the current rows waiting at the generate step, with their sublist columns, for
        // building a report. The optional param keys bankId, dataDate, disVerifyStatus,
        // disCurrStep, disPreStep, emptyReportId and reportId each add one condition.
        // findGenerateReportCount and findGenerateReportByRowNum repeat this row source and these
        // filters.
        String sql = null;
        StringBuffer dynamicSqlBuffer = new StringBuffer();
        // The where (1=1) start lets each optional condition be appended with a leading " and",
        // whichever of them are present.
        dynamicSqlBuffer.append(" where (1=1)");
        if (param.get("bankId") != null && !"".equals(param.get("bankId"))){
            // bank_id in the derived table already holds the converted pboc_inst_code14, while
            // sublist_bank holds the original bank_id. The OR therefore accepts either form of the
            // bank.
            dynamicSqlBuffer.append(" and (a.BANK_ID = #{bankId,jdbcType=VARCHAR} or a.SUBLIST_BANK = #{bankId,jdbcType=VARCHAR})");
        }
        if (param.get("dataDate") != null && !"".equals(param.get("dataDate"))){
            dynamicSqlBuffer.append(" and a.DATA_DATE = #{dataDate,jdbcType=VARCHAR}");
        }
        if (param.get("disVerifyStatus") != null && !"".equals(param.get("disVerifyStatus"))){
            dynamicSqlBuffer.append(" and a.DIS_VERIFY_STATUS = #{disVerifyStatus,jdbcType=VARCHAR}");
        }
        if (param.get("disCurrStep") != null && !"".equals(param.get("disCurrStep"))){
            // The derived table already keeps only DIS_CURR_STEP = 'generate'. Any other
            // disCurrStep value therefore matches no rows.
            dynamicSqlBuffer.append(" and a.DIS_CURR_STEP = #{disCurrStep,jdbcType=VARCHAR}");
        }
        if (param.get("disPreStep") != null && !"".equals(param.get("disPreStep"))){
            dynamicSqlBuffer.append(" and a.DIS_PRE_STEP = #{disPreStep,jdbcType=VARCHAR}");
        }
        if (param.get("emptyReportId") != null && !"".equals(param.get("emptyReportId"))){
            // Only the presence of emptyReportId matters, since its value is never bound. This
            // keeps rows that no report has claimed yet. If reportId is also given, both
            // conditions apply, and a non-empty reportId then matches nothing.
            dynamicSqlBuffer.append(" and (a.REPORT_ID is null or a.REPORT_ID = '')");
        }
        if (param.get("reportId") != null && !"".equals(param.get("reportId"))){
            dynamicSqlBuffer.append(" and a.REPORT_ID = #{reportId,jdbcType=VARCHAR}");
        }

        // The inner join with jes_inst drops any account whose bank_id has no jes_inst row. For
        // the rest, bank_id is replaced by pboc_inst_code14 and the original value is kept as
        // sublist_bank.
        String fromStr = " from (select a.agent_name,a.agent_identity_type,a.agent_card_id,a.agent_nation,a.agent_phone,i.pboc_inst_code14 bank_id,"
        		+ "a.account_id,a.account_variety,a.account_type,a.binding_i_account_id,a.binding_i_bank_id,a.account_start_date,a.account_end_date,"
        		+ "a.account_status,a.currency_id,a.verify_result,a.not_verify_reason,a.disposal_way,a.info_type,a.open_channel,a.remark_info,a.OPEN_DEAL_CHANNEK,a.IS_JOINT_ACCOUNT,a.OPEN_AREA_CODE,"
                + " a.bank_id sublist_bank,a.data_date,a.DIS_VERIFY_STATUS,a.DIS_CURR_STEP,a.DIS_PRE_STEP ,a.REPORT_ID from grzh_account_a a join jes_inst i on (i.inst_id = a.bank_id) where a.DIS_CURR_STEP = 'generate') a";
        
        if (DBType.oracle.equals(JdbcSupportDAO.getDbType())) {
            // The sublist keys are composed from sublist_bank, the account's own bank_id, not from
            // the converted code. The ORDER BY on the five key columns is the order that
            // findGenerateReportByRowNum numbers.
            sql = "select " + messageColumn + fromStr
                    + " left join grzh_account_p p on (a.data_date || '_' || a.sublist_bank || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = p.sublist_key)"
                    + " left join grzh_account_c c on (a.data_date || '_' || a.sublist_bank || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = c.sublist_key)" + dynamicSqlBuffer.toString()
                    + " order by a.DATA_DATE, a.BANK_ID, a.ACCOUNT_ID, a.ACCOUNT_VARIETY, a.INFO_TYPE";
        } else if (DBType.mysql.equals(JdbcSupportDAO.getDbType())) {
            // This is the same statement, with concat in place of ||.
            sql = "select " + messageColumn + fromStr
                    + " left join grzh_account_p p on (concat(a.data_date , '_' , a.sublist_bank , '_' , a.account_id , '_' , a.account_variety , '_' , a.info_type) = p.sublist_key)"
                    + " left join grzh_account_c c on (concat(a.data_date , '_' , a.sublist_bank , '_' , a.account_id , '_' , a.account_variety , '_' , a.info_type) = c.sublist_key)" + dynamicSqlBuffer.toString()
                    + " order by a.DATA_DATE, a.BANK_ID, a.ACCOUNT_ID, a.ACCOUNT_VARIETY, a.INFO_TYPE";
        } else if (DBType.db2.equals(JdbcSupportDAO.getDbType())) {
            // The Db2 text is identical to the Oracle text.
            sql = "select " + messageColumn + fromStr
                    + " left join grzh_account_p p on (a.data_date || '_' || a.sublist_bank || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = p.sublist_key)"
                    + " left join grzh_account_c c on (a.data_date || '_' || a.sublist_bank || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = c.sublist_key)" + dynamicSqlBuffer.toString()
                    + " order by a.DATA_DATE, a.BANK_ID, a.ACCOUNT_ID, a.ACCOUNT_VARIETY, a.INFO_TYPE";
        }

        return JdbcUtil.makeSqlCondition(param, sql);
    }
    
    
    /**
     * Counts what findGenerateReport lists for the same param. This text has no ORDER BY because a
     * count does not need one.
     */
    public String findGenerateReportCount(Map<String, String> param) {
        String sql = null;
        String selectStr = "select COUNT(*) from ";
        // This derived table must stay identical to the one in findGenerateReport, or the count
        // drifts from the listed rows.
        String fromStr = "(select a.agent_name,a.agent_identity_type,a.agent_card_id,a.agent_nation,a.agent_phone,i.pboc_inst_code14 bank_id,a.account_id,a.account_variety,a.account_type,a.binding_i_account_id,"
                + "a.binding_i_bank_id,a.account_start_date,a.account_end_date,a.account_status,a.currency_id,a.verify_result,a.not_verify_reason,a.disposal_way,a.info_type,a.open_channel,a.remark_info, a.OPEN_DEAL_CHANNEK,a.IS_JOINT_ACCOUNT,a.OPEN_AREA_CODE,"
                + "a.bank_id sublist_bank,a.data_date,a.DIS_VERIFY_STATUS ,a.DIS_CURR_STEP,a.DIS_PRE_STEP ,a.REPORT_ID from grzh_account_a a join jes_inst i on (i.inst_id = a.bank_id) where a.DIS_CURR_STEP = 'generate') a";
        // The filters are copied from findGenerateReport and follow the same rules, including the
        // empty-report and bank conditions.
        StringBuffer dynamicSqlBuffer = new StringBuffer();
        dynamicSqlBuffer.append(" where (1=1)");
        if (param.get("bankId") != null && !"".equals(param.get("bankId"))){
            dynamicSqlBuffer.append(" and (a.BANK_ID = #{bankId,jdbcType=VARCHAR} or a.SUBLIST_BANK = #{bankId,jdbcType=VARCHAR})");
        }
        if (param.get("dataDate") != null && !"".equals(param.get("dataDate"))){
            dynamicSqlBuffer.append(" and a.DATA_DATE = #{dataDate,jdbcType=VARCHAR}");
        }
        if (param.get("disVerifyStatus") != null && !"".equals(param.get("disVerifyStatus"))){
            dynamicSqlBuffer.append(" and a.DIS_VERIFY_STATUS = #{disVerifyStatus,jdbcType=VARCHAR}");
        }
        if (param.get("disCurrStep") != null && !"".equals(param.get("disCurrStep"))){
            dynamicSqlBuffer.append(" and a.DIS_CURR_STEP = #{disCurrStep,jdbcType=VARCHAR}");
        }
        if (param.get("disPreStep") != null && !"".equals(param.get("disPreStep"))){
            dynamicSqlBuffer.append(" and a.DIS_PRE_STEP = #{disPreStep,jdbcType=VARCHAR}");
        }
        if (param.get("emptyReportId") != null && !"".equals(param.get("emptyReportId"))){
            dynamicSqlBuffer.append(" and (a.REPORT_ID is null or a.REPORT_ID = '')");
        }
        if (param.get("reportId") != null && !"".equals(param.get("reportId"))){
            dynamicSqlBuffer.append(" and a.REPORT_ID = #{reportId,jdbcType=VARCHAR}");
        }
        if (DBType.oracle.equals(JdbcSupportDAO.getDbType())) {
            // The left joins are kept even though no p or c column is selected, because extra
            // sublist matches multiply rows and the count has to multiply the same way.
            sql = selectStr + fromStr
                    + " left join grzh_account_p p on (a.data_date || '_' || a.sublist_bank || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = p.sublist_key)"
                    + " left join grzh_account_c c on (a.data_date || '_' || a.sublist_bank || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = c.sublist_key)"
                    + dynamicSqlBuffer.toString();
        } else if (DBType.mysql.equals(JdbcSupportDAO.getDbType())) {
            sql = selectStr + fromStr
                    + " left join grzh_account_p p on (concat(a.data_date , '_' , a.sublist_bank , '_' , a.account_id , '_' , a.account_variety , '_' , a.info_type) = p.sublist_key)"
                    + " left join grzh_account_c c on (concat(a.data_date , '_' , a.sublist_bank , '_' , a.account_id , '_' , a.account_variety , '_' , a.info_type) = c.sublist_key)"
                    + dynamicSqlBuffer.toString();
        } else if (DBType.db2.equals(JdbcSupportDAO.getDbType())) {
            sql = selectStr + fromStr
                    + " left join grzh_account_p p on (a.data_date || '_' || a.sublist_bank || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = p.sublist_key)"
                    + " left join grzh_account_c c on (a.data_date || '_' || a.sublist_bank || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = c.sublist_key)"
                    + dynamicSqlBuffer.toString();
        }

        return JdbcUtil.makeSqlCondition(param, sql);
    }

    /**
     * 根据rowNum、数据日期、法人机构代码查询
     */
    public String findGenerateReportByRowNum(Map<String, String> param) {
        // Fetches the single row at position rn, counting from 1, in findGenerateReport's order
        // under the same filters. For example, rn = 3 returns the third row of that list. The row
        // is found by numbering the list afresh on each call and keeping one row.
        String sql = null;
        // These column names carry no alias prefix because the outer query reads them from a
        // derived table. The string already begins with select.
        String columns =
                "select deposit_name,deposit_identity_type,deposit_card_id,identity_expire_date,identity_office_area,"
                        + "deposit_type,deposit_nation,deposit_sex, deposit_post,deposit_address,deposit_phone,"
                        + "agent_name,agent_identity_type,agent_card_id,agent_nation,agent_phone,bank_id,account_id,"
                        + "account_variety,card_id,card_expire_date,account_medium,card_end_date,card_status,account_type,"
                        + "binding_i_account_id,binding_i_bank_id,account_start_date,account_end_date,account_status,"
                        + "currency_id,is_soldier_safe,is_society_safe,verify_result,not_verify_reason,disposal_way,"
                        + "info_type,open_channel,remark_info,OPEN_DEAL_CHANNEK,IS_JOINT_ACCOUNT,OPEN_AREA_CODE";
        // The filters must match findGenerateReport's, so that a position taken from that list
        // points at the same row here.
        StringBuffer dynamicSqlBuffer = new StringBuffer();
        dynamicSqlBuffer.append(" where (1=1)");
        if (param.get("bankId") != null && !"".equals(param.get("bankId"))){
            dynamicSqlBuffer.append(" and (a.BANK_ID = #{bankId,jdbcType=VARCHAR} or a.SUBLIST_BANK = #{bankId,jdbcType=VARCHAR})");
        }
        if (param.get("dataDate") != null && !"".equals(param.get("dataDate"))){
            dynamicSqlBuffer.append(" and a.DATA_DATE = #{dataDate,jdbcType=VARCHAR}");
        }
        if (param.get("disVerifyStatus") != null && !"".equals(param.get("disVerifyStatus"))){
            dynamicSqlBuffer.append(" and a.DIS_VERIFY_STATUS = #{disVerifyStatus,jdbcType=VARCHAR}");
        }
        if (param.get("disCurrStep") != null && !"".equals(param.get("disCurrStep"))){
            dynamicSqlBuffer.append(" and a.DIS_CURR_STEP = #{disCurrStep,jdbcType=VARCHAR}");
        }
        if (param.get("disPreStep") != null && !"".equals(param.get("disPreStep"))){
            dynamicSqlBuffer.append(" and a.DIS_PRE_STEP = #{disPreStep,jdbcType=VARCHAR}");
        }
        if (param.get("emptyReportId") != null && !"".equals(param.get("emptyReportId"))){
            dynamicSqlBuffer.append(" and (a.REPORT_ID is null or a.REPORT_ID = '')");
        }
        if (param.get("reportId") != null && !"".equals(param.get("reportId"))){
            dynamicSqlBuffer.append(" and a.REPORT_ID = #{reportId,jdbcType=VARCHAR}");
        }
        if (DBType.oracle.equals(JdbcSupportDAO.getDbType())) {
            // ROWNUM is assigned to the rows of the already ordered t, and the outer query
            // compares rn. Testing ROWNUM = 3 directly would never match, because ROWNUM counts
            // only rows already kept, so the first row to pass would have to be row 1.
            sql = columns + " from (select ROWNUM rn , t.* from ( select * from ( " +
                    "select a.agent_name,a.agent_identity_type,a.agent_card_id," +
                    "a.agent_nation,a.agent_phone,i.pboc_inst_code14 bank_id,a.account_id,a.account_variety,a.account_type,a.binding_i_account_id," +
                    "a.binding_i_bank_id,a.account_start_date,a.account_end_date,a.account_status,a.currency_id,a.verify_result,a.not_verify_reason," +
                    " a.disposal_way,a.info_type,a.open_channel,a.remark_info,a.OPEN_DEAL_CHANNEK,a.IS_JOINT_ACCOUNT,a.OPEN_AREA_CODE, a.bank_id sublist_bank," +
                    "a.data_date,a.DIS_VERIFY_STATUS ,a.DIS_CURR_STEP,a.DIS_PRE_STEP ,a.REPORT_ID from grzh_account_a a join jes_inst i on (i.inst_id = a.bank_id) where a.DIS_CURR_STEP = 'generate') a" +
                    " left join grzh_account_p p on (a.data_date || '_' || a.sublist_bank || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = p.sublist_key)"
                    + " left join grzh_account_c c on (a.data_date || '_' || a.sublist_bank || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = c.sublist_key)" + dynamicSqlBuffer.toString()
                    + " order by a.DATA_DATE, a.BANK_ID, a.ACCOUNT_ID, a.ACCOUNT_VARIETY, a.INFO_TYPE) t ) where rn=#{rn,jdbcType=VARCHAR}";

        } else if (DBType.mysql.equals(JdbcSupportDAO.getDbType())) {
            // row_number() numbers the rows in the order of findGenerateReport, afresh on every
            // call, and the outer query keeps the one whose rn equals #{rn}. The order sits in the
            // over clause because MariaDB drops an ORDER BY of a derived table without LIMIT. The
            // derived table is aliased m, as MySQL requires for every derived table.
            sql = columns + " FROM ( " +
                    "select row_number() over(ORDER BY t.DATA_DATE,t.BANK_ID,t.ACCOUNT_ID,t.ACCOUNT_VARIETY,t.INFO_TYPE) as rn, t.* from ( SELECT a.agent_name,a.agent_identity_type," +
                    "a.agent_card_id,a.agent_nation,a.agent_phone,a.bank_id,a.account_id,a.account_variety,a.account_type," +
                    "a.binding_i_account_id,a.binding_i_bank_id,a.account_start_date,a.account_end_date,a.account_status," +
                    "a.currency_id,a.verify_result,a.not_verify_reason,a.disposal_way,a.info_type,a.open_channel,a.remark_info,a.OPEN_DEAL_CHANNEK," +
                    "a.IS_JOINT_ACCOUNT,a.OPEN_AREA_CODE,a.sublist_bank,a.data_date,a.DIS_VERIFY_STATUS,a.DIS_CURR_STEP,a.DIS_PRE_STEP,a.REPORT_ID," +
                    "p.CUSTOMER_ID,p.DEPOSIT_NAME,p.DEPOSIT_IDENTITY_TYPE,p.DEPOSIT_CARD_ID,p.IDENTITY_EXPIRE_DATE,p.IDENTITY_OFFICE_AREA,p.DEPOSIT_TYPE," +
                    "p.DEPOSIT_NATION,p.DEPOSIT_SEX,p.DEPOSIT_POST,p.DEPOSIT_ADDRESS,p.DEPOSIT_PHONE,p.FIRST_ORDER,p.DIS_USER,p.DIS_OPERATE_FLAG,p.DIS_DATA_FROM," +
                    "p.DIS_EDIT_LOCK,p.DIS_DATA_DATE,p.DIS_BANK_ID,p.SUBLIST_KEY,c.CARD_ID,c.CARD_EXPIRE_DATE,c.CARD_TYPE,c.IS_SOLDIER_SAFE,c.IS_SOCIETY_SAFE," +
                    "c.IS_MAIN_CARD,c.ACCOUNT_MEDIUM,c.CARD_END_DATE,c.CARD_STATUS FROM ( SELECT a.agent_name,a.agent_identity_type,a.agent_card_id,a.agent_nation," +
                    "a.agent_phone,i.pboc_inst_code14 bank_id,a.account_id,a.account_variety,a.account_type,a.binding_i_account_id,a.binding_i_bank_id,a.account_start_date," +
                    "a.account_end_date,a.account_status,a.currency_id,a.verify_result,a.not_verify_reason,a.disposal_way,a.info_type,a.open_channel,a.remark_info," +
                    "a.OPEN_DEAL_CHANNEK,a.IS_JOINT_ACCOUNT,a.OPEN_AREA_CODE,a.bank_id sublist_bank,a.data_date,a.DIS_VERIFY_STATUS,a.DIS_CURR_STEP," +
                    "a.DIS_PRE_STEP,a.REPORT_ID FROM grzh_account_a a JOIN jes_inst i ON (i.inst_id = a.bank_id) WHERE a.DIS_CURR_STEP = 'generate' ) a" +
                    " LEFT JOIN grzh_account_p p ON ( concat(a.data_date , '_' , a.sublist_bank , '_' , a.account_id , '_' , a.account_variety , '_' , a.info_type) = p.sublist_key )"
                    + " LEFT JOIN grzh_account_c c ON ( concat(a.data_date , '_' , a.sublist_bank , '_' , a.account_id , '_' , a.account_variety , '_' , a.info_type) = c.sublist_key )"
                    +  dynamicSqlBuffer.toString() + " ORDER BY a.DATA_DATE,a.BANK_ID,a.ACCOUNT_ID,a.ACCOUNT_VARIETY,a.INFO_TYPE ) t )"
                    + " m WHERE rn=#{rn,jdbcType=VARCHAR}";

        } else if (DBType.db2.equals(JdbcSupportDAO.getDbType())) {
            // The order of findGenerateReport sits in the over clause. a.*, p.* and c.* feed the
            // unqualified outer column names, and the outer WHERE keeps the row whose rn matches.
            sql = columns +
                    " from ( select row_number() over(order by a.DATA_DATE, a.BANK_ID, a.ACCOUNT_ID, a.ACCOUNT_VARIETY, a.INFO_TYPE) as rn," +
                    " a.*,p.*,c.* from (select a.agent_name,a.agent_identity_type,a.agent_card_id," +
                    "a.agent_nation,a.agent_phone,i.pboc_inst_code14 bank_id,a.account_id,a.account_variety,a.account_type," +
                    "a.binding_i_account_id,a.binding_i_bank_id,a.account_start_date,a.account_end_date,a.account_status," +
                    "a.currency_id,a.verify_result,a.not_verify_reason,a.disposal_way,a.info_type,a.open_channel,a.remark_info," +
                    "a.OPEN_DEAL_CHANNEK,a.IS_JOINT_ACCOUNT,a.OPEN_AREA_CODE,a.bank_id sublist_bank,a.data_date," +
                    "a.DIS_VERIFY_STATUS,a.DIS_CURR_STEP,a.DIS_PRE_STEP,a.REPORT_ID" +
                    " from grzh_account_a a join jes_inst i on (i.inst_id = a.bank_id) where a.DIS_CURR_STEP = 'generate') " +
                    "a left join grzh_account_p p" +
                    " on (a.data_date || '_' || a.sublist_bank || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = p.sublist_key)" +
                    " left join grzh_account_c c on (a.data_date || '_' || a.sublist_bank || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = c.sublist_key)" +
                    dynamicSqlBuffer.toString() + " ) where rn = #{rn,jdbcType=VARCHAR}";
        }

        return JdbcUtil.makeSqlCondition(param, sql);
    }

    /**
     * Counts the history-table rows that findGenerateReportWithHistory returns for the same param,
     * with the same joins and filters. The filters are the same set as for the current-table
     * queries.
     */
    public String findGenerateReportWithHistoryCount(Map<String, String> param){
        String sql = null;
        StringBuffer dynamicSqlBuffer = new StringBuffer();
        dynamicSqlBuffer.append(" where (1=1)");
        if (param.get("bankId") != null && !"".equals(param.get("bankId"))){
            dynamicSqlBuffer.append(" and (a.BANK_ID = #{bankId,jdbcType=VARCHAR} or a.SUBLIST_BANK = #{bankId,jdbcType=VARCHAR})");
        }
        if (param.get("dataDate") != null && !"".equals(param.get("dataDate"))){
            dynamicSqlBuffer.append(" and a.DATA_DATE = #{dataDate,jdbcType=VARCHAR}");
        }
        if (param.get("disVerifyStatus") != null && !"".equals(param.get("disVerifyStatus"))){
            dynamicSqlBuffer.append(" and a.DIS_VERIFY_STATUS = #{disVerifyStatus,jdbcType=VARCHAR}");
        }
        if (param.get("disCurrStep") != null && !"".equals(param.get("disCurrStep"))){
            dynamicSqlBuffer.append(" and a.DIS_CURR_STEP = #{disCurrStep,jdbcType=VARCHAR}");
        }
        if (param.get("disPreStep") != null && !"".equals(param.get("disPreStep"))){
            dynamicSqlBuffer.append(" and a.DIS_PRE_STEP = #{disPreStep,jdbcType=VARCHAR}");
        }
        if (param.get("emptyReportId") != null && !"".equals(param.get("emptyReportId"))){
            dynamicSqlBuffer.append(" and (a.REPORT_ID is null or a.REPORT_ID = '')");
        }
        if (param.get("reportId") != null && !"".equals(param.get("reportId"))){
            dynamicSqlBuffer.append(" and a.REPORT_ID = #{reportId,jdbcType=VARCHAR}");
        }
        if (DBType.oracle.equals(JdbcSupportDAO.getDbType())) {
            // History sublist keys start with the version, for example 3_20200131_B1_A9_1_2. The
            // join also compares VERSION, so each history row meets only the sublist rows of its
            // own version. The select list is wrapped and counted outside.
            sql = "select count(*) from ( select ''" +
                    " sublist_bank," + messageColumn+
                    " from grzh_account_a_history a"+
                    " left join grzh_account_p_history p on (a.version || '_' || a.data_date || '_' || a.bank_id || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = p.sublist_key and a.VERSION = p.VERSION)"+
                    " left join grzh_account_c_history c on (a.version || '_' || a.data_date || '_' || a.bank_id || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = c.sublist_key and a.VERSION = c.VERSION)"+ dynamicSqlBuffer.toString()+" )";
        } else if (DBType.mysql.equals(JdbcSupportDAO.getDbType())) {
            // Here the derived table is aliased t, because MySQL requires an alias for every
            // derived table.
            sql = "select count(*) from ( select ''" +
                    " sublist_bank," + messageColumn+
                    " from grzh_account_a_history a"+
                    " left join grzh_account_p_history p on (concat(a.version , '_' , a.data_date , '_' , a.bank_id , '_' , a.account_id , '_' , a.account_variety , '_' , a.info_type) = p.sublist_key and a.VERSION = p.VERSION)"+
                    " left join grzh_account_c_history c on (concat(a.version , '_' , a.data_date , '_' , a.bank_id , '_' , a.account_id , '_' , a.account_variety , '_' , a.info_type) = c.sublist_key and a.VERSION = c.VERSION)"+ dynamicSqlBuffer.toString()+" ) t";
        } else if (DBType.db2.equals(JdbcSupportDAO.getDbType())) {
            // The Db2 text repeats the Oracle one, with || building the versioned key.
            sql = "select count(*) from ( select ''" +
                    " sublist_bank," + messageColumn+
                    " from grzh_account_a_history a"+
                    " left join grzh_account_p_history p on (a.version || '_' || a.data_date || '_' || a.bank_id || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = p.sublist_key and a.VERSION = p.VERSION)"+
                    " left join grzh_account_c_history c on (a.version || '_' || a.data_date || '_' || a.bank_id || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = c.sublist_key and a.VERSION = c.VERSION)"+ dynamicSqlBuffer.toString()+" )";
        }
        return JdbcUtil.makeSqlCondition(param, sql);
    }

    /**
     * 生成报文查询（含历史）
     */
    public String findGenerateReportWithHistory(Map<String, String> param) {
        // Lists history rows with their versioned sublist columns under the same filter set as
        // findGenerateReport. Unlike that method, it reads bank_id straight from the history row,
        // with no jes_inst conversion.
        String sql = null;
        StringBuffer dynamicSqlBuffer = new StringBuffer();
        dynamicSqlBuffer.append(" where (1=1)");
        if (param.get("bankId") != null && !"".equals(param.get("bankId"))){
            dynamicSqlBuffer.append(" and (a.BANK_ID = #{bankId,jdbcType=VARCHAR} or a.SUBLIST_BANK = #{bankId,jdbcType=VARCHAR})");
        }
        if (param.get("dataDate") != null && !"".equals(param.get("dataDate"))){
            dynamicSqlBuffer.append(" and a.DATA_DATE = #{dataDate,jdbcType=VARCHAR}");
        }
        if (param.get("disVerifyStatus") != null && !"".equals(param.get("disVerifyStatus"))){
            dynamicSqlBuffer.append(" and a.DIS_VERIFY_STATUS = #{disVerifyStatus,jdbcType=VARCHAR}");
        }
        if (param.get("disCurrStep") != null && !"".equals(param.get("disCurrStep"))){
            dynamicSqlBuffer.append(" and a.DIS_CURR_STEP = #{disCurrStep,jdbcType=VARCHAR}");
        }
        if (param.get("disPreStep") != null && !"".equals(param.get("disPreStep"))){
            dynamicSqlBuffer.append(" and a.DIS_PRE_STEP = #{disPreStep,jdbcType=VARCHAR}");
        }
        if (param.get("emptyReportId") != null && !"".equals(param.get("emptyReportId"))){
            dynamicSqlBuffer.append(" and (a.REPORT_ID is null or a.REPORT_ID = '')");
        }
        if (param.get("reportId") != null && !"".equals(param.get("reportId"))){
            dynamicSqlBuffer.append(" and a.REPORT_ID = #{reportId,jdbcType=VARCHAR}");
        }
        if (DBType.oracle.equals(JdbcSupportDAO.getDbType())) {
            // sublist_bank comes back as a constant empty string in front of the shared columns.
            // The text has no ORDER BY, so row order is whatever the database returns.
            sql = "select '' sublist_bank,"
                    + messageColumn
                    + " from grzh_account_a_history a"
                    + " left join grzh_account_p_history p on (a.version || '_' || a.data_date || '_' || a.bank_id || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = p.sublist_key and a.VERSION = p.VERSION)"
                    + " left join grzh_account_c_history c on (a.version || '_' || a.data_date || '_' || a.bank_id || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = c.sublist_key and a.VERSION = c.VERSION)"
                    + dynamicSqlBuffer.toString();
        } else if (DBType.mysql.equals(JdbcSupportDAO.getDbType())) {
            // This is the same statement, with concat building the versioned key.
            sql = "select '' sublist_bank,"
                    + messageColumn
                    + " from grzh_account_a_history a"
                    + " left join grzh_account_p_history p on (concat(a.version , '_' , a.data_date , '_' , a.bank_id , '_' , a.account_id , '_' , a.account_variety , '_' , a.info_type) = p.sublist_key and a.VERSION = p.VERSION)"
                    + " left join grzh_account_c_history c on (concat(a.version , '_' , a.data_date , '_' , a.bank_id , '_' , a.account_id , '_' , a.account_variety , '_' , a.info_type) = c.sublist_key and a.VERSION = c.VERSION)"
                    + dynamicSqlBuffer.toString();
        } else if (DBType.db2.equals(JdbcSupportDAO.getDbType())) {
            // The Db2 text is identical to the Oracle text.
            sql = "select '' sublist_bank,"
                    + messageColumn
                    + " from grzh_account_a_history a"
                    + " left join grzh_account_p_history p on (a.version || '_' || a.data_date || '_' || a.bank_id || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = p.sublist_key and a.VERSION = p.VERSION)"
                    + " left join grzh_account_c_history c on (a.version || '_' || a.data_date || '_' || a.bank_id || '_' || a.account_id || '_' || a.account_variety || '_' || a.info_type = c.sublist_key and a.VERSION = c.VERSION)"
                    + dynamicSqlBuffer.toString();
        }

        return JdbcUtil.makeSqlCondition(param, sql);
    }

    /**
     * 更新数据批量加锁REPORT_ID
     */
    public String partLockGenerateReportDataWithLockKey(Map<String, String> param) {
        // Moves up to rowNum current rows that carry lockKey in REPORT_ID over to reportId, and
        // leaves the rest under lockKey. For example, with 1000 rows under lockKey and a rowNum of
        // 300, one call moves 300 rows and leaves 700. Calling again with a new reportId takes the
        // next batch. No ordering is given, so which rows go first is up to the database.
        String sql = null;
        if (DBType.oracle.equals(JdbcSupportDAO.getDbType())) {
            // ROWNUM <= rowNum stops the update after that many matched rows.
            sql = "update grzh_account_a set REPORT_ID = #{reportId,jdbcType=VARCHAR} where REPORT_ID = #{lockKey,jdbcType=VARCHAR} AND ROWNUM <= #{rowNum,jdbcType=VARCHAR}";
        } else if (DBType.mysql.equals(JdbcSupportDAO.getDbType())) {
            // MySQL caps an UPDATE with LIMIT.
            sql = "update GRZH_ACCOUNT_A set REPORT_ID = #{reportId,jdbcType=VARCHAR} where REPORT_ID = #{lockKey,jdbcType=VARCHAR} limit #{rowNum,jdbcType=VARCHAR}";
        } else if (DBType.db2.equals(JdbcSupportDAO.getDbType())) {
            // Db2 updates a fullselect limited by fetch first n rows only, which caps how many
            // rows change.
            sql = "update ( select * from GRZH_ACCOUNT_A where REPORT_ID = #{lockKey,jdbcType=VARCHAR} fetch first  #{rowNum,jdbcType=VARCHAR}  rows only ) set REPORT_ID = #{reportId,jdbcType=VARCHAR}";
        }
        return JdbcUtil.makeSqlCondition(param, sql);
    }

    /**
     * 通过reportID对当前版本数据进行锁定
     */
    public String lockReportData(Map<String, Object> param) {
        // Claims unclaimed generate-step rows of one bank and date for reportId. Only rows whose
        // REPORT_ID is null or empty qualify, so rows already claimed stay with their report. For
        // example, with 500 unclaimed rows and a rowNum of 200, three calls with different
        // reportIds tag 200, 200 and 100 rows.
        String sql = null;
        if (DBType.oracle.equals(JdbcSupportDAO.getDbType())) {
            // rowNum must parse as an integer: String.valueOf turns a missing value into "null",
            // and parseInt then throws NumberFormatException. A value of 0 selects the uncapped
            // form of the update.
            if (Integer.parseInt(String.valueOf(param.get("rowNum"))) != 0) {
                // ROWNUM <= rowNum caps how many rows this call claims.
                sql = "update GRZH_ACCOUNT_A a set " +
                        " a.REPORT_ID = #{reportId,jdbcType=VARCHAR} where a.DATA_DATE = #{dataDate,jdbcType=VARCHAR} " +
                        "and ROWNUM <= #{rowNum,jdbcType=VARCHAR}" +
                        " and a.DIS_CURR_STEP = 'generate' and a.BANK_ID = #{bankId,jdbcType=VARCHAR} and (a.REPORT_ID is null or a.REPORT_ID = '') ";
            } else {
                // Without a cap, every matching unclaimed row gets reportId in a single statement.
                sql = "update GRZH_ACCOUNT_A a set " +
                        " a.REPORT_ID = #{reportId,jdbcType=VARCHAR} where a.DATA_DATE = #{dataDate,jdbcType=VARCHAR} " +
                        "and a.DIS_CURR_STEP = 'generate' and a.BANK_ID = #{bankId,jdbcType=VARCHAR} and (a.REPORT_ID is null or a.REPORT_ID = '') ";
            }
        } else if (DBType.mysql.equals(JdbcSupportDAO.getDbType())) {
            if (Integer.parseInt(String.valueOf(param.get("rowNum"))) != 0) {
                // Here LIMIT caps the MySQL update to rowNum rows.
                sql = "update GRZH_ACCOUNT_A t set " +
                        "t.REPORT_ID = #{reportId,jdbcType=VARCHAR} where t.DATA_DATE = #{dataDate,jdbcType=VARCHAR} "
                        +
                        "and t.DIS_CURR_STEP = 'generate' and t.BANK_ID = #{bankId,jdbcType=VARCHAR} and (t.REPORT_ID is null or t.REPORT_ID = '') " +
                        "limit #{rowNum,jdbcType=VARCHAR}";
            } else {
                sql = "update GRZH_ACCOUNT_A t set " +
                        "t.REPORT_ID = #{reportId,jdbcType=VARCHAR} where t.DATA_DATE = #{dataDate,jdbcType=VARCHAR} "
                        +
                        "and t.DIS_CURR_STEP = 'generate' and t.BANK_ID = #{bankId,jdbcType=VARCHAR} and (t.REPORT_ID is null or t.REPORT_ID = '') ";
            }
        } else if (DBType.db2.equals(JdbcSupportDAO.getDbType())) {
            if (Integer.parseInt(String.valueOf(param.get("rowNum"))) != 0) {
                // Db2 updates a fullselect with fetch first n rows only to apply the cap.
                sql = "update (select * from GRZH_ACCOUNT_A a where " +
                        "a.DATA_DATE = #{dataDate,jdbcType=VARCHAR} " +
                        "and a.DIS_CURR_STEP = 'generate' and a.BANK_ID = #{bankId,jdbcType=VARCHAR}  and (a.REPORT_ID is null or a.REPORT_ID = '')" +
                        " fetch first  #{rowNum,jdbcType=VARCHAR}  rows only) set REPORT_ID = #{reportId,jdbcType=VARCHAR} ";
            } else if (Integer.parseInt(String.valueOf(param.get("rowNum"))) == 0 || param.get("rowNum")== null) {
                sql = "update GRZH_ACCOUNT_A a set " +
                        " a.REPORT_ID = #{reportId,jdbcType=VARCHAR} where a.DATA_DATE = #{dataDate,jdbcType=VARCHAR} " +
                        "and a.DIS_CURR_STEP = 'generate' and a.BANK_ID = #{bankId,jdbcType=VARCHAR} and (a.REPORT_ID is null or a.REPORT_ID = '')";
            }
        }
        // This method returns its text directly, without passing it through
        // JdbcUtil.makeSqlCondition as the other methods do.
        return sql;
    }

    /**
     * 根据账户信息表当前版本的REPORT_ID对历史表最新版本进行数据加锁
     */
    public String lockReportDataWithHistory(Map<String, String> param) {
        // Copies each current row's REPORT_ID onto the newest history version of the same key, for
        // one dataDate and bankId. It copies whatever the current rows hold at the time, so it
        // carries a report id only after lockReportData or partLockGenerateReportDataWithLockKey
        // has written one.
        String sql = null;
        if (DBType.oracle.equals(JdbcSupportDAO.getDbType())) {
            // The SET subquery reads the matching current row. The first EXISTS ensures such a row
            // exists, so no history row is set to null for lack of a match. The second EXISTS
            // keeps only rows whose version equals the key's max(version) for the given date and
            // bank.
            sql = "update GRZH_ACCOUNT_A_HISTORY m "
                    + "set m.report_id = (select n.report_id from GRZH_ACCOUNT_A n where m.data_date = n.data_date and"
                    + " m.bank_id = n.bank_id and m.account_id = n.account_id and m.account_variety = n.account_variety and m.info_type = n.info_type)"
                    + " where exists (select 1 from GRZH_ACCOUNT_A n where m.data_date = n.data_date and m.bank_id = n.bank_id and m.account_id = n.account_id"
                    + " and m.account_variety = n.account_variety and m.info_type = n.info_type)"
                    + " and exists (select 1 from (select b.DATA_DATE, b.BANK_ID, b.ACCOUNT_ID, b.ACCOUNT_VARIETY, b.INFO_TYPE, max(b.version)"
                    + " version from GRZH_ACCOUNT_A_HISTORY b where b.data_date = #{dataDate, jdbcType = VARCHAR} AND b.BANK_ID = #{bankId, jdbcType = VARCHAR} group by b.DATA_DATE, b.BANK_ID, b.ACCOUNT_ID, b.ACCOUNT_VARIETY, "
                    + "b.INFO_TYPE) a where m.data_date = a.data_date and m.bank_id = a.bank_id and m.account_id = a.account_id and m.account_variety = a.account_variety "
                    + "and m.info_type = a.info_type and m.version = a.version)";
        } else if (DBType.mysql.equals(JdbcSupportDAO.getDbType())) {
            // MySQL joins a grouped derived table instead. It takes max(VERSION) only over history
            // rows whose DIS_PRE_STEP is 'generate' and whose current row has a non-null
            // REPORT_ID. It then sets that version's REPORT_ID from the joined current row.
            sql = "UPDATE GRZH_ACCOUNT_A_HISTORY ah "
                    + "join (SELECT max(tah.VERSION) VERSION,tah.DATA_DATE,tah.BANK_ID,tah.ACCOUNT_ID,tah.ACCOUNT_VARIETY,tah.INFO_TYPE,"
                    + "ta.REPORT_ID FROM GRZH_ACCOUNT_A_HISTORY tah join grzh_account_a ta on ( ta.DATA_DATE = tah.DATA_DATE and ta.BANK_ID = tah.BANK_ID and "
                    + "ta.ACCOUNT_ID = tah.ACCOUNT_ID and ta.ACCOUNT_VARIETY = tah.ACCOUNT_VARIETY and ta.INFO_TYPE = tah.INFO_TYPE and ta.REPORT_ID IS NOT NULL )"
                    + " WHERE tah.DATA_DATE = #{dataDate, jdbcType = VARCHAR}  AND tah.DIS_PRE_STEP = 'generate'"
                    + " AND tah.BANK_ID = #{bankId, jdbcType = VARCHAR} GROUP BY tah.DATA_DATE,tah.BANK_ID,tah.ACCOUNT_ID,tah.ACCOUNT_VARIETY,tah.INFO_TYPE,"
                    + "ta.REPORT_ID ) a on ( a.VERSION = ah.VERSION and a.DATA_DATE = ah.DATA_DATE and a.BANK_ID = ah.BANK_ID and "
                    + "a.ACCOUNT_ID = ah.ACCOUNT_ID and a.ACCOUNT_VARIETY = ah.ACCOUNT_VARIETY and a.INFO_TYPE = ah.INFO_TYPE ) set ah.REPORT_ID = a.REPORT_ID";
        } else if (DBType.db2.equals(JdbcSupportDAO.getDbType())) {
            // The Db2 text matches the Oracle statement apart from a leading tab character.
            sql = "\tupdate GRZH_ACCOUNT_A_HISTORY m "
                    + "set m.report_id = (select n.report_id from GRZH_ACCOUNT_A n where m.data_date = n.data_date and"
                    + " m.bank_id = n.bank_id and m.account_id = n.account_id and m.account_variety = n.account_variety and m.info_type = n.info_type)"
                    + " where exists (select 1 from GRZH_ACCOUNT_A n where m.data_date = n.data_date and m.bank_id = n.bank_id and m.account_id = n.account_id"
                    + " and m.account_variety = n.account_variety and m.info_type = n.info_type)"
                    + " and exists (select 1 from (select b.DATA_DATE, b.BANK_ID, b.ACCOUNT_ID, b.ACCOUNT_VARIETY, b.INFO_TYPE, max(b.version)"
                    + " version from GRZH_ACCOUNT_A_HISTORY b where b.data_date = #{dataDate, jdbcType = VARCHAR} AND b.BANK_ID = #{bankId, jdbcType = VARCHAR}"
                    + " group by b.DATA_DATE, b.BANK_ID, b.ACCOUNT_ID, b.ACCOUNT_VARIETY, "
                    + "b.INFO_TYPE) a where m.data_date = a.data_date and m.bank_id = a.bank_id and m.account_id = a.account_id and m.account_variety = a.account_variety "
                    + "and m.info_type = a.info_type and m.version = a.version)";
        }
        return JdbcUtil.makeSqlCondition(param, sql);
    }
}

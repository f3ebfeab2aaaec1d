/*
 * Reads an account's current rows and its history rows so the two can be compared.
 * getCurrentAccount fetches one GRZH_ACCOUNT_A row by bank id, data date, account id, variety and
 * info type, and getAccountHistoryWithVersion adds VERSION to the same five keys on
 * GRZH_ACCOUNT_A_HISTORY. Card rows (grzh_account_c) and customer rows (grzh_account_p) are
 * fetched by sublist key, and their history tables are restricted to one version. The two
 * provider-built history queries take their SQL from GrzhSqlProvider and map columns through the
 * result map comparerMap, while the other statements map by column aliases.
 */
package jes.ioc.dao.grzh;

import java.util.List;

import jes.ioc.entity.grzh.Account;
import jes.ioc.entity.grzh.AccountHistory;
import jes.ioc.entity.grzh.Card;
import jes.ioc.entity.grzh.CardHistory;
import jes.ioc.entity.grzh.Customer;
import jes.ioc.entity.grzh.CustomerHistory;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;

public interface ComparerMapper {

    /**
     * 获取A健账户主体信息的当前表数据
     *
     * @param bankId         银行标识
     * @param dataDate       数据日期
     * @param accountId      账户标识
     * @param accountVariety 币种
     * @param infoType       信息类型
     */
    @Select({
            "select data_Date dataDate ,bank_Id bankId,account_Id accountId,account_Variety accountVariety,agent_Name agentName,customer_Id customerId," ,
            "agent_Identity_Type agentIdentityType,agent_Card_Id agentCardId,agent_Nation agentNation,agent_Phone agentPhone," ,
            "account_Type accountType,binding_I_Account_Id bindingIAccountId,binding_I_Bank_Id bindingIBankId,account_Start_Date accountStartDate," ,
            "account_End_Date accountEndDate,account_Status accountStatus,currency_Id currencyId,verify_Result verifyResult,not_Verify_Reason notVerifyReason," ,
            "disposal_Way disposalWay,info_Type infoType,open_Channel openChannel,remark_Info remarkInfo,report_Id reportId,OPEN_DEAL_CHANNEK openDealChannek,IS_JOINT_ACCOUNT isJointAccount ,OPEN_AREA_CODE openAreaCode,",
            "OPEN_DEAL_CHANNEK,IS_JOINT_ACCOUNT,OPEN_AREA_CODE,remark4,remark5,dis_User disUser," ,
            "dis_Operate_Flag disOperateFlag,dis_Data_From disDataFrom,dis_Edit_Lock disEditLock,dis_Verify_Status disVerifyStatus,dis_Data_Date disDataDate," ,
            "dis_Bank_Id disBankId,dis_Flow_Id disFlowId,dis_Flow_Status disFlowStatus,dis_Curr_Step disCurrStep,dis_Curr_Inst disCurrInst,dis_Pre_Opt_User disPreOptUser," ,
            "dis_Pre_Opt_Date disPreOptDate,dis_Pre_Step disPreStep,dis_Create_User disCreateUser,dis_Create_Date disCreateDate,dis_Modify_User disModifyUser,dis_Modify_Date disModifyDate  " ,
            "FROM GRZH_ACCOUNT_A ",
            "WHERE bank_id = #{BANK_ID, jdbcType=VARCHAR} " ,
            "and DATA_DATE=#{DATA_DATE, jdbcType=VARCHAR} " ,
            "and ACCOUNT_ID=#{ACCOUNT_ID ,jdbcType=VARCHAR} ",
            "and ACCOUNT_VARIETY=#{ACCOUNT_VARIETY, jdbcType=VARCHAR} ",
            "and INFO_TYPE=#{INFO_TYPE, jdbcType=VARCHAR}",
    })
    Account getCurrentAccount(@Param("BANK_ID") String bankId, @Param("DATA_DATE") String dataDate,
                              @Param("ACCOUNT_ID") String accountId, @Param("ACCOUNT_VARIETY") String accountVariety,
                              @Param("INFO_TYPE") String infoType);

    /**
     * 获取健账户授权信息的当前表的数据
     *
     * @param sublistkey 子记录键。sublist_key（account_a）=sublist_key（account_c）
     */
    @Select({
            "SELECT card_Id cardId,customer_Id customerId,card_Expire_Date cardExpireDate,card_Type cardType,is_Soldier_Safe isSoldierSafe,is_Society_Safe isSocietySafe,is_Main_Card isMainCard,account_Medium accountMedium," ,
            "card_End_Date cardEndDate,card_Status cardStatus,sublist_Key sublistKey,data_Date dataDate,dis_User disUser,dis_Operate_Flag disOperateFlag," ,
            "dis_Data_From disDataFrom,dis_Edit_Lock disEditLock,dis_Verify_Status disVerifyStatus,dis_Data_Date disDataDate,dis_Bank_Id disBankId" ,
            "FROM grzh_account_c WHERE sublist_Key=#{sublistKey,jdbcType=VARCHAR}"
    })
    List<Card> getCurrentCard(@Param("sublistKey") String sublistkey);

    /**
     * 获取存取款人相关信息的当前表的数据
     *
     * @param sublistkey 子记录键。sublist_key（account_a）= sublist_key（account_p）
     */
    @Select({
            "SELECT customer_Id customerId,deposit_Name depositName,deposit_Identity_Type depositIdentityType,deposit_Card_Id depositCardId," ,
            "identity_Expire_Date identityExpireDate,identity_Office_Area identityOfficeArea,deposit_Type depositType,deposit_Nation depositNation," ,
            "deposit_Sex depositSex,deposit_Post depositPost,deposit_Address depositAddress,deposit_Phone depositPhone,sublist_Key sublistKey," ,
            "data_Date dataDate,first_Order firstOrder,dis_User disUser,dis_Operate_Flag disOperateFlag,dis_Data_From disDataFrom,dis_Edit_Lock disEditLock," ,
            "dis_Verify_Status disVerifyStatus,dis_Data_Date disDataDate,dis_Bank_Id disBankId FROM grzh_account_p WHERE SUBLIST_KEY=#{sublistKey,jdbcType=VARCHAR}"
    })
    List<Customer> getCurrentCustomer(@Param("sublistKey") String sublistkey);

    /**
     * 获取A健账户主体信息的历史表数据（动态语句）
     *
     * @param bankId         银行标识
     * @param dataDate       数据日期
     * @param accountId      账户标识
     * @param accountVariety 币种
     * @param infoType       信息类型
     */
    @SelectProvider(type = GrzhSqlProvider.class, method = "getAccountHistory")
    @ResultMap("comparerMap")
    AccountHistory getAccountHistory(@Param("BANK_ID") String bankId, @Param("DATA_DATE") String dataDate,
                                     @Param("ACCOUNT_ID") String accountId, @Param("ACCOUNT_VARIETY") String accountVariety,
                                     @Param("INFO_TYPE") String infoType);

    /**
     * 查询审核相关的多个账户历史数据（动态语句）
     *
     * @param bankId         银行标识
     * @param dataDate       数据日期
     * @param accountId      账户标识
     * @param accountVariety 币种
     * @param infoType       信息类型
     */
    @SelectProvider(type = GrzhSqlProvider.class, method = "getAuditAccountHistorys")
    @ResultMap(value = "comparerMap")
    List<AccountHistory> getAuditAccountHistorys(@Param("BANK_ID") String bankId, @Param("DATA_DATE") String dataDate,
                                                 @Param("ACCOUNT_ID") String accountId, @Param("ACCOUNT_VARIETY") String accountVariety,
                                                 @Param("INFO_TYPE") String infoType);

    /**
     * 查询健账户授权信息历史表中指定版本的数据
     *
     * @param sublistkey 子记录键
     * @param version    版本号
     */
    @Select({
            "SELECT VERSION version,card_Id cardId,customer_Id customerId,card_Expire_Date cardExpireDate,card_Type cardType,is_Soldier_Safe isSoldierSafe,is_Society_Safe isSocietySafe,is_Main_Card isMainCard,account_Medium accountMedium," ,
            "card_End_Date cardEndDate,card_Status cardStatus,sublist_Key sublistKey,data_Date dataDate",
            "FROM grzh_account_c_history WHERE sublist_Key=#{sublistKey,jdbcType=VARCHAR} and version=#{version,jdbcType=VARCHAR} ORDER BY VERSION DESC"
    })
    List<CardHistory> getCardHistory(@Param("sublistKey") String sublistkey, @Param("version") String version);

    /**
     * 查询存取款人信息历史表中指定版本的数据
     *
     * @param sublistkey 子记录键
     * @param version    版本号
     */
    @Select({
            "SELECT VERSION version ,customer_Id customerId,deposit_Name depositName,deposit_Identity_Type depositIdentityType,deposit_Card_Id depositCardId," ,
            "identity_Expire_Date identityExpireDate,identity_Office_Area identityOfficeArea,deposit_Type depositType,deposit_Nation depositNation," ,
            "deposit_Sex depositSex,deposit_Post depositPost,deposit_Address depositAddress,deposit_Phone depositPhone,sublist_Key sublistKey," ,
            "data_Date dataDate,first_Order firstOrder,dis_User disUser,dis_Operate_Flag disOperateFlag,dis_Data_From disDataFrom,dis_Edit_Lock disEditLock," ,
            "dis_Verify_Status disVerifyStatus,dis_Data_Date disDataDate,dis_Bank_Id disBankId FROM grzh_account_p_history WHERE SUBLIST_KEY=#{sublistKey,jdbcType=VARCHAR} and version=#{version,jdbcType=VARCHAR}",
            "ORDER BY VERSION DESC"
    })
    List<CustomerHistory> getCustomerHistory(@Param("sublistKey") String sublistkey, @Param("version") String version);

    /**
     * 获取A健账户主体信息的指定历史表对象
     *
     * @param version        版本号
     * @param bankId         银行标识
     * @param dataDate       数据日期
     * @param accountId      账户标识
     * @param accountVariety 币种
     * @param infoType       信息类型
     */
    @Select({
            "select VERSION version,STATUS status,data_Date dataDate ,bank_Id bankId,account_Id accountId,account_Variety accountVariety,agent_Name agentName,customer_Id customerId," ,
            "agent_Identity_Type agentIdentityType,agent_Card_Id agentCardId,agent_Nation agentNation,agent_Phone agentPhone," ,
            "account_Type accountType,binding_I_Account_Id bindingIAccountId,binding_I_Bank_Id bindingIBankId,account_Start_Date accountStartDate," ,
            "account_End_Date accountEndDate,account_Status accountStatus,currency_Id currencyId,verify_Result verifyResult,not_Verify_Reason notVerifyReason," ,
            "disposal_Way disposalWay,info_Type infoType,open_Channel openChannel,remark_Info remarkInfo,report_Id reportId,OPEN_DEAL_CHANNEK openDealChannek,IS_JOINT_ACCOUNT isJointAccount ,OPEN_AREA_CODE openAreaCode,",
            "OPEN_DEAL_CHANNEK,IS_JOINT_ACCOUNT,OPEN_AREA_CODE,remark4,remark5,dis_User disUser," ,
            "dis_Operate_Flag disOperateFlag,dis_Data_From disDataFrom,dis_Edit_Lock disEditLock,dis_Verify_Status disVerifyStatus,dis_Data_Date disDataDate," ,
            "dis_Bank_Id disBankId,dis_Flow_Id disFlowId,dis_Flow_Status disFlowStatus,dis_Curr_Step disCurrStep,dis_Curr_Inst disCurrInst,dis_Pre_Opt_User disPreOptUser," ,
            "dis_Pre_Opt_Date disPreOptDate,dis_Pre_Step disPreStep,dis_Create_User disCreateUser,dis_Create_Date disCreateDate,dis_Modify_User disModifyUser,dis_Modify_Date disModifyDate  " ,
            "FROM GRZH_ACCOUNT_A_HISTORY ",
            "WHERE BANK_ID = #{BANK_ID, jdbcType=VARCHAR} ",
            "and VERSION=#{VERSION, jdbcType=VARCHAR} ",
            "and DATA_DATE=#{DATA_DATE, jdbcType=VARCHAR} " ,
            "and ACCOUNT_ID=#{ACCOUNT_ID ,jdbcType=VARCHAR} ",
            "and ACCOUNT_VARIETY=#{ACCOUNT_VARIETY, jdbcType=VARCHAR} ",
            "and INFO_TYPE=#{INFO_TYPE, jdbcType=VARCHAR}",
    })
    AccountHistory getAccountHistoryWithVersion(@Param("VERSION") String version, @Param("BANK_ID") String bankId,
                                                @Param("DATA_DATE") String dataDate, @Param("ACCOUNT_ID") String accountId,
                                                @Param("ACCOUNT_VARIETY") String accountVariety, @Param("INFO_TYPE") String infoType);

}

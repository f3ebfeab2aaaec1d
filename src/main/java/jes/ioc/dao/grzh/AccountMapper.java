package jes.ioc.dao.grzh;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.UpdateProvider;

public interface AccountMapper {
    /**
     * 修改AccountA表反馈状态
     *
     * @param dataDate 数据日期
     * @param bankId 银行标识码
     * @param accountId 存款人账号
     * @param accountVariety 币种
     * @param infoType 反馈信息类型
     */
    @UpdateProvider(type = GrzhSqlProvider.class, method = "updateAccountFeedBackStatus")
    int updateAccountFeedBackStatus(@Param("dataDate") String dataDate,
                                    @Param("bankId") String bankId,
                                    @Param("accountId") String accountId,
                                    @Param("accountVariety") String accountVariety,
                                    @Param("infoType") String infoType);

    /**
     * 修改AccountHistory表反馈状态
     *
     * @param dataDate 数据日期
     * @param bankId 银行标识码
     * @param accountId 存款人账号
     * @param accountVariety 币种
     * @param infoType 反馈信息类型
     */
    @UpdateProvider(type = GrzhSqlProvider.class, method = "updateAccountHistoryFeedBackStatus")
    int updateAccountHistoryFeedBackStatus(@Param("dataDate") String dataDate,
                                           @Param("bankId") String bankId,
                                           @Param("accountId") String accountId,
                                           @Param("accountVariety") String accountVariety,
                                           @Param("infoType") String infoType);
}

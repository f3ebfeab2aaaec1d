/*
 * Pages and counts feedback records under one filter map and inserts single records into
 * grzh_feedback; getFeedBackInfoCount takes the same params as getFeedBackInfo, so together they
 * give one page and its total.
 */
package jes.ioc.dao.grzh;

import java.util.List;
import java.util.Map;

import jes.ioc.entity.grzh.FeedBackInfo;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.session.RowBounds;

public interface FeedBackInfoMapper {

    /**
     * 分页查询反馈信息
     *
     * @param rowBounds 分页
     * @param params 查询条件
     */
    List<FeedBackInfo> getFeedBackInfo(RowBounds rowBounds, Map<String,String> params);

    Integer getFeedBackInfoCount(Map<String,String> params);

    /**
     * Every field is bound as VARCHAR, counts included, so null fields insert as SQL NULL; FB_ID
     * is taken from the object, not generated here.
     */
    @Insert({
            "insert into grzh_feedback(",
            "FB_ID,FB_NAME,FB_TYPE,FB_MESSAGE_CODE,FB_STATUS,FB_REPORT_NAME,",
            "FB_ROW_COUNT,FB_ERROR_F_COUNT,FB_ERROR_L_COUNT,FB_DATA_DATE,FB_BRANCH,FB_CREATE_TIME,FB_CREATER)",
            "values(",
            "#{fbId,jdbcType=VARCHAR},#{fbName,jdbcType=VARCHAR},#{fbType,jdbcType=VARCHAR},#{fbMessageCode,jdbcType=VARCHAR},",
            "#{fbStatus,jdbcType=VARCHAR},#{fbReportName,jdbcType=VARCHAR},#{fbRowCount,jdbcType=VARCHAR},#{fbErrorFCount,jdbcType=VARCHAR},",
            "#{fbErrorLCount,jdbcType=VARCHAR},#{fbDataDate,jdbcType=VARCHAR},#{fbBranch,jdbcType=VARCHAR},#{fbCreateTime,jdbcType=VARCHAR},#{fbCreater,jdbcType=VARCHAR}",
            ")"
    })
    int save(FeedBackInfo feedBackInfo);

}

/*
 * Inserts one monthly feedback summary per call into GRZH_FEEDBACK_MONTH_MESSAGE: data date, row
 * count, two error counts, time and feedback id.
 */
package jes.ioc.dao.grzh;

import jes.ioc.entity.grzh.FeedBackMonthMessage;

import org.apache.ibatis.annotations.Insert;

public interface FeedBackMonthMessageMapper {

    /**
     * All seven values, counts included, are bound as VARCHAR, and FBMM_ID comes from the caller.
     */
    @Insert({
            "insert into GRZH_FEEDBACK_MONTH_MESSAGE ",
    "\t(FBMM_ID,FBMM_DATA_DATE,FBMM_ROW_COUNT,FBMM_ERROR_F_COUNT,FBMM_ERROR_L_COUNT,FBMM_FEEDBACK_TIME,FBMM_FEEDBACK_ID) ",
            "values(",
            "#{fbmmId,jdbcType=VARCHAR},#{fbmmDataDate,jdbcType=VARCHAR},#{fbmmRowCount,jdbcType=VARCHAR},",
            "#{fbmmErrorFCount,jdbcType=VARCHAR},#{fbmmErrorLCount,jdbcType=VARCHAR},#{fbmmFeedbackTime,jdbcType=VARCHAR},#{fbmmFeedbackId,jdbcType=VARCHAR}",
            ")"
    })
    int save(FeedBackMonthMessage feedBackMonthMessage);
}

/*
 * Inserts one row into grzh_feedback_message per FeedBackMessage, keyed by data date, bank id,
 * account id, variety and info type, the same keys ComparerMapper uses for an account, plus
 * feedback type, code, text, time and feedback id.
 */
package jes.ioc.dao.grzh;

import jes.ioc.entity.grzh.FeedBackMessage;

import org.apache.ibatis.annotations.Insert;

public interface FeedBackMessageMapper {
    /**
     * The columns and #{} values are listed in the same order, so a new column must go into both
     * lists at the same position; fbmId comes from the caller.
     */
    @Insert({
            "insert into grzh_feedback_message(",
            "FBM_ID,",
            "FBM_DATA_DATE,",
            "FBM_BANK_ID,",
            "FBM_ACCOUNT_ID,",
            "FBM_ACCOUNT_VARIETY,",
            "FBM_INFO_TYPE,",
            "FBM_FEEDBACK_TYPE,",
            "FBM_FEEDBACK_CODE,",
            "FBM_FEEDBACK_TEXT,",
            "FBM_FEEDBACK_TIME,",
            "FBM_FEEDBACK_ID",
            ") values(",
            "#{fbmId,jdbcType=VARCHAR}",
            ",#{fbmDataDate,jdbcType=VARCHAR}",
            ",#{fbmBankId,jdbcType=VARCHAR}",
            ",#{fbmAccountId,jdbcType=VARCHAR}",
            ",#{fbmAccountVariety,jdbcType=VARCHAR}",
            ",#{fbmInfoType,jdbcType=VARCHAR}",
            ",#{fbmFeedbackType,jdbcType=VARCHAR}",
            ",#{fbmFeedbackCode,jdbcType=VARCHAR}",
            ",#{fbmFeedbackText,jdbcType=VARCHAR}",
            ",#{fbmFeedbackTime,jdbcType=VARCHAR}",
            ",#{fbmFeedbackId,jdbcType=VARCHAR}",
            ")"

    })
    int save(FeedBackMessage feedBackMessage);
}

/*
 * Locks report data with history for each data date that report generation added to
 * MessageReportService.generateDataDateList, across every institution authorised for GRZH. The
 * dates stay in the list, and are processed again on each call, until the numeric value of
 * getToday3() exceeds getToday2() followed by 234000; the list is then cleared.
 */
package jes.ioc.s.grzh.autotask;

import java.util.List;
import java.util.Map;

import jes.ioc.s.grzh.MessageReportService;
import jes.subsystem.s.JdbcSupportDAO;
import jes.utils.DateUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LockReportDataWithHistoryAutoTask extends jes.pub.runtime.Runnable {
	private static final Logger logger = Logger.getLogger(LockReportDataWithHistoryAutoTask.class);

	@Autowired
	private MessageReportService messageReportService;

	@Override
	public void run(String item) {
		// Gets the institution ids from JES_INST_AUTHORITY rows whose SS_ID is GRZH.
		List<Map<String, Object>> instDatas = JdbcSupportDAO.getJdbcTemplate().queryForList(" select INST_ID from JES_INST_AUTHORITY where SS_ID = 'GRZH'");
		logger.debug("..............."+instDatas);
		for (String dataDate : MessageReportService.generateDataDateList) {
			for (Map<String,Object> id: instDatas) {
				String instId = String.valueOf(id.get("INST_ID"));
				// The check runs before each institution and date pair, so a pair is skipped
				// whenever lockReportDataWithHistoryFinished returns false at that moment.
				if (messageReportService.lockReportDataWithHistoryFinished()){
					messageReportService.lockReportDataWithHistory(dataDate, instId);
				}
			}
		}
		// Both values are compared as long numbers, with getToday2() extended by the suffix
		// 234000.
		if (Long.parseLong(DateUtil.getToday3()) > Long.parseLong(DateUtil.getToday2()+"234000")) {
			logger.debug("dataDate");
			MessageReportService.generateDataDateList.clear();
		}
	}
}

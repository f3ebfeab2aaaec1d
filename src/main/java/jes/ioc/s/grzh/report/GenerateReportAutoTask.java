/*
 * Generates reports automatically for every pair of legal-person institution and pending data
 * date. It first reads the distinct DATA_DATE values of grzh_account_a rows that are at step
 * 'generate' and have a null or empty REPORT_ID. It then loads the legal-person institutions and
 * calls ProcessorFlowHelper.doReport once per pair. A failed pair is logged and skipped, and a
 * failed query is logged and ends the run without throwing.
 */
package jes.ioc.s.grzh.report;

import java.util.List;

import jes.pub.entity.Inst;
import jes.subsystem.dao.InstMapper;
import jes.subsystem.s.JdbcSupportDAO;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class GenerateReportAutoTask {
	private static final Logger logger = Logger.getLogger(GenerateReportAutoTask.class);

	@Autowired
	private InstMapper instMapper;

	@Autowired
	private ProcessorFlowHelper processorFlowHelper;

	public void run() {
		try {
			logger.debug("个人账户自动生成报文开始");
			JdbcTemplate jdbcTemplate = JdbcSupportDAO.getJdbcTemplate();

			// 查询所有已生成批次的部分信息：数据日期
			String sql = "select distinct DATA_DATE from grzh_account_a where DIS_CURR_STEP = 'generate' and (REPORT_ID is null or REPORT_ID = '')";
			List<String> dataDates = jdbcTemplate.queryForList(sql, String.class);

			// 查询所有法人机构
			List<Inst> insts = this.instMapper.getInstsByLegalPerson();

			// Institutions form the outer loop, so 2 institutions and 3 dates give 6 doReport
			// calls; no pending dates means no calls at all.
			for (Inst inst : insts) {
				String instId = inst.getInstId();
				for (String dataDate : dataDates) {
					logger.debug("个人账户自动生成报文.报文关键信息，数据日期：[" + dataDate + "] 法人机构：[" + instId + "].开始");
					try {
						this.processorFlowHelper.doReport(instId, dataDate);
					} catch (Exception e) {
						logger.error("个人账户自动生成报文失败.报文关键信息，数据日期：[" + dataDate + "] 法人机构：[" + instId + "]", e);
					}
					logger.debug("个人账户自动生成报文.报文关键信息，数据日期：[" + dataDate + "] 法人机构：[" + instId + "].结束");
				}
			}
			logger.debug("个人账户自动生成报文结束");
		} catch (Exception e) {
			logger.error("个人账户自动生成报文失败", e);
		}
	}
}

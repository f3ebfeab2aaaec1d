/*
 * Runs the personal-account report flow on each scheduled call and picks one of two paths. The
 * first path is a full daily pass, entered once per calendar day within ten minutes after the
 * configured time. It verifies the data for DateUtil.getOffsetDay(1), moves the passing rows
 * through the fill step and then the audit step in batches of 1000, and generates reports.
 * Otherwise it only generates reports, either after enough calls have passed since the last
 * generation or when the count of pending rows reaches a threshold. The static fields running,
 * preAllStepTime and timeIntervalCount carry this state between calls.
 */
package jes.ioc.s.grzh.autotask;

import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.dis.tools.DisVerifyHelper;
import jes.ioc.grzh.comments.DateCalculate;
import jes.ioc.grzh.comments.MathCalculate;
import jes.ioc.s.dis.ext.DisExtSingleConfigService;
import jes.ioc.s.grzh.MessageReportService;
import jes.ioc.s.grzh.report.ProcessorFlowHelper;
import jes.ioc.s.vine.ActionService;
import jes.pub.entity.Inst;
import jes.pub.runtime.JesConfig;
import jes.subsystem.dao.InstMapper;
import jes.utils.DateUtil;
import jes.vine.context.ActionContext;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 个人账户自动报文生成
 *
 */
@Service
public class AutoReportAutoTask extends jes.pub.runtime.Runnable {

	private static final Logger logger = Logger.getLogger(AutoReportAutoTask.class);

	//流程是否正在运行，防止重复运行
	private static boolean running = false;
	
	//上次全量自动流转时间，默认-1天
	private static Date preAllStepTime = DateCalculate.subtract(new java.util.Date(), 1, DateCalculate.UNIT_DAY);
	
	//距上次自动打包后的执行次数
	private static int timeIntervalCount = 0;

	//日期格式化
	private static SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
	
	//时间格式化
	private static SimpleDateFormat sdfTime = new SimpleDateFormat("HHmm");
	
	@Autowired
	private ProcessorFlowHelper processorFlowHelper;
	
	@Autowired
	private DisExtSingleConfigService disExtSingleConfigService;
	
	@Autowired
	private ActionService actionService;

	@Autowired
	private InstMapper instMapper;

	@Override
	public void run(String item) {
		// With the default "N" the task does nothing unless GRZH.AUTO_FLOW is set to another
		// value.
		String autoFlowFlag = JesConfig.getConfigValue("GRZH.AUTO_FLOW", "N");
		if("N".equals(autoFlowFlag)){
			logger.warn("个人账户自动报文处理.已关闭");
			return;
		}else{
			if(running){
				logger.warn("个人账户自动报文处理.运行中");
				return;
			}else{
				// The early returns above happen before the try block, so only a call that gets
				// this far clears the flag in finally.
				running = true;
			}
		}

		Date now = new Date();
		// The configured time becomes an HHmm integer, so "7:00" gives 700 and "07:30" gives 730,
		// comparable with nowTime.
		int allStepTime = Integer.valueOf(JesConfig.getConfigValue("GRZH.AUTO_FLOW_ALL_SETP_TIME", "7:00").replaceAll(":", ""));

		int timeInterval = Integer.valueOf(JesConfig.getConfigValue("GRZH.AUTO_FLOW_TIME_INTERVAL", "30"));
		int rowInterval = Integer.valueOf(JesConfig.getConfigValue("GRZH.AUTO_FLOW_ROW_INTERVAL", "1000"));
		
		// As yyyyMMdd integers, a later day always yields a larger number, which the daily check
		// relies on.
		int preTimeLong = Integer.valueOf(sdfDate.format(preAllStepTime));
		int nowDate = Integer.valueOf(sdfDate.format(now));
		int nowTime = Integer.valueOf(sdfTime.format(now));
		// With the default time of 700, a call at 07:05 gives nowTime 705 and a value of 655 here,
		// and 705 >= 700 >= 655 triggers the daily pass.
		int tenMinutesAgoTime = Integer.valueOf(sdfTime.format(DateCalculate.subtract(now, 10, DateCalculate.UNIT_MINUTE)));
		
		logger.info("个人账户自动报文处理.已开启");
		logger.info("个人账户自动报文处理.自动流转时间（HHmm）：" + allStepTime);
		logger.info("个人账户自动报文处理.自动打包时间间隔（分钟）：" + timeInterval);
		logger.info("个人账户自动报文处理.自动打包数据量阈值：" + rowInterval);

		logger.info("个人账户自动报文处理.当前日期（yyyyMMdd）：" + nowDate);
		logger.info("个人账户自动报文处理.当前时间（HHmm）：" + nowTime);
		logger.info("个人账户自动报文处理.当前时间（HHmm） - 10（扫描间隔容差）：" + tenMinutesAgoTime);
		logger.info("个人账户自动报文处理.上次自动流转日期（yyyyMMdd）：" + preTimeLong);
		// This log treats each call as ten minutes after the previous one.
		logger.info("个人账户自动报文处理.距上次自动打包时间（分钟）：" + (timeIntervalCount * 10));

		try {
			// The daily pass needs three things: it has not yet run today, the current time is at
			// or past the configured time, and the configured time is no more than ten minutes
			// back.
			if (nowDate > preTimeLong && nowTime >= allStepTime && allStepTime >= tenMinutesAgoTime) {
				logger.info("个人账户自动报文处理.[当前日期] > [上次自动流转日期] 并且 [当前时间] >= [自动流转时间] >= [当前时间 - 10]，执行自动流转");

				// The date is stored before any work starts, so a failure further on still counts
				// today's pass as done.
				preAllStepTime = new Date();
				
				logger.info("个人账户自动报文处理.执行数据校验.开始");
				DisVerifyHelper disVerifyHelper = new DisVerifyHelper("BATCH",true);
				Map<String, Object> verifyParam = new HashMap<String, Object>();
				verifyParam.put("dataDate", DateUtil.getOffsetDay(1));
				disVerifyHelper.verify("GRZH_ACCOUNT_A", verifyParam);
				logger.info("个人账户自动报文处理.执行数据校验.结束");

				//补录 auto
				processSwitch("fill", "action001", 1);
				
				//审核  auto
				processSwitch("audit", "action004", 1);
				
				generateReport();
			} else {
				//timeIntervalCount * 10 即表示 上次一量流转后距离上次自动打包的时间（分钟）
				if (timeIntervalCount >= MathCalculate.divide(timeInterval, 10.0, 0,RoundingMode.HALF_UP)) {
					// This branch is reached when timeIntervalCount is at least timeInterval/10
					// rounded half-up: 30 gives 3 calls, and 25 also gives 3.
					logger.info("个人账户自动报文处理.[距上次自动打包时间] >= [自动打包时间间隔]，执行自动打包");

					generateReport();
				} else {
					// The pending count is queried only when the time threshold has not been met.
					int waitReportCount = countReportData();
					if (waitReportCount >= rowInterval) {
						logger.info("个人账户自动报文处理.[统计到待打包数据量] >= [自动打包数据量阈值]，执行自动打包");

						generateReport();
					}
				}
				// The counter is incremented even after generateReport has reset it, so it is 1
				// after a call that generated reports.
				timeIntervalCount++;
			}
		} catch (Exception e) {
			logger.error("个人账户自动报文处理异常：", e);
		} finally {
			// Clears the flag on both success and exception so that the next scheduled call can
			// run.
			running = false;
		}
	}

	/**
	 * 自动流转
	 * @param stepId
	 * @param actionId
	 * @param time
	 */
	private void processSwitch(String stepId, String actionId, int time) {

		// Only the outermost call, with time 1, logs the start and end of the step; deeper
		// recursive calls log only their own batch.
		if (time == 1) {
			logger.info("个人账户自动报文处理.处理数据流转，步骤：[" + stepId + "].开始");
		}

		// Every batch reads from offset 0 again, so the recursion ends only when the query for
		// stepId returns no rows.
		Map<String, Object> reportData = getReportData(stepId, 0, 1000);
		List<Map<String, Object>> resultData = (List<Map<String, Object>>) reportData.get("resultData");

		if (resultData.size() != 0) {

			logger.info("个人账户自动报文处理.处理第 [" + time + "] 批数据 [" + resultData.size() + "] 条.开始");
			
			for (Map<String, Object> map : resultData) {
				String dataDate = String.valueOf(map.get("DATA_DATE"));
				String bankId = String.valueOf(map.get("BANK_ID"));
				String accountId = String.valueOf(map.get("ACCOUNT_ID"));
				String accountVariety = String.valueOf(map.get("ACCOUNT_VARIETY"));
				String infoType = String.valueOf(map.get("INFO_TYPE"));

				// Builds a where clause from the five key columns of the row, which identifies the
				// row for the action.
				String pkParams = new StringBuffer("DATA_DATE = '").append(dataDate)
						.append("' and BANK_ID = '").append(bankId)
						.append("' and ACCOUNT_ID = '").append(accountId)
						.append("' and ACCOUNT_VARIETY = '").append(accountVariety)
						.append("' and INFO_TYPE = '").append(infoType).append("'")
						.toString();

				// The context is filled with both camelCase and column-name keys for the same
				// values.
				ActionContext ac = ActionContext.getInstance();
				ac.put("ssId", "GRZH");
				ac.put("tableName", "GRZH_ACCOUNT_A");
				ac.put("flowId", "GRZH_FLOW");
				ac.put("stepId", stepId);
				
				
				ac.put("dataDate", dataDate);
				ac.put("bankId", bankId);
				ac.put("accountId", accountId);
				ac.put("accountVariety", accountVariety);
				ac.put("infoType", infoType);
				
				ac.put("DATA_DATE", dataDate);
				ac.put("BANK_ID", bankId);
				ac.put("ACCOUNT_ID", accountId);
				ac.put("ACCOUNT_VARIETY", accountVariety);
				ac.put("INFO_TYPE", infoType);
				
				ac.put("pkParams", pkParams);
				ac.put("actionId", actionId);
				ac.put("DIS_OPERATE_FLAG", map.get("DIS_OPERATE_FLAG"));
				
				//执行自动流转
				actionService.processSwitch(ac);

			}
			logger.info("个人账户自动报文处理.处理第 [" + time + "] 批数据 [" + resultData.size() + "] 条.结束");

			// Each recursion level handles one batch of up to 1000 rows, so the call depth grows
			// with the number of batches.
			processSwitch(stepId, actionId, time + 1);
		} else {
			logger.info("个人账户自动报文处理.未抓取到第 [" + time + "] 批数据，跳出递归逻辑");
		}

		if (time == 1) {
			logger.info("个人账户自动报文处理.处理数据流转，步骤：[" + stepId + "].结束");
		}
	}
	
	/**
	 * 获取数据
	 * @param stepId
	 * @param offset
	 * @param limit
	 * @return
	 */
	private Map<String, Object> getReportData(String stepId, int offset, int limit) {

		Map<String, Object> param = new HashMap<>();
		// Selects only rows for the offset-1 data date that are in the given step and whose
		// verification status is PASS.
		param.put("dataDate", DateUtil.getOffsetDay(1));
		param.put("instAuth", "N");
		param.put("stepId", stepId);
		param.put("verifyStatus", "PASS");
		return disExtSingleConfigService.selectSoloColumnData("GRZH_ACCOUNT_A", "GRZH", offset, limit, param);
	}
	
	private int countReportData() {
		// Only resultSize is read from the result, so a single-row page is enough.
		Map<String, Object> reportData = getReportData("generate", 1, 1);
		int resultSize = ((int) reportData.get("resultSize"));
		logger.info("个人账户自动报文处理.统计到待打包数据量：" + resultSize);
		
		return resultSize;
	}
	
	/**
	 * 生成报文
	 */
	private void generateReport() {

		// The counter is reset before the try block, so a failed generation still restarts the
		// interval.
		timeIntervalCount = 0;
		try {
			logger.info("个人账户自动报文处理.生成报文.开始");
			
			String dataDate = DateUtil.getOffsetDay8(1);
			// Records the data date in the shared list that LockReportDataWithHistoryAutoTask
			// later iterates.
			MessageReportService.generateDataDateList.add(dataDate);

			// doReport runs once for each institution that getInstsByLegalPerson returns, all with
			// the same data date.
			List<Inst> insts = instMapper.getInstsByLegalPerson();
			for (Inst inst : insts) {
				String instId = inst.getInstId();
				logger.info("个人账户自动报文处理.报文关键信息，数据日期：[" + dataDate + "] 机构：[" + instId + "].开始");
				processorFlowHelper.doReport(instId, dataDate);
				logger.info("个人账户自动报文处理.报文关键信息，数据日期：[" + dataDate + "] 机构：[" + instId + "].结束");
			}
			logger.info("个人账户自动报文处理.生成报文.结束");

		} catch (Exception e) {
			// The exception is logged and not rethrown, so run carries on normally after a failed
			// generation.
			logger.error("生成报文异常：", e);
		}
	}
}

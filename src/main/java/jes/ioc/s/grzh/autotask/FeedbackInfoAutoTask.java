/*
 * Scheduled task that asks ProcessorFlowHelper to receive feedback. Any exception is logged and
 * swallowed, so the call always returns normally.
 */
package jes.ioc.s.grzh.autotask;

import jes.ioc.s.grzh.report.ProcessorFlowHelper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FeedbackInfoAutoTask extends jes.pub.runtime.Runnable {
	private static final Logger logger = Logger.getLogger(FeedbackInfoAutoTask.class);
	
	@Autowired
	private ProcessorFlowHelper processorFlowHelper;

	@Override
	public void run(String item) {
		try {
			processorFlowHelper.doFeedback();
		} catch (Exception e) {
			logger.error("个人账户自动接收反馈失败", e);
		}
	}
}

/*
 * Scheduled task that logs a start marker at error level and hands the entire bank code mapping
 * scan to BankCodeMappingService, ignoring item.
 */
package jes.ioc.s.grzh.autotask;

import jes.ioc.s.grzh.BankCodeMappingService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 自动账户地区系统行编码映射
 *
 */
@Service
public class BankCodeMappingAutoTask extends jes.pub.runtime.Runnable {
	private static final Logger logger = Logger.getLogger(BankCodeMappingAutoTask.class);
	
	@Autowired
	private BankCodeMappingService bankCodeMappingService;
	
	@Override
	public void run(String item) {
		logger.error("BankCodeMappingAutoTask.start");
		bankCodeMappingService.autoBankCodeMappingScanner();
	}

}

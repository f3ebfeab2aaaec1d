/*
 * Implements ProcessorFlow with three methods that do no work and return null instead of a list,
 * so packup, send and feedbackScan on this flow always give null to their callers.
 */
package jes.ioc.s.grzh.report;

import java.util.List;

import jes.ioc.s.grzh.report.support.ProcessorFlow;
import jes.ioc.s.grzh.report.support.bean.PackupResult;
import jes.ioc.s.grzh.report.support.bean.ScanResult;
import jes.ioc.s.grzh.report.support.bean.SendResult;

import org.springframework.stereotype.Service;

@Service
public class KYProcessorFlow implements ProcessorFlow {
	
	@Override
	public List<PackupResult> packup(String reportId, String instId, String dataDate) {
		return null;
	}

	@Override
	public List<SendResult> send(List<PackupResult> result) {
		return null;
	}

	@Override
	public List<ScanResult> feedbackScan() {
		return null;
	}
}

package jes.ioc.s.grzh.report.support;

import java.util.List;

import jes.ioc.s.grzh.report.support.bean.PackupResult;
import jes.ioc.s.grzh.report.support.bean.ScanResult;
import jes.ioc.s.grzh.report.support.bean.SendResult;

/**
 * One report flow: packup builds report files, and its results are handed to send for encryption
 * and transmission.
 */
public interface ProcessorFlow {
    /**
     * 打包生成报文
     *
     * @param reportId 报备key
     * @param instCode 机构号
     * @param dataDate 数据日期
     * @return
     */
    List<PackupResult> packup(String reportId, String instCode, String dataDate);

    /**
     * 加密并发送打包后的报文文件
     *
     * @param packupResults
     * @return
     */
    List<SendResult> send(List<PackupResult> packupResults);


    List<ScanResult> feedbackScan();
}

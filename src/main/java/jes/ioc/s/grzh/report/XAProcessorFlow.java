/*
 * Builds report files from message-report rows and sends them on. packup works in rounds: each
 * round locks rows for a reportId in batches of up to 1000 under a fresh UUID lock key, writes
 * them through one shared GenerateReportUtil, and adds one PackupResult for the round. send
 * encrypts each packed file into a .dat file beside it and passes that file's name to a
 * TlqSendMsgCli queue client. packup stores dataDate in an instance field that send reads later,
 * so send must follow packup and uses the date from the latest packup call on this singleton
 * service.
 */
package jes.ioc.s.grzh.report;

import com.sansec.svs.MessageEncrypt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jes.ioc.dao.grzh.MessageReportMapper;
import jes.ioc.grzh.comments.FileCommons;
import jes.ioc.s.grzh.report.support.ProcessorFlow;
import jes.ioc.s.grzh.report.support.bean.PackupResult;
import jes.ioc.s.grzh.report.support.bean.ScanResult;
import jes.ioc.s.grzh.report.support.bean.SendResult;
import jes.ioc.util.grzh.GenerateReportUtil;
import jes.ioc.util.grzh.TlqSendMsgCli;
import jes.pub.runtime.JesConfig;
import jes.subsystem.dao.InstMapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class XAProcessorFlow implements ProcessorFlow {
    private static final Logger logger = Logger.getLogger(XAProcessorFlow.class);
    @Autowired
    private MessageReportMapper messageReportMapper;

    @Autowired
    private InstMapper instMapper;
    /**
     * Upper bound on the rows locked per doGenerateReport call. One round of generateReport may
     * take several such batches before GenerateReportUtil reports that it is finished.
     */
    private static final int EVERY_GENERATE_NUM = 1000;//生成文件时每次生成的消息报备 条数

    /**
     * Written by packup and read by send through getDataDate. Because it is an instance field of a
     * Spring singleton, it holds the value from the most recent packup call.
     */
    private String dataDate;

    private String getDataDate() {
        return dataDate;
    }

    @Override
    public List<PackupResult> packup(String reportId, String instCode, String dataDate) {
        this.dataDate = dataDate;
        List<PackupResult> packupResults = new ArrayList<>();//新产生的txt文本数据结果
        // If no report rows match reportId, nothing is generated and the result is an empty list.
        if (0 == messageReportMapper.findGenerateReportCount(null, null, null, null, null, reportId, null)) {
            return packupResults;
        }

        // One GenerateReportUtil serves every round of generateReport, so its reportName and other
        // state carry over from one round to the next.
        GenerateReportUtil generateReportUtil = new GenerateReportUtil();
        try {
            //循环生成报文
            generateReport(reportId, instCode, dataDate, generateReportUtil, packupResults);
        } catch (Exception e) {
            // Any failure while generating unlocks the rows for reportId and returns an empty
            // list. Results already built are discarded.
            messageReportMapper.unLockReportDataByReportId(reportId);
            logger.error("packup...fail.........", e);
            e.printStackTrace();
            return new ArrayList<PackupResult>();
        }

        return packupResults;
    }


    private void generateReport(String reportId, String instCode, String dataDate, GenerateReportUtil generateReportUtil, List<PackupResult> packupResults) throws Exception {
        int generateNum = 0;
        int allGenerateNum = 0;
        // Each round gets a new lock key. That key, not the incoming reportId, becomes the
        // result's reportId and ties the result to the rows locked in the round.
        String lockKey = UUID.randomUUID().toString();
        do {
            // 在本次报文中生成多少条数据
            generateNum = doGenerateReport(reportId, lockKey, instCode, generateReportUtil);
            allGenerateNum += generateNum;
        } while (!generateReportUtil.generateReportFinished()); //判断系统是否需要生成新的文件,true:需要；false:不需要


        // The recursion ends only through a round that writes no lines, so the last round run by
        // packup always produces no result.
        if (allGenerateNum == 0) {
            return;
        }

        String fullPath = generateReportUtil.reportName;//报文名称
        // Every PackupResult that is added here is marked S.
        String status = "S";

        PackupResult result = new PackupResult();
        result.setFullpath(fullPath);
        result.setReportId(lockKey);
        result.setRowCount(allGenerateNum);
        result.setStatus(status);

        packupResults.add(result);

        //本包文件已经生成，生成新的文件
        generateReport(reportId, instCode, dataDate, generateReportUtil, packupResults);
    }


    /**
     * 每次生成多少条数据
     *
     * @param reportId
     * @param lockKey
     * @param instCode
     * @param generateReportUtil
     * @return
     */
    private int doGenerateReport(String reportId, String lockKey, String instCode, GenerateReportUtil generateReportUtil) throws Exception {
        // Returns how many rows were locked under lockKey. The count, the key and the mapper are
        // then handed to generateReportLessThanM4.
        int lockedCount = messageReportMapper.partLockGenerateReportDataWithLockKey(reportId, lockKey, EVERY_GENERATE_NUM);
        // The institution code comes from instMapper.selectAllInfo(instCode), and the message
        // style is fixed to cams00100101.
        int generateReportLines = generateReportUtil.generateReportLessThanM4(instMapper.selectAllInfo(instCode).getPbocInstCode14(), "cams00100101", lockedCount, lockKey, messageReportMapper);

        // Runs only if generateReportLessThanM4 returned without throwing. If it throws, this
        // update is skipped and packup's catch unlocks the rows by reportId instead.
        messageReportMapper.updateGeneratedReportData(lockKey);//每次生成本次报文更新

        return generateReportLines;
    }


    /**
     * Aliases passed to MessageEncrypt.Encrypt in send: EncAlias is the first argument and
     * SignAlias the second.
     */
    String SignAlias = "sm2001";
    String EncAlias = "CN=localhost,emailAddress=sm2user001@gmail.com,OU=Test,O=swxa,L=Bei jing,ST=Bei jing,C=CN";
    String DecAlias = "sm2003";
    String VerifyAlias = "CN=9.48.50.181,OU=Server,OU=PBC,O=PBC Test CA,C=CN";

    @Override
    public List<SendResult> send(List<PackupResult> packupResults) {
        List<SendResult> sendResults = new ArrayList<SendResult>();
        // An empty list gives an empty result. A null list throws NullPointerException here.
        if (0 == packupResults.size()) {
            return sendResults;
        }
        for (PackupResult packupResult : packupResults) {

            SendResult sendResult = new SendResult();
            sendResult.setReportId(packupResult.getReportId());//报备id放入
            // The status starts as F and stays F when Encrypt returns non-zero. S marks a file
            // that was sent, and E a send that threw.
            sendResult.setStatus("F");//新产生的txt文本状态放入

            // A new MessageEncrypt is created and initialised for each file.
            MessageEncrypt messageEncrypt = new MessageEncrypt();
            messageEncrypt.init();

            String SrcPath = FileCommons.changeSeparator(packupResult.getFullpath());//命名规范化

            logger.debug("SrcPath1" + SrcPath);
            // Cuts the file's name at its first '.' and keeps the folder, e.g. "/out.d/a.txt"
            // becomes "/out.d/a.dat". A name with no '.' throws StringIndexOutOfBoundsException.
            String tempPath = SrcPath.substring(0, SrcPath.indexOf('.', SrcPath.lastIndexOf(File.separatorChar) + 1)) + ".dat";
            logger.debug("tempPath:" + tempPath);

            String DestFileName = FileCommons.getLastPathNode(tempPath);
            logger.debug("DestFileName:" + DestFileName);

            String DestPath = FileCommons.cutLastPathNode(tempPath);
            logger.debug("DestPath:" + DestPath);
            // Rebuilds the .dat path from its folder and file name with uniform separators.
            // Encrypt writes this file.
            String DestPath3 = FileCommons.changeSeparator(DestPath) + File.separator + DestFileName;
            logger.debug("DestPath3:" + DestPath3);

            String organizationCode = "organizationCode";
            String serverInfo = "serverInfo";
            String validTime = "20170109123046";
            int sign = 1;
            // Encrypt reads SrcPath and writes DestPath3. Only a return value of 0 leads on to
            // sending.
            int i = messageEncrypt.Encrypt(EncAlias, SignAlias, sign, organizationCode, serverInfo, validTime, SrcPath, DestPath3);//密算加密加签
            if (0 != i) {
                logger.debug("加密错误");
            } else {
                logger.debug("加密成功，结果写入文件" + DestPath3);
                try {
                    // Only the .dat file's name is sent, not its path, together with the dataDate
                    // from the latest packup and the status value F.
                    tlqSendMsg(DestFileName, getDataDate(), "F");
                    sendResult.setStatus("S");

                } catch (Exception e) {
                    logger.error("tlq发送文件失败...", e);
                    sendResult.setStatus("E");
                }
            }

            sendResults.add(sendResult);
        }

        return sendResults;
    }


    /**
     * tlq报备信息录入
     *
     * @param fileName
     * @param dataDate
     * @param statusValue
     */
    private void tlqSendMsg(String fileName, String dataDate, String statusValue) throws Exception {
        // The broker id and queue settings are read from JesConfig keys under GRZH. The queue name
        // is that setting with CSEND_CAMS_ in front.
        String tlq_connContext_brokerId = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_BROKERID");
        String tlq_qcuName = JesConfig.getConfigValue("GRZH.TLQ_QCUNAME");
        String tlq_queNamePrefix = "CSEND_CAMS_";
        String tlq_queName = tlq_queNamePrefix + JesConfig.getConfigValue("GRZH.TLQ_QUENAME");
        // Characters 17 to 28 of the file name must hold a message style; for example,
        // cams00100101 maps to sub_id cams.001.001.01. A name shorter than 29 characters throws
        // StringIndexOutOfBoundsException before any connection is made.
        String Style = fileName.substring(17, 29);//cams00100101
        String sub_id = "";
        if ("cams00100101".equals(Style)) {
            sub_id = "cams.001.001.01";
        } else if ("cams00200101".equals(Style)) {
            sub_id = "cams.002.001.01";
        } else if ("cams00300101".equals(Style)) {
            sub_id = "cams.003.001.01";
        } else if ("cams00400101".equals(Style)) {
            sub_id = "cams.004.001.01";
        } else if ("cams00500101".equals(Style)) {
            sub_id = "cams.005.001.01";
        } else if ("cams01000101".equals(Style)) {
            sub_id = "cams.010.001.01";
        } else if ("cams01100101".equals(Style)) {
            sub_id = "cams.011.001.01";
        } else {
            // Any other style returns without connecting, sending or throwing.
            return;
        }
        int isMult = 0;
        TlqSendMsgCli TlqSendMsgToDis = null;
        try {
            // A broker id of -1 selects the constructor with explicit connection settings read
            // from config. A non-numeric value throws NumberFormatException, which is logged
            // below and passed on.
            if (Integer.valueOf(tlq_connContext_brokerId) == -1) {
                String tlq_connContext_logFileName = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_LOGFILENAME");
                String tlq_connContext_filesDirSend = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_FILESDIR_SEND");
                String tlq_connContext_connId = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_CONNID");
                String tlq_connContext_hostName = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_HOSTNAME");
                String tlq_connContext_listenPort = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_LISTENPORT");
                String tlq_connContext_connTime = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_CONNTIME");
                String tlq_connContext_blockSize = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_BLOCKSIZE");
                String tlq_connContext_replyTmOut = JesConfig.getConfigValue("GRZH.TLQ_CONNCONTEXT_REPLYTMOUT");

                // The listen port, connect time, block size and reply timeout are parsed as int
                // for this constructor.
                TlqSendMsgToDis = new TlqSendMsgCli(tlq_qcuName, tlq_queName, statusValue, fileName, isMult, tlq_connContext_logFileName,
                        tlq_connContext_filesDirSend,
                        tlq_connContext_connId,
                        tlq_connContext_hostName,
                        Integer.parseInt(tlq_connContext_listenPort),
                        Integer.parseInt(tlq_connContext_connTime),
                        Integer.parseInt(tlq_connContext_blockSize),
                        Integer.parseInt(tlq_connContext_replyTmOut));
            } else {
                // Any other broker id uses the shorter constructor with just the queue names,
                // status, file name and isMult.
                TlqSendMsgToDis = new TlqSendMsgCli(tlq_qcuName, tlq_queName, statusValue, fileName, isMult);
            }
            // Connect, send and disconnect must run in this order. Exceptions are logged and
            // passed on, so the caller does not record the file as sent; the connection is
            // released either way.
            TlqSendMsgToDis.connectToTLQ();

            TlqSendMsgToDis.sendMsg(sub_id, dataDate);
        } catch (Exception e) {
            logger.error("发送文件到TLQ,程序运行异常...", e);
            throw e;
        } finally {
            // The client is null when construction threw, and then there is nothing to disconnect.
            if (TlqSendMsgToDis != null) {
                TlqSendMsgToDis.disconnectToTLQ();
            }
        }
    }


    @Override
    public List<ScanResult> feedbackScan() {
        return null;
    }
}

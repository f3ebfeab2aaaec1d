/*
 * Builds pipe-delimited report text files from MessageReportMapper query rows and writes them in
 * GB18030 into a temp folder under the configured report directory, then copies them to that
 * directory. Rows sharing an account key (bank, account, variety, info type) are folded into one
 * row whose card and depositor fields are ";"-joined lists. generateReport pages through the query
 * and calls addSameMessage so that a group is not split across two pages. generateReportLessThanM4
 * keeps its writer and file in fields across calls and zips the file once it is big enough, while
 * generateBankCodeMappingReport also uploads its file over FTP or SFTP. The reportName field
 * carries each result's name or path back to the caller.
 */
package jes.ioc.util.grzh;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import jes.ioc.dao.grzh.BankCodeMappingMapper;
import jes.ioc.dao.grzh.MessageReportMapper;
import jes.ioc.entity.grzh.MessageReport;
import jes.ioc.entity.grzh.MessageReportExceptionInstance;
import jes.ioc.grzh.comments.FileCommons;
import jes.ioc.grzh.comments.FtpCommons;
import jes.ioc.grzh.comments.FtpSupport;
import jes.ioc.grzh.comments.SftpCommons;
import jes.ioc.grzh.comments.ZipCommons;
import jes.pub.runtime.JesConfig;
import jes.utils.DateUtil;
import jes.utils.StringUtil;

import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipOutputStream;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Instances hold state between calls: random name suffixes fixed at construction, plus the open
 * writer and current file used by generateReportLessThanM4. Calls on one instance therefore share
 * that file, and each generate method overwrites reportName and reportFile.
 */
public class GenerateReportUtil {
    private final static Logger logger = Logger.getLogger(GenerateReportUtil.class);
    /**
     * Page size for the RowBounds queries in generateReport and the row offsets in
     * addSameMessage.
     */
    private static int limit = 10000; // 查询条数
    /**
     * 3.5 MiB in bytes (3.5 × 1048576). Once the open temp file reaches this size,
     * generateReportLessThanM4 closes and packs it.
     */
    private final static int FILE_SIZE_LIMIT = 3670016; // 每个文件允许的最大字节数
    /**
     * The null initializer runs before the constructor body, so the constructor always reads the
     * directory from config.
     */
    private String reportBaseDir = null;
    private String tempFileDir = null;

    /**
     * GRZH.REPORT_DIR is read once per instance. If it is not configured, the generate methods
     * find reportBaseDir empty and throw. tempFileDir is joined with "/" rather than
     * File.separator.
     */
    public GenerateReportUtil() {
        if (StringUtil.isEmpty(reportBaseDir)) {
            reportBaseDir = JesConfig.getConfigValue("GRZH.REPORT_DIR");
            this.tempFileDir = reportBaseDir + "/" + "tempFile";
        }
    }

    public String getTempFileDir() {
        return tempFileDir;
    }

    public String getReportBaseDir() {
        return reportBaseDir;
    }

    /**
     * Field initializers run once per instance, so every name an instance builds on the same day
     * carries the same five-digit suffix, in the range 10000 to 99998.
     */
    private String randFive = randFive();
    /**
     * Two digits, each 0 to 8, fixed for the life of the instance.
     */
    private String randTwo = randTwo();
    /**
     * After a generate method finishes, this holds either the bare bracketed name or the full path
     * of the copied .txt or packed .zip, depending on which method ran and whether it packed.
     */
    public String reportName;//用于将生成的报文名字传递到外界
    /**
     * Null means no report file is open. Only generateReportLessThanM4 uses this field; the other
     * generate methods declare a local pw that shadows it.
     */
    private PrintWriter pw = null;//建立成员变量以重用打开的流
    /**
     * Set by all three generate methods. generateReportLessThanM4 reads it on later calls to find
     * the file still being filled.
     */
    private File reportFile = null;//建立成员变量以检测报文

    /**
     * 生成报文，文件达到大小上限或记录数较少时打包
     *
     * @param reportPrefix      报文种类
     * @param reportCode        报文名中的编码
     * @param maxSize           记录数
     * @param condition         查询条件
     * @param messageReportImpl
     * @return
     * @throws Exception
     */
    public int generateReportLessThanM4(String reportPrefix, String reportCode, int maxSize, String condition, MessageReportMapper messageReportImpl) throws Exception {
        // A null mapper returns 0 before any state changes, so an open file stays open.
        if (null == messageReportImpl) {
            return 0;
        }
        if (StringUtil.isEmpty(reportBaseDir)) {
            throw new Exception("未配置报文生成目录");
        }
        //生成报文名字并传递到外界
        reportName = "[" + reportPrefix + "][" + reportCode + "][" + DateUtil.getToday3() + randFive + "]";
        // With nothing open and nothing expected, no file is created. If a file is already open,
        // the call goes on even when maxSize is 0, and because 0 < 1000 it ends by packing the
        // pending file.
        if (pw == null && maxSize == 0) {
            return 0;
        }
        int rowCount = 0;
        // Only the first call of a series resets the temp folder and writes the header. Later
        // calls append to the same reportFile, even though reportName was rebuilt above.
        if (pw == null) {
            //生成报文
            FileCommons.deleteFolder(tempFileDir);
            FileCommons.createFolder(tempFileDir);//如果不存在就创建
            pw = openPrintWriter(this.tempFileDir
                    + File.separator + reportName + ".txt");
            reportFile = new File(this.tempFileDir
                    + File.separator + reportName + ".txt");
            writeMessageReportHeader(pw);
        }
        // All matching rows come back in one query; this variant does no paging.
        List<MessageReport> messageReports = messageReportImpl.findGenerateReport(new RowBounds(0, Integer.MAX_VALUE),
                null, null, null, null, null, condition, null);

        // The key is the four fields concatenated without a separator; a null part becomes the
        // text "null".
        Map<String, MessageReport> map = new HashMap<String, MessageReport>();
        for (MessageReport report : messageReports) {
            String accountKey = report.getBankId() + report.getAccountId() +
                    report.getAccountVariety() + report.getInfoType();
            // The first row for a key is kept as the base, and later rows append each listed field
            // with ";". Nulls count as "", so card ids "A", null, "B" end as "A;;B". Values are
            // not checked for duplicates here, and fields not listed keep the first row's value.
            if (null == map.get(accountKey)) {
                map.put(accountKey, report);
            } else {
                MessageReport be = map.get(accountKey);
                be.setCardId((null == be.getCardId() ? ""
                        : be.getCardId()) +
                        ";" +
                        (null == report.getCardId() ? ""
                                : report.getCardId()));
                be.setCardExpireDate((null == be
                        .getCardExpireDate() ? ""
                        : be.getCardExpireDate()) +
                        ";" +
                        (null == report.getCardExpireDate() ? ""
                                : report.getCardExpireDate()));
                be.setAccountMedium((null == be.getAccountMedium() ? ""
                        : be.getAccountMedium()) +
                        ";" +
                        (null == report.getAccountMedium() ? ""
                                : report.getAccountMedium()));
                be.setCardEndDate((null == be.getCardEndDate() ? ""
                        : be.getCardEndDate()) +
                        ";" +
                        (null == report.getCardEndDate() ? ""
                                : report.getCardEndDate()));
                be.setCardStatus((null == be.getCardStatus() ? ""
                        : be.getCardStatus()) +
                        ";" +
                        (null == report.getCardStatus() ? ""
                                : report.getCardStatus()));
                be.setDepositName((null == be.getDepositName() ? ""
                        : be.getDepositName()) +
                        ";" +
                        (null == report.getDepositName() ? ""
                                : report.getDepositName()));
                be.setDepositIdentityType((null == be
                        .getDepositIdentityType() ? ""
                        : be.getDepositIdentityType()) +
                        ";" +
                        (null == report.getDepositIdentityType() ? ""
                                : report.getDepositIdentityType()));
                be.setDepositCardId((null == be.getDepositCardId() ? ""
                        : be.getDepositCardId()) +
                        ";" +
                        (null == report.getDepositCardId() ? ""
                                : report.getDepositCardId()));
                be.setDepositNation((null == be.getDepositNation() ? ""
                        : be.getDepositNation()) +
                        ";" +
                        (null == report.getDepositNation() ? ""
                                : report.getDepositNation()));
                be.setDepositSex((null == be.getDepositSex() ? ""
                        : be.getDepositSex()) +
                        ";" +
                        (null == report.getDepositSex() ? ""
                                : report.getDepositSex()));
                be.setDepositType((null == be.getDepositType() ? ""
                        : be.getDepositType()) +
                        ";" +
                        (null == report.getDepositType() ? ""
                                : report.getDepositType()));
                be.setIdentityCardExpireDate((null == be
                        .getIdentityCardExpireDate() ? ""
                        : be.getIdentityCardExpireDate()) +
                        ";" +
                        (null == report.getIdentityCardExpireDate() ? ""
                                : report.getIdentityCardExpireDate()));
                be.setIdentityOfficeArea((null == be
                        .getIdentityOfficeArea() ? ""
                        : be.getIdentityOfficeArea()) +
                        ";" +
                        (null == report.getIdentityOfficeArea() ? ""
                                : report.getIdentityOfficeArea()));
            }
        }
        // The source rows are no longer needed once merged into the map's base objects.
        messageReports.clear();
        List<MessageReport> messageReportList = new ArrayList<MessageReport>();
        // HashMap iteration order decides line order, so the lines do not follow the query order.
        for (Map.Entry<String, MessageReport> me : map.entrySet()) {
            messageReportList.add(me.getValue());
        }
        //生成报文
        writeMessageReportList(messageReportList, pw);
        //记录循环读取的所有report
        rowCount += messageReportList.size();
        // The size is checked only after the batch is written, so a packed file can exceed 3.5 MiB
        // by one batch. maxSize < 1000 packs at once whatever the size; for example, maxSize 500
        // packs on the first call.
        if (reportFile.length() >= FILE_SIZE_LIMIT || maxSize < 1000) {//生成一份并打包一份
            // The writer is closed before the copy and the zip, so the file is complete and
            // released when it is read.
            this.closePrintWriter(pw);
            //将临时文件复制到报文目录
            FileCommons.copyFile(reportFile.getPath(), this.reportBaseDir + File.separator + reportFile.getName());
            //打包
            String sourceFileName = reportFile.getName();
            // The base name is cut at the first '.', so a dot in the prefix, code or date part
            // shortens the zip name. For a name with no other dot, "[P][C][D12345].txt" gives
            // "[P][C][D12345].zip".
            String baseName = sourceFileName.substring(0, sourceFileName.indexOf('.'));
            String zipFileName = baseName + ".zip";
            String zipPath = reportBaseDir + File.separator + zipFileName;
            // The zip is written straight into reportBaseDir, beside the copied .txt, with one
            // entry named after the temp file.
            ZipOutputStream zos = new ZipOutputStream(new File(zipPath));
            ZipCommons.packFile(sourceFileName, new FileInputStream(reportFile), zos);
            if (null != zos) {
                zos.close();
            }
            //记录报文
            pw = null;
            // Clearing pw makes the next call start a fresh temp file, and reportName now gives
            // the caller the zip path.
            reportName = zipPath;
        }

        // The return value is unused here; callers call generateReportFinished themselves to learn
        // whether the file was packed.
        generateReportFinished();
        return rowCount;
    }

    /**
     * True before the first call of a series and after a file has been packed; false while a file
     * is still open and being filled.
     */
    public boolean generateReportFinished() {
        if (pw == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 生产报文
     *
     * @param reportPrefix      报文种类
     * @param reportCode        报文名中的编码，为空时使用两位随机数
     * @param maxSize           记录数
     * @param condition         查询条件
     * @param messageReportImpl
     * @return
     * @throws Exception
     */
    public int generateReport(String reportPrefix, String reportCode, int maxSize,
                               String condition, MessageReportMapper messageReportImpl)
            throws Exception {
        if (null == messageReportImpl) {
            return 0;
        }
        if (StringUtil.isEmpty(reportBaseDir)) {
            throw new Exception("未配置报文生成目录");
        }
        // Without a code, the name is [prefix][date][two digits]; with one, it is
        // [prefix][code][date plus five digits].
        if (StringUtil.isEmpty(reportCode)) {
            //生成报文名字
            reportName = "[" + reportPrefix + "][" + DateUtil.getToday3()
                    + "][" + randTwo + "]";
        } else {
            //生成报文名字
            reportName = "[" + reportPrefix + "][" + reportCode + "][" + DateUtil.getToday3()
                    + randFive + "]";
        }
        // The temp folder is reset on every call, so only one report exists there at a time.
        FileCommons.deleteFolder(tempFileDir);
        FileCommons.createFolder(tempFileDir);
        int start = 0;
        int rowCount = 0;
        //生成报文
        PrintWriter pw = openPrintWriter(this.tempFileDir
                + File.separator + reportName + ".txt");
        reportFile = new File(tempFileDir + File.separator + reportName + ".txt");
        writeMessageReportHeader(pw);
        // start counts rows consumed so far. With limit 10000 and maxSize 25000, pages start at 0,
        // 10000 and 20000, and the loop ends at 30000. An empty page still moves start on by
        // limit, so the loop always ends.
        while (start <= maxSize) {
            List<MessageReport> messageReports = messageReportImpl.findGenerateReport(
                    new RowBounds(start, limit), null, null, null, null, null, condition, null);
            // Rows right after the page that share the key of its boundary row are pulled in.
            // Without this, one account's rows could fall into two pages and, because the map
            // below is per page, be written as two separate lines.
            messageReports = addSameMessage(messageReports, start, condition, messageReportImpl);
            // Moving on by the real count skips the rows pulled in. For example, 10000 page rows
            // plus 2 pulled-in rows take start from 0 to 10002.
            if (messageReports.size() == 0) {
                start += limit;
            } else {
                start += messageReports.size();
            }
            // Grouping is per page only, which is why addSameMessage is needed above.
            Map<String, MessageReport> map = new HashMap<String, MessageReport>();
            for (MessageReport report : messageReports) {
                String accountKey = report.getBankId() + report.getAccountId() +
                        report.getAccountVariety() + report.getInfoType();
                if (null == map.get(accountKey)) {
                    map.put(accountKey, report);
                } else {
                    MessageReport be = map.get(accountKey);
                    // A missing depositCardId (and cardId below) counts as "", as in the other
                    // variant. Depositor fields are only appended for a depositor card id not
                    // already in the ";" list. This keeps repeated rows from duplicating the same
                    // person.
                    List list = Arrays.asList(Objects.toString(be.getDepositCardId(), "").split(";"));
                    if (!Objects.equals(be.getDepositCardId(), report.getDepositCardId()) && !list.contains(report.getDepositCardId())) {
                        be.setDepositName((null == be.getDepositName() ? ""
                                : be.getDepositName()) +
                                ";" +
                                (null == report.getDepositName() ? ""
                                        : report.getDepositName()));
                        be.setDepositIdentityType((null == be
                                .getDepositIdentityType() ? ""
                                : be.getDepositIdentityType()) +
                                ";" +
                                (null == report.getDepositIdentityType() ? ""
                                        : report.getDepositIdentityType()));
                        be.setDepositCardId((null == be.getDepositCardId() ? ""
                                : be.getDepositCardId()) +
                                ";" +
                                (null == report.getDepositCardId() ? ""
                                        : report.getDepositCardId()));
                        be.setIdentityCardExpireDate((null == be
                                .getIdentityCardExpireDate() ? ""
                                : be.getIdentityCardExpireDate()) +
                                ";" +
                                (null == report.getIdentityCardExpireDate() ? ""
                                        : report.getIdentityCardExpireDate()));
                        be.setIdentityOfficeArea((null == be
                                .getIdentityOfficeArea() ? ""
                                : be.getIdentityOfficeArea()) +
                                ";" +
                                (null == report.getIdentityOfficeArea() ? ""
                                        : report.getIdentityOfficeArea()));
                        be.setDepositType((null == be.getDepositType() ? ""
                                : be.getDepositType()) +
                                ";" +
                                (null == report.getDepositType() ? ""
                                        : report.getDepositType()));
                        be.setDepositNation((null == be.getDepositNation() ? ""
                                : be.getDepositNation()) +
                                ";" +
                                (null == report.getDepositNation() ? ""
                                        : report.getDepositNation()));
                        be.setDepositSex((null == be.getDepositSex() ? ""
                                : be.getDepositSex()) +
                                ";" +
                                (null == report.getDepositSex() ? ""
                                        : report.getDepositSex()));
                        be.setDepositPost((null == be.getDepositPost() ? ""
                                : be.getDepositPost()) +
                                ";" +
                                (null == report.getDepositPost() ? ""
                                        : report.getDepositPost()));
                        be.setDepositAddress((null == be.getDepositAddress() ? ""
                                : be.getDepositAddress()) +
                                ";" +
                                (null == report.getDepositAddress() ? ""
                                        : report.getDepositAddress()));
                        be.setDepositPhone((null == be.getDepositPhone() ? ""
                                : be.getDepositPhone()) +
                                ";" +
                                (null == report.getDepositPhone() ? ""
                                        : report.getDepositPhone()));
                    }
                    // Card fields follow the same rule, keyed on cardId. With base "A" and rows
                    // "B" then "A", the result is "A;B", and the second "A" is skipped because the
                    // split list already holds it. A null cardId is never found in the list, so it
                    // appends an empty entry, as in "A;", unless the base is also null.
                    List list2 = Arrays.asList(Objects.toString(be.getCardId(), "").split(";"));
                    if (!Objects.equals(be.getCardId(), report.getCardId()) && !list2.contains(report.getCardId())) {
                        be.setCardId((null == be.getCardId() ? ""
                                : be.getCardId()) +
                                ";" +
                                (null == report.getCardId() ? ""
                                        : report.getCardId()));
                        be.setCardExpireDate((null == be
                                .getCardExpireDate() ? ""
                                : be.getCardExpireDate()) +
                                ";" +
                                (null == report.getCardExpireDate() ? ""
                                        : report.getCardExpireDate()));
                        be.setAccountMedium((null == be.getAccountMedium() ? ""
                                : be.getAccountMedium()) +
                                ";" +
                                (null == report.getAccountMedium() ? ""
                                        : report.getAccountMedium()));
                        be.setCardEndDate((null == be.getCardEndDate() ? ""
                                : be.getCardEndDate()) +
                                ";" +
                                (null == report.getCardEndDate() ? ""
                                        : report.getCardEndDate()));
                        be.setCardStatus((null == be.getCardStatus() ? ""
                                : be.getCardStatus()) +
                                ";" +
                                (null == report.getCardStatus() ? ""
                                        : report.getCardStatus()));
                    }
                }
            }
            // Lines follow HashMap order within each page.
            List<MessageReport> messageReportList = new ArrayList<MessageReport>();
            for (Map.Entry<String, MessageReport> me : map.entrySet()) {
                messageReportList.add(me.getValue());
            }
            //生成报文
            writeMessageReportList(messageReportList, pw);
            //记录循环读取的所有report
            rowCount += messageReportList.size();
        }

        // The temp file stays in place after the copy, and this variant produces no zip.
        // reportName ends as the path of the copy.
        this.closePrintWriter(pw);
        //将临时文件传到目标地址
        FileCommons.copyFile(reportFile.getPath(), this.reportBaseDir + File.separator + reportFile.getName());
        reportName = this.reportBaseDir + File.separator + reportFile.getName();
        return rowCount;
    }

    /**
     * There is no null check on the mapper here, unlike the other generate methods.
     */
    public int generateBankCodeMappingReport(String reportPrefix, String reportCode, BankCodeMappingMapper bankCodeMappingMapper)
            throws Exception {
        if (StringUtil.isEmpty(reportBaseDir)) {
            throw new Exception("未配置报文生成目录");
        }
        //生成报文名字
        reportName = "[" + reportPrefix + "][" + reportCode + "][" + DateUtil.getToday3()
                + randFive + "]";
        //查询状态为01的记录
        List bankCodeMappingList = bankCodeMappingMapper.getBankCodeMappingListByStatus("01");
        // The whole list is logged at error level on every run.
        logger.error(bankCodeMappingList);
        int sum = bankCodeMappingList.size();
        // With no rows, the method returns 0 before the temp folder or any file is touched, but
        // reportName has already been set.
        if (sum == 0) {
            return sum;
        }
        FileCommons.deleteFolder(tempFileDir);
        FileCommons.createFolder(tempFileDir);
        //生成报文
        PrintWriter pw = openPrintWriter(this.tempFileDir
                + File.separator + reportName + ".txt");
        reportFile = new File(tempFileDir + File.separator + reportName + ".txt");
        writeBankCodeMappingReportHeader(pw);
        //生成报文
        writeMessageReportList(bankCodeMappingList, pw);
        // The copy runs while pw is still open. This works because the writer auto-flushes on
        // every println, so every row line is already in the temp file.
        FileCommons.copyFile(tempFileDir + File.separator + reportName + ".txt", this.reportBaseDir + File.separator + reportFile.getName());
        // 文件上传至ftp
        FtpSupport ftpSupport = null;
        // Only "ftp" and "sftp" select an implementation, and "ftp" is the default when no type is
        // configured.
        String ftp_type = JesConfig.getConfigValue("GRZH.JD_FTP_TYPE", "ftp");
        String ftp_ip = JesConfig.getConfigValue("GRZH.JD_FTP_IP");
        String ftp_port = JesConfig.getConfigValue("GRZH.JD_FTP_PORT");
        String ftp_username = JesConfig.getConfigValue("GRZH.JD_FTP_USER");
        String ftp_password = JesConfig.getConfigValue("GRZH.JD_FTP_PASSWORD");
        String targetPath = JesConfig.getConfigValue("GRZH.JD_FTP_DIR_SEND", "/data/appdata/eaas/inter/bigfile/");
        InputStream in = null;
        if ("ftp".equals(ftp_type)) {
            ftpSupport = new FtpCommons();
        } else if ("sftp".equals(ftp_type)) {
            ftpSupport = new SftpCommons();
        }
        // A failure in connecting, parsing the port or uploading is caught and logged, and the
        // method still returns sum, so the return value does not show whether the upload happened.
        // If connect returns false, the upload is skipped without a log entry.
        try {
            if (ftpSupport.connect(ftp_ip, Integer.valueOf(ftp_port), ftp_username, ftp_password)) {
                in = new FileInputStream(reportFile);
                // The remote path is targetPath + "/" + name, so the default target, which already
                // ends in "/", yields a double slash.
                ftpSupport.createFile(in, targetPath + "/" + reportFile.getName());
            }
        } catch (Exception e) {
            logger.error("上传到ftp失败", e);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        // The writer is closed only after the upload.
        closePrintWriter(pw);
        return sum;
    }

    /**
     * Returns the same list it was given, with extra rows appended. Each level makes two
     * row-number queries and, on a match, recurses with start + 1, so k trailing rows with the
     * same key give k + 1 levels. The caller's start is unchanged; the caller moves on by the
     * returned list's size.
     */
    public List<MessageReport> addSameMessage(List<MessageReport> messageReportList, int start, String condition,
                                              MessageReportMapper messageReportImpl) {
        // With start 0 and limit 10000, the first compared pair is rows "10000" and "10001". On a
        // match, the next pair is "10001" and "10002". How these numbers map to rows is decided by
        // the mapper query.
        String line = String.valueOf(start + limit);
        String lineAfter = String.valueOf(start + limit + 1);
        //查询当前写入的数据
        MessageReport messageReport = messageReportImpl.findGenerateReportByRowNum(null, null, null,
                null, null, condition, null, line);
        //查询下个一个数据
        MessageReport messageReportAfter = messageReportImpl.findGenerateReportByRowNum(null, null, null,
                null, null, condition, null, lineAfter);
        // A missing row, for example past the end of the result, stops the extension.
        if (messageReport == null || messageReportAfter == null) {
            return messageReportList;
        }
        // This is the same concatenated key used for merging in generateReport, so appended rows
        // join the boundary row's group.
        String accountKey = messageReport.getBankId() + messageReport.getAccountId() + messageReport.getAccountVariety() + messageReport.getInfoType();
        String accountKeyAfter = messageReportAfter.getBankId() + messageReportAfter.getAccountId() + messageReportAfter.getAccountVariety() + messageReportAfter.getInfoType();
        if (accountKey.equals(accountKeyAfter)) {
            messageReportList.add(messageReportAfter);
            start++;
            return addSameMessage(messageReportList, start, condition, messageReportImpl);
        } else {
            return messageReportList;
        }
    }

    /**
     * The file opens in append mode, so an existing file keeps its content and gets another header
     * block. The success count is always written as 0, and the failure count is the list size.
     */
    public void generateMessageReportException(List<MessageReportExceptionInstance> exceptionInstances, String fileName) {
        PrintWriter pw = openPrintWriter(fileName);
        writeMessageReportExceptionHeader(pw, 0, exceptionInstances.size());
        writeMessageReportList(exceptionInstances, pw);
        closePrintWriter(pw);
    }

    /**
     * Append mode means an existing file is extended, not truncated; the generate methods get a
     * fresh file only because they reset the temp folder first. The writer uses GB18030 and
     * auto-flushes on println. On failure it returns null, and every header and list writer below
     * then writes nothing.
     */
    private PrintWriter openPrintWriter(String fileName) {
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(
                    fileName), true), "GB18030"), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pw;
    }


    /**
     * 写入校验结果报文标题
     *
     * @param pw
     * @param success
     * @param error
     */
    private void writeMessageReportExceptionHeader(PrintWriter pw, int success, int error) {
        // Writes three lines: the count titles, "0|n" with the counts, and the column titles. The
        // column titles are the same as in writeMessageReportHeader plus one trailing check-result
        // column.
        String title = "校验成功数量|校验失败数量";
        String stitle = "存款人姓名|存款人身份证件种类|存款人身份证件号码|身份证件到期日|发证机关所在地的地区代码|存款人类别|存款人国籍（地区）|存款人性别|存款人邮编|存款人地址|存款人电话|代理人名称|代理人身份证件种类|代理人身份证件号码|代理人国籍（地区）|代理人电话|开户银行金融机构编码|账号|账户种类|介质号|介质到期日|账户介质|介质注销日期|介质状态|账户类型|I、III类户绑定账户账号|II、III类户绑定账户开户银行金融机构编码|开户日期|销户日期|账户状态|币种|是否为军人保障卡|是否为社会保障卡|核实结果|无法核实原因|处置方法|信息类型|开户渠道|备注|开通的非柜面交易渠道|是否为联名账户|开户地地区代码|预留字段4|预留字段5|校验结果代码";
        StringBuilder sb = new StringBuilder();
        sb.append(title).append("\n")
                .append(success).append("|").append(error).append("\n")
                .append(stitle);
        // The text is built before this check, but nothing is written when pw is null.
        if (null == pw) {
            return;
        }
        pw.println(sb.toString());
    }

    /**
     * 写入人行报文标题
     *
     * @param pw
     */
    private void writeMessageReportHeader(PrintWriter pw) {
        // Rows are written by each MessageReport's toString, so this header and that toString
        // together set the column layout.
        String title = "存款人姓名|存款人身份证件种类|存款人身份证件号码|身份证件到期日|发证机关所在地的地区代码|存款人类别|存款人国籍（地区）|存款人性别|存款人邮编|存款人地址|存款人电话|代理人名称|代理人身份证件种类|代理人身份证件号码|代理人国籍（地区）|代理人电话|开户银行金融机构编码|账号|账户种类|介质号|介质到期日|账户介质|介质注销日期|介质状态|账户类型|I、III类户绑定账户账号|II、III类户绑定账户开户银行金融机构编码|开户日期|销户日期|账户状态|币种|是否为军人保障卡|是否为社会保障卡|核实结果|无法核实原因|处置方法|信息类型|开户渠道|备注|开通的非柜面交易渠道|是否为联名账户|开户地地区代码|预留字段4|预留字段5";
        if (null == pw) {
            return;
        }
        pw.println(title);
    }

    /**
     * 写入BankCodeMapping报文标题
     *
     * @param pw
     */
    private void writeBankCodeMappingReportHeader(PrintWriter pw) {
        // A single-column header for the bank code list.
        String title = "12位银行机构代码";
        if (null == pw) {
            return;
        }
        pw.println(title);
    }

    /**
     * 写入报文
     *
     * @param messageReportList
     * @param pw
     */
    public <T> void writeMessageReportList(List<T> messageReportList, PrintWriter pw) {
        // One line per element, using its toString. An empty list writes nothing, and a null
        // writer is a no-op.
        if (null == pw) {
            return;
        }
        for (T messageReport : messageReportList) {
            pw.println(messageReport);
        }
    }


    /**
     * 写入报文
     *
     * @param messageReportList
     * @param pw
     */
    public <T> void writeCsvReportList(List<T> messageReportList, PrintWriter pw) {
        if (null == pw) {
            return;
        }
        for (T messageReport : messageReportList) {
            StringBuffer sb = new StringBuffer();
            String str = messageReport.toString();
            // Each comma field gets a tab in front and the commas are kept, so "a,b,c" becomes
            // "\ta,\tb,\tc". String.split drops trailing empty fields, so "a,b," yields only
            // "\ta,\tb".
            String[] array = str.split(",");
            for (int i = 0; i < array.length; i++) {
                if (i == array.length - 1) {
                    sb.append("\t" + array[i]);
                } else {
                    sb.append("\t" + array[i] + ",");
                }
            }
            pw.println(sb);
        }
    }

    /**
     * 关闭PrintWriter
     *
     * @param pw
     */
    public void closePrintWriter(PrintWriter pw) {
        // Null-safe, so it can be called with the result of a failed openPrintWriter. Closing the
        // PrintWriter also closes the wrapped file stream.
        if (null == pw) {
            return;
        }
        pw.close();
    }

    /**
     * 生成xml
     *
     * @param bankCode
     * @param file
     * @param path
     */
    private void createXML(String bankCode, String file, String path) {
        // Builds a fixed MSG document. The bracketed descriptive texts are written literally as
        // element values, and only the date, bank code and reportName vary. The output goes to
        // path/reportName.xml and names reportName + ".dat" as its content. Errors are printed,
        // not thrown.
        XMLWriter wr = null;
        FileOutputStream fos = null;
        try {
            Document document = DocumentHelper.createDocument();
            Element msg = document.addElement("MSG");
            Element msgType = msg.addElement("msgType");
            Element msgName = msg.addElement("msgName");
            Element UsrContext = msg.addElement("UsrContext");
            Element msgContent = msg.addElement("msgContent");
            msgType.setText("TlqMsgInfo.FILE_MSG");
            msgContent.setText(reportName + ".dat");
            msgName.addElement("smsgid").setText("商行系统简称(4位)+12位Sequence");
            msgName.addElement("smsgver").setText("V001");
            msgName.addElement("ssrcnode").setText("人行下发给商业银行的的4位节点号");
            msgName.addElement("sdesnode").setText("人行的4位节点号");
            msgName.addElement("style").setText("Cams00100101");
            msgName.addElement("ssapp").setText("商行系统简称(4位)");
            msgName.addElement("sgapp").setText("CAMS");
            UsrContext.addElement("smsgref").setText("无分片填写20个0;分片填写第一个报文的id");
            // The date is formatted as yyyyMMdd from the current time at the call.
            UsrContext.addElement("sdatatime").setText(new SimpleDateFormat("yyyyMMdd").format(new Date()));
            UsrContext.addElement("ssrcbankcode").setText(bankCode);
            UsrContext.addElement("sfilenum").setText("无分片填写000");
            UsrContext.addElement("sfiletot").setText("无分片填写000");
            OutputFormat format = OutputFormat.createPrettyPrint();
            wr = new XMLWriter(format);
            fos = new FileOutputStream(new File(path + File.separator + reportName + ".xml"));
            wr.setOutputStream(fos);
            wr.write(document);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The file stream is closed before the XMLWriter, and each close has its own catch so
            // one failure does not skip the other.
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != wr) {
                try {
                    wr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends to path/reportName.txt in GB18030 and writes the header on every call, so calling it
     * twice for the same name repeats the header inside the file. Errors are printed, not thrown.
     */
    private void reportWriter(List<MessageReport> messageReportList, String path) {
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path + File.separator + reportName + ".txt", true), "GB18030"), true);
            pw.println("存款人姓名|存款人身份证件种类|存款人身份证件号码|身份证件到期日|发证机关所在地的地区代码|存款人类别|存款人国籍（地区）|存款人性别|存款人邮编|存款人地址|存款人电话|代理人名称|代理人身份证件种类|代理人身份证件号码|代理人国籍（地区）|代理人电话|开户银行金融机构编码|账号|账户种类|介质号|介质到期日|账户介质|介质注销日期|介质状态|账户类型|I、III类户绑定账户账号|II、III类户绑定账户开户银行金融机构编码|开户日期|销户日期|账户状态|币种|是否为军人保障卡|是否为社会保障卡|核实结果|无法核实原因|处置方法|信息类型|开户渠道|备注|开通的非柜面交易渠道|是否为联名账户|开户地地区代码|预留字段4|预留字段5");
            for (MessageReport mr : messageReportList) {
                pw.println(mr.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != pw) {
                pw.close();
            }
        }
    }

    /**
     * 生成五位随机数
     *
     * @return
     */
    private static String randFive() {
        // nextInt(89999) gives 0 to 89998, so the result is 10000 to 99998 and always five digits.
        return new Random().nextInt(89999) + 10000 + "";
    }

    /**
     * 生成两位随机数
     */
    private static String randTwo() {
        // nextInt(9) gives 0 to 8, so each digit is 0 to 8, for example "07". A leading zero is
        // kept because the digits are concatenated as strings.
        return new Random().nextInt(9) + "" + new Random().nextInt(9);
    }
}

/*
 * Static file helpers: recursive delete, a regex-filtered recursive directory scan, UTF-8 line
 * reading, writing one pipe-delimited report text file, and moving every file in a tree to another
 * root. The scan collects into a static list that each public fileScanner call replaces.
 * cutFilePathTo builds on fileScanner, so it moves exactly the files that the scan finds.
 */
package jes.ioc.util.grzh;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jes.ioc.entity.grzh.MSG;
import jes.ioc.entity.grzh.MessageReport;

public class FileUtil {


    /**
     * 删除所有的文件
     *
     * @param directoryPath
     */
    public static void deletePath(String directoryPath) {
        // Deletes depth-first, so children go before their directory, because File.delete removes
        // only empty directories. A path that does not exist matches neither branch, and nothing
        // happens.
        File file = new File(directoryPath);
        if (file.isFile()) {
            file.delete();
        }
        if (file.isDirectory()) {
            File[] list = file.listFiles();
            if (list.length > 0) {
                for (File f : list) {
                    deletePath(f.getPath());
                }
            }
            file.delete();
        }
    }


    /**
     * Replaced by each public fileScanner call and filled by the recursive overload, which returns
     * it.
     */
    private static List<File> fileList = null;

    /**
     * 指定文件夹遍历所有的文件
     *
     * @param directoryPath
     * @return
     */
    public static List<File> fileScanner(String directoryPath, String fileType) {
        fileList = new ArrayList<File>();
        return fileScanner(directoryPath, fileType, fileList);
    }

    private static List<File> fileScanner(String directoryPath, String fileType, List<File> fileList) {
        // Any '*' in the path is turned into the platform separator before the file is looked up.
        File directory = new File(directoryPath.replaceAll("\\*", File.separator));
        try {
            if (directory.isFile()) {
                // The whole path must be non-whitespace characters followed by the fileType regex.
                // For example, "/d/a.txt" matches ".txt", but "/d/my a.txt" does not. With ".*",
                // any path that starts with a non-space character matches.
                if (directory.getPath().matches("\\S+" + fileType)) {
                    fileList.add(directory);
                }
            }
            if (directory.isDirectory()) {
                File[] list = directory.listFiles();
                if (list.length > 0) {
                    for (File f : list) {
                        // Every '/' in a child path is turned into the platform separator before
                        // recursing.
                        fileScanner(f.getPath().replaceAll("\\/", File.separator).replaceAll("\\*", File.separator), fileType, fileList);
                    }
                }
            }
            return fileList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the scan threw, so the caller gets null instead of a partial list.
        return null;
    }


    /**
     * 读取文件
     *
     * @param file
     * @return
     */
    public static List<String> txtReader(File file) {
        // Lines are stored without their terminators. On any read error, the lines read so far are
        // returned, or an empty list if the file could not be opened.
        List<String> fileTextList = new ArrayList<String>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line = null;
            while ((line = br.readLine()) != null) {
                fileTextList.add(line);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileTextList;
    }


    public static void reportWriter(List<MessageReport> lst, MSG msg, String savePath) throws IOException {
        try {

            // The name takes the form [bank code][style][timestamp followed by
            // RandFiveUtil.RAND_FIVE], and the file gets a .txt extension.
            String fileName = "[" + msg.getSsrcbankcode() + "][" + msg.getStyle() + "][" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + RandFiveUtil.RAND_FIVE + "]";
            // The file is opened in append mode, so a file that already has the same name gets the
            // header and rows added to its end.
            PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(savePath + File.separator + fileName + ".txt", true), "UTF-8"), true);
            // A fixed header line comes first, then one line per MessageReport from its toString.
            printWriter.println("存款人姓名|存款人身份证件种类|存款人身份证件号码|身份证件到期日|发证机关所在地的地区代码|存款人类别|存款人国籍（地区）|存款人性别|存款人邮编|存款人地址|存款人电话|代理人名称|代理人身份证件种类|代理人身份证件号码|代理人国籍（地区）|代理人电话|开户银行金融机构编码|账号|账户种类|介质号|介质到期日|账户介质|介质注销日期|介质状态|账户类型|I、III类户绑定账户账号|II、III类户绑定账户开户银行金融机构编码|开户日期|销户日期|账户状态|币种|是否为军人保障卡|是否为社会保障卡|核实结果|无法核实原因|处置方法|信息类型|开户渠道|备注|开通的非柜面交易渠道|是否为联名账户|开户地地区代码|预留字段4|预留字段5");
            for (MessageReport messageReport : lst)
                printWriter.println(messageReport.toString());
            printWriter.close();
            // PrintWriter keeps its write errors to itself, so they are asked for here.
            if (printWriter.checkError()) {
                throw new IOException("报文写入失败：" + fileName);
            }
        } catch (Exception e) {
            // A missing or unwritable save directory, or a failed write, reaches the caller.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 移动指定路径下全部文件到目标目录下
     *
     * @param srcPath
     * @param destPath
     */
    public static boolean cutFilePathTo(String srcPath, String destPath) {
        List<File> list = fileScanner(srcPath, ".*");
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            for (File f : list) {
                // The destination is destPath plus the part of the file's path after srcPath. For
                // example, srcPath "/in", file "/in/a/b.txt" and destPath "/out" give
                // "/out/a/b.txt".
                String destFilePath = new File((destPath + f.getPath().substring(srcPath.length()))).getPath().replaceAll("\\/", File.separator).replaceAll("\\*", File.separator);
                // Creates any missing parent directories before the copy opens its output stream.
                if (null != new File(destFilePath).getParent() && !new File(new File(destFilePath).getParent()).exists()) {
                    new File(new File(destFilePath).getParent()).mkdirs();
                }
                fis = new FileInputStream(f);
                fos = new FileOutputStream(new File(destFilePath));
                byte[] bt = new byte[1024];
                int len = 0;
                while (-1 != (len = fis.read(bt))) {
                    fos.write(bt, 0, len);
                }
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The source is deleted only after its copy has finished and both streams are
                // closed. A throw stops the loop, and files already moved stay in the destination.
                f.delete();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a failed copy or scan, so the caller learns that not all files moved.
        return false;
    }

}

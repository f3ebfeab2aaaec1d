/*
 * Writes a fixed pipe-delimited sample record set to a local file, encrypts that file into a
 * second one through the MessageEncrypt API, then decrypts it into a third and logs the recovered
 * data. The two private static helpers move bytes between files and memory and print stack traces
 * instead of throwing, so a caller sees failure only as a null result or a missing file. The
 * constructor can install a shared static SVSCrypto and mark it through inited; main uses neither.
 */
package jes.ioc.util.grzh;

import com.sansec.svs.DecryptData;
import com.sansec.svs.MessageEncrypt;
import com.sansec.svs.SVSCrypto;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class JJXAEncrypt {

    /**
     * 日志
     */
    private static final Logger logger = Logger.getLogger(JJXAEncrypt.class);

    /**
     * Static, so one instance is shared by every JJXAEncrypt; only the one-argument constructor
     * assigns it.
     */
    static SVSCrypto crypto = null;

    /**
     * Only the constructor sets this to true, and nothing shown resets it to false.
     */
    private static boolean inited = false;

    /**
     * A null argument leaves the shared crypto and inited as they were.
     */
    public JJXAEncrypt(SVSCrypto svsCrypto){
        if(svsCrypto!=null){
            crypto=svsCrypto;
            inited = true;
        }
    }
    /**
     * Leaves the static crypto and inited untouched.
     */
    public JJXAEncrypt(){

    }

    // 将文件转换为Byte数组
    private static byte[] getByteArrayFromFile(String filePath) {
        byte[] data = null;
        try {
            BufferedInputStream in = new BufferedInputStream(
                    new FileInputStream(filePath));
            // available() is only an estimate of the readable bytes. The loop keeps reading until
            // read returns -1, so a file longer than the estimate is still copied whole.
            byte[] buffer = new byte[in.available()];
            // 4096 is only the starting capacity; the stream grows as the bytes are written.
            ByteArrayOutputStream out = new ByteArrayOutputStream(4096);

            int count = -1;
            while ((count = in.read(buffer)) != -1)
                out.write(buffer, 0, count);

            in.close();
            data = out.toByteArray();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    // 将Byte数组写入文件
    private static void writeToFile(String filePath, byte[] data) {
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        try {
            fos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The three file names are relative to the working directory, and writing the source file
     * replaces any existing content. getBytes() uses the platform default charset, so the bytes
     * written for the Chinese header depend on where this runs.
     */
    public static void main(String[] args) {

        // 待加密的文件数据
        String strSrcData = "存款人姓名|存款人身份证件种类|存款人身份证件号码|身份证件到期日|发证机关所在地的地区代码|存款人类别|存款人国籍（地区）|存款人性别|存款人邮编|存款人地址|存款人电话|代理人名称|代理人身份证件种类|代理人身份证件号码|代理人国籍（地区）|代理人电话|开户银行金融机构编码|账号|账户种类|介质号|介质到期日|账户介质|介质注销日期|介质状态|账户类型|I、III类户绑定账户账号|II、III类户绑定账户开户银行金融机构编码|开户日期|销户日期|账户状态|币种|是否为军人保障卡|是否为社会保障卡|核实结果|无法核实原因|处置方法|信息类型|开户渠道|备注|开通的非柜面交易渠道|是否为联名账户|开户地地区代码|预留字段4|预留字段5 | | | | | | | | | | | | | | | |C1010211000012|20170109002|01| | | | | |01| | |20170109| |01|01| | |02| | |01|01| | | | | | | | | | | | | | | | | | | | | |C1010211000012|20170109001|01| | | | | |01| | |20170109| |01|01| | |02| | |01|01| | | | | | | | | | | | | | | | | | | | | |C1010211000012|20170109005|01| | | | | |01| | |20170109| |01|01| | |02| | |01|01| | | | | | | | | | | | | | | | | | | | | |C1010211000012|20170109003|01| | | | | |01| | |20170109| |01|01| | |02| | |01|01| | | | | | | | | | | | | | | | | | | | | |C1010211000012|20170109004|01| | | | | |01| | |20170109| |01|01| | |02| | |01|02| | | | | | ";

        // 源文件
        String src = "SrcFile";

        // 加密文件
        String encrypted = "EncryptFile";

        // 解密文件
        String decrypted = "OutFile";

        // 写文件
        writeToFile(src, strSrcData.getBytes());

        MessageEncrypt msgEnc = new MessageEncrypt();
        msgEnc.init();
        // 0 means success. Encrypt reads src and writes encrypted, which Decrypt below reads.
        int ret = msgEnc.Encrypt("sm2002", "sm2001", 1, "organizationCode", "serverInfo", "20170109123046", src,
                encrypted);
        // A failed encryption is only logged at debug level, and execution still goes on to
        // Decrypt.
        if (ret != 0) {
            logger.debug("加密错误" );
        }
        // Decrypt writes the plaintext to the OutFile path and also returns it in DecryptData,
        // whose data is logged.
        DecryptData decData = msgEnc.Decrypt("sm2002", "sm2001", encrypted, decrypted);
        logger.debug(decData.getData());
    }
}

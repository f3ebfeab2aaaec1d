/*
 * Interactive console harness around one UnionCertAppAPI client for signing, verification, digital
 * envelopes, certificate and CRL management, hashing, and file encryption and decryption. main
 * builds the client from the command-line arguments, and menu then loops: it reads a choice, runs
 * one test method and waits for Enter. Each test method reads its inputs with UnionInput, calls
 * one library method and logs the outcome, judged either by the returned code or by
 * api.getErrorCode(). Where typed data is meant as hex, aschex_to_bcdhex turns it into bytes
 * first, and byte results are shown as hex text through bcdhex_to_aschex, which uses hexHighToAsc
 * and hexLowToAsc for each byte. The api field is the only shared state; prompts are printed to
 * standard output, while results and most menu lines go to the log4j debug logger.
 */
package jes.ioc.util.grzh;

import com.union.dsignApi.UnionCertAppAPI;
import com.union.dsignApi.UnionCertInfo;
import com.union.dsignApi.UnionPBankGRJZInfo;
import com.union.dsignApi.UnionStr;

import java.util.Scanner;

import org.apache.log4j.Logger;

public class CertAppAPI {
	/**
	 * Class-wide log4j logger. Results, errors and most menu lines are written at debug level, so
	 * they appear only when the logging configuration lets debug output through.
	 */
	private final static Logger logger = Logger.getLogger(CertAppAPI.class);
	/**
	 * Library client used by every test method. It is set only by the two-argument constructor, so
	 * the test methods need an instance built that way. Each test reads getErrorCode right after
	 * its call to judge that call.
	 */
	private UnionCertAppAPI api;
	/**
	 * Leaves api unset, so on an instance made here only the conversion and console-input helpers
	 * can be used.
	 */
	public CertAppAPI(){		 
	}
	/**
	 * Creates the library client and runs init with the application name and server state before
	 * any test can call it; main passes both values straight from the command line.
	 */
	public CertAppAPI(String appName,int serverState){
		api= new UnionCertAppAPI();
		api.init(appName,serverState);
	}

	/**********************************************
	bcdhex_to_aschex函数
	功能 BCD码转ASCII

	参数:
	BCDHex 		要转期的BCD码
	return ASCII的16进制字符串
	***********************************************/
    public String bcdhex_to_aschex(byte[] BCDHex)  // HexStr Hex转ASCHex
    {
        // Each byte becomes two uppercase hex characters, high nibble first, so {0x1F, 0xA0} gives
        // "1FA0" and an empty array gives "". The output is always twice as long as the input.
        int i;
        // Two-slot buffer reused for every byte. Slot 0 takes the high nibble and slot 1 the low
        // one, which fixes the written order.
        byte[] ASCHex = new byte[2];
        String HexStr = "";
        String MidHexStr = "";
        
        for (i = 0; i < BCDHex.length; i++)
        {
            ASCHex[1] = hexLowToAsc(BCDHex[i]);
            ASCHex[0] = hexHighToAsc(BCDHex[i]);

            // The buffer holds only ASCII digits and A–F, so decoding it with the default charset
            // gives the same two characters.
            MidHexStr = new String(ASCHex);

            HexStr = HexStr + MidHexStr;
        }
        return HexStr;
    }
    
    /**********************************************
	hexLowToAsc函数
	功能 将低位字符转ASCII码
	
	参数:
	Hex 		要转期的码
	return ASCII的16进制字节
	***********************************************/
    public byte hexLowToAsc(byte Hex)
    {
        byte Result;
        byte MidResult;
        
        // Masking keeps only bits 0–3, so the sign of a negative byte makes no difference; 0xC3
        // gives 0x03.
        MidResult = (byte)(Hex & 0x0F);
        
        // Values 0–9 map onto '0'–'9' by adding 0x30, and 10–15 map onto 'A'–'F' by adding 0x37;
        // for example 0x0B + 0x37 = 0x42, which is 'B'. The result is always uppercase.
        if (MidResult < 0x0A) 
        	Result = (byte)(MidResult + 0x30);
        else
        	Result = (byte)(MidResult + 0x37);
        
        return Result;
    }
    
    /**********************************************
	hexHighToAsc函数
	功能 将高位字符转ASCII码
	
	参数:
	Hex 		要转期的码
	return ASCII的16进制字节
	***********************************************/
	public byte hexHighToAsc(int Hex)
    {
        int Result;
        int MidResult;

        // A byte argument arrives widened to int with sign extension, but the 0xF0 mask drops the
        // extended bits. Byte 0xC3 becomes int 0xFFFFFFC3, masks to 0xC0 and shifts down to 0x0C.
        MidResult = Hex & 0xF0;
        MidResult = MidResult>>4;
        
        // Same mapping as hexLowToAsc: 0x0C + 0x37 = 0x43, which is 'C', and 0x07 + 0x30 gives
        // '7'.
        if (MidResult < 0x0A) 
        	Result = MidResult + 0x30;
        else
        	Result = MidResult + 0x37;
        
        return (byte)Result;
    }
    
	/**********************************************
	aschex_to_bcdhex函数
	功能 HexStr 转BCD码
	
	参数:
	ASCHexStr 		要转期的ASCII的16进制字符
	return BCD码
	***********************************************/
	public byte[] aschex_to_bcdhex( String ASCHexStr )  // HexStr ASCIIHex转BCD
    {
        // getBytes uses the platform default charset. For the digits and A–F or a–f expected here,
        // each character is one byte, so two characters make one output byte.
        byte[] ASCHex = ASCHexStr.getBytes();
        int ModLen = 0;
        
        // With an even length every pair of characters becomes one byte, so "1FA0" gives {0x1F,
        // 0xA0}; an empty string gives an empty array.
        if (ASCHex.length % 2 == 0 ) //输入数据长度为双
        {
            byte[] BCDHex = new byte[ASCHex.length / 2 ];
            for (int i =0; i<BCDHex.length ; i++ )
            {
                // Pair i is characters 2i and 2i+1, taken as the high and then the low nibble.
                BCDHex[i] = ascToHex(ASCHex[2*i],ASCHex[2*i+1]);
            }
            return BCDHex;
        }
        else	//长度为单时末位补零后处理
        {
            // An odd length rounds up by one byte. Full pairs fill every slot except the last, and
            // the single final character becomes the high nibble of the last byte with '0' as its
            // low nibble. For "1FA" that is 3/2+1 = 2 bytes: 0x1F, then ascToHex('A','0') = 0xA0.
            byte[] BCDHex = new byte[ASCHex.length / 2 +1];
            for (int i =0; i<(BCDHex.length -1) ; i++ )
            {
                BCDHex[i] = ascToHex(ASCHex[2*i],ASCHex[2*i+1]);
            }
            // 2*(length-1) indexes the lone last character; for a 2-byte result that is index 2,
            // the third character.
            BCDHex[BCDHex.length -1] = ascToHex(ASCHex[2*(BCDHex.length -1)],(byte)'0');
            
            return BCDHex;
        }
    }

    /**********************************************
	ascToHex函数
	功能 ASCII的16进制字符 ->HEX
	
	参数:
	HIGHC 		ASCII的16进制字符高位数
	LOWC		ASCII的16进制字符低位数
	return HEX值字节
	***********************************************/
	public byte ascToHex(byte HIGHC, byte LOWC )
    {
        // Expects '0'–'9', 'A'–'F' (the form that hexLowToAsc and hexHighToAsc produce) or 'a'–'f'.
        // Lowercase letters subtract 0x57, uppercase 0x37 and digits 0x30, and the high character is
        // shifted up 4 bits. ('F','9') gives 0x0F<<4 | 0x09 = 0xF9.
        byte ascii_temp;
        
        // The checks run from the highest range down, and they depend on that order. 'a' (0x61)
        // must be tested before 'A' (0x41), and anything below 'A', digits included, falls through
        // to the 0x30 case. Characters outside the expected set are not rejected; they give
        // whatever the subtraction yields.
        if ( HIGHC >= 'a')
            ascii_temp = (byte)((HIGHC-0x57)<<4);
        else if ( HIGHC >= 'A')
            ascii_temp = (byte)((HIGHC-0x37)<<4);
        else
            ascii_temp = (byte)((HIGHC-0x30)<<4);

        // The low character fills bits 0–3 through OR. The high nibble has already been shifted
        // above them, so for valid input the two parts never overlap.
        if ( LOWC >= 'a')
            ascii_temp = (byte)(ascii_temp | (LOWC-0x57));
        else if ( LOWC >= 'A')
            ascii_temp = (byte)(ascii_temp | (LOWC-0x37));
        else
            ascii_temp = (byte)(ascii_temp | (LOWC-0x30));
        
        return ascii_temp;
        
    }
	
    /***********************************************
    函数名称:UnionInput
    功    能：从键盘输入字符串
    输入参数：prompt--输入提示
    输出参数：无
    返 回 值：读取到的字符串<=8192字节
    
    在 申请临时缓冲区
    	转换
    ***********************************************/
    public String UnionInput(String prompt)
    {
        // i stays in scope after the loop because its final value is the cut-off length used to
        // build the result.
        int ret, i;
        // One read takes at most 8192 bytes; anything longer stays in System.in for the next read.
        byte[] inbuf = new byte[8192];

        // print is used without a newline, so the answer is typed on the same line as the prompt.
        System.out.print(prompt); // 输出提示字符串
        ret = 0;
        try
        {
            // One read returns what the console has delivered so far, normally one line with its
            // terminator, and blocks until some input arrives.
            ret = System.in.read(inbuf); // 键盘输入
            // At the end of input there is no string to give.
            if (ret < 0)
                return null;
            // 遇到非首位的换行或回车时截断
            for (i = 0; i < ret; i++)
                if (((inbuf[i] == '\n') || (inbuf[i] == '\r') || (inbuf[i] == '\n')) && (i != 0)) break;
        }
        catch (Exception inpute)
        {
            // Read failures are written only to the debug log, not shown on the console.
            logger.debug("UnionInput:" + inpute.getMessage());
            // Callers get null, not a string, when the read throws, as at the end of input.
            return null;
        }
        // The result is bytes 0 up to i, decoded with the default charset. i is the first CR or LF
        // after position 0, or ret when there is none, so "abc\r\n" gives "abc". A line break at
        // position 0 is kept at the front of the string, so "\nabc\n" gives "\nabc".
        return new String(inbuf, 0, i);
    }
    
    /***********************************************
    函数名称:UnionGetChar
    功    能：从键盘输入字符
    输入参数：无
    输出参数：无
    返 回 值：无
    
    在 申请临时缓冲区
    ***********************************************/
    public void UnionGetChar()
    {
        // Reads and discards one console delivery, up to 8192 bytes, so it blocks until the user
        // presses Enter; menu uses it as a pause.
        int ret;
        // The buffer is the same size as UnionInput's, so a whole typed line is normally consumed
        // rather than left for the next prompt.
        byte[] inbuf = new byte[8192];

        ret = 0;
        try
        {
            ret = System.in.read(inbuf); // 键盘输入
        }
        catch (Exception inpute)
        {
            // Failures are only logged; the caller carries on as if Enter had been pressed.
            logger.debug("UnionGetChar:" + inpute.getMessage());
        }
    }
    
    /***********************************************
    函数名称:UnionGetInt
    功    能：从键盘输入整数
    输入参数：无
    输出参数：无
    返 回 值：读取到的整数，出错时为0
    ***********************************************/
    public int UnionGetInt()
    {
        // 0 is returned both when the read fails and when the next token is not an integer, so a
        // typed 0 cannot be told apart from an error.
        int temp=0;
        Scanner reader = null;

        try
        {
        	// A new Scanner over System.in is made on each call and never closed; closing it would
        	// also close System.in for later reads.
        	reader = new Scanner(System.in);
        	temp=reader.nextInt();
        }
        catch (Exception inpute)
        {
            logger.debug("UnionGetchar:" + inpute.getMessage());
        }
        
        return temp;
    }
    
    /**
     * Signs data with the certificate registered under a typed application name, using the typed
     * digest code (1 SHA1, 2 SM3 according to the prompt), and logs the signature on success.
     */
    public void testUnionAppRawSign()
    {
        String inData = null; /* 输入数据 */
        String signature = null; /* 输出签名结果 */
        String signerAppName = null; /* 应用名称 */
        int digestAlg = 0; /* 摘要算法 */
        byte[] data = null;

        signerAppName = UnionInput("\n请输入签名者证书应用名称::");

        inData = UnionInput("\n请输入待签名数据(H)::");
        logger.debug("data Hex=" + inData);
        // The typed text is signed as its own bytes and not decoded from hex, unlike the PKCS7
        // tests, so "1F" signs the two bytes 0x31 0x46.
        data = inData.getBytes(); // 输入数据
        
        // parseInt throws NumberFormatException on input that is not a number. Nothing here
        // catches it, so it propagates out of menu and ends the program.
        digestAlg = Integer.parseInt(UnionInput("\n请输入摘要算法(1--SHA1 2--SM3)::"));
        // The arguments here are data, algorithm, name, whereas the detached and attached sign
        // calls take data, name, algorithm.
        signature = api.UnionAppRawSign(data, digestAlg, signerAppName);
        // Success is judged by getErrorCode, not by the returned string.
        if ((api.getErrorCode() != 0))
        {
            logger.debug("生成签名失败！");
        }
        else
        {
            logger.debug("生成签名成功！");
            logger.debug("签名:" + signature);
        }
    }
    
    /**
     * Checks typed data against a base64 signature fixed in the code, using the certificate found
     * under the typed application name.
     */
    public void testUnionAppRawVerify()
    {
        String inData = null; /* 输入数据 */
        String signature = null; /* 签名结果 */
        String signerAppName = null; /* 应用名称 */
        int digestAlg = 0; /* 摘要算法 */
        int ret = 0;
        byte[] data = null;

        signerAppName = UnionInput("\n请输入签名者证书应用名称::");
        inData = UnionInput("\n请输入待签名数据(H)::");
        logger.debug("data Hex=" + inData);
        // As in testUnionAppRawSign, the text's own bytes are used, so only a signature made over
        // the same typed text will verify.
        data = inData.getBytes(); // 输入数据
        signature = "MEYCIQCNRIydWkE7vo64ccI1rG1oL+Qf/Bo62N4AOEB+OD+YFAIhANhGGzSUG53OvOPN\r\n" +
        "p+6OsDg7T+F9IQ3ksGSQglpW+UZs";
        digestAlg = Integer.parseInt(UnionInput("\n请输入摘要算法(1--SHA1 2--SM3)::"));
        // Here the return code is the verdict: 0 means verified, and any other value is reported
        // as failure.
        ret = api.UnionAppRawVerify(data, signature, signerAppName, digestAlg);
        if (ret == 0)
        {
            logger.debug("验证签名成功!");
        }
        else
        {
            logger.debug("验证签名失败!");
        }
    }
    
    /**
     * Same check as testUnionAppRawVerify, but the signer certificate is typed as base64 instead
     * of being looked up by application name.
     */
    public void testUnionAppRawVerifyWithCert()
    {
        String certData = null; /* 证书数据 */
        String inData = null; /* 输入数据 */
        String signature = null; /* 签名结果 */
        int digestAlg = 0; /* 摘要算法 */
        int ret = 0;
        byte[] data = null;

        certData = UnionInput("\n请输入签名者证书数据(base64)::");
        inData = UnionInput("\n请输入待签名数据(H)::");
        logger.debug("data Hex=" + inData);
        data = inData.getBytes(); // 输入数据
        signature = "MEYCIQCv892ECwGs0BeG7vncbBWNiSZmSAdQn9H\r\n" +
        "BFiTz+0gwOQIhAKMSlU0q65CHk9VrijWRjIhgnw4\r\n" +
        "SxoD22xzjgh3CKkvS\r\n";
        digestAlg = Integer.parseInt(UnionInput("\n请输入摘要算法(1--SHA1 2--SM3)::"));
        // 0 means verified; any other return value is logged as failure.
        ret = api.UnionAppRawVerifyWithCert(data, signature, certData, digestAlg);
        if (ret == 0)
        {
            logger.debug("验证签名成功!");
        }
        else
        {
            logger.debug("验证签名失败!");
        }
    }

    /**
     * Makes a PKCS7 detached signature over hex-decoded data with the named certificate and logs
     * it on success.
     */
    public void testUnionAppDetachedSign()
    {
        String inData = null; /* 输入数据 */
        String signature = null; /* 输出签名结果 */
        String signerAppName = null; /* 应用名称 */
        int digestAlg = 0; /* 摘要算法 */
        byte[] data = null;

        signerAppName = UnionInput("\n请输入签名者证书应用名称::");

        inData = UnionInput("\n请输入待签名数据(H)::");
        logger.debug("data Hex=" + inData);
        // Typed hex is decoded first, so "1FA0" signs the bytes 0x1F 0xA0, and an odd digit count
        // gets a trailing 0 nibble.
        data = aschex_to_bcdhex(inData);
        
        digestAlg = Integer.parseInt(UnionInput("\n请输入摘要算法(1--SHA1 2--SM3)::"));
        // The returned signature is logged only when the error code is 0.
        signature = api.UnionAppDetachedSign(data, signerAppName, digestAlg);
        if ((api.getErrorCode() != 0))
        {
            logger.debug("生成p7 detached签名失败！");
        }
        else
        {
            logger.debug("生成p7 detached签名成功！");
            logger.debug("p7 detached签名:" + signature);
        }
    }
    
    /**
     * Verifies hex-decoded data against a detached PKCS7 signature fixed in the code and, on
     * success, logs the signer certificate the library returns.
     */
    public void testUnionAppDetachedVerify()
    {
        String inData = null; /* 输入数据 */
        String signature = null; /* 签名结果 */
        byte[] data = null; 
        UnionCertInfo retCertInfo = null;

        inData = UnionInput("\n请输入待签名数据(H)::");
        logger.debug("data Hex=" + inData);
        data = aschex_to_bcdhex(inData);
        
        // Fixed base64 signature; verification succeeds only for the same bytes it was made over.
        signature = "MIICgwYKKoEcz1UGAQQCAqCCAnMwggJvAgEBMQ4wDAYIKoEcz1UBgxEFADAMBgoqgRzPVQYBBAIBoIIBnTCCAZkwggE+oAMCAQICBFf83WAwDAYIKoEcz1UBg3UFADAzMQswCQYDVQQGDAJjbjEOMAwGA1UECwwFa2V5b3UxFDASBgNV\r\n" +
        "BAMMC3NtMlJvb3RUZXN0MB4XDTE2MTAxMTEyMzg1NloXDTI2MDgyMDEyMzg1NlowczEOMAwGA1UEBgwFQ2hpbmExCzAJBgNVBAgMAkdaMQswCQYDVQQHDAJnZDEOMAwGA1UECgwFa2V5b3UxDDAKBgNVBAsMA3lmYjEaMBgGCSqGSIb3DQ\r\n" +
        "EJAQwLMTIzQDE2My5jb20xDTALBgNVBAMMBHl1ZGYwWTATBgcqhkjOPQIBBggqgRzPVQGCLQNCAASa2nbyf+lylfA/KvUpO+u81AcuPu2VGM/TKBqaoJpBZWY5OOJu2ZajSFTSZ64Ehx4cQdRJPj2U85EfLT2kB0LJMAwGCCqBHM9VAYN1BQADRwAwRAIgKXEywPp/DK3qw1/s5tXARC4l4Fdla3Uvqil1Rsq89agCIHRehWRBJt0qGDXpyn/U\r\n" +
        "ji1zRs/yNqF2oqtLeELXrfsuMYGqMIGnAgEBMDswMzELMAkGA1UEBgwCY24xDjAMBgNVBAsMBWtleW91MRQwEgYDVQQDDAtzbTJSb290VGVzdAIEV/zdYDAMBggqgRzPVQGDEQUAMA0GCSqBHM9VAYItAQUABEgwRgIhAI5ZuvVGZbykypGSGY9LSGU44PQGiCYgnkrNxQXXhyXoAiEAhPDR3rEF09II1Z+p+wGPcAmOIut89Ax8J8J0Y+BAxKg=";
        retCertInfo = api.UnionAppDetachedVerify(data, signature);
        
        // retCertInfo is read only when the error code is 0.
        if (api.getErrorCode() != 0)
        {
            logger.debug("p7 detached签名验证失败!");
        }
        else
        {
            logger.debug("p7 detached签名验证成功!");
            logger.debug("证书数据(base64)信息:" + retCertInfo.getBase64Cert());            
        }
    }

    /**
     * Builds a digital envelope for hex-decoded data, addressed to a certificate typed as base64,
     * and logs it on success.
     */
    public void testUnionAppEnvelopedMessageWithCert()
    {
        String certData = null;
        String inData = null; /* 输入数据 */
        String envelopedMessage = null; /* 输出结果 */
        byte[] data = null;

        certData = UnionInput("\n请输入证书数据(base64)::");
        inData = UnionInput("\n请输入待加密数据(H)::");
        data = aschex_to_bcdhex(inData);
        
        // Success is judged by getErrorCode after the call.
        envelopedMessage = api.UnionAppEnvelopedMessageWithCert(data, certData);
        if ((api.getErrorCode() != 0))
        {
            logger.debug("生成数字信封失败!");
        }
        else
        {
            logger.debug("生成数字信封成功!");
            logger.debug("数字信封:" + envelopedMessage);
        }
    }

    /**
     * Same as testUnionAppEnvelopedMessageWithCert, except the certificate is found by application
     * name.
     */
    public void testUnionAppEnvelopedMessage()
    {
        String signerAppName = null;
        String inData = null; /* 输入数据 */
        String envelopedMessage = null; /* 输出结果 */
        byte[] data = null;

        signerAppName = UnionInput("\n请输入证书应用名称::");
        inData = UnionInput("\n请输入待加密数据(H)::");
        data = aschex_to_bcdhex(inData);
        envelopedMessage = api.UnionAppEnvelopedMessage(data, signerAppName);
        if ((api.getErrorCode() != 0))
        {
            logger.debug("生成数字信封失败!");
        }
        else
        {
            logger.debug("生成数字信封成功!");
            logger.debug("数字信封:" + envelopedMessage);
        }
    }

    /**
     * Makes a PKCS7 attached signature, which carries the data inside it, over hex-decoded input
     * and logs it on success.
     */
    public void testUnionAppAttachedSign()
    {
        String inData = null; /* 输入数据 */
        String signature = null; /* 输出签名结果 */
        String signerAppName = null; /* 应用名称 */
        int digestAlg = 0; /* 摘要算法 */
        byte[] data = null;

        signerAppName = UnionInput("\n请输入签名者证书应用名称::");

        inData = UnionInput("\n请输入待签名数据(H)::");
        logger.debug("data Hex=" + inData);
        data = aschex_to_bcdhex(inData);
        
        digestAlg = Integer.parseInt(UnionInput("\n请输入摘要算法(1--SHA1 2--SM3)::"));
        // The arguments are data, name, algorithm, the same order as the detached sign call.
        signature = api.UnionAppAttachedSign(data, signerAppName, digestAlg);
        if ((api.getErrorCode() != 0))
        {
            logger.debug("生成p7 attached签名失败！");
        }
        else
        {
            logger.debug("生成p7 attached签名成功！");
            logger.debug("p7 attached签名:" + signature);
        }
    }

    /**
     * Only the base64 signature is read, since an attached signature carries its own data. On
     * failure the error code is included in the log line.
     */
    public void testUnionAppAttachedVerify()
    {
        String inData = null; /* 输入数据 */
        String signature = null; /* 签名结果 */
        UnionCertInfo retCertInfo = null;

        signature = UnionInput("\n请输入p7 Attached签名(base64)::");
        // The returned certificate info is used only when getErrorCode is 0.
        retCertInfo = api.UnionAppAttachedVerify(signature);
		if (api.getErrorCode() != 0)
		{
			logger.debug("p7 Attached签名验证失败 错误码：!" + api.getErrorCode());
		}
		else
		{
			logger.debug("p7 Attached签名验证成功!");
			logger.debug("证书数据(base64)信息:" + retCertInfo.getBase64Cert());
		}
    }

    /***********************************************
	函数名称:testUnionAttachedVerifyAndGetOrgData
	功    能：PKCS7验签并返回原始数据
	输入参数：p7 Attached签名(base64)
	*/
    public void testUnionAttachedVerifyAndGetOrgData()
    {
        // Verifies an attached PKCS7 signature and logs the data carried inside it.
        String signature = null; /* 签名结果 */
        byte[] orgData = null;
        String retData = null;

        signature = UnionInput("\n请输入p7 Attached签名(base64)::");
        orgData = api.UnionAttachedVerifyAndGetOrgData(signature);
        if (api.getErrorCode() != 0)
        {
            logger.debug("p7 Attached签名验证失败!");
        }
        else
        {
            logger.debug("p7 Attached签名验证成功!");
            // The recovered bytes are shown as uppercase hex, along with their byte count; the hex
            // text is twice as long as that count.
            retData=bcdhex_to_aschex(orgData);
            logger.debug("原始数据:" + retData + "长度为::" + orgData.length);
        }
    }

    /**
     * Hashes a file by path with the typed algorithm code and logs the digest as hex.
     */
    public void testUnionCalFileHash()
    {
        String fileName = null; /* 输入数据 */
        byte[] hash = null; /* 输出hash结果 */
        int hashAlg = 0; /* 摘要算法 */
        String retHash=null;

        fileName = UnionInput("\n请输入文件路径::");

        // Codes according to the prompt: 0 MD5, 1 SHA1, 2 SM3. A non-numeric entry throws and is
        // not caught.
        hashAlg = Integer.parseInt(UnionInput("\n请输入摘要算法(0--MD5 1--SHA1 2--SM3)::"));
        hash = api.UnionCalFileHash(fileName, hashAlg);
        if ((api.getErrorCode() != 0))
        {
            logger.debug("计算文件hash失败！");
        }
        else
        {
            logger.debug("计算文件hash成功！");
            // The digest bytes are shown as uppercase hex, two characters per byte.
            retHash=bcdhex_to_aschex(hash);
            logger.debug("hash:" + retHash);
        }
    }

    /**
     * Opens a digital envelope with the named certificate and logs the plaintext as hex.
     */
    public void testUnionAppDeEnvelopedMessage()
    {
        String owner = null;
        String envelopedMessage = null; /* 输入数据 */
        byte[] plain = null; /* 输出结果 */
        String retPlain=null;

        owner = UnionInput("\n请输入证书应用名称::");
        envelopedMessage = UnionInput("\n请输入数字信封密文(base64格式)::");
        // The ciphertext comes first and the owner second, the reverse of the order in which they
        // are prompted.
        plain = api.UnionAppDeEnvelopedMessage(envelopedMessage,owner);
        if ((api.getErrorCode() != 0))
        {
            logger.debug("解密数字信封失败!");
        }
        else
        {
            logger.debug("解密数字信封成功!");
            retPlain=bcdhex_to_aschex(plain);
            logger.debug("数据明文(H):" + retPlain);
        }
    }

    /**
     * Registers an external certificate, given as base64, under an application name.
     */
    public void testUnionAppUpLoadCert()
    {
        String certAppName = null;
        String certData = null; /* 证书数据 */
        int ret = 0;

        certAppName = UnionInput("\n请输入证书应用名称::");
        certData = UnionInput("\n请输入证书数据(base64)::");

        ret = api.UnionAppUpLoadCert(certAppName, certData);
        // Three outcomes: 0 uploaded, 1 already present, anything else failure.
        if (ret == 0)
        {
            logger.debug("上传证书成功!");
        }
        else if (ret == 1)
        {
            logger.debug("证书已存在!");
        }
        else
        {
            logger.debug("上传证书失败!");
        }
    }
    
    /**
     * Asks whether a certificate exists under an application name.
     */
    public void testUnionAppIsCertExist()
    {
        String certAppName = null; /* 证书应用名称 */
        int ret = 0;
        certAppName = UnionInput("\n请输入证书应用名称::");

        ret = api.UnionAppIsCertExist(certAppName);
        // Here 0 means absent and 1 present, so 0 is not a success code as it is for most calls;
        // any other value is a system error.
        if (ret == 0)
        {
            logger.debug("cert of appName[" + certAppName + "] not Exist");
        }
        else if (ret == 1)
        {
            logger.debug("cert of appName[" + certAppName + "] Exist");
        }
        else
        {
            logger.debug("sys err");
        }
    }

    /**
     * Fetches the certificate stored under an application name and logs its base64 form.
     */
    public void testUnionAppDownloadCert()
    {
        String certAppName = null; /* 证书应用名称 */
        String certBase64Data = null; /* 返回的证书数据(base64) */

        certAppName = UnionInput("\n请输入证书应用名称::");

        certBase64Data = api.UnionAppDownloadCert(certAppName);
        if ((api.getErrorCode() != 0))
        {
            logger.debug("下载证书[" + certAppName + "]失败");
        }
        else
        {
            logger.debug("下载证书[" + certAppName + "]成功");
            logger.debug("证书base64数据内容:" + certBase64Data);
        }
    }
    
    /**
     * Parses a base64 certificate and logs its subject, issuer, serial number, validity dates,
     * algorithm ID and public key.
     */
    public void testUnionAppDecodeCert()
    {
        String certData = null; /* 证书数据 */
        int ret = 0;
        UnionCertInfo retCertData = null;

        certData = UnionInput("\n请输入证书数据(base64)::");

        retCertData = api.UnionAppDecodeCert(certData);
        // The success branch comes first here; the fields are read only when getErrorCode is 0.
        if (api.getErrorCode() == 0)
        {
            logger.debug("证书解析成功!");
            logger.debug("证书唯一标示名subject:" + retCertData.getSubject());
            logger.debug("证书颁发者DN:" + retCertData.getIssuer_subject());
            logger.debug("证书序号:" + retCertData.getSer_number());
            logger.debug("证书生效日期:" + retCertData.getStart_time());
            logger.debug("证书失效日期:" + retCertData.getEnd_time());
            logger.debug("证书算法标识:" + retCertData.getAlg_id());
            logger.debug("证书公钥:" + retCertData.getPk());
        }
        else
        {
            logger.debug("证书解析失败!");
        }
    }

    /**
     * Checks the certificate chain of the certificate stored under an application name; 0 means
     * the chain is valid.
     */
    public void testUnionAppCheckCertChain()
    {
        String certAppName = null; /* 证书应用名称 */
        int ret = 0;

        certAppName = UnionInput("\n请输入证书应用名称::");
        ret = api.UnionAppCheckCertChain(certAppName);
        if (ret != 0)
        {
            logger.debug("证书链检查失败!");
        }
        else
        {
            logger.debug("证书链合法!");
        }
    }

    /**
     * Same chain check, but on certificate data typed as base64; methods ending in C take the
     * certificate itself rather than a name.
     */
    public void testUnionAppCheckCertChainC()
    {
        String certData = null; /* 证书数据 */
        int ret = 0;

        certData = UnionInput("\n请输入证书数据(base64)::");

        ret = api.UnionAppCheckCertChainC(certData);
        if (ret != 0)
        {
            logger.debug("证书链检查失败!");
        }
        else
        {
            logger.debug("证书链合法!");
        }
    }

    /**
     * Looks up the named certificate in the CRL: 0 not listed, 1 listed, anything else an error in
     * the check.
     */
    public void testUnionAppCheckCertCRL()
    {
        String certAppName = null; /* 证书应用名称 */
        int ret = 0;

        certAppName = UnionInput("\n请输入证书应用名称::");

        ret = api.UnionAppCheckCertCRL(certAppName);
        if (ret == 0)
        {
            logger.debug("证书不在CRL列表!");
        }
        else if (ret == 1)
        {
            logger.debug("证书在CRL列表!");
        }
        else
        {
            logger.debug("证书CRL检查出错!");
        }
    }

    /**
     * Same CRL lookup as testUnionAppCheckCertCRL, on certificate data typed as base64, with the
     * same three outcomes.
     */
    public void testUnionAppCheckCertCRLC()
    {
        String certData = null; /* 证书数据 */
        int ret = 0;

        certData = UnionInput("\n请输入证书数据(base64)::");

        ret = api.UnionAppCheckCertCRLC(certData);
        if (ret == 0)
        {
            logger.debug("证书不在CRL列表!");
        }
        else if (ret == 1)
        {
            logger.debug("证书在CRL列表!");
        }
        else
        {
            logger.debug("证书CRL检查出错!");
        }
    }

    /**
     * Checks the certificate stored under an application name; 0 means it passed.
     */
    public void testUnionAppVerifyCert()
    {
        String certAppName = null; /* 证书应用名称 */
        int ret = 0;

        certAppName = UnionInput("\n请输入证书应用名称::");

        ret = api.UnionAppVerifyCert(certAppName);
        if (ret == 0)
        {
            logger.debug("公钥证书正常!");
        }
        else
        {
            logger.debug("校验公钥证书失败!");
        }
    }

    /**
     * Same check on certificate data typed as base64; 0 means it passed.
     */
    public void testUnionAppVerifyCertC()
    {
        String certData = null; /* 证书数据 */
        int ret = 0;

        certData = UnionInput("\n请输入证书数据(base64)::");

        ret = api.UnionAppVerifyCertC(certData);
        if (ret == 0)
        {
            logger.debug("公钥证书正常!");
        }
        else
        {
            logger.debug("校验公钥证书失败!");
        }
    }

    /**
     * Encrypts hex-decoded data with the public key of a certificate typed as base64 and logs the
     * result as hex.
     */
    public void testUnionAppEncryptWithCert()
    {
        String inData = null; /* 输入数据 */
        String encrypt = null; /* 输出结果 */
        String certData = null; /* 证书数据 */
        // The starting value 9 is always replaced by the typed code before use.
        int encryptMode = 9; /* 填充模式 */
        byte[] data = null;
        byte[] retencrypt = null; /* 输出结果 */

        certData = UnionInput("\n请输入证书数据(base64)::");

        inData = UnionInput("\n请输入待加密数据(H)::");
        logger.debug("data Hex=" + inData);
        data = aschex_to_bcdhex(inData);
        
        // Padding codes according to the prompt: 0 left zero padding, 1 PKCS1, 9 none. The code is
        // passed to the library unchanged.
        encryptMode = Integer.parseInt(UnionInput("\n请输入填充方式( 0--(RSA)左补0填充 1--(RSA)PKCS1填充) 9-::无填充"));
        retencrypt = api.UnionAppEncryptWithCert(data, certData, encryptMode);

        if ((api.getErrorCode() != 0))
        {
            // The failure line includes the error code, wrapped in brackets.
            logger.debug("公钥证书加密失败!ret=[" + api.getErrorCode() + ']');
        }
        else
        {
            logger.debug("公钥证书加密成功!");
            logger.debug("加密结果(H):" + bcdhex_to_aschex(retencrypt));
        }
    }

    /**
     * Same as testUnionAppEncryptWithCert, but the certificate is found by application name.
     */
    public void testUnionAppPKEncrypt()
    {
        String certAppName = null; /* 证书应用名称 */
        String inData = null; /* 输入数据 */
        String encrypt = null; /* 输出结果 */
        int encryptMode = 9; /* 填充模式 */
        byte[] data = null;
        byte[] retencrypt = null; /* 输出结果 */

        certAppName = UnionInput("\n请输入证书应用名称::");

        inData = UnionInput("\n请输入待加密数据(H)::");
        logger.debug("data Hex=" + inData);
        data = aschex_to_bcdhex(inData);
        
        encryptMode = Integer.parseInt(UnionInput("\n请输入填充方式( 0--(RSA)左补0填充 1--(RSA)PKCS1填充) 9-::无填充"));
        retencrypt = api.UnionAppPKEncrypt(data, certAppName, encryptMode);

        if ((api.getErrorCode() != 0))
        {
            logger.debug("公钥证书加密失败!ret=[" + api.getErrorCode() + ']');
        }
        else
        {
            logger.debug("公钥证书加密成功!");
            logger.debug("加密结果(H):" + bcdhex_to_aschex(retencrypt));
        }
    }

    /**
     * Decrypts hex-decoded data with the private key of the named certificate, using the typed
     * padding code, and logs the plaintext as hex.
     */
    public void testUnionAppVKDecrypt()
    {
        String inData = null; /* 输入数据 */
        String certAppName = null; /* 证书应用名称 */
        String decrypt = null; /* 输出结果 */
        int encryptMode = 9; /* 填充模式 */
        byte[] data = null;
        byte[] retDecrypt = null;

        certAppName = UnionInput("\n请输入证书应用名称::");

        inData = UnionInput("\n请输入待解密数据(H)::");
        logger.debug("data Hex=" + inData);
        data = aschex_to_bcdhex(inData);
        
        encryptMode = Integer.parseInt(UnionInput("\n请输入填充方式( 0--(RSA)左补0填充 1--(RSA)PKCS1填充) 9-::无填充"));
        retDecrypt = api.UnionAppVKDecrypt(data, certAppName, encryptMode);

        if ((api.getErrorCode() != 0))
        {
            logger.debug("公钥证书解密失败!ret=[" + api.getErrorCode() + ']');
        }
        else
        {
            logger.debug("公钥证书解密成功!");
            logger.debug("解密结果(H):" + bcdhex_to_aschex(retDecrypt));
        }
    }

    /**
     * Deletes the certificate stored under an application name; 0 means it was deleted.
     */
    public void testUnionAppDeleteCert()
    {
        String certAppName = null; /* 证书应用名称 */
        int ret = 0;

        certAppName = UnionInput("\n请输入证书应用名称::");
        ret = api.UnionAppDeleteCert(certAppName);
        if (ret == 0)
        {
            logger.debug("cert of appName[" + certAppName + "] delete ok!");
        }
        else
        {
            logger.debug("cert of appName[" + certAppName + "] delete failed!");
        }
    }
    
    /**
     * Deletes a certificate identified by its distinguished name; 0 means it was deleted.
     */
    public void testUnionDeleteCertByDN()
    {
        String sCertDN = null; /* 证书DN */
        int ret = 0;

        sCertDN = UnionInput("\n请输入证书DN::");
        ret = api.UnionDeleteCertByDN(sCertDN);
        if (ret == 0)
        {
            logger.debug("cert of sCertDN[" + sCertDN + "] delete ok!");
        }
        else
        {
            logger.debug("cert of sCertDN[" + sCertDN + "] delete failed!");
        }
    }

    /**
     * Uploads a CRL file by path; 0 means it was uploaded.
     */
    public void testUnionUploadCrlFile()
    {
        String sFileName = null; /* CRL文件路径 */
        int ret = 0;

        sFileName = UnionInput("\n请输入CRL文件路径::");
        ret = api.UnionUploadCrlFile(sFileName);
        if (ret == 0)
        {
            logger.debug("upLoad[" + sFileName + "] ok!");
        }
        else
        {
            logger.debug("upLoad[" + sFileName + "] failed!");
        }
    }

    /**
     * Deletes the stored CRL with no input needed; 0 means it was deleted.
     */
    public void testUnionDeleteCRL()
    {
        int ret = 0;

        ret = api.UnionDeleteCRL();
        if (ret == 0)
        {
            logger.debug("delete crl ok!");
        }
        else
        {
            logger.debug("delete crl failed!");
        }
    }

    /**
     * Encrypts a fixed hex value with fixed application names and header fields, version 1, then
     * logs the error code and message and the result as hex.
     */
    public void testEnDeEnvlop()
    {
        String encappname = "CD.CD.1";
        String caappname = "CD.CD.1";
        String organizationcode = "1234";
        String serverinfo = "1401";
        String timestr = "20161114141021";       
        String indata = "11111111";
        byte[] data = null;
        byte[] encdata = null;
        UnionStr unionstr = new UnionStr();

        // Uses UnionStr's conversion helpers instead of this class's own.
        data = unionstr.aschex_to_bcdhex(indata);    
        // The organization code, server info and time string are passed as their default-charset
        // bytes.
        encdata = api.UnionEncryptDataForPBankGRJZASN1Ex(encappname, caappname,
        		1, organizationcode.getBytes(), serverinfo.getBytes(),
        		timestr.getBytes(), data);
        // Logged whatever the outcome, and encdata is converted next even when the call failed.
        logger.debug("retcode=[" + api.getErrorCode() + "] ErrorMessage=[" + api.getErrorMessage() + "]");        

        indata = unionstr.bcdhex_to_aschex(encdata);
        logger.debug("dataHex =" + indata);
    }
    
    /**
     * Encrypts one file into another, with every header field typed in, and logs the library's
     * error details on failure.
     */
    public void testUnionEncryptDataForPBankGRJZASN1(){
		int ret=0;        		
		String encappname=null;
		String caappname=null;
		int version=0;
		String organizationcode=null;
		String serverinfo=null;
		String timestr=null;
		String infile=null;
		String outfile=null;	
		
		encappname=UnionInput("\n请输入加密证书应用名称::");
		caappname=UnionInput("\n请输入签名证书应用名称::");
        // Version is parsed as an int; non-numeric input throws out of the method.
        version = Integer.parseInt(UnionInput("\n请输入Version::")); 
        organizationcode = UnionInput("\n请输入organizationCode::");
        serverinfo = UnionInput("\n请输入serverInfo::");
        timestr = UnionInput("\n请输入timeStr::");
        infile = UnionInput("\n请输入待加密文件路径::");
        outfile = UnionInput("\n请输入结果文件路径::");
        	
		// Success is taken from the returned ret; the error code and message are read only to
		// report a failure.
		ret=api.UnionEncryptDataForPBankGRJZASN1(encappname, caappname,
				version, organizationcode.getBytes(), serverinfo.getBytes(),
				timestr.getBytes(), infile, outfile);
		if (ret==0){
			logger.debug("UnionEncryptDataForPBankGRJZASN1 ok!");
		} else {
			logger.debug("UnionEncryptDataForPBankGRJZASN1 failed!");
			logger.debug("errcode:"+api.getErrorCode());
			logger.debug("errMessage:"+api.getErrorMessage());
		}        	
    		    
    }
    
    /**
     * Non-interactive form of testUnionEncryptDataForPBankGRJZASN1, taking the same values as
     * parameters.
     */
    public void toUnionEncryptDataForPBankGRJZASN1(String encappname, String caappname, int version, String organizationcode
			,String serverinfo, String timestr, String infile, String outfile){
		int ret=0;        		
		// Any exception, such as a null string argument failing at getBytes, is printed to
		// standard error and not rethrown, so callers learn the outcome only from the log.
		try {

			ret=api.UnionEncryptDataForPBankGRJZASN1(encappname, caappname,
					version, organizationcode.getBytes(), serverinfo.getBytes(),
					timestr.getBytes(), infile, outfile);
			if (ret==0){
				logger.debug("UnionEncryptDataForPBankGRJZASN1 ok!");
			} else {
				logger.debug("UnionEncryptDataForPBankGRJZASN1 failed!");
				logger.debug("errcode:"+api.getErrorCode());
				logger.debug("errMessage:"+api.getErrorMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}//endtry
    		    
    }
    
    /**
     * Decrypts one file into another using the two named certificates and logs the recovered
     * header fields.
     */
    public void testUnionDecryptDataForPBankGRJZASN1(){
		int ret=0;        
		UnionPBankGRJZInfo retinfo=null;
		
		String encappname=null;
		String caappname=null;
		String inFile=null;
		String outFile=null;
		
		encappname=UnionInput("\n请输入加密证书应用名称::");
		caappname=UnionInput("\n请输入签名证书应用名称::"); 
        inFile = UnionInput("\n请输入待解密文件路径::");
        outFile = UnionInput("\n请输入结果文件路径::");
                	
		retinfo=api.UnionDecryptDataForPBankGRJZASN1(encappname, caappname, inFile, outFile);
        // The result fields are read only when getErrorCode is 0.
        if (api.getErrorCode()==0){             
            logger.debug("UnionDecryptDataForPBankGRJZASN1 成功!");
            logger.debug("Version="+retinfo.getVersion());
            // OrganizationCode goes to standard output, while the other fields go to the debug
            // log.
            System.out.println("OrganizationCode="+retinfo.getOrganizationCode());
            logger.debug("ServerInfo="+retinfo.getServerInfo());
            logger.debug("timeStr="+retinfo.getTimeStr());            
        } else {
        	logger.debug("UnionDecryptDataForPBankGRJZASN1 失败!");
			logger.debug("errcode:"+api.getErrorCode());
			logger.debug("errMessage:"+api.getErrorMessage());
		}//endif        
    }
    
    /**
     * Parameter-driven decrypt with the same logging as testUnionDecryptDataForPBankGRJZASN1.
     * Unlike the encrypt wrapper it has no try/catch, so exceptions reach the caller.
     */
    public void toUnionDecryptDataForPBankGRJZASN1(String encappname,String caappname,String infile,String outfile){
    	int ret=0;
    	UnionPBankGRJZInfo retinfo=null;
		retinfo=api.UnionDecryptDataForPBankGRJZASN1(encappname, caappname, infile, outfile);
		if (api.getErrorCode()==0){             
            logger.debug("UnionDecryptDataForPBankGRJZASN1 成功!");
            logger.debug("Version="+retinfo.getVersion());
            System.out.println("OrganizationCode="+retinfo.getOrganizationCode());
            logger.debug("ServerInfo="+retinfo.getServerInfo());
            logger.debug("timeStr="+retinfo.getTimeStr());
		} else {
        	logger.debug("UnionDecryptDataForPBankGRJZASN1 失败!");
			logger.debug("errcode:"+api.getErrorCode());
			logger.debug("errMessage:"+api.getErrorMessage());
		}	
   
    }
    
    /**
     * Prompting overload that behaves the same as testUnionDecryptDataForPBankGRJZASN1; menu entry
     * 32 calls this one.
     */
    public void toUnionDecryptDataForPBankGRJZASN1(){
		int ret=0;        
		UnionPBankGRJZInfo retinfo=null;
		
		String encappname=null;
		String caappname=null;
		String inFile=null;
		String outFile=null;
		
		encappname=UnionInput("\n请输入加密证书应用名称::");
		caappname=UnionInput("\n请输入签名证书应用名称::"); 
        inFile = UnionInput("\n请输入待解密文件路径::");
        outFile = UnionInput("\n请输入结果文件路径::");
                	
		retinfo=api.UnionDecryptDataForPBankGRJZASN1(encappname, caappname, inFile, outFile);
        if (api.getErrorCode()==0){             
            logger.debug("UnionDecryptDataForPBankGRJZASN1 成功!");
            logger.debug("Version="+retinfo.getVersion());
            System.out.println("OrganizationCode="+retinfo.getOrganizationCode());
            logger.debug("ServerInfo="+retinfo.getServerInfo());
            logger.debug("timeStr="+retinfo.getTimeStr());
        } else {
        	logger.debug("UnionDecryptDataForPBankGRJZASN1 失败!");
			logger.debug("errcode:"+api.getErrorCode());
			logger.debug("errMessage:"+api.getErrorMessage());
		}//endif        
    }
    
    /**
     * Hashes hex-decoded data held in memory and logs the digest as hex, or the error code and
     * message on failure.
     */
    public void testUnionCalHash(){
    	String indata = null;
    	String hash = null;
    	byte[] data = null;
    	int datalen = 0;
    	int flag = 0;
    	byte[] rethash = null;	
    	String retHash=null;
    	
    	indata = UnionInput("\n请输入数据(H)::");
        logger.debug("data Hex=" + indata);
        data = aschex_to_bcdhex(indata);
        // For odd-length input such as "ABC", data holds 2 bytes (0xAB, 0xC0), and both are hashed.
        datalen = data.length;
        
        // Codes according to the prompt: 0 MD5, 1 SHA1, 2 SM3.
        flag = Integer.parseInt(UnionInput("\n请输入摘要算法(0--MD5 1--SHA1 2--SM3)::"));
        
        // The length is passed separately and equals the whole decoded array.
        rethash = api.UnionCalLargePackageHash(data, datalen, flag);
        if ((api.getErrorCode() != 0))
        {
            logger.debug("计算hash失败！");
            logger.debug("Errcode::"+api.getErrorCode());
            logger.debug("ErrMessage::"+api.getErrorMessage());
        }
        else
        {
            logger.debug("计算hash成功！");
            retHash=bcdhex_to_aschex(rethash);
            logger.debug("hash:" + retHash);
        }    	

    	
    }

    /**
     * Loops until EXIT or QUIT is typed, in any letter case, or input ends. Menu entries 08 and 28 go to standard
     * output, and the rest go to the debug log.
     */
    public void menu()
    {
        String choice;
        int ch = 0;

        while (true)
        {
            logger.debug("证书功能API测试:");
            logger.debug("01      普通签名(裸签)UnionAppRawSign");
            logger.debug("02      普通验签UnionAppRawVerify");
            logger.debug("03      普通验签UnionAppRawVerifyWithCert");
            logger.debug("04      PKCS7签名UnionAppDetachedSign");
            logger.debug("05      PKCS7验签UnionAppDetachedVerify");
            logger.debug("06      PKCS7签名UnionAppAttachedSign");
            logger.debug("07      PKCS7验签UnionAppAttachedVerify");
            System.out.println("08      数字信封加密UnionAppEnvelopedMessageWithCert");
            logger.debug("09      数字信封加密UnionAppEnvelopedMessage");
            logger.debug("10      数字信封解密UnionAppDeEnvelopedMessage");
            logger.debug("11      上传外部证书UnionAppUpLoadCert");
            logger.debug("12      检查证书是否存在UnionAppIsCertExist");
            logger.debug("13      从服务器下载证书UnionAppDownLoadCert");
            logger.debug("14      证书解析UnionAppDecodeCert");
            logger.debug("15      检查证书链UnionAppCheckCertChain");
            logger.debug("16      检查证书链UnionAppCheckCertChainC");
            logger.debug("17      检查CRL列表UnionAppCheckCertCRL");
            logger.debug("18      检查CRL列表UnionAppCheckCertCRLC");
            logger.debug("19      验证证书的有效性UnionAppVerifyCert");
            logger.debug("20      验证证书的有效性UnionAppVerifyCertC");
            logger.debug("21      证书公钥加密UnionAppEncryptWithCert");
            logger.debug("22      证书公钥加密UnionAppPKEncrypt");
            logger.debug("23      证书私钥解密UnionAppVKDecrypt");
            logger.debug("24      删除指定证书By AppName");
            logger.debug("25\t删除指定证书By UserDN");
            logger.debug("26\t上传CRL");
            logger.debug("27\t删除CRL");
            System.out.println("28\tPKCS7验签并返回原始数据testUnionAttachedVerifyAndGetOrgData");
            logger.debug("29     计算文件hash");
            logger.debug("30      数字信封");
            logger.debug("31     全国集中银行账户管理数字信封加密");
            logger.debug("32     全国集中银行账户管理数字信封解密");
            logger.debug("33     计算Hash");
            logger.debug("34\tXML签名");
            logger.debug("35\tXML验签");
            logger.debug("Exit\t退出");

            // The prompt uses print without a newline, so the choice is typed on the same line.
            choice = UnionInput("请选择::");

            // choice comes from UnionInput, so it is null if the read failed or input has ended.
            if ((choice == null) || (choice.compareToIgnoreCase("EXIT") == 0) || (choice.compareToIgnoreCase("QUIT") == 0)) break;

            // Reset on every pass, so a parse failure cannot reuse the previous choice.
            ch = 0;
            try
            {
                // "08" parses to 8. Anything that is not a plain integer, including a line that
                // UnionInput returned with a leading line break, goes straight back to the menu
                // without the Enter pause.
                ch = Integer.parseInt(choice);
            }
            catch (Exception nume)
            {
                continue;
            }

            // A number with no matching case, such as 0, does nothing and goes on to the pause.
            // Exceptions thrown inside a test method are not caught here and end the loop.
            switch (ch)
            {
            case 1:
                testUnionAppRawSign();
                break;
            case 2:
            	testUnionAppRawVerify();
                break;
            case 3:
            	testUnionAppRawVerifyWithCert();
                break;
            case 4:
            	testUnionAppDetachedSign();
                break;
            case 5:
            	testUnionAppDetachedVerify();
                break;
            case 6:
            	testUnionAppAttachedSign();
                break;
            case 7:
            	testUnionAppAttachedVerify();
                break;
            case 8:
            	testUnionAppEnvelopedMessageWithCert();
                break;
            case 9:
            	testUnionAppEnvelopedMessage();
                break;
            case 10:
            	testUnionAppDeEnvelopedMessage();
                break;
            case 11:
            	testUnionAppUpLoadCert();
                break;
            case 12:
            	testUnionAppIsCertExist();
                break;
            case 13:
            	testUnionAppDownloadCert();
                break;
            case 14:
            	testUnionAppDecodeCert();
                break;
            case 15:
            	testUnionAppCheckCertChain();
                break;
            case 16:
            	testUnionAppCheckCertChainC();
                break;
            case 17:
            	testUnionAppCheckCertCRL();
                break;
            case 18:
            	testUnionAppCheckCertCRLC();
                break;
            case 19:
            	testUnionAppVerifyCert();
                break;
            case 20:
            	testUnionAppVerifyCertC();
                break;
            case 21:
            	testUnionAppEncryptWithCert();
                break;
            case 22:
            	testUnionAppPKEncrypt();
                break;
            case 23:
            	testUnionAppVKDecrypt();
                break;
            case 24:
            	testUnionAppDeleteCert();
                break;
            case 25:
            	testUnionDeleteCertByDN();
                break;
            case 26:
            	testUnionUploadCrlFile();
                break;
            case 27:
            	testUnionDeleteCRL();
                break;
            case 28:
            	testUnionAttachedVerifyAndGetOrgData();
                break;
            case 29:
            	testUnionCalFileHash();
                break;
            case 30:
            	testEnDeEnvlop();
                break;
            case 31:
            	testUnionEncryptDataForPBankGRJZASN1();
                break;                
            case 32:
            	// Entry 32 uses the prompting no-argument decrypt overload.
            	toUnionDecryptDataForPBankGRJZASN1();
                break;
            case 33:
            	testUnionCalHash();
                break;
            }

            // The pause lets the output be read before the menu is shown again; UnionGetChar
            // consumes the line typed to continue.
            logger.debug("请按回车键继续... ...");
            UnionGetChar();
        }
    }

    /**
     * argv[0] is the application name and argv[1] the server state as an integer. Fewer than two
     * arguments, or a non-integer state, throws out of main before any menu appears.
     */
    public static void main(String[] argv) throws Exception {
        String appName = argv[0];
        int serverState = Integer.parseInt(argv[1]);

        // The two-argument constructor initializes api before menu starts dispatching tests.
        new CertAppAPI(appName,serverState).menu();
    }
    
}

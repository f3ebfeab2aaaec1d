/*
 * Static helpers that copy or read whole streams: the binary methods move bytes through a 1 KB
 * buffer and the text methods move lines. Each closes its input when done, and the copying methods
 * close the output only when asked. binaryReader and textReader gather everything into a byte
 * array or a String. Errors while copying are rethrown, while errors while closing are only
 * printed.
 */
package jes.ioc.grzh.comments;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import jes.utils.StringUtil;

/**
 * 数据流工具类
 *
 */
public class StreamCommons {

	/**
	 * 二进制数据流转
	 * @param in	读取数据流
	 * @param out	输出数据流
	 * @throws Exception
	 */
	@SuppressWarnings("resource")
	public static void binaryTransport(InputStream in, OutputStream out) throws Exception{
		// The output is closed as well, since this form passes true.
		binaryTransport(in, out, true);
	}

	/**
	 * 二进制数据流转
	 * @param in	读取数据流
	 * @param out	输出数据流
	 * @param closeAble	输出流是否自动关闭
	 * @throws Exception
	 */
	public static void binaryTransport(InputStream in, OutputStream out, boolean closeAble) throws Exception{
		BufferedInputStream fileInputStream = null;
		BufferedOutputStream fileOutStream = null;

		// An empty input or output returns at once, closing neither stream.
		if(StringUtil.isEmpty(in) || StringUtil.isEmpty(out)){
			return;
		}

		fileInputStream = new BufferedInputStream(in);
		fileOutStream = new BufferedOutputStream(out);

		try{
			byte[] byteBuffer = new byte[1024];	//1KB
			int len = 0;

			while((len = fileInputStream.read(byteBuffer)) != -1){
				fileOutStream.write(byteBuffer, 0, len);
				// Flushing each chunk pushes it through the wrapper, so when out stays open no
				// bytes are left in the BufferedOutputStream.
				fileOutStream.flush();
			}
		}catch(Exception e){
			throw e;
		}finally{
			try{
				if(fileInputStream != null){
					fileInputStream.close();
				}

				// Closing the wrapper also closes out; with closeAble false the caller, such as
				// ZipCommons.packFile, can keep writing to out.
				if(closeAble && fileOutStream != null){
					fileOutStream.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}


	/**
	 * 二进制读取数据流
	 * @param in	读取流
	 * @return 返回字节流
	 * @throws Exception
	 */
	@SuppressWarnings("resource")
	public static byte[] binaryReader(InputStream in) throws Exception{
		BufferedInputStream fileInputStream = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// An empty input gives an empty array.
		if(!StringUtil.isEmpty(in)){
			fileInputStream = new BufferedInputStream(in);

			try{
				byte[] byteBuffer = new byte[1024];	//1KB
				int len = 0;

				while((len = fileInputStream.read(byteBuffer)) != -1){
					out.write(byteBuffer, 0, len);
					out.flush();
				}
			}catch(Exception e){
				throw e;
			}finally{
				try{
					if(fileInputStream != null){
						fileInputStream.close();
					}

					if(out != null){
						out.close();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		// toByteArray still works after the ByteArrayOutputStream has been closed.
		return out.toByteArray();
	}

	/**
	 * 文本数据流转
	 * @param in	读取数据流
	 * @param out	输出数据流
	 * @throws Exception
	 */
	@SuppressWarnings("resource")
	public static void textTransport(Reader in, Writer out) throws Exception{
		textTransport(in, out, true);
	}

	/**
	 * 文本数据流转
	 * @param in	读取数据流
	 * @param out	输出数据流
	 * @param closeable	输出流是否自动关闭
	 * @throws Exception
	 */
	public static void textTransport(Reader in, Writer out, boolean closeable) throws Exception{
		BufferedReader bufferedReader = null;
		BufferedWriter bufferedOutput = null;

		if(StringUtil.isEmpty(in) || StringUtil.isEmpty(out)){
			return;
		}

		bufferedReader  = new BufferedReader(in);
		bufferedOutput = new BufferedWriter(out);

		try{
			String temp = null;
			// Lines are written back with newLine, so each ends in the platform line separator,
			// including a last line that had none.
			while((temp=bufferedReader.readLine()) != null){
				bufferedOutput.write(temp);
				bufferedOutput.newLine();
				bufferedOutput.flush();
			}

		}catch(Exception e){
			throw e;
		}finally{
			try{
				if(bufferedReader != null){
					// The caller's Reader is closed directly, which also ends the BufferedReader
					// built on it.
					in.close();
				}
				if(closeable && bufferedOutput != null){
					bufferedOutput.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 文本数据流：读取字符串数据
	 * @param in	读取流
	 * @return 返回字符串缓冲
	 * @throws Exception
	 */
	@SuppressWarnings("resource")
	public static String textReader(Reader in) throws Exception{
		BufferedReader bufferedReader = null;
		StringBuffer buffer = new StringBuffer();

		if(StringUtil.isEmpty(in)){
			return buffer.toString();
		}

		bufferedReader  = new BufferedReader(in);

		try{
			String temp = null;
			while((temp=bufferedReader.readLine()) != null){
				// Every line, the last included, gets a CR LF: input a LF b becomes a CR LF b CR
				// LF.
				buffer.append(temp).append("\r\n");
			}
		}catch(Exception e){
			throw e;
		}finally{
			try{
				if(bufferedReader != null){
					in.close();
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}

		return buffer.toString();
	}
}

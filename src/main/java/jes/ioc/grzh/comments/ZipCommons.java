/*
 * Builds ZIP output: packOutput wraps a stream in an Ant ZipOutputStream with the given name
 * encoding, hands it to a callback under the key zipStream, then flushes and closes it; packFile
 * adds one entry from an input stream to such a stream.
 */
package jes.ioc.grzh.comments;

import java.io.InputStream;
import java.io.OutputStream;

import jes.tools.EasyMap;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

/**
 * ZIP压缩组件
 *
 */
public class ZipCommons {
	
	public static final String ZIP_STREAM = "zipStream"; 
	
	/**
	 * 将回调方法中的ZIP输出流参数输出到指定的输出流
	 * @param outputStream	输出流
	 * @param encoding	文件编码
	 * @param callable	回调方法	
	 * @throws Exception
	 */
	public static void packOutput(OutputStream outputStream, String encoding, Callable callable) throws Exception{
		ZipOutputStream zipOutputStream = null;
		try{
			zipOutputStream = new ZipOutputStream(outputStream);
			zipOutputStream.setEncoding(encoding);		
			// The callback reads the ZIP stream from the map under ZIP_STREAM; closing it
			// afterwards also closes outputStream.
			callable.call(new EasyMap().putValue(ZIP_STREAM, zipOutputStream));	
			zipOutputStream.flush();
		}catch(Exception e){			
			throw e;
		}finally{
			try{
				if(zipOutputStream != null){
					zipOutputStream.close();				
				}
			}catch(Exception e){
				throw e;
			}		
		}						
	}
	
	/**
	 * 将输入流数据输出到ZIP流中
	 * @param entryName	条目名称
	 * @param inputStream	输入流
	 * @param zipOutputStream	ZIP流
	 * @throws Exception
	 */
	public static void packFile(String entryName, InputStream inputStream, ZipOutputStream zipOutputStream) throws Exception{
		try{														
			zipOutputStream.putNextEntry(new ZipEntry(entryName));	
			// Passing false keeps the ZIP stream open for later entries, while binaryTransport
			// still closes the input.
			StreamCommons.binaryTransport(inputStream, zipOutputStream, false);												
		}catch(Exception e){
			throw e;
		}finally{
			try{
				if(zipOutputStream != null){
					// The entry is closed even when copying fails.
					zipOutputStream.closeEntry();
				}
			}catch(Exception e){
				throw e;
			}
		}
	}
	
}

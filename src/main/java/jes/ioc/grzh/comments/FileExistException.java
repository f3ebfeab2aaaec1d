/*
 * Checked exception whose getMessage returns text built in the constructor around the existing
 * path, not the superclass message.
 */
package jes.ioc.grzh.comments;

public class FileExistException extends Exception
{
	private static final long serialVersionUID = -4279154886001958576L;
	private String message;

	public String getMessage()
	{
		return message;
	}

	public FileExistException(String refPath)
	{
		StringBuffer message = new StringBuffer();

		message.append("文件或文件夹").append(" ").append(refPath).append(" ").append("已存在");

		this.message = message.toString();
	}
}

/*
 * Describes one directory entry and cannot be changed: all seven values come in through the
 * constructor and only getters follow, so a listing builds one instance per entry.
 */
package jes.ioc.grzh.comments;

import java.util.Date;

/**
 * A listed file or folder: its folder, name, extension (null for a folder), size and time.
 */
public class FileBean {

	private String path;

	private String name;

	private String type;

	/**
	 * Boxed types, so the size, the time and the flags may be null rather than zero or false.
	 */
	private Long size;

	private Date lastModified;

	private Boolean isFolder;

	private Boolean isHidden;

	public FileBean(String path, String name, String type, Long size, Date lastModified, Boolean isFolder, Boolean isHidden) {
		this.path = path;
		this.name = name;
		this.type = type;
		this.size = size;
		this.lastModified = lastModified;
		this.isFolder = isFolder;
		this.isHidden = isHidden;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public Long getSize() {
		return size;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public Boolean getIsFolder() {
		return isFolder;
	}
}

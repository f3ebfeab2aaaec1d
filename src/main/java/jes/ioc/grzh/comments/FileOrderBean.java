/*
 * Comparator for FileBean listings: folders always sort before files. Within the same kind,
 * entries are ordered by the chosen mode: name, extension type, size or last modified. The desc
 * flag only swaps the two results used for greater and smaller, and setIsDesc keeps them in step
 * with isDesc.
 */
package jes.ioc.grzh.comments;

import java.util.Comparator;
import java.util.Date;

import jes.utils.StringUtil;

public class FileOrderBean implements Comparator<FileBean>
{
	public static final String ORDER_MODE_NAME = "name";

	public static final String ORDER_MODE_TYPE = "type";

	public static final String ORDER_MODE_SIZE = "size";

	public static final String ORDER_MODE_LAST_MODIFIED = "lastModified";

	private String orderMode = "name";

	private Boolean isDesc = false;

	/**
	 * Result when the first entry ranks higher; returnVal2 is the result when it ranks lower.
	 * These defaults give ascending order. With desc, "a" against "b" returns 1, so "b" sorts
	 * first.
	 */
	private int returnVal1 = 1;

	private int returnVal2 = -1;

	public String getOrderMode()
	{
		return orderMode;
	}

	public void setOrderMode(String orderMode)
	{
		this.orderMode = orderMode;
	}

	public Boolean getIsDesc()
	{
		return isDesc;
	}

	public void setIsDesc(Boolean isDesc)
	{
		this.isDesc = isDesc;

		if (isDesc)
		{
			this.returnVal1 = -1;

			this.returnVal2 = 1;
		}
		else
		{
			this.returnVal1 = 1;

			this.returnVal2 = -1;
		}
	}

	public FileOrderBean()
	{
	}

	/**
	 * A null isDesc throws NullPointerException when setIsDesc unboxes it.
	 */
	public FileOrderBean(String orderMode, Boolean isDesc)
	{
		this.orderMode = orderMode;

		this.setIsDesc(isDesc);
	}

	public int compare(FileBean firstBean, FileBean secondBean)
	{
		Boolean one = firstBean.getIsFolder();

		Boolean two = secondBean.getIsFolder();

		// Folder-first placement ignores desc, so descending order reverses entries only within
		// folders and within files.
		if (one && two)
		{
			return order(firstBean, secondBean);
		}
		else if (one && !two)
		{
			return -1;
		}
		else if (!one && two)
		{
			return 1;
		}

		return order(firstBean, secondBean);
	}

	private int order(FileBean firstBean, FileBean secondBean)
	{
		if (ORDER_MODE_NAME.equals(orderMode))
		{
			String name1 = firstBean.getName();

			String name2 = secondBean.getName();

			if (name1.compareTo(name2) > 0)
			{
				return returnVal1;
			}
			else if (name1.compareTo(name2) < 0)
			{
				return returnVal2;
			}
		}
		else if (ORDER_MODE_TYPE.equals(orderMode))
		{
			String type1 = firstBean.getType();

			String type2 = secondBean.getType();

			if (!StringUtil.isEmpty(type1) && !StringUtil.isEmpty(type2))
			{
				if (type1.compareTo(type2) > 0)
				{
					return returnVal1;
				}
				else if (type1.compareTo(type2) < 0)
				{
					return returnVal2;
				}
			}
			else if (StringUtil.isEmpty(type1) && !StringUtil.isEmpty(type2))
			{
				// An empty type (folders, or files without an extension) ranks lower, so it comes
				// first in ascending order; two empty types compare as 0.
				return returnVal2;
			}
			else if (!StringUtil.isEmpty(type1) && StringUtil.isEmpty(type2))
			{
				return returnVal1;
			}
		}
		else if (ORDER_MODE_SIZE.equals(orderMode))
		{
			Long size1 = firstBean.getSize();

			Long size2 = secondBean.getSize();

			if ((size1 - size2) > 0)
			{
				return returnVal1;
			}
			else if ((size1 - size2) < 0)
			{
				return returnVal2;
			}
		}
		else if (ORDER_MODE_LAST_MODIFIED.equals(orderMode))
		{
			Date time1 = firstBean.getLastModified();

			Date time2 = secondBean.getLastModified();

			if (time1.compareTo(time2) > 0)
			{
				return returnVal1;
			}
			else if (time1.compareTo(time2) < 0)
			{
				return returnVal2;
			}
		}

		// Equal keys and unrecognized modes return 0, leaving such entries in their incoming order
		// under a stable sort such as Collections.sort.
		return 0;
	}
}

/*
 * Shifts dates forward or backward by a count of a named unit, from year down to second. A static
 * map turns each UNIT_ constant into a Calendar field. The Date overloads apply Calendar.add in
 * the default time zone. The String overloads parse with the given pattern, delegate to the Date
 * overloads and format the result with the same pattern.
 */
package jes.ioc.grzh.comments;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DateCalculate
{
	/** 计算时间的年份单位 */
	public static final String UNIT_YEAR = "year";
	/** 计算时间的月份单位 */
	public static final String UNIT_MONTH = "month";
	/** 计算时间的周单位 */
	public static final String UNIT_WEEK = "week";
	/** 计算时间的天单位 */
	public static final String UNIT_DAY = "day";
	/** 计算时间的小时单位 */
	public static final String UNIT_HOUR = "hour";
	/** 计算时间的分钟单位 */
	public static final String UNIT_MINUTE = "minute";
	/** 计算时间的秒单位 */
	public static final String UNIT_SECOND = "second";

	/** 计算时间的单位 */
	private static Map<String, Integer> add_subtract_unit = new HashMap<String, Integer>();

	static
	{
		add_subtract_unit.put(UNIT_YEAR, Calendar.YEAR);
		add_subtract_unit.put(UNIT_MONTH, Calendar.MONTH);
		add_subtract_unit.put(UNIT_WEEK, Calendar.WEEK_OF_YEAR);
		add_subtract_unit.put(UNIT_DAY, Calendar.DAY_OF_YEAR);
		add_subtract_unit.put(UNIT_HOUR, Calendar.HOUR);
		add_subtract_unit.put(UNIT_MINUTE, Calendar.MINUTE);
		add_subtract_unit.put(UNIT_SECOND, Calendar.SECOND);
	}

	/**
	 * <code>add</code> 加法
	 * 
	 * @param date
	 * @param val
	 * @param time_unit
	 */
	public static Date add(Date date, Integer val, String time_unit)
	{
		Calendar calendar = Calendar.getInstance();

		calendar.setTime(date);
		// An unknown unit name makes the map lookup null, and unboxing it throws
		// NullPointerException; a null val fails the same way. Calendar.add carries into larger
		// fields and clamps the day, so Jan 31 plus 1 month gives the last day of February.
		calendar.add(add_subtract_unit.get(time_unit), val);

		return calendar.getTime();
	}

	/**
	 * <code>add</code> 加法
	 * 
	 * @param date
	 * @param dateformat
	 * @param val
	 * @param time_unit
	 */
	public static String add(String date, String dateformat, Integer val, String time_unit) throws ParseException
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateformat);

		// Example: add("20240130", "yyyyMMdd", 3, "day") returns "20240202".
		return simpleDateFormat.format(add(simpleDateFormat.parse(date), val, time_unit));
	}

	/**
	 * <code>subtract</code> 减法
	 * 
	 * @param date
	 * @param val
	 * @param time_unit
	 */
	public static Date subtract(Date date, Integer val, String time_unit)
	{
		Calendar calendar = Calendar.getInstance();

		calendar.setTime(date);
		// Negating val reuses the add logic; Integer.MIN_VALUE negates to itself, so subtracting
		// it adds instead.
		calendar.add(add_subtract_unit.get(time_unit), -val);

		return calendar.getTime();
	}

	/**
	 * <code>subtract</code> 减法
	 * 
	 * @param date
	 * @param dateformat
	 * @param val
	 * @param time_unit
	 */
	public static String subtract(String date, String dateformat, Integer val, String time_unit) throws ParseException
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateformat);

		return simpleDateFormat.format(subtract(simpleDateFormat.parse(date), val, time_unit));
	}
}

package jes.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as text.
 */
public class DateUtil {

	public static String getNow(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static String getNowTime() {
		return getNow("yyyy-MM-dd HH:mm:ss");
	}

	public static String getToday() {
		return getNow("yyyy-MM-dd");
	}

	public static String getToday2() {
		return getNow("yyyyMMdd");
	}

	public static String getToday3() {
		return getNow("yyyyMMddHHmmss");
	}

	public static String getTodayYYYYMMDD() {
		return getToday2();
	}

	/**
	 * The day n days before today, as yyyy-MM-dd.
	 */
	public static String getOffsetDay(int n) {
		return offsetDay(n, "yyyy-MM-dd");
	}

	/**
	 * The day n days before today, as yyyyMMdd.
	 */
	public static String getOffsetDay8(int n) {
		return offsetDay(n, "yyyyMMdd");
	}

	private static String offsetDay(int n, String pattern) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -n);
		return new SimpleDateFormat(pattern).format(day.getTime());
	}

	/**
	 * A date as yyyyMMdd: a single-digit month or day gets its leading 0 ("2026-1-5" is
	 * "20260105"), the dashes go and anything after the eight digits, such as a time, is dropped.
	 */
	public static String toDate8(String date) {
		return date.replaceAll("-(\\d)(?!\\d)", "-0$1").replace("-", "").substring(0, 8);
	}

	public static String convertDate(String date, String fromPattern, String toPattern) {
		try {
			return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a date of " + fromPattern + ": " + date, e);
		}
	}
}

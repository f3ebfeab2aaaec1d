package jes.ioc.util.grzh;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class DatFilesUtil {
	private static final Logger logger = Logger.getLogger(DatFilesUtil.class);

	/**
	 * 返回UTC时间字符串
	 *
	 * @return
	 */
	public static String getUTCTimeStr() {
		// Only ZONE_OFFSET is removed, not DST_OFFSET. For example, 14:30:00 local time at UTC+8
		// with no daylight saving yields "...063000".
		Calendar cal = Calendar.getInstance();
		int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
		cal.add(Calendar.MILLISECOND, -zoneOffset);
		SimpleDateFormat dd = new SimpleDateFormat("yyyyMMddHHmmss");//日期格式化
		Date d = new Date(cal.getTimeInMillis());
		return dd.format(d);
	}

	/**
	 * Unlike getUTCTimeStr, this also removes DST_OFFSET. The result uses '-', ' ' and ':'
	 * separators and no zero padding; the pattern below parses that form.
	 */
	public static String getUTCTimeStr_() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		StringBuffer UTCTimeBuffer = new StringBuffer();
		// 1、取得本地时间：
		Calendar cal = Calendar.getInstance();
		// 2、取得时间偏移量：
		int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
		// 3、取得夏令时差：
		int dstOffset = cal.get(Calendar.DST_OFFSET);
		// 4、从本地时间里扣除这些差量，即可以取得UTC时间：
		cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		UTCTimeBuffer.append(year).append("-").append(month).append("-").append(day);
		UTCTimeBuffer.append(" ").append(hour).append(":").append(minute).append(":").append(second);
		try {
			dateFormat.parse(UTCTimeBuffer.toString());
			return UTCTimeBuffer.toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses with f, then switches f to GMT+8 (eight hours east of UTC) and formats with it, so the
	 * caller's formatter stays in GMT+8. Returns null if parsing fails.
	 */
	public static String getLocalTimeFromUTC(String time, DateFormat f) {
		Date UTCDate = null;
		String localTimeDate = null;

		try {
			UTCDate = f.parse(time);
			TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
			f.setTimeZone(timeZone);
			localTimeDate = f.format(UTCDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return localTimeDate;
	}



	public static void main(String[] args) throws Exception {
		String uTCTimeStr = getUTCTimeStr();
		logger.debug(uTCTimeStr);
	}
}

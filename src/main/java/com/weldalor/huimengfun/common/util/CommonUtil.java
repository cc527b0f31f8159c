/*
 * Date, number and string helpers. Dates convert to and from text through a SimpleDateFormat built
 * on each call, using the pattern constants above. Numbers are rounded or formatted to a chosen
 * count of decimals. Other helpers render byte counts with a unit, build hyphen-free UUIDs and
 * test strings against integer or decimal patterns.
 */
package com.weldalor.huimengfun.common.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Pattern;

public class CommonUtil {

	public static final String SIMPLE_FORMAT = "yyyy-MM-dd";
	public static final String CN_SIMPLE_FORMAT = "yyyy年MM月";
	public static final String DETAIL_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static final String PLAN_CREATE_TIME = "MM月dd日 HH:mm";

	/**
	 * Returns null both for empty input and when parsing fails. A failure is only printed, so
	 * callers cannot tell the two apart.
	 */
	public static Date convertStr2Date(String dateStr, String format) {
		Date date = null;
		if (StringUtils.isEmpty(dateStr)) {
			return null;
		}
		SimpleDateFormat sf = new SimpleDateFormat(format);
		try {
			date = sf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String convertDate2Str(Date date, String format) {
		if (date == null) {
			return null;
		}
		SimpleDateFormat sf = new SimpleDateFormat(format);
		return sf.format(date);

	}

	/**
	 * 返回去掉时分秒的
	 */
	public static Date clearTimeOfDate(Date date) {

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date.getTime());
		clearTime(cal);

		return cal.getTime();
	}

	/**
	 * 精确到全天
	 */
	public static void clearTime(Calendar cal) {
		if (cal != null) {
			cal.clear(Calendar.MILLISECOND);
			cal.clear(Calendar.AM_PM);
			cal.clear(Calendar.HOUR_OF_DAY);
			cal.clear(Calendar.HOUR);
			cal.clear(Calendar.MINUTE);
			cal.clear(Calendar.SECOND);
		}
	}

	/**
	 * 
	 * @param val
	 *            要格式化的浮点数值
	 * @param precision
	 *            保留小数位数
	 * @return 格式化后的格式化数值
	 */
	public static Double roundDouble(double val, int precision) {
		Double ret = null;
		try {
			double factor = Math.pow(10, precision);
			// Adding 0.5 before floor rounds halves upward. For example, 1.25 with precision 1
			// gives floor(12.5 + 0.5) / 10 = 1.3, and -1.25 gives -1.2.
			ret = Math.floor(val * factor + 0.5) / factor;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static double convertDouble(double val, int precision) {

		double factor = Math.pow(10, precision);

		// Math.round also rounds halves upward, so results match roundDouble. This one returns a
		// primitive instead of a nullable Double.
		return Math.round(factor * val) / factor;
	}

	public static String d2StrWith2Dec(double val) {
		DecimalFormat df = new DecimalFormat("#,##0.00");
		return df.format(val);

	}

	/**
	 * 按照自定义位小数转换
	 */
	public static String d2StrWith2Dec(double val, int precision) {
		// Precision 3 builds "#,##0.000", so 1234.5 becomes "1,234.500". Zero or negative
		// precision keeps "#,##0" and shows no decimals.
		String format = "#,##0";

		if (precision > 0) {
			for (int i = 1; i <= precision; i++) {
				if (i == 1) {
					format += ".";
				}
				format += "0";
			}
			DecimalFormat df = new DecimalFormat(format);
			return df.format(val);
		}

		DecimalFormat df = new DecimalFormat(format);
		return df.format(val);

	}

	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit) {
			return bytes + " B";
		}
		// The exponent picks the unit letter. For 1536 bytes with si false, exp is 1, giving "1.5
		// KB". Values below one unit print raw, like "999 B".
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + "";
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	public static String genRandomUUID() {
		String uuidStr = UUID.randomUUID().toString();
		// Drops the four hyphens of the standard 36-character form, leaving 32 hex characters.
		return uuidStr.substring(0, 8) + uuidStr.substring(9, 13)
				+ uuidStr.substring(14, 18) + uuidStr.substring(19, 23)
				+ uuidStr.substring(24);
	}

	/**
	 * 判定输入的是否是整数
	 */
	public static boolean isInteger(String value) {
		if (StringUtils.isEmpty(value)) {
			return false;
		} else {
			// Allows one leading + or -; anything else that isn't a digit fails.
			return Pattern.compile("^[-\\+]?\\d+$").matcher(value).matches();
		}
	}

	/**
	 * 判定输入的是否是double
	 */
	public static boolean isDouble(String value) {
		if (StringUtils.isEmpty(value)) {
			return false;
		} else {
			// Accepts "-3.5" and "12." but rejects a leading "+" or a bare ".5".
			return Pattern.compile("-?\\d+(\\.\\d*)?").matcher(value).matches();
		}
	}
}

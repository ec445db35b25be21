package com.mobile.support.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

	public static final String DEFAULT_TEMPLATE = "yyyy-MM-dd HH:mm:ss";
	public static final String DEFAULT_TEMPLATE_DAY = "yyyy-MM-dd";

	private DateUtils() {
	}

	public static Date parse(String dateStr, String template) {
		if (TextUtil.isEmpty(dateStr))
			return null;

		try {
			// A fresh SimpleDateFormat is made per call, since instances are not thread-safe.
			// Parse failures give null.
			SimpleDateFormat formatter = new SimpleDateFormat(template);
			return formatter.parse(dateStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static String format(Date date, String template) {
		if (date != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(template);
			return formatter.format(date);
		}

		return "";
	}

	/**
	 * 格式化日期
	 * 
	 * @param datetime
	 * @param template
	 * @return
	 */
	public static String format(String datetime, String template) {
		// Parses and reformats with the same template, which normalises the input. Gives "" when
		// the input doesn't match.
		DateFormat formatter;
		try {
			formatter = new SimpleDateFormat(template);
			Date dateNew = formatter.parse(datetime);
			return formatter.format(dateNew);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 将时间戳转化为日期 在时间戳后面自动加上"000"
	 *
	 * @param time
	 * @return
	 */
	public static String stampToDate(String time,String format) {
		if (TextUtil.isEmpty(time)) {
			return null;
		}
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		// Appending "000" turns seconds into milliseconds, so "1" becomes 1000 ms. Non-digit input
		// throws NumberFormatException.
		Long newTime = new Long(time + "000");
		return formatter.format(newTime);
	}

	/**
	 * 根据格式将该数据处理成时间String 当isTurnGmt为true时
	 * 按GMT时区格式化
	 *
	 * @param dateData
	 * @param template
	 * @param isTurnGmt
	 * @return
	 */
	public static String stringFromData(long dateData, String template,
			boolean isTurnGmt) {
		SimpleDateFormat formatter = new SimpleDateFormat(template);
		if (isTurnGmt) {
			// An unrecognised zone ID also falls back to GMT, so the result is GMT either way.
			TimeZone timeZoneSelf = TimeZone.getTimeZone("gmt");
			formatter.setTimeZone(timeZoneSelf);
		}
		return formatter.format(dateData);
	}

	/**
	 * 日期加8小时后转换为"yyyy-MM-dd HH:mm:ss"格式
	 *
	 * @param datatime
	 * @return
	 */
	public static String stringFromData(String datatime) {
		if (TextUtil.isEmpty(datatime))
			return "";
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			Date date = format.parse(datatime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int hour = calendar.get(Calendar.HOUR);
			// HOUR is the 12-hour field, and the lenient Calendar rolls overflow forward. Example:
			// 10:00 becomes 18:00, and 20:00 becomes 04:00 the next day.
			calendar.set(Calendar.HOUR, hour + 8);
			return format(calendar.getTime(), DEFAULT_TEMPLATE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

}

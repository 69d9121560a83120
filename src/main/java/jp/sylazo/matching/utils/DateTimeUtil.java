package jp.sylazo.matching.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.garvibex.message.realmObject.MessageDao;

/**
 * Dates for display: chat day labels from millisecond timestamps, and the server's date strings
 * ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd") in the Japanese or the other format.
 */
public final class DateTimeUtil {

    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private DateTimeUtil() {
    }

    public static boolean theSameDay(long firstTime, long secondTime) {
        return MessageDao.theSameDay(firstTime, secondTime);
    }

    /**
     * "Today" or "Yesterday" in the device language, else the date.
     */
    public static String checkDate(long time, Context context) {
        long now = System.currentTimeMillis();
        if (theSameDay(time, now) || theSameDay(time, now - DateUtils.DAY_IN_MILLIS)) {
            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.DAY_IN_MILLIS).toString();
        }
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    /**
     * Parses a server date string; null when it is null or in none of the server formats.
     */
    public static Date create(String date) {
        if (date == null) {
            return null;
        }
        for (String pattern : SERVER_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(date.trim());
            } catch (ParseException ignored) {
                // try the next, shorter format
            }
        }
        return null;
    }

    public static String getDateTimeJapanese(Date date) {
        return format(date, "yyyy年M月d日 HH:mm", Locale.JAPAN);
    }

    public static String getDateTimeJapan(Date date) {
        return format(date, "yyyy/MM/dd HH:mm", Locale.getDefault());
    }

    public static String getDateTimeJapaneseHyphen(Date date) {
        return format(date, "yyyy年M月d日", Locale.JAPAN);
    }

    public static String getDateTimeJapanHyphen(Date date) {
        return format(date, "yyyy-MM-dd", Locale.getDefault());
    }

    private static String format(Date date, String pattern, Locale locale) {
        return date == null ? "" : new SimpleDateFormat(pattern, locale).format(date);
    }
}

package contatocore.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Conversao entre datas e texto. The default pattern is "dd/MM/yyyy". Parsing is strict: text that
 * is not a real date in the pattern, such as "31/02/2024" or "  /  /    ", throws
 * IllegalArgumentException. Null goes through as null.
 */
public class ContatoDateUtil {

    private static final String DEFAULT_PATTERN = "dd/MM/yyyy";

    public static Date strToDate(String value) {
        return strToDate(value, DEFAULT_PATTERN);
    }

    public static Date strToDate(String value, String pattern) {
        if (value == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(value, position);
        // The whole text must be used, so "12/05/2020xx" is rejected too.
        if (date == null || position.getIndex() != value.length()) {
            throw new IllegalArgumentException("Data inválida: " + value);
        }
        return date;
    }

    public static String dateToStr(Date date) {
        return dateToStr(date, DEFAULT_PATTERN);
    }

    public static String dateToStr(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Moves the date by whole days, forward for a positive count and back for a negative one.
     */
    public static Date nextPreviousDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * First day of the date's month, at midnight.
     */
    public static Date getFirstDayMonth(Date date) {
        Calendar calendar = startOfDay(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /**
     * Last day of the date's month, at midnight.
     */
    public static Date getLastDayMonth(Date date) {
        Calendar calendar = startOfDay(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}

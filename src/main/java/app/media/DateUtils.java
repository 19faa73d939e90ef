/*
 * Lazily created singleton that formats and compares times stored as "yyyy-MM-dd HH:mm:ss" text,
 * using the default time zone and locale. Each call makes a new SimpleDateFormat, because that
 * class keeps parse state between uses.
 */
package app.media;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the app stores and shows them ("yyyy-MM-dd HH:mm:ss" text).
 */
public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static DateUtils instance;

    public static synchronized DateUtils getInstance() {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }

    public String getCurrentTime() {
        return formatNow(PATTERN);
    }

    public String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** Whole minutes between two stored times, either order; Long.MAX_VALUE when one does not parse. */
    public long getTimeDiff(String time, String otherTime) {
        try {
            // The millisecond difference divided by 60000 rounds down, so 10:00:00 and 10:01:59
            // are 1 minute apart.
            return Math.abs(parse(time).getTime() - parse(otherTime).getTime()) / 60000L;
        } catch (ParseException | NullPointerException e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * Chat-style label of a stored time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this
     * year, "yyyy-MM-dd HH:mm" before; the text itself when it does not parse.
     */
    public String formatRecordTime(String createTime) {
        Date date;
        try {
            date = parse(createTime);
        } catch (ParseException | NullPointerException e) {
            return createTime;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        String pattern;
        if (sameDay(then, today)) {
            pattern = "HH:mm";
        } else {
            // today now holds yesterday for the next check, and the year test below compares
            // against this shifted day. So on the first day of a year, times from the year just
            // ended, other than yesterday, get the "MM-dd HH:mm" form.
            today.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(then, today)) {
                // 昨天 means "yesterday"; only the hour and minute follow it.
                return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
            }
            // Times from the same year as the shifted day drop the year; anything older keeps it.
            pattern = then.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private Date parse(String time) throws ParseException {
        // A null time makes parse throw NullPointerException, which both callers catch along with
        // ParseException.
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(time);
    }

    private boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}

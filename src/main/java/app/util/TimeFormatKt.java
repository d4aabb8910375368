/*
 * Formats an epoch-milliseconds string as month-day hour:minute in the default time zone;
 * non-numeric input throws NumberFormatException.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatKt {
    public static final String formatTime(String millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(new Date(Long.parseLong(millis)));
    }
}

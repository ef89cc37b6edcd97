/*
 * Exposes two methods to WebView JavaScript. One builds an epoch-millisecond instant from local
 * wall-clock fields in the default time zone. The other returns that zone's UTC offset in minutes
 * for an instant, for example 330.0 for +05:30.
 */
package tech.elvedor.mybaby;

import android.text.format.DateUtils;
import android.webkit.JavascriptInterface;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class JsDateBridge {
    @JavascriptInterface
    public double at(
            int year, int monthIndex, int day, int hour, int minute, int second, int millisecond) {
        TimeZone tz = TimeZone.getDefault();
        Calendar calendar = new GregorianCalendar(tz, Locale.ROOT);
        calendar.clear();
        calendar.set(year, monthIndex, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        long first = calendar.getTimeInMillis();

        // Inside a repeated wall-clock hour, prefer the earlier of the two instants.
        int earlier = tz.getOffset(first - DateUtils.HOUR_IN_MILLIS * 36);
        int later = tz.getOffset(first);
        // Positive only when the offset 36 hours earlier was larger, i.e. after a fall-back. With
        // +3h before and +2h now, the delta is one hour, and expanded is tried one hour earlier.
        int fallbackDelta = earlier - later;
        if (fallbackDelta <= 0) return first;
        long expanded = first - fallbackDelta;
        // The earlier instant is kept only if it still has the pre-transition offset, which means
        // it shows the same wall time. Otherwise the time lies outside the repeated hour.
        if (tz.getOffset(expanded) - later == fallbackDelta) return expanded;
        return first;
    }

    @JavascriptInterface
    public double offsetMinutes(double epochMillis) {
        return TimeZone.getDefault().getOffset((long) epochMillis) / (double) DateUtils.MINUTE_IN_MILLIS;
    }
}

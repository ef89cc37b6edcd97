/*
 * Keeps a Russian locale and a UTC time zone shared by every instance, while each instance gets
 * its own Calendar in the default zone and locale.
 */
package app.update;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils
{
    public static final Locale russianLocale;
    public static final TimeZone utcTimeZone;
    public final Calendar calendar;
    
    
    static {
        russianLocale = new Locale("ru", "RU");
        final TimeZone timezone = TimeZone.getTimeZone("UTC");
        // The Kotlin null check throws if the lookup returned null, so utcTimeZone is never
        // assigned null.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(timezone, "getTimeZone(\"UTC\")");
        utcTimeZone = timezone;
    }
    
    public DateUtils() {
        this.calendar = Calendar.getInstance();
    }
    
}

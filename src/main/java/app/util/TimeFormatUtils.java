/*
 * Turns a millisecond count into clock-style text by adding it to a cleared calendar and
 * formatting the resulting time of day.
 */
package app.util;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtils {
	
	public static CharSequence formatDuration(int duration){
		Calendar calendar=Calendar.getInstance();
		calendar.clear();
		calendar.add(Calendar.MILLISECOND, duration);
		Date date=calendar.getTime();
		// Under one hour the pattern is mm:ss, so 125000 ms gives 0 hours and prints 02:05. From
		// 3600000 ms up the hour field is added. Only time-of-day fields are printed, so whole
		// days are not shown.
		return DateFormat.format(duration / 1000 / 60 / 60 > 0?"kk:mm:ss":"mm:ss", date);
	}

}

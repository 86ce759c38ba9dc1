// Stand-in for the handset's API: date formatting in a calendar's time zone or the handset's.
package net.rim.device.api.i18n;

import java.text.FieldPosition;
import java.util.Calendar;
import java.util.Date;

import handset.Device;

public abstract class DateFormat {

	public abstract StringBuffer format(Calendar calendar, StringBuffer buffer, FieldPosition pos);

	public String format(Date date) {
		return formatLocal(date.getTime());
	}

	public String formatLocal(long time) {
		return formatLocal(new StringBuffer(), time).toString();
	}

	public StringBuffer formatLocal(StringBuffer buffer, long time) {
		Calendar c = Calendar.getInstance(Device.getTimeZone());
		c.setTime(new Date(time));
		return format(c, buffer, null);
	}
}

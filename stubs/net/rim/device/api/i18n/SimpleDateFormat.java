// Stand-in for the handset's API: a date format built from a pattern.
package net.rim.device.api.i18n;

import java.text.FieldPosition;
import java.util.Calendar;

/**
 * Pattern letters y, M, d, H, m and s; a run of a letter is zero-padded to its length, and yy
 * keeps the last two digits of the year. Every other character is copied as it is.
 */
public class SimpleDateFormat extends DateFormat {
	static final String letters = "yMdHms";
	static final int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
			Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
	String pattern;

	public SimpleDateFormat(String pattern) {
		this.pattern = pattern;
	}

	public StringBuffer format(Calendar calendar, StringBuffer buffer, FieldPosition pos) {
		int i = 0;
		while (i < pattern.length()) {
			char c = pattern.charAt(i);
			int n = 1;
			while (i + n < pattern.length() && pattern.charAt(i + n) == c) n++;
			int f = letters.indexOf(c);
			if (f < 0) {
				buffer.append(pattern.substring(i, i + n));
			} else {
				String v = Integer.toString(calendar.get(fields[f]) + (c == 'M' ? 1 : 0));
				if (c == 'y' && n == 2) v = v.substring(v.length() - 2);
				for (int p = v.length(); p < n; p++) buffer.append('0');
				buffer.append(v);
			}
			i += n;
		}
		return buffer;
	}
}

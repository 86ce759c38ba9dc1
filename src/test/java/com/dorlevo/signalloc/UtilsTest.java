/*
 * Checks Utils' formatting of distances, speeds, numbers and coordinates, in imperial units
 * without the unit option and in metric once Options.opts sets it.
 */
package com.dorlevo.signalloc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest extends Phone {

	@Test
	public void imperialUnitsUseFeetUnder3000AndMilesAbove() {
		assertEquals("328 ft", Utils.formatMetersFeet(100));
		// 900 m is 2952.76 ft, under 3000, so it stays in feet; 1000 m is 3280 ft, so it becomes
		// 0.62 mi, cut to 0.6.
		assertEquals("2952 ft", Utils.formatDistance(900));
		assertEquals("0.6 mi", Utils.formatDistance(1000));
		assertEquals("22 mph", Utils.formatSpeed(10));
		assertEquals("0 mph", Utils.formatSpeed(Double.NaN));
	}

	@Test
	public void metricUnitsUseMetresUnder500AndKilometresAbove() {
		Options.opts.put(Options.OPTION_UOM, Options.UOM_METRIC);
		assertEquals("100 m", Utils.formatMetersFeet(100.7));
		assertEquals("499 m", Utils.formatDistance(499.9));
		assertEquals("1.0 km", Utils.formatDistance(1000));
		assertEquals("36 kph", Utils.formatSpeed(10));
	}

	@Test
	public void numbersAreTruncatedNotRounded() {
		assertEquals("3.14", Utils.formatDouble(3.14159, 2));
		assertEquals("2", Utils.formatDouble(2.999, 0));
		assertEquals("51:30:00.00", Utils.formatLatLon(51.5));
		// 0.123456° is 7.40736 min; the remaining 24.4416 s is cut to 24.44.
		assertEquals("-0:07:24.44", Utils.formatLatLon(-0.123456));
		assertEquals("10:00:00.00", Utils.formatLatLon(10));
	}
}

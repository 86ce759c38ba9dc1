// Stand-in for the handset's API: number formatting.
package net.rim.device.api.util;

public final class NumberUtilities {

	public static String toString(int value, int radix) {
		return Integer.toString(value, radix);
	}
}

// Stand-in for the handset's API: string helpers.
package net.rim.device.api.util;

public final class StringUtilities {

	/**
	 * The string without any of the characters in chars.
	 */
	public static String removeChars(String s, String chars) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			if (chars.indexOf(s.charAt(i)) < 0) sb.append(s.charAt(i));
		}
		return sb.toString();
	}
}

// Stand-in for the handset's API: the GSM radio's readings, from the device profile.
package net.rim.device.api.system;

import handset.Device;

public class GPRSInfo {

	public static class GPRSCellInfo {
		public int getLAC() {
			return Device.getInt("gsm.lac");
		}

		public int getRAC() {
			return Device.getInt("gsm.rac");
		}

		public int getCellId() {
			return Device.getInt("gsm.cellid");
		}

		public int getBSIC() {
			return Device.getInt("gsm.bsic");
		}

		public int getARFCN() {
			return Device.getInt("gsm.arfcn");
		}
	}

	public static GPRSCellInfo getCellInfo() {
		return new GPRSCellInfo();
	}

	public static int getHomeMCC() {
		return Device.getInt("gsm.home.mcc");
	}

	public static int getHomeMNC() {
		return Device.getInt("gsm.home.mnc");
	}

	/**
	 * One byte a digit.
	 */
	public static byte[] getIMEI() {
		return digits(Device.get("gsm.imei"));
	}

	static byte[] digits(String s) {
		byte[] b = new byte[s.length()];
		for (int i = 0; i < b.length; i++) b[i] = (byte) (s.charAt(i) - '0');
		return b;
	}

	/**
	 * The digits; formatted, they are grouped 2, 6, 6 and the rest, separated by dots.
	 */
	public static String imeiToString(byte[] imei, boolean formatted) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < imei.length; i++) {
			if (formatted && (i == 2 || i == 8 || i == 14)) sb.append('.');
			sb.append(imei[i]);
		}
		return sb.toString();
	}
}

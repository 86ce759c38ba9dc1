// Stand-in for the handset's API: the CDMA radio's readings, from the device profile.
package net.rim.device.api.system;

import handset.Device;

/**
 * Every reading is looked up in the device profile at each call, so a cell info holds no values of
 * its own; the home SID and NID lists are cast to short.
 */
public class CDMAInfo {

	public static class CDMACellInfo {
		public int getSID() {
			return Device.getInt("cdma.sid");
		}

		public int getNID() {
			return Device.getInt("cdma.nid");
		}

		public int getBID() {
			return Device.getInt("cdma.bid");
		}
	}

	public static CDMACellInfo getCellInfo() {
		return new CDMACellInfo();
	}

	public static int getBandClass() {
		return Device.getInt("cdma.band");
	}

	public static int getChannelNumber() {
		return Device.getInt("cdma.channel");
	}

	public static int getCurrentSID() {
		return Device.getInt("cdma.sid");
	}

	public static int getESN() {
		return Device.getInt("cdma.esn");
	}

	public static byte[] getIMSI() {
		return GPRSInfo.digits(Device.get("cdma.imsi"));
	}

	public static int getHomeSID() {
		return Device.getInt("cdma.home.sid");
	}

	public static short[] getHomeSystemNIDs() {
		return shorts(Device.getInts("cdma.home.nids"));
	}

	public static short[] getHomeSystemSIDs() {
		return shorts(Device.getInts("cdma.home.sids"));
	}

	static short[] shorts(int[] a) {
		short[] s = new short[a.length];
		for (int i = 0; i < a.length; i++) s[i] = (short) a[i];
		return s;
	}

	public static int getPRLVersion() {
		return Device.getInt("cdma.prl");
	}
}

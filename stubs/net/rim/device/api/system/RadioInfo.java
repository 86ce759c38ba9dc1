// Stand-in for the handset's API: the radio's readings, from the device profile.
package net.rim.device.api.system;

import handset.Device;

/**
 * The handset has one network, so the network index is not needed to find its values.
 */
public class RadioInfo {
	/**
	 * Every reading is the profile's value at the time of the call, so the packet counts stay as
	 * the profile sets them, however much is sent.
	 */
	public static final int LEVEL_NO_COVERAGE = -256;

	public static int getSignalLevel() {
		return Device.getInt("signal");
	}

	public static int getState() {
		return Device.getInt("radio.state");
	}

	public static int getNetworkType() {
		return Device.getInt("network.type");
	}

	public static String getCurrentNetworkName() {
		return Device.get("network.name");
	}

	public static int getNetworkService() {
		return Device.getInt("network.service");
	}

	public static int getCurrentNetworkIndex() {
		return Device.getInt("network.index");
	}

	public static int getMCC(int index) {
		return Device.getInt("network.mcc");
	}

	public static int getMNC(int index) {
		return Device.getInt("network.mnc");
	}

	public static int getNetworkId(int index) {
		return Device.getInt("network.id");
	}

	public static String getNetworkCountryCode(int index) {
		return Device.get("network.country");
	}

	public static boolean isDataServiceOperational() {
		return Device.getBoolean("data.operational");
	}

	public static boolean isDataServiceSuspended() {
		return Device.getBoolean("data.suspended");
	}

	public static int getSupportedBands() {
		return Device.getInt("bands");
	}

	public static int getNumberOfPacketsSent() {
		return Device.getInt("packets.sent");
	}

	public static int getNumberOfPacketsReceived() {
		return Device.getInt("packets.received");
	}
}

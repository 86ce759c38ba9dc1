// Stand-in for the handset's API: the device's readings, from the device profile.
package net.rim.device.api.system;

import handset.Device;

/**
 * Every reading is looked up in the device profile at each call; none is measured.
 */
public final class DeviceInfo {

	public static int getBatteryLevel() {
		return Device.getInt("battery.level");
	}

	public static int getBatteryTemperature() {
		return Device.getInt("battery.temperature");
	}

	public static int getBatteryVoltage() {
		return Device.getInt("battery.voltage");
	}

	public static String getDeviceName() {
		return Device.get("device.name");
	}

	public static int getDeviceId() {
		return Device.getInt("device.id");
	}

	public static String getPlatformVersion() {
		return Device.get("platform.version");
	}

	public static boolean isSimulator() {
		return Device.getBoolean("device.simulator");
	}
}

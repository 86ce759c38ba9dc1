// Stand-in for the handset's API: permissions, answered from the device profile.
package net.rim.device.api.applicationcontrol;

import handset.Console;
import handset.Device;

/**
 * Every permission has the profile's permissions value; a request is answered by the profile's
 * permissions.answer (allow or deny).
 */
public final class ApplicationPermissionsManager {
	static ApplicationPermissionsManager instance = new ApplicationPermissionsManager();

	public static ApplicationPermissionsManager getInstance() {
		return instance;
	}

	public int getPermission(int permission) {
		return Device.getInt("permissions");
	}

	public boolean invokePermissionsRequest(ApplicationPermissions permissions) {
		boolean granted = Device.get("permissions.answer").equals("allow");
		Console.println("PERMISSIONS: request " + permissions.permissions + ": " + (granted ? "allowed" : "denied"));
		return granted;
	}
}

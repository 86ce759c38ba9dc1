// Stand-in for the handset's API: a set of permissions to ask the user for.
package net.rim.device.api.applicationcontrol;

import java.util.Vector;

public final class ApplicationPermissions {
	Vector permissions = new Vector();

	public void addPermission(int permission) {
		permissions.addElement(new Integer(permission));
	}
}

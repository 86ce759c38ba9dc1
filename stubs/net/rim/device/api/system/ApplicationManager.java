// Stand-in for the handset's API: the handset's start-up state, and running other applications.
package net.rim.device.api.system;

import handset.Console;
import handset.Device;

public final class ApplicationManager {
	static ApplicationManager instance = new ApplicationManager();

	public static ApplicationManager getApplicationManager() {
		return instance;
	}

	/**
	 * True for the profile's startup.seconds after the handset came up.
	 */
	public boolean inStartup() {
		return System.currentTimeMillis() - Device.bootTime < Device.getInt("startup.seconds") * 1000L;
	}

	/**
	 * The handset shows the other application; here it prints its module and arguments.
	 */
	public void runApplication(ApplicationDescriptor descriptor, boolean grabForeground) throws ApplicationManagerException {
		StringBuffer sb = new StringBuffer("RUN: " + descriptor.name);
		for (int i = 0; i < descriptor.args.length; i++) sb.append(" " + descriptor.args[i]);
		Console.println(sb.toString());
	}
}

// Stand-in for the handset's API: starting one of the handset's applications.
package net.rim.blackberry.api.invoke;

import handset.Console;

public final class Invoke {
	public static final int APP_TYPE_MAPS = 7;

	/**
	 * The handset shows the maps application; here it prints its arguments.
	 */
	public static void invokeApplication(int appType, ApplicationArguments args) {
		Console.println((appType == APP_TYPE_MAPS ? "MAPS: " : "RUN: application " + appType + " ") + args);
	}
}

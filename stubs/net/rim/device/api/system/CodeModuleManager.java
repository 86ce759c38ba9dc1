// Stand-in for the handset's API: the installed modules, from the device profile.
package net.rim.device.api.system;

import java.util.StringTokenizer;

import handset.Device;

/**
 * A module's handle is its place in the profile's list of modules, from 1; 0 means not installed.
 */
public final class CodeModuleManager {

	static String[] modules() {
		StringTokenizer st = new StringTokenizer(Device.get("modules"));
		String[] m = new String[st.countTokens()];
		for (int i = 0; i < m.length; i++) m[i] = st.nextToken();
		return m;
	}

	static String module(int handle) {
		String[] m = modules();
		return handle > 0 && handle <= m.length ? m[handle - 1] : ":";
	}

	public static int getModuleHandle(String name) {
		String[] m = modules();
		for (int i = 0; i < m.length; i++) {
			if (m[i].startsWith(name + ":")) return i + 1;
		}
		return 0;
	}

	public static String getModuleVersion(int handle) {
		String m = module(handle);
		return m.substring(m.indexOf(':') + 1);
	}

	public static ApplicationDescriptor[] getApplicationDescriptors(int handle) {
		String m = module(handle);
		return new ApplicationDescriptor[] {
				new ApplicationDescriptor(m.substring(0, m.indexOf(':')), getModuleVersion(handle), handle, new String[0])};
	}
}

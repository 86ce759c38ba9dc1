// Stand-in for the handset's API: an application's name, version and arguments.
package net.rim.device.api.system;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This application's descriptor is read from descriptor.properties on the class path.
 */
public final class ApplicationDescriptor {
	static ApplicationDescriptor current;
	String name;
	String version;
	int moduleHandle;
	String[] args;

	ApplicationDescriptor(String name, String version, int moduleHandle, String[] args) {
		this.name = name;
		this.version = version;
		this.moduleHandle = moduleHandle;
		this.args = args;
	}

	public ApplicationDescriptor(ApplicationDescriptor original, String[] args) {
		this(original.name, original.version, original.moduleHandle, args);
	}

	public static synchronized ApplicationDescriptor currentApplicationDescriptor() {
		if (current == null) {
			Properties p = new Properties();
			try {
				InputStream in = ApplicationDescriptor.class.getResourceAsStream("/descriptor.properties");
				p.load(in);
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read the application descriptor: " + e);
			}
			String name = p.getProperty("name");
			// The current descriptor made here always has no arguments, unlike the handset, where
			// it carries the arguments the application was started with.
			current = new ApplicationDescriptor(name, p.getProperty("version"),
					CodeModuleManager.getModuleHandle(name), new String[0]);
		}
		return current;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public int getModuleHandle() {
		return moduleHandle;
	}
}

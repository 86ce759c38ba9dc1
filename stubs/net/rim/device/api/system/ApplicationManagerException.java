// Stand-in for the handset's API: another application could not be run.
package net.rim.device.api.system;

public class ApplicationManagerException extends Exception {

	public ApplicationManagerException(String message) {
		super(message);
	}
}

// Stand-in for the handset's API: the arguments of the maps application.
package net.rim.blackberry.api.invoke;

public final class MapsArguments extends ApplicationArguments {

	public MapsArguments(String type, String argument) {
		super(new String[] {type, argument});
	}
}

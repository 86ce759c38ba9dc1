// Stand-in for the handset's API: the arguments another application is started with.
package net.rim.blackberry.api.invoke;

public class ApplicationArguments {
	String[] args;

	ApplicationArguments(String[] args) {
		this.args = args;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < args.length; i++) sb.append(i > 0 ? " " : "").append(args[i]);
		return sb.toString();
	}
}

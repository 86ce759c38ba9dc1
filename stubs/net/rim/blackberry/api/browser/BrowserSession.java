// Stand-in for the handset's API: a browser session, which prints the page it is given.
package net.rim.blackberry.api.browser;

import handset.Console;

public final class BrowserSession {
	String url;

	public void displayPage(String url) {
		this.url = url;
		Console.println("BROWSER: " + url);
	}
}

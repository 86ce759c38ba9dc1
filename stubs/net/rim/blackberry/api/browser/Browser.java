// Stand-in for the handset's API: the browser.
package net.rim.blackberry.api.browser;

public final class Browser {
	static BrowserSession session = new BrowserSession();

	public static BrowserSession getDefaultSession() {
		return session;
	}
}

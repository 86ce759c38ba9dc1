// Stand-in for the handset's API: name=value pairs, URL-encoded and joined with '&'.
package net.rim.blackberry.api.browser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A null charset means UTF-8. The flag is not used here.
 */
public class URLEncodedPostData {
	String charset;
	StringBuffer data = new StringBuffer();

	public URLEncodedPostData(String charset, boolean flag) {
		this.charset = charset == null ? "UTF-8" : charset;
	}

	public void append(String name, String value) {
		try {
			if (data.length() > 0) data.append('&');
			data.append(URLEncoder.encode(name, charset)).append('=').append(URLEncoder.encode(value, charset));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(charset);
		}
	}

	public String toString() {
		return data.toString();
	}
}

/*
 * Stands in for android.net.http.AndroidHttpClient, which the platform dropped in API 23 and the
 * android-all 15 jar lacks: an Apache HttpClient (httpclient 4.5) that sends the given User-Agent.
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {

	private AndroidHttpClient() {
	}

	/**
	 * Sets only the User-Agent; the platform's newInstance also sets timeouts and turns redirects
	 * off.
	 */
	public static AndroidHttpClient newInstance(String userAgent) {
		AndroidHttpClient client = new AndroidHttpClient();
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		return client;
	}
}

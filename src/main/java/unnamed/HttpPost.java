/*
 * Reuses HttpGet's fetch and callback, overriding only send so the request becomes a form POST
 * before HttpGet reads the reply.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Like HttpGet, but POSTs the form fields as application/x-www-form-urlencoded.
 */
public class HttpPost extends HttpGet {
	private final String postFields;

	public HttpPost(long requestCB, long arrCount, long httpTaskHandle, long requestKey, String url, String postFields) {
		super(requestCB, arrCount, httpTaskHandle, requestKey, url);
		this.postFields = postFields;
	}

	@Override
	protected void send(HttpURLConnection connection) throws IOException {
		// Method, doOutput and header must all be set before getOutputStream opens the connection;
		// postFields then goes out as given, so it must already be form-encoded.
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(postFields.getBytes("UTF-8"));
		out.close();
	}
}

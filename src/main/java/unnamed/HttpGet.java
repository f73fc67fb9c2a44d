/*
 * Fetches a url without blocking the caller and returns the whole body to native code through
 * HTTPHelper.requestCB. run starts an AsyncTask: the background step opens the connection, lets
 * send write any request body, reads the reply to the end and always disconnects; the main-thread
 * step passes the bytes, or null after any IOException, with the four handles as given. Subclasses
 * change only send.
 */
package unnamed;

import android.os.AsyncTask;

import com.welneria.helpers.HTTPHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the url off the main thread and hands the whole body to HTTPHelper.requestCB on the main
 * thread, with the four handles unchanged. A failed request hands null.
 */
public class HttpGet implements Runnable {
	private final long requestCB;
	private final long arrCount;
	private final long httpTaskHandle;
	private final long requestKey;
	private final String url;

	public HttpGet(long requestCB, long arrCount, long httpTaskHandle, long requestKey, String url) {
		this.requestCB = requestCB;
		this.arrCount = arrCount;
		this.httpTaskHandle = httpTaskHandle;
		this.requestKey = requestKey;
		this.url = url;
	}

	/**
	 * Sends the request on the open connection; HttpPost sends its form fields first.
	 */
	protected void send(HttpURLConnection connection) throws IOException {
	}

	@Override
	public void run() {
		new AsyncTask<Void, Void, byte[]>() {
			@Override
			protected byte[] doInBackground(Void... params) {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try {
						send(connection);
						// getInputStream throws an IOException for an error status such as 404, so
						// those replies also reach requestCB as null.
						InputStream in = connection.getInputStream();
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						// read may fill less than the buffer and gives -1 once the stream ends, so
						// only n bytes are copied each pass.
						for (int n; (n = in.read(buffer)) != -1;) {
							body.write(buffer, 0, n);
						}
						in.close();
						return body.toByteArray();
					} finally {
						connection.disconnect();
					}
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(byte[] body) {
				// The handles go out as arrCount, httpTaskHandle, requestCB, requestKey, not in
				// the constructor's order, so each must stay in its own slot here.
				HTTPHelper.requestCB(body, arrCount, httpTaskHandle, requestCB, requestKey);
			}
		}.execute();
	}
}

/*
 * Builds an ACTION_SEND intent of type text/html and starts it wrapped in a chooser when run, so
 * the user picks the app.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;

/**
 * Offers an HTML mail to one address through the chooser of mail apps.
 */
public class SendMail implements Runnable {
	private final String email;
	private final String subject;
	private final String html;
	private final Activity activity;

	public SendMail(String email, String subject, String html, Activity activity) {
		this.email = email;
		this.subject = subject;
		this.html = html;
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// fromHtml turns the markup into styled text, so "<b>bold</b>" arrives reading "bold", as
		// CommonHelperTest checks.
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html));
		activity.startActivity(Intent.createChooser(intent, null));
	}
}

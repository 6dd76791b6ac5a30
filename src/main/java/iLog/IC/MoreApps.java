package iLog.IC;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * The apps page in a WebView, with a status line that AppsWebClient hides or turns into an error.
 */
public class MoreApps extends Activity {

	boolean loadFailed = false;
	TextView statusText;

	protected void onCreate(Bundle st) {
		super.onCreate(st);
		setContentView(R.layout.moreapps);
		statusText = (TextView) findViewById(R.id.textView1);
		WebView web = (WebView) findViewById(R.id.webView1);
		web.setWebViewClient(new AppsWebClient(this));
		web.loadUrl("http://www.sampleapps.example");
	}
}

/*
 * Reads the HTML title and description from the dtitle and desc extras of the launching intent and
 * renders them into the two text views. Share hands their plain text to IslamicEvents.shareText.
 */
package iLog.IC;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * Shows an event's (or the About text's) title and description, both HTML, and shares them.
 */
public class details extends Activity {

	protected void onCreate(Bundle st) {
		super.onCreate(st);
		setContentView(R.layout.details);
		final CharSequence title = Html.fromHtml(getIntent().getStringExtra("dtitle"));
		final CharSequence desc = Html.fromHtml(getIntent().getStringExtra("desc"));
		((TextView) findViewById(R.id.textView1)).setText(title);
		((TextView) findViewById(R.id.textView2)).setText(desc);
		findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The rendered text is shared, so the HTML tags do not reach the chosen app.
				IslamicEvents.shareText(details.this, title.toString(), desc.toString());
			}
		});
	}
}

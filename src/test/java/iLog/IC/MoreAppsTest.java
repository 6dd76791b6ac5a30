/*
 * Tests the apps page opened from menu item 1. The WebView loads the page while the loading text
 * shows, and a finished load hides the status line. An error before the finish instead leaves the
 * line visible in red with the error text and hides the WebView.
 */
package iLog.IC;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

	@Test
	public void appsPageLoadsWithAStatusLineThatGoesOrTurnsIntoAnError() {
		indexList list = Flow.openList();
		ListView menu = Flow.menu(list);
		menu.performItemClick(null, 1, 1);
		android.content.Intent open = shadowOf(list).getNextStartedActivity();

		// The activity is built from the intent the menu started, so it runs as a user would reach
		// it.
		MoreApps apps = org.robolectric.Robolectric.buildActivity(MoreApps.class, open).setup().get();
		WebView web = (WebView) apps.findViewById(R.id.webView1);
		assertEquals("http://www.sampleapps.example", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, apps.statusText.getVisibility());
		assertEquals(apps.getString(R.string.loading), apps.statusText.getText().toString());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The client's callbacks are called directly to play out a successful load.
		client.onPageFinished(web, "http://www.sampleapps.example");
		assertEquals(View.GONE, apps.statusText.getVisibility());

		// A second activity gives a fresh client, where an error reported before the finish must
		// not be hidden by it.
		MoreApps failed = org.robolectric.Robolectric.buildActivity(MoreApps.class, open).setup().get();
		web = (WebView) failed.findViewById(R.id.webView1);
		client = shadowOf(web).getWebViewClient();
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host not found", "http://www.sampleapps.example");
		client.onPageFinished(web, "http://www.sampleapps.example");
		assertEquals(View.VISIBLE, failed.statusText.getVisibility());
		assertEquals("Could not load the apps list!", failed.statusText.getText().toString());
		assertEquals(Color.RED, ((ColorDrawable) failed.statusText.getBackground()).getColor());
		assertEquals(View.INVISIBLE, web.getVisibility());
	}
}

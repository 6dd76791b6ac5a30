/*
 * Reports the loading state of the apps-list page in a WebView back to the MoreApps activity,
 * through its statusText view and loadFailed flag. An error sets the flag, shows red text and
 * hides the page. A finished load hides the status text only while the flag is unset.
 */
package iLog.IC;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Web page loader class */
final class AppsWebClient extends WebViewClient {
  final MoreApps moreApps; /** Parent activity object */

  /** If error invoked */
  @Override
  public final void onReceivedError(WebView viewRef, int errorCode,
                                    String description, String failedUrl) {
    super.onReceivedError(viewRef, errorCode, description, failedUrl);

    /** Show error message */
    moreApps.loadFailed = true;
    moreApps.statusText.setVisibility(View.VISIBLE);
    moreApps.statusText.setBackgroundColor(Color.RED);
    moreApps.statusText.setText("Could not load the apps list!");
    viewRef.setVisibility(View.INVISIBLE);
  }

  /** Override url event */
  @Override
  public final boolean shouldOverrideUrlLoading(WebView viewRef, String url) {
    // Returning false lets this WebView load the clicked link itself instead of passing it to
    // another app.
    return false;
  }

  /** Finish page load */
  @Override
  public final void onPageFinished(WebView viewRef, final String url) {
    // The finish callback can also follow a failed load, so the flag check keeps the red error
    // text on screen.
    if(!moreApps.loadFailed)
    	moreApps.statusText.setVisibility(View.GONE);
  }

  /** Constructor */
  AppsWebClient(MoreApps app) {
    moreApps = app;
  }
}

/*
 * Starts the app through its launcher intent and checks that Splash shows a three-line greeting,
 * fills IslamicEvents.detailNodes and has an alarm scheduled at once. After about two seconds
 * Splash finishes and opens indexList with more than ten rows, whose first six labels are printed.
 */
package iLog.IC;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsANameLoadsTheEventsAndOpensTheList() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();

		String shown = Flow.text(splash.getWindow().getDecorView(), R.id.textView1);
		// The text must have three lines: "In the name of", a line opening with a non-space, and
		// any non-empty line.
		assertTrue(shown, shown.matches("In the name of\n\\S+.*\n.+"));
		assertNotNull(IslamicEvents.detailNodes);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(am).getNextScheduledAlarm());

		Flow.idle(2000);
		assertTrue(splash.isFinishing());
		indexList list = Flow.next(splash, indexList.class);
		Flow.idle(200);
		assertTrue(list.mainList.getCount() > 10);

		System.out.println("Launcher showed: " + shown.replace('\n', ' '));
		System.out.println("List opened with " + list.mainList.getCount() + " rows; first ones:");
		// Labels are HTML, and the loop needs at least six items.
		for (int i = 0; i < 6; i++)
			System.out.println("  " + Html.fromHtml(list.items.get(i).getLabel()).toString().replace('\n', ' '));
	}
}

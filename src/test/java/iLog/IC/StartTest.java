package iLog.IC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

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

		String shown = ((TextView) splash.findViewById(R.id.textView1)).getText().toString();
		assertTrue(shown, shown.startsWith("In the name of\n"));
		assertTrue(IslamicEvents.upcomingEvents.size() > 10);
		assertNotNull(IslamicEvents.detailNodes);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(am).getNextScheduledAlarm());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(indexList.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}

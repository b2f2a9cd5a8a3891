/*
 * Walks the app from its start screen to Leo's horoscope detail with real clicks, waits for the
 * detail's reading and profile to arrive, then prints six of its texts. Nothing is asserted, so it
 * passes whatever the screens show and serves only to display them.
 */
package horoscope.horoscopes.tarot.astrology.zodaic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import horoscope.horoscopes.tarot.astrology.zodaic.util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, run by the README's start command (not by "mvn test"): launches SwitchActivity
 * against the server at DataUtil.server, opens Horoscopes and Leo, and prints the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws InterruptedException {
		SwitchActivity start = Robolectric.setupActivity(SwitchActivity.class);
		System.out.println("Started " + start.getTitle() + ", server " + DataUtil.server);
		start.findViewById(R.id.switch_horos).performClick();
		HoroscopeActivity signs = AppTest.next(start, HoroscopeActivity.class);
		signs.findViewById(R.id.signb4).performClick();
		HorosDetailActivity leo = AppTest.next(signs, HorosDetailActivity.class);
		TextView reading = (TextView) leo.findViewById(R.id.textView);
		TextView profile = (TextView) leo.findViewById(R.id.horos_pofile);
		// Polls until both the reading and the profile have text. Each round runs the main
		// looper's pending work and sleeps 10 ms, for at most 1000 rounds, so it sleeps about ten
		// seconds before giving up and printing whatever is there.
		for (int i = 0; i < 1000 && (reading.length() == 0 || profile.length() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		for (int id : new int[] { R.id.horos_textView, R.id.horos_dateView, R.id.horos_alias,
				R.id.horos_range, R.id.horos_pofile, R.id.textView }) {
			System.out.println(((TextView) leo.findViewById(id)).getText());
		}
	}
}

/*
 * Tests the love horoscope screen opened from the "love" grid. It covers the profile and today's
 * reading, the three day tabs, and failed, cancelled and late downloads. It also covers the love
 * match page, sharing, the menu, and whether love_matches covers all 144 ordered pairs. Several
 * tests cut the server off midway to show what the screen keeps.
 */
package horoscope.horoscopes.tarot.astrology.zodaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import horoscope.horoscopes.tarot.astrology.zodaic.util.HorosLoveDataProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HorosLoveTest extends AppTest {

	/**
	 * sign is a grid view id such as R.id.signb4.
	 */
	private HorosLoveDeailActivity open(int sign) {
		return openSign("love", sign, HorosLoveDeailActivity.class);
	}

	private HorosLoveDeailActivity openLeoAndWait() throws InterruptedException {
		HorosLoveDeailActivity leo = open(R.id.signb4);
		// Waits for both the reading and the description, so later checks do not race the
		// download.
		waitFor(() -> text(leo, R.id.textView).length() > 0 && text(leo, R.id.love_description).length() > 0);
		return leo;
	}

	@Test
	public void showsTheProfileAndTodaysLoveReadingStoredForTheDay() throws Exception {
		HorosLoveDeailActivity leo = openLeoAndWait();
		// The test server labels each reading with the sign and its date, so this confirms that
		// today's reading is shown.
		assertTrue(text(leo, R.id.textView).startsWith("Leo, " + day(0) + ": "));
		assertEquals("The Lion", text(leo, R.id.horos_alias));
		assertEquals("(July 23 to August 22)", text(leo, R.id.horos_range));
		assertTrue(text(leo, R.id.love_description).startsWith("A fire sign"));
		assertEquals(R.drawable.signb4, background(leo.findViewById(R.id.horos_ImageView)));
		// With the server refused, a second screen for the same sign shows the same text. Today's
		// reading must therefore come from a store that outlives the screen.
		serverDown();
		HorosLoveDeailActivity again = open(R.id.signb4);
		assertEquals(text(leo, R.id.textView), text(again, R.id.textView));
	}

	@Test
	public void yesterdayAndTomorrowDownloadTheirReadings() throws Exception {
		HorosLoveDeailActivity leo = openLeoAndWait();
		String today = text(leo, R.id.textView);
		// On this screen horos_daily opens yesterday and horos_monthly opens tomorrow, as the date
		// prefixes show.
		leo.findViewById(R.id.horos_daily).performClick();
		waitFor(() -> text(leo, R.id.textView).startsWith("Leo, " + day(-1) + ": "));
		assertEquals(R.drawable.yes_select, background(leo.findViewById(R.id.horos_daily)));
		leo.findViewById(R.id.horos_monthly).performClick();
		waitFor(() -> text(leo, R.id.textView).startsWith("Leo, " + day(1) + ": "));
		// No wait follows, because today's reading is already held and appears without a download.
		leo.findViewById(R.id.horos_weekly).performClick();
		assertEquals(today, text(leo, R.id.textView));
		// Tomorrow's button returns to its unselected drawable once another day is chosen.
		assertEquals(R.drawable.tom_unselect, background(leo.findViewById(R.id.horos_monthly)));
	}

	@Test
	public void aFailedDownloadShowsTheNetworkWarning() throws Exception {
		serverDown();
		waitForNetworkError(open(R.id.signb4));
	}

	@Test
	public void aCancelledDaysReadingIsKeptForThatDayAlone() throws Exception {
		HorosLoveDeailActivity leo = openLeoAndWait();
		String today = text(leo, R.id.textView);
		// Yesterday's download is cancelled and finishes. Tomorrow's is then requested from the
		// hung server, and closing the socket fails it.
		cancelAndSwitch(leo, R.id.horos_daily, R.id.horos_monthly).close();
		// Yesterday's result, run after the switch, must not replace the text on screen.
		assertEquals(today, text(leo, R.id.textView));
		waitForNetworkError(leo);
		leo.findViewById(R.id.horos_daily).performClick();
		// Yesterday's reading was kept despite the cancel, so it shows at once although the server
		// is gone.
		assertTrue(text(leo, R.id.textView).startsWith("Leo, " + day(-1) + ": "));
	}

	@Test
	public void aDownloadEndingAfterTheScreenClosesShowsNoDialog() throws Exception {
		// The intent carries only the sign name, as the grid sends it.
		closeWhileLoading(HorosLoveDeailActivity.class, new Intent().putExtra("constellation", "Leo"));
		// No dialog may be showing after the failed download's result has run on the destroyed
		// screen.
		assertNull(latestDialogMessage());
	}

	@Test
	public void theLoveMatchPageMatchesThisSignWithTheTappedOne() throws Exception {
		HorosLoveDeailActivity leo = openLeoAndWait();
		ViewFlipper flipper = (ViewFlipper) leo.findViewById(R.id.flipper);
		leo.findViewById(R.id.love_match).performClick();
		// Child 1 of the flipper is the match page.
		assertEquals(1, flipper.getDisplayedChild());
		// The left slot starts with this screen's own sign.
		assertEquals(R.drawable.signb4, background(leo.findViewById(R.id.leftImageView)));
		leo.findViewById(R.id.signb0).performClick();
		// Runs the delayed messages that fill the right slot and the match text.
		idleFor(1000);
		assertEquals(R.drawable.signb0, background(leo.findViewById(R.id.rightImageView)));
		// The text names the left sign and then the right one, the order findMatch looks up.
		assertTrue(text(leo, R.id.loveMatch_textView).startsWith("Leo + Aries: "));
		assertEquals(View.VISIBLE, leo.findViewById(R.id.horosLove_scrollView).getVisibility());
		assertEquals(View.GONE, leo.findViewById(R.id.horosLove_linearLayout).getVisibility());
		// Tapping the left image clears it and brings back the sign list in place of the text.
		leo.findViewById(R.id.leftImageView).performClick();
		assertEquals(R.drawable.signb_bg, background(leo.findViewById(R.id.leftImageView)));
		assertEquals(View.VISIBLE, leo.findViewById(R.id.horosLove_linearLayout).getVisibility());
		assertEquals(View.GONE, leo.findViewById(R.id.horosLove_scrollView).getVisibility());
		leo.findViewById(R.id.signb7).performClick();
		idleFor(1000);
		// Scorpio takes the freed left slot while Aries stays on the right.
		assertTrue(text(leo, R.id.loveMatch_textView).startsWith("Scorpio + Aries: "));
		leo.findViewById(R.id.back_button).performClick();
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void textsCanBeSharedAndTheMenuWorks() throws Exception {
		HorosLoveDeailActivity leo = openLeoAndWait();
		// Long-pressing shares exactly the text that the view shows.
		assertEquals(text(leo, R.id.textView), share(leo, R.id.textView));
		assertEquals(text(leo, R.id.love_description), share(leo, R.id.love_description));
		leo.findViewById(R.id.love_match).performClick();
		leo.findViewById(R.id.signb1).performClick();
		idleFor(1000);
		assertEquals(text(leo, R.id.loveMatch_textView), share(leo, R.id.loveMatch_textView));
		// This screen's Share item has id 1.
		checkMenu(leo, 1);
	}

	@Test
	public void everyPairHasALoveMatch() {
		Context context = RuntimeEnvironment.getApplication();
		for (String a : signs) {
			for (String b : signs) {
				// Every ordered pair, a sign with itself included, needs a line in love_matches:
				// 144 lookups in all.
				assertNotNull(HorosLoveDataProvider.getLoveMatch(context, a, b));
			}
		}
	}
}

/*
 * Tests the plain horoscope screen and the match screen. It covers the profile and the stored
 * daily reading, and six tabs that each download once. It also covers failure, cancel and
 * late-download handling, the floating pair picker, the match screen's own picker, sharing and the
 * menus. A final test checks that every sign has a full profile and every ordered pair a match.
 * Screens open either through HoroscopeActivity or directly with the extras HorosMatchActivity
 * reads.
 */
package horoscope.horoscopes.tarot.astrology.zodaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import horoscope.horoscopes.tarot.astrology.zodaic.bean.Horos;
import horoscope.horoscopes.tarot.astrology.zodaic.util.HorosDateProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HorosTest extends AppTest {

	private HorosDetailActivity open(int sign) {
		return openSign("horos", sign, HorosDetailActivity.class);
	}

	private HorosDetailActivity openLeoAndWait() throws InterruptedException {
		HorosDetailActivity leo = open(R.id.signb4);
		// horos_alias comes from the profile and textView from the download, and both must be
		// filled.
		waitFor(() -> text(leo, R.id.textView).length() > 0 && text(leo, R.id.horos_alias).length() > 0);
		return leo;
	}

	private HorosMatchActivity match(String left, String right) {
		// HorosMatchActivity takes capitalised sign names under these two extras.
		Intent intent = new Intent().putExtra("leftHoros", left).putExtra("rightHoros", right);
		return Robolectric.buildActivity(HorosMatchActivity.class, intent).setup().get();
	}

	@Test
	public void detailShowsTheProfileAndTodaysReadingStoredForTheDay() throws Exception {
		HorosDetailActivity leo = openLeoAndWait();
		assertTrue(text(leo, R.id.textView).startsWith("Leo, " + day(0) + ": "));
		assertEquals("The Lion", text(leo, R.id.horos_alias));
		assertEquals("(July 23 to August 22)", text(leo, R.id.horos_range));
		assertTrue(text(leo, R.id.horos_pofile).startsWith("A fire sign"));
		assertEquals("Generous, proud, cheerful, creative.", text(leo, R.id.horos_positive));
		assertEquals("Vain, bossy, hungry for praise.", text(leo, R.id.horos_negative));
		assertEquals(R.drawable.signb4, background(leo.findViewById(R.id.horos_ImageView)));
		serverDown();
		HorosDetailActivity aries = open(R.id.signb0);
		// Aries was never opened, yet its reading shows offline, so the one daily download must
		// have stored every sign's text.
		assertTrue(text(aries, R.id.textView).startsWith("Aries, " + day(0) + ": "));
	}

	@Test
	public void eachTabDownloadsOnceThenReadsTheStore() throws Exception {
		HorosDetailActivity leo = openLeoAndWait();
		int[] tabs = { R.id.horos_daily, R.id.horos_weekly, R.id.horos_monthly, R.id.money_weekly,
				R.id.pet_weekly, R.id.business_weekly };
		List<String> texts = new ArrayList<String>();
		texts.add(text(leo, R.id.textView));
		// Starts at 1 because the daily text is already shown. Each other tab is clicked and
		// awaited until the text changes.
		for (int i = 1; i < tabs.length; i++) {
			leo.findViewById(tabs[i]).performClick();
			// Copied into a local so the lambda gets an effectively final value.
			String before = texts.get(i - 1);
			waitFor(() -> !text(leo, R.id.textView).equals(before));
			texts.add(text(leo, R.id.textView));
			assertTrue(texts.get(i).startsWith("Leo, "));
		}
		// The second tab is weekly, which the test server labels "week of".
		assertTrue(texts.get(1).startsWith("Leo, week of "));
		// The monthly reading does not carry today's date.
		assertFalse(texts.get(2).contains(day(0)));
		// Six distinct texts show that no tab reused another tab's reading.
		assertEquals(6, new HashSet<String>(texts).size());
		// The last tab clicked shows its selected drawable, and the first tab its unselected one.
		assertEquals(R.drawable.business_s, background(leo.findViewById(R.id.business_weekly)));
		assertEquals(R.drawable.daily_unselect, background(leo.findViewById(R.id.horos_daily)));
		// With the server refused, every tab must show its earlier text, so all six are read from
		// the store.
		serverDown();
		for (int i = 0; i < tabs.length; i++) {
			leo.findViewById(tabs[i]).performClick();
			assertEquals(texts.get(i), text(leo, R.id.textView));
		}
	}

	@Test
	public void aFailedDownloadShowsTheNetworkWarning() throws Exception {
		serverDown();
		waitForNetworkError(open(R.id.signb4));
	}

	@Test
	public void aCancelledTabsReadingIsNotTakenForTheNextTab() throws Exception {
		HorosDetailActivity leo = openLeoAndWait();
		String daily = text(leo, R.id.textView);
		// The weekly download is cancelled and finishes. The monthly one waits on the hung server
		// until the socket closes.
		cancelAndSwitch(leo, R.id.horos_weekly, R.id.horos_monthly).close();
		// The weekly result, arriving after the switch, must not replace the daily text.
		assertEquals(daily, text(leo, R.id.textView));
		waitForNetworkError(leo);
	}

	@Test
	public void aDownloadEndingAfterTheScreenClosesShowsNoDialog() throws Exception {
		closeWhileLoading(HorosDetailActivity.class, new Intent().putExtra("constellation", "Leo"));
		assertNull(latestDialogMessage());
	}

	@Test
	public void thePickerMatchesThisSignWithTheTappedOne() throws Exception {
		HorosDetailActivity leo = openLeoAndWait();
		// The floating bar is the view added last to the window.
		View bar = lastAdded(leo);
		bar.performClick();
		// Clicking the bar adds the picker after it.
		View picker = lastAdded(leo);
		assertEquals(View.VISIBLE, picker.getVisibility());
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertEquals(R.drawable.signb4, background(picker.findViewById(R.id.leftImageView)));
		// The right slot starts empty.
		assertEquals(R.drawable.signb_bg, background(picker.findViewById(R.id.rightImageView)));
		picker.findViewById(R.id.signb0).performClick();
		// Lets the delayed step start the match screen.
		idleFor(1000);
		HorosMatchActivity match = next(leo, HorosMatchActivity.class);
		// The match screen shows the detail screen's sign on the left and the tapped sign on the
		// right.
		assertEquals("Leo", text(match, R.id.leftName));
		assertEquals("Aries", text(match, R.id.rightName));
		assertEquals(R.drawable.signb0, background(match.findViewById(R.id.rightImageView)));
		assertTrue(text(match, R.id.loveMatch_textView).startsWith("Leo and Aries: "));

		bar.performClick();
		// Clearing the left slot lets Gemini take it, and the next tap, Aries, completes the pair.
		picker.findViewById(R.id.leftImageView).performClick();
		assertEquals(R.drawable.signb_bg, background(picker.findViewById(R.id.leftImageView)));
		picker.findViewById(R.id.signb2).performClick();
		idleFor(1000);
		picker.findViewById(R.id.signb0).performClick();
		idleFor(1000);
		match = next(leo, HorosMatchActivity.class);
		assertEquals("Gemini", text(match, R.id.leftName));
		assertTrue(text(match, R.id.loveMatch_textView).startsWith("Gemini and Aries: "));

		bar.performClick();
		picker.findViewById(R.id.match_close).performClick();
		// Closing the picker brings the bar back.
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void theMatchScreenPicksANewPair() {
		HorosMatchActivity match = match("Leo", "Aries");
		// On the match screen the bar is again the last view added, and both slots of its picker
		// start empty.
		lastAdded(match).performClick();
		View picker = lastAdded(match);
		assertEquals(R.drawable.signb_bg, background(picker.findViewById(R.id.leftImageView)));
		assertEquals(R.drawable.signb_bg, background(picker.findViewById(R.id.rightImageView)));
		picker.findViewById(R.id.signb5).performClick();
		idleFor(1000);
		picker.findViewById(R.id.signb11).performClick();
		// The names update at the second tap itself, before any delayed message runs.
		assertEquals("Virgo", text(match, R.id.leftName));
		assertEquals("Pisces", text(match, R.id.rightName));
		assertEquals(R.drawable.signb11, background(match.findViewById(R.id.rightImageView)));
		idleFor(1000);
		// The match text arrives only after the delay, by which time the picker is gone.
		assertTrue(text(match, R.id.loveMatch_textView).startsWith("Virgo and Pisces: "));
		assertEquals(View.GONE, picker.getVisibility());
	}

	@Test
	public void textsCanBeSharedAndTheMenusWork() throws Exception {
		HorosDetailActivity leo = openLeoAndWait();
		assertEquals(text(leo, R.id.textView), share(leo, R.id.textView));
		// Long-pressing the negative traits shares the description, positive and negative texts,
		// joined with heading lines.
		assertEquals(text(leo, R.id.horos_pofile) + "\nPositive\n" + text(leo, R.id.horos_positive)
				+ "\nNegative\n" + text(leo, R.id.horos_negative), share(leo, R.id.horos_negative));
		checkMenu(leo, 1);
		HorosMatchActivity match = match("Leo", "Aries");
		assertEquals(text(match, R.id.loveMatch_textView), share(match, R.id.loveMatch_textView));
		// The match screen's Share item is Menu.FIRST.
		checkMenu(match, Menu.FIRST);
	}

	@Test
	public void everySignHasAProfileAndEveryPairAMatch() {
		Context context = RuntimeEnvironment.getApplication();
		for (String a : signs) {
			// getHoros gives null for an unknown sign, which would fail here with
			// NullPointerException.
			Horos horos = HorosDateProvider.getHoros(context, a);
			for (String value : new String[] { horos.getAlias(), horos.getStartDate(), horos.getEndDate(),
					horos.getDescription(), horos.getPositive(), horos.getNegative() }) {
				// Every attribute must exist and be non-empty; a missing one is null and fails
				// with NullPointerException.
				assertFalse(value.isEmpty());
			}
			for (String b : signs) {
				// Every ordered pair, a sign with itself included, needs a line in horos_matches.
				assertNotNull(HorosDateProvider.getMatch(context, a, b));
			}
		}
	}
}

/*
 * Drives the Chinese zodiac section. A sign's detail shows its local sign data at once and
 * downloads the daily or weekly reading, keeping what it got so it shows again after serverDown;
 * sign pickers lead to the match screen for two signs. waitFor and idleFor let the downloads and
 * delays finish before the checks, and the last test checks the local match data for every pair of
 * signs.
 */
package horoscope.horoscopes.tarot.astrology.zodaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import horoscope.horoscopes.tarot.astrology.zodaic.util.ZoidacDataProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ZodiacTest extends AppTest {

	/**
	 * Opens a sign's detail the way a user does, from a fresh grid; the assertions below show that
	 * signb0 is Rat and signb9 is Rooster.
	 */
	private ZodiacDetailActivity open(int sign) {
		ZodiacActivity grid = Robolectric.setupActivity(ZodiacActivity.class);
		grid.findViewById(sign).performClick();
		return next(grid, ZodiacDetailActivity.class);
	}

	private ZodiacDetailActivity openRatAndWait() throws InterruptedException {
		ZodiacDetailActivity rat = open(R.id.signb0);
		// The daily reading fills in after a download, so the test waits until the view has text.
		waitFor(() -> text(rat, R.id.zoidacs_textView).length() > 0);
		return rat;
	}

	@Test
	public void showsTheSignAndTodaysReadingStoredForTheDay() throws Exception {
		ZodiacDetailActivity rat = openRatAndWait();
		// The reading starts with the sign and the formatted day, matching the "sign, period: "
		// prefix the replacement server writes before its text.
		assertTrue(text(rat, R.id.zoidacs_textView).startsWith("Rat, " + day(0) + ": "));
		assertEquals("Rat Zodiac", text(rat, R.id.zoidac_detail_textView));
		assertEquals("1972,1984,1996", text(rat, R.id.zoidac_year));
		assertTrue(text(rat, R.id.zoidacs_Character).startsWith("The Rat is"));
		assertEquals(3, text(rat, R.id.zoidacs_Character).split("\n").length);
		assertEquals(R.drawable.mouse, background(rat.findViewById(R.id.zoidac_detail_image)));
		assertEquals(R.drawable.crat, background(rat.findViewById(R.id.chinese_sign)));
		// After serverDown the second detail can only show the reading kept from the first one.
		// The Rooster's character text still appears, so sign data is local.
		serverDown();
		ZodiacDetailActivity again = open(R.id.signb0);
		assertEquals(text(rat, R.id.zoidacs_textView), text(again, R.id.zoidacs_textView));
		assertTrue(text(open(R.id.signb9), R.id.zoidacs_Character).startsWith("The Rooster is"));
	}

	@Test
	public void theWeeklyTabDownloadsTheWeeksReading() throws Exception {
		ZodiacDetailActivity rat = openRatAndWait();
		String daily = text(rat, R.id.zoidacs_textView);
		rat.findViewById(R.id.zoidac_weekly).performClick();
		// The weekly tab replaces the text once its download ends and marks its tab as selected.
		// Back on daily after serverDown, the earlier daily text returns unchanged, so both
		// readings are kept.
		waitFor(() -> text(rat, R.id.zoidacs_textView).startsWith("Rat, week of "));
		assertEquals(R.drawable.zowe_select, background(rat.findViewById(R.id.zoidac_weekly)));
		serverDown();
		rat.findViewById(R.id.zoidac_daily).performClick();
		assertEquals(daily, text(rat, R.id.zoidacs_textView));
		assertEquals(R.drawable.zoto_select, background(rat.findViewById(R.id.zoidac_daily)));
	}

	@Test
	public void aFailedDownloadShowsTheNetworkWarning() throws Exception {
		serverDown();
		waitForNetworkError(open(R.id.signb3));
	}

	@Test
	public void aDownloadEndingAfterTheScreenClosesShowsNoDialog() throws Exception {
		closeWhileLoading(ZodiacDetailActivity.class, new Intent().putExtra("order", 3));
		assertNull(latestDialogMessage());
	}

	@Test
	public void thePickersMatchSigns() throws Exception {
		ZodiacDetailActivity rat = openRatAndWait();
		// Clicking the last-added view opens the sign picker, which then becomes the last-added
		// view; its left slot already shows Rat and the right slot waits empty.
		lastAdded(rat).performClick();
		View picker = lastAdded(rat);
		assertEquals(R.drawable.mouse, background(picker.findViewById(R.id.leftImageView)));
		assertEquals(R.drawable.zodiac_sign_bg, background(picker.findViewById(R.id.rightImageView)));
		picker.findViewById(R.id.signb4).performClick();
		idleFor(1000);
		ZodiacMatchActivity match = next(rat, ZodiacMatchActivity.class);
		assertEquals("Rat", text(match, R.id.leftName));
		assertEquals("Dragon", text(match, R.id.rightName));
		assertEquals(R.drawable.dragon, background(match.findViewById(R.id.rightImageView)));
		assertTrue(text(match, R.id.loveMatch_textView).startsWith("Rat and Dragon: "));

		// From the match screen the picker starts with both slots empty: the first choice fills
		// the left (Horse) and the second fills the right (Pig). Names and images change at once,
		// but the match text only after idling.
		lastAdded(match).performClick();
		picker = lastAdded(match);
		assertEquals(R.drawable.zodiac_sign_bg, background(picker.findViewById(R.id.leftImageView)));
		picker.findViewById(R.id.signb6).performClick();
		idleFor(1000);
		picker.findViewById(R.id.signb11).performClick();
		assertEquals("Horse", text(match, R.id.leftName));
		assertEquals(R.drawable.pig, background(match.findViewById(R.id.rightImageView)));
		idleFor(1000);
		assertTrue(text(match, R.id.loveMatch_textView).startsWith("Horse and Pig: "));
	}

	@Test
	public void textsCanBeSharedAndTheMenusWork() throws Exception {
		ZodiacDetailActivity rat = openRatAndWait();
		assertEquals(text(rat, R.id.zoidacs_textView), share(rat, R.id.zoidacs_textView));
		assertEquals(text(rat, R.id.zoidacs_Character), share(rat, R.id.zoidacs_Character));
		checkMenu(rat, 1);
		ZodiacMatchActivity match = Robolectric.setupActivity(ZodiacMatchActivity.class);
		assertEquals(text(match, R.id.loveMatch_textView), share(match, R.id.loveMatch_textView));
		checkMenu(match, 1);
	}

	@Test
	public void everyPairHasAMatch() {
		Context context = RuntimeEnvironment.getApplication();
		// Covers all 144 ordered pairs, including each sign with itself, passed in lowercase as
		// getMatch receives them here.
		for (String a : ZodiacDetailActivity.zodiacName) {
			for (String b : ZodiacDetailActivity.zodiacName) {
				assertNotNull(ZoidacDataProvider.getMatch(context, a.toLowerCase(), b.toLowerCase()));
			}
		}
	}
}

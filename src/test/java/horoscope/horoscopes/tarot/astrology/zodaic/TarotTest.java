/*
 * Drives the tarot section under Robolectric through several features: three face-down slots that
 * draw distinct cards when tapped and turn back on a second tap; a refresh that resets them; a
 * show button that needs a name and three draws before opening the reading; and the reading
 * screen, which builds names, an image and text from the three indices. flip maps a slot's
 * drawable back to a card index, so the draws can be compared with the intent extras.
 */
package horoscope.horoscopes.tarot.astrology.zodaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import horoscope.horoscopes.tarot.astrology.zodaic.util.RandomUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TarotTest extends AppTest {

	private static final int[] images = { R.id.tarot_image1, R.id.tarot_image2, R.id.tarot_image3 };

	private TarotActivity tarot() {
		SwitchActivity start = Robolectric.setupActivity(SwitchActivity.class);
		start.findViewById(R.id.switch_tarot).performClick();
		return next(start, TarotActivity.class);
	}

	/** Taps a card and lets the flip finish; returns the card index it shows, or -1 for a back. */
	private int flip(TarotActivity activity, int image) {
		activity.findViewById(image).performClick();
		idleFor(500);
		// A face shows one of the TarotActivity.tarotCards drawables, so a linear search turns it
		// back into the card index; for example, tarotCards[14] gives 14. Each slot's back matches
		// none of them and gives -1.
		int drawable = background(activity.findViewById(image));
		for (int i = 0; i < TarotActivity.tarotCards.length; i++) {
			if (TarotActivity.tarotCards[i] == drawable) {
				return i;
			}
		}
		return -1;
	}

	private String firstLine(String rawName) throws Exception {
		// Looks up the raw resource by field name through reflection, so a missing file throws
		// NoSuchFieldException and fails the test; only the first line is returned.
		int id = R.raw.class.getField(rawName).getInt(null);
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().getResources().openRawResource(id)));
		return reader.readLine();
	}

	@Test
	public void flippingDrawsThreeDifferentCardsAndTurnsThemBack() {
		TarotActivity activity = tarot();
		Set<Integer> cards = new HashSet<Integer>();
		for (int image : images) {
			cards.add(flip(activity, image));
		}
		assertFalse(cards.contains(-1));
		assertEquals(3, cards.size());
		// A second tap on a face-up card turns it back to that slot's back drawable, and a third
		// tap shows one of the three cards already drawn, so the draw is kept rather than redrawn.
		int first = flip(activity, R.id.tarot_image1);
		assertEquals(-1, first);
		assertEquals(R.drawable.lovebg, background(activity.findViewById(R.id.tarot_image1)));
		assertTrue(cards.contains(flip(activity, R.id.tarot_image1)));
	}

	@Test
	public void randomCardAvoidsTheOtherTwoSlots() {
		Set<Integer> seen = new HashSet<Integer>();
		// random(a, b) is expected to give a card other than a and b. Because -1 excludes nothing,
		// all 22 values must appear across both calls; with 0 and 21 excluded, every result must
		// fall in 1..20.
		for (int i = 0; i < 2000; i++) {
			seen.add(RandomUtil.random(0, 21));
			seen.add(RandomUtil.random(-1, -1));
		}
		assertEquals(22, seen.size());
		for (int i = 0; i < 2000; i++) {
			int card = RandomUtil.random(0, 21);
			assertTrue(card > 0 && card < 21);
		}
	}

	@Test
	public void refreshTurnsTheCardsBackAndClearsTheDraws() {
		TarotActivity activity = tarot();
		for (int image : images) {
			flip(activity, image);
		}
		activity.findViewById(R.id.tarot_refresh).performClick();
		// Refresh restores each slot's own back (lovebg, mobg, cabg) and forgets the draws. Show
		// therefore complains about the cards even though a name is now set, and a new tap draws a
		// face again.
		assertEquals("Redraw !", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.lovebg, background(activity.findViewById(R.id.tarot_image1)));
		assertEquals(R.drawable.mobg, background(activity.findViewById(R.id.tarot_image2)));
		assertEquals(R.drawable.cabg, background(activity.findViewById(R.id.tarot_image3)));
		((EditText) activity.findViewById(R.id.tarot_EditText)).setText("Ann");
		activity.findViewById(R.id.show_button).performClick();
		assertEquals("Please pick 3 cards.", ShadowToast.getTextOfLatestToast());
		assertNotEquals(-1, flip(activity, R.id.tarot_image1));
	}

	@Test
	public void showNeedsANameAndThreeCardsThenOpensTheReading() {
		TarotActivity activity = tarot();
		activity.findViewById(R.id.show_button).performClick();
		assertEquals("Please input your first name", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.tarot_EditText)).setText("Ann");
		// The third entry is a placeholder until the third flip; the reading's intent must carry
		// the three indices in slot order.
		int[] drawn = { flip(activity, R.id.tarot_image1), flip(activity, R.id.tarot_image2), -1 };
		activity.findViewById(R.id.show_button).performClick();
		assertEquals("Please pick 3 cards.", ShadowToast.getTextOfLatestToast());
		drawn[2] = flip(activity, R.id.tarot_image3);
		activity.findViewById(R.id.show_button).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TarotDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(Arrays.equals(drawn, intent.getIntArrayExtra("fileNames")));
		assertEquals("Ann", intent.getStringExtra("firstName"));
		assertEquals("Ann", text(tarot(), R.id.tarot_EditText));
	}

	@Test
	public void theReadingShowsTheNameTheCardsAndTheirTexts() throws Exception {
		// Indices 0, 14 and 3 are the love, mode and career cards. The file names below show love
		// card 0 named 22 while 14 and 3 keep their numbers: tq_l22m14_1 and tq_c3m14_1.
		Intent intent = new Intent().putExtra("fileNames", new int[] { 0, 14, 3 }).putExtra("firstName", "Ann");
		TarotDetailActivity activity = Robolectric.buildActivity(TarotDetailActivity.class, intent).setup().get();
		assertTrue(text(activity, R.id.name_textView).endsWith("Ann"));
		assertEquals("The fool", text(activity, R.id.love_textView));
		assertEquals("Temperance", text(activity, R.id.mode_textView));
		assertEquals("The empress", text(activity, R.id.career_textView));
		assertEquals(TarotActivity.tarotCards[14], background(activity.findViewById(R.id.tarot_modeImage)));
		String love = firstLine("tq_l22m14_1").replace("(user)", "Ann");
		// The reading is the love text with "(user)" replaced by the first name, then a blank
		// line, then the career text; the mode card only helps pick the files.
		assertEquals(love + "\n\n" + firstLine("tq_c3m14_1"), text(activity, R.id.tarot_textView));
		assertTrue(love.contains("Ann"));
	}

	@Test
	public void theReadingCanBeSharedAndItsMenuWorks() {
		Intent intent = new Intent().putExtra("fileNames", new int[] { 1, 2, 3 }).putExtra("firstName", "Ann");
		TarotDetailActivity activity = Robolectric.buildActivity(TarotDetailActivity.class, intent).setup().get();
		assertEquals(text(activity, R.id.tarot_textView), share(activity, R.id.tarot_textView));
		checkMenu(activity, 1);
	}

	@Test
	public void theMenuOpensTheSectionsAndBackReturnsToTheStart() {
		// Expected target and "background" extra for menu items 1 to 4; null means the intent
		// carries no such extra.
		String[][] items = { { HoroscopeActivity.class.getName(), "horos" },
				{ HoroscopeActivity.class.getName(), "love" }, { ZodiacActivity.class.getName(), null },
				{ TarotActivity.class.getName(), null } };
		for (int item = 1; item <= 4; item++) {
			TarotActivity activity = tarot();
			shadowOf(activity).clickMenuItem(item);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(items[item - 1][0], intent.getComponent().getClassName());
			assertEquals(items[item - 1][1], intent.getStringExtra("background"));
			assertTrue(activity.isFinishing());
		}
		TarotActivity activity = tarot();
		// Back starts the start screen with FLAG_ACTIVITY_CLEAR_TOP set; the mask ignores any
		// other flags on the intent.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SwitchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void everyDrawResolvesToReadingFiles() throws Exception {
		// Cards and modes both run 1..22, giving 484 pairs. Every love text must hold the "(user)"
		// placeholder that the reading replaces, and every career file must have a first line.
		for (int card = 1; card <= 22; card++) {
			for (int mode = 1; mode <= 22; mode++) {
				assertTrue(firstLine("tq_l" + card + "m" + mode + "_1").contains("(user)"));
				assertNotNull(firstLine("tq_c" + card + "m" + mode + "_1"));
			}
		}
	}
}

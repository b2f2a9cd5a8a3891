/*
 * Checks where the start screen and the two sign grids lead by clicking a button and reading the
 * Intent that Robolectric records as the next started activity, so the target screen is never
 * created. Horoscope and love both open HoroscopeActivity and differ only in the "background"
 * extra, which in turn decides whether a sign opens the plain detail or the love detail.
 */
package horoscope.horoscopes.tarot.astrology.zodaic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SwitchActivityTest extends AppTest {

	/**
	 * Builds a fresh start screen on every call, so each button is tested from the same state. The
	 * returned intent is null if the click started nothing, and the caller's getComponent then
	 * fails.
	 */
	private Intent choose(int button) {
		SwitchActivity activity = Robolectric.setupActivity(SwitchActivity.class);
		activity.findViewById(button).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void eachChoiceStartsItsSection() {
		Intent horos = choose(R.id.switch_horos);
		assertEquals(HoroscopeActivity.class.getName(), horos.getComponent().getClassName());
		assertEquals("horos", horos.getStringExtra("background"));
		Intent love = choose(R.id.switch_love);
		assertEquals(HoroscopeActivity.class.getName(), love.getComponent().getClassName());
		assertEquals("love", love.getStringExtra("background"));
		assertEquals(ZodiacActivity.class.getName(), choose(R.id.switch_chinese).getComponent().getClassName());
		assertEquals(TarotActivity.class.getName(), choose(R.id.switch_tarot).getComponent().getClassName());
	}

	@Test
	public void horoscopeSignsOpenTheDetailOrTheLoveDetail() {
		Intent intent = new Intent().putExtra("background", "horos");
		HoroscopeActivity horos = Robolectric.buildActivity(HoroscopeActivity.class, intent).setup().get();
		horos.findViewById(R.id.signb4).performClick();
		Intent detail = shadowOf(horos).getNextStartedActivity();
		assertEquals(HorosDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Leo", detail.getStringExtra("constellation"));

		// Overwrites the extra on the same Intent, so the second activity sees "love" and its
		// Pisces button must lead to the love detail instead.
		intent.putExtra("background", "love");
		HoroscopeActivity love = Robolectric.buildActivity(HoroscopeActivity.class, intent).setup().get();
		love.findViewById(R.id.signb11).performClick();
		Intent loveDetail = shadowOf(love).getNextStartedActivity();
		assertEquals(HorosLoveDeailActivity.class.getName(), loveDetail.getComponent().getClassName());
		assertEquals("Pisces", loveDetail.getStringExtra("constellation"));
	}

	@Test
	public void zodiacSignsPassTheirIndex() {
		ZodiacActivity activity = Robolectric.setupActivity(ZodiacActivity.class);
		activity.findViewById(R.id.signb9).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ZodiacDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(9, detail.getIntExtra("order", -1));
	}
}

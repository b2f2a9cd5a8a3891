/*
 * Draws tarot card indices for three slots without repeating a card already held in the other two.
 */
package horoscope.horoscopes.tarot.astrology.zodaic.util;

import java.util.Random;

import horoscope.horoscopes.tarot.astrology.zodaic.TarotActivity;

public class RandomUtil {

	private static final Random random = new Random();

	/**
	 * A random index of TarotActivity.tarotCards other than a and b, the cards of the other two
	 * slots; -1 stands for an empty slot.
	 */
	public static int random(int a, int b) {
		int card;
		do {
			// nextInt returns 0 to length-1 and never -1, so an argument of -1 excludes nothing.
			// The loop draws again until the card differs from both.
			card = random.nextInt(TarotActivity.tarotCards.length);
		} while (card == a || card == b);
		return card;
	}
}

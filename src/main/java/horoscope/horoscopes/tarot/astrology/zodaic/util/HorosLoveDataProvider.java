/*
 * Builds love reading paths of the form love/<day>/<sign> for DataUtil.download, which yields null
 * on any failure. getLoveMatch looks an ordered pair up in the love_matches resource.
 */
package horoscope.horoscopes.tarot.astrology.zodaic.util;

import android.content.Context;

import horoscope.horoscopes.tarot.astrology.zodaic.R;

/**
 * A western sign's love horoscope, downloaded from the horoscope server, and the love matches.
 */
public class HorosLoveDataProvider {

	/**
	 * Yesterday's love horoscope of a capitalised sign such as "Leo", or null.
	 */
	public static String getYestady(String sign) {
		// The sign enters the path unencoded, so it must be a plain name without slashes or
		// spaces.
		return DataUtil.download("love/yesterday/" + sign);
	}

	public static String getToday(String sign) {
		return DataUtil.download("love/today/" + sign);
	}

	public static String getTomorrow(String sign) {
		return DataUtil.download("love/tomorrow/" + sign);
	}

	/**
	 * The love match text of two lower-cased signs, in that order.
	 */
	public static String getLoveMatch(Context context, String a, String b) {
		return DataUtil.findMatch(context, R.raw.love_matches, a, b);
	}
}

/*
 * Reads Chinese sign data from two places. Daily and weekly readings come from the server as
 * single texts under chinese/<period>/<sign> through DataUtil.download. Whole raw resources come
 * through DataUtil.read, and ordered pair matches come from zodiac_matches.
 */
package horoscope.horoscopes.tarot.astrology.zodaic.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import horoscope.horoscopes.tarot.astrology.zodaic.R;

/**
 * A Chinese sign's readings, downloaded from the horoscope server, its character text and the
 * matches.
 */
public class ZoidacDataProvider {

	/**
	 * Today's reading of a lower-cased sign such as "rat", or null.
	 */
	public static String getDailyZoidac(String sign) {
		return DataUtil.download("chinese/daily/" + sign);
	}

	public static String getWeeklyZodic(String sign) {
		return DataUtil.download("chinese/weekly/" + sign);
	}

	/**
	 * The whole text of a raw resource.
	 */
	public static String getZodiacString(Context context, int rawId) {
		try {
			return DataUtil.read(context.getResources().openRawResource(rawId));
		} catch (IOException e) {
			Log.e("ZoidacDataProvider", e.toString());
			// Unlike the downloads, a read failure gives an empty string rather than null, so the
			// result can be displayed without a null check.
			return "";
		}
	}

	/**
	 * The match text of two lower-cased signs, in that order.
	 */
	public static String getMatch(Context context, String a, String b) {
		return DataUtil.findMatch(context, R.raw.zodiac_matches, a, b);
	}
}

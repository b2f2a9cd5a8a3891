/*
 * Serves western-sign data from three sources: profiles parsed from an XML resource, match texts
 * looked up in a raw resource, and six reading feeds downloaded through DataUtil. Each feed method
 * only names a path under "horoscope/". getFeed splits the reply into a map keyed by sign name.
 * Every method can return null on failure, so callers must check for it.
 */
package horoscope.horoscopes.tarot.astrology.zodaic.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import horoscope.horoscopes.tarot.astrology.zodaic.R;
import horoscope.horoscopes.tarot.astrology.zodaic.bean.Horos;

/**
 * The western signs' profiles and matches, and their readings downloaded from the horoscope
 * server.
 */
public class HorosDateProvider {

	/**
	 * The profile of a lower-cased sign such as "leo", from res/xml/horos.xml, or null.
	 */
	public static Horos getHoros(Context context, String sign) {
		XmlResourceParser parser = context.getResources().getXml(R.xml.horos);
		try {
			// Events are walked from the current one to END_DOCUMENT. The first start tag of any
			// element name whose "name" attribute equals sign wins.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// A null sign throws NullPointerException here. The comparison is exact, so the
				// case must match the resource's "name" values.
				if (event == XmlPullParser.START_TAG && sign.equals(parser.getAttributeValue(null, "name"))) {
					return new Horos(parser.getAttributeValue(null, "alias"),
							parser.getAttributeValue(null, "start"),
							parser.getAttributeValue(null, "end"),
							parser.getAttributeValue(null, "description"),
							parser.getAttributeValue(null, "positive"),
							parser.getAttributeValue(null, "negative"));
				}
			}
		} catch (XmlPullParserException | IOException e) {
			Log.e("HorosDateProvider", e.toString());
		} finally {
			// The parser is closed on every path, including the early return of a found profile.
			parser.close();
		}
		// Reached when no element carries the name or when parsing failed.
		return null;
	}

	/**
	 * The match text of two lower-cased signs, in that order.
	 */
	public static String getMatch(Context context, String a, String b) {
		return DataUtil.findMatch(context, R.raw.horos_matches, a, b);
	}

	public static Map<String, String> getDailyHoros() {
		return getFeed("daily");
	}

	public static Map<String, String> getWeeklyHoros() {
		return getFeed("weekly");
	}

	public static Map<String, String> getMonthlyHoros() {
		return getFeed("monthly");
	}

	public static Map<String, String> getMoneyWeekly() {
		return getFeed("money");
	}

	public static Map<String, String> getPetWeeklyWeekly() {
		return getFeed("pets");
	}

	public static Map<String, String> getBusinessWeekly() {
		return getFeed("business");
	}

	/**
	 * A feed's texts of all twelve signs by capitalised name, from the server's lines
	 * "Sign\ttext"; null when the download fails.
	 */
	private static Map<String, String> getFeed(String feed) {
		// The feed name becomes the last path segment, so getDailyHoros requests server +
		// "horoscope/daily".
		String text = DataUtil.download("horoscope/" + feed);
		if (text == null) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		for (String line : text.split("\n")) {
			// indexOf gives -1 when there is no tab and 0 when the line starts with one; both
			// lines are skipped. For "Leo\tBold day" tab is 3, giving the key "Leo" and the value
			// "Bold day".
			int tab = line.indexOf('\t');
			if (tab > 0) {
				// A repeated sign name keeps the text of its last line. Anything after the first
				// tab, including further tabs, stays in the value.
				map.put(line.substring(0, tab), line.substring(tab + 1));
			}
		}
		// An empty or fully malformed reply gives an empty map, not null. Only a failed download
		// yields null.
		return map;
	}
}

/*
 * Fetches text over HTTP from the mutable static server and reads raw resources as text. download
 * and findMatch both use read, which joins lines with '\n', and both log a failure and return
 * null. Whatever was last assigned to server applies to every later download.
 */
package horoscope.horoscopes.tarot.astrology.zodaic.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The horoscope server's address, which all downloads use, and the readers of the app's text
 * resources.
 */
public class DataUtil {

	/**
	 * The horoscope server: this machine, on the port of the replacement server in stubs/.
	 */
	public static String server = "http://localhost:8778/";

	/**
	 * The text at server + path, or null when the download fails.
	 */
	static String download(String path) {
		try {
			// path is appended directly, so server must end with a slash.
			HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
			// Each timeout is 10 000 ms. A peer that accepts the connection but never replies
			// makes getResponseCode throw a SocketTimeoutException, which is an IOException, so
			// the call returns null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try {
				// Any status other than 200, redirects included, returns null without reading the
				// body.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				return read(connection.getInputStream());
			} finally {
				// disconnect runs on every exit from the inner block, including the return of the
				// body.
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.e("DataUtil", path + ": " + e);
			return null;
		}
	}

	static String read(InputStream is) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuilder text = new StringBuilder();
		// Lines are rejoined with a single '\n' and no final break. For example "a\r\nb\n" becomes
		// "a\nb".
		for (String line = br.readLine(); line != null; line = br.readLine()) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(line);
		}
		br.close();
		return text.toString();
	}

	/**
	 * The text of the ordered pair (a, b) in a raw resource of lines "a,b,text", or null.
	 */
	static String findMatch(Context context, int rawId, String a, String b) {
		// The trailing comma anchors the key. a="leo" and b="aries" give "leo,aries,", which
		// matches only that ordered pair and not "leo,ariesx"; the first matching line wins.
		String key = a + "," + b + ",";
		try {
			for (String line : read(context.getResources().openRawResource(rawId)).split("\n")) {
				if (line.startsWith(key)) {
					// Everything after the key is returned, so any further commas stay in the
					// text.
					return line.substring(key.length());
				}
			}
		} catch (IOException e) {
			Log.e("DataUtil", e.toString());
		}
		return null;
	}
}

/*
 * A small replacement for the horoscope server that the app downloads its readings from. It is
 * not the real server: it makes each reading from the request (feed, sign and the day, week or
 * month concerned) out of a few phrases. JDK only. Start: java stubs/server/HoroscopeServer.java [port]
 *
 *   GET /horoscope/{daily|weekly|monthly|money|pets|business}  lines "Sign\ttext" for all twelve signs
 *   GET /love/{yesterday|today|tomorrow}/{sign}                 that day's love horoscope
 *   GET /chinese/{daily|weekly}/{sign}                          the Chinese sign's reading
 * Anything else answers 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class HoroscopeServer {

	static final List<String> SIGNS = Arrays.asList("Aries", "Taurus", "Gemini", "Cancer", "Leo",
			"Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces");
	static final List<String> CHINESE = Arrays.asList("Rat", "Ox", "Tiger", "Rabbit", "Dragon",
			"Snake", "Horse", "Goat", "Monkey", "Rooster", "Dog", "Pig");
	static final List<String> FEEDS = Arrays.asList("daily", "weekly", "monthly", "money", "pets", "business");
	static final List<String> DAYS = Arrays.asList("yesterday", "today", "tomorrow");

	static final String[] OPENINGS = { "The stars lean your way.", "A slow start turns lively.",
			"Patience pays off.", "Old plans come back to life.", "An unexpected message lifts your mood.",
			"Keep your eyes open for a sign." };
	static final String[] GENERAL = { "Trust your first idea.", "A small risk is worth taking.",
			"Say yes to an invitation.", "Finish what you left undone." };
	static final String[] MONEY = { "Check your spending before a big buy.", "A small saving grows.",
			"Pay back what you owe.", "A bargain turns up where you least expect it." };
	static final String[] PETS = { "Your pet wants more play time.", "A new toy is a hit.",
			"Keep the walks regular.", "A quiet corner calms a nervous pet." };
	static final String[] BUSINESS = { "A meeting goes your way.", "Put your offer in writing.",
			"A partner needs reassurance.", "Ask for the raise you have earned." };
	static final String[] LOVE = { "A kind word opens a heart.", "Plan a quiet evening for two.",
			"Say what you feel.", "An old flame sends a signal." };

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", HoroscopeServer::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8778);
		System.out.println("Replacement horoscope server on port " + server.getAddress().getPort());
	}

	static void handle(HttpExchange exchange) throws IOException {
		String body = answer(exchange.getRequestURI().getPath().split("/"), LocalDate.now());
		byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The answer to the path's parts ("", kind, ...), or null for an unknown feed or sign. */
	static String answer(String[] path, LocalDate today) {
		if (path.length == 3 && path[1].equals("horoscope") && FEEDS.contains(path[2])) {
			String feed = path[2];
			String period = feed.equals("daily") ? day(today) : feed.equals("monthly")
					? today.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)) : week(today);
			String[] topic = feed.equals("money") ? MONEY : feed.equals("pets") ? PETS
					: feed.equals("business") ? BUSINESS : GENERAL;
			StringBuilder lines = new StringBuilder();
			for (String sign : SIGNS) {
				lines.append(sign).append('\t').append(reading(sign, feed, period, topic)).append('\n');
			}
			return lines.toString();
		}
		if (path.length == 4 && path[1].equals("love") && DAYS.contains(path[2])) {
			String sign = find(SIGNS, path[3]);
			String period = day(today.plusDays(DAYS.indexOf(path[2]) - 1));
			return sign == null ? null : reading(sign, "love", period, LOVE);
		}
		if (path.length == 4 && path[1].equals("chinese") && (path[2].equals("daily") || path[2].equals("weekly"))) {
			String sign = find(CHINESE, path[3]);
			String period = path[2].equals("daily") ? day(today) : week(today);
			return sign == null ? null : reading(sign, "chinese", period, GENERAL);
		}
		return null;
	}

	static String find(List<String> signs, String name) {
		for (String sign : signs) {
			if (sign.equalsIgnoreCase(name)) {
				return sign;
			}
		}
		return null;
	}

	static String day(LocalDate date) {
		return date.format(DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.ENGLISH));
	}

	static String week(LocalDate date) {
		return "week of " + day(date.with(DayOfWeek.MONDAY));
	}

	/** Phrases picked by the sign, feed and period, so each of them changes the reading. */
	static String reading(String sign, String feed, String period, String[] topic) {
		int hash = (sign + "/" + feed + "/" + period).hashCode() & 0x7fffffff;
		return sign + ", " + period + ": " + OPENINGS[hash % OPENINGS.length] + " "
				+ topic[(hash / 7) % topic.length] + " Lucky number: " + (hash % 49 + 1) + ".";
	}
}

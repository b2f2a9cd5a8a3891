/*
 * Shared base for the screen tests. It starts an HTTP server once per class on a free port and
 * points DataUtil.server at it before every test, so each test begins online. Helpers repoint the
 * app at a refused port or at a socket that never answers, to exercise failures. They also run
 * Robolectric's main looper by hand, because downloads run on other threads and post results back
 * to it. DataUtil.server is static, so without the @Before reset one test's repointing would carry
 * into the next.
 */
package horoscope.horoscopes.tarot.astrology.zodaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import horoscope.horoscopes.tarot.astrology.zodaic.util.DataUtil;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.HoroscopeServer;

/**
 * Runs the app under Robolectric against the replacement horoscope server from stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The western signs, lower-cased as the providers take them. */
	static final String[] signs = { "aries", "taurus", "gemini", "cancer", "leo", "virgo",
			"libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces" };

	/**
	 * Shared by all tests of a subclass, started and stopped once per class.
	 */
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		server = HoroscopeServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		// A delay of 0 stops the server at once, without waiting for exchanges in progress.
		server.stop(0);
	}

	@Before
	public void pointAtServer() {
		// Runs before each test and undoes any serverDown or serverHangs from the previous one.
		DataUtil.server = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	/** Points the app at a port where nothing answers. */
	static void serverDown() throws IOException {
		// Binding port 0 finds a free port. Closing the socket when the block ends leaves nothing
		// listening, so downloads fail quickly with a connection error.
		try (ServerSocket socket = new ServerSocket(0)) {
			DataUtil.server = "http://localhost:" + socket.getLocalPort() + "/";
		}
	}

	/** Points the app at a port that takes requests and never answers them, until it is closed. */
	static ServerSocket serverHangs() throws IOException {
		// accept is never called, but connections still complete in the backlog. The app's request
		// therefore waits until its read timeout or until the caller closes the socket.
		ServerSocket socket = new ServerSocket(0);
		DataUtil.server = "http://localhost:" + socket.getLocalPort() + "/";
		return socket;
	}

	/** Waits, without running what they post, until the download threads of type's screens end. */
	static void joinDownloads(Class<? extends Activity> type) throws InterruptedException {
		// Every live thread is scanned. Only threads whose class is declared inside type, such as
		// an anonymous Thread subclass in the activity, are joined; a plain Thread running a
		// Runnable has no enclosing class and is never matched.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getEnclosingClass() == type) {
				// join does not run the main looper, so whatever the thread posted stays queued
				// until a later idle.
				thread.join();
			}
		}
	}

	/**
	 * Selects tab first and cancels its loading dialog, then, once that download has ended, selects
	 * tab second while the server hangs, and runs what the first one posted. Returns the hanging
	 * server.
	 */
	static ServerSocket cancelAndSwitch(Activity activity, int first, int second)
			throws IOException, InterruptedException {
		activity.findViewById(first).performClick();
		// Cancelling only closes the dialog; the first tab's download keeps running.
		ShadowDialog.getLatestDialog().cancel();
		// Waiting here makes the first download finish and post its result before the second tab
		// is chosen. The test can then check which tab's result the screen keeps.
		joinDownloads(activity.getClass());
		ServerSocket hang = serverHangs();
		activity.findViewById(second).performClick();
		// Only now does the first download's posted result run, while the second tab's download is
		// still waiting on the hung socket.
		shadowOf(Looper.getMainLooper()).idle();
		return hang;
	}

	/** Closes the screen while its first download hangs, then lets the download fail. */
	static void closeWhileLoading(Class<? extends Activity> type, Intent intent)
			throws IOException, InterruptedException {
		// The hang keeps the first download running while the activity is paused, stopped and
		// destroyed.
		ServerSocket hang = serverHangs();
		Robolectric.buildActivity(type, intent).setup().pause().stop().destroy();
		// Closing the socket makes the pending download fail. Its posted result then runs against
		// the destroyed activity.
		hang.close();
		joinDownloads(type);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds, while the app's other threads work. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after 1000 rounds of about 10 ms each, and the assertion then fails if done
		// still does not hold.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Opens the activity that from started last, checking its class. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the recorded queue, so next can open each
		// started screen only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper through the given time, as the app's delayed messages need. */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The drawable resource a view's background was made from. */
	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The view added last to the window, over the layout: the floating bar, then the picker. */
	static View lastAdded(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor view's last child is the one added most recently.
		return decor.getChildAt(decor.getChildCount() - 1);
	}

	/** A day as the replacement server names it, offset days from today. */
	static String day(int offset) {
		// Uses the system clock with English day and month names. An offset of 1 gives tomorrow as
		// weekday, day, month name and year.
		return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.ENGLISH));
	}

	/** Opens a western sign from HoroscopeActivity, whose "background" chooses the screen. */
	static <T extends Activity> T openSign(String background, int sign, Class<T> type) {
		Intent intent = new Intent().putExtra("background", background);
		HoroscopeActivity grid = Robolectric.buildActivity(HoroscopeActivity.class, intent).setup().get();
		// sign is a view id such as R.id.signb4, whose listener starts the detail screen with that
		// sign's name.
		grid.findViewById(sign).performClick();
		return next(grid, type);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed or cancelled dialog counts as none, so only a dialog still showing is
		// reported.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Waits for the network error dialog. */
	static void waitForNetworkError(Activity activity) throws InterruptedException {
		// Polls because the dialog appears only after the download thread fails and its result
		// runs on the main looper.
		waitFor(() -> activity.getString(R.string.network_error_info).equals(latestDialogMessage()));
	}

	/** Checks the options menu: Share shows the info dialog, Switch opens SwitchActivity and the
	 * third item opens its address. */
	static void checkMenu(Activity activity, int first) {
		// first is the Share item's id, and Switch and the third item must use the next two ids.
		shadowOf(activity).clickMenuItem(first);
		assertEquals(activity.getString(R.string.share_info), latestDialogMessage());
		shadowOf(activity).clickMenuItem(first + 1);
		assertEquals(SwitchActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(first + 2);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Only the scheme prefix is checked, not the address itself.
		assertTrue(view.getData().toString().startsWith("http"));
	}

	/** Long-presses a view and returns the text that the share chooser offers. */
	static String share(Activity activity, int id) {
		// The long-press handler must start the chooser at once, so no looper run is needed.
		activity.findViewById(id).performLongClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent under EXTRA_INTENT, and that intent's EXTRA_TEXT is
		// the shared text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		return send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
	}
}

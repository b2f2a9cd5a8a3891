/*
 * Shows one zodiac sign's horoscope text for six tabs (daily, weekly, monthly, money, pets,
 * business), along with the sign's profile, and a floating bar that opens a picker for choosing
 * two signs to match. Tab texts come from HorosDateProvider on a background GetDataThread, which
 * posts its result to handler on the main thread. That handler caches every sign's text in this
 * activity's private preferences under tab-plus-sign keys, so later tab clicks read from the cache
 * instead of fetching. The cache is stamped with the day of the daily fetch and wiped in onCreate
 * once that day has passed. The picker fills a left and a right slot, and when both are filled it
 * starts HorosMatchActivity with the two names.
 */
package horoscope.horoscopes.tarot.astrology.zodaic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import horoscope.horoscopes.tarot.astrology.zodaic.bean.Horos;
import horoscope.horoscopes.tarot.astrology.zodaic.util.HorosDateProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HorosDetailActivity extends Activity {

	/**
	 * Profile views are filled once by ParseXml; the horoscope text view is reloaded on every tab
	 * switch.
	 */
	private TextView horos_dateView, horos_textView, horosPofile,
			horosPositive, horosNegative, horosRange, horosAlias;
	private ScrollView scroll;
	private Context context;
	private TextView textView;
	private ImageView imageView;
	private String constellation;
	private String time;
	private TextView dailyTextView, weeklyTextView, monthlyTextView,moneyWeekly,petWeekly,businessWeekly;
	/**
	 * The tab whose text is shown; each GetDataThread copies it when it is created, so a later tab
	 * click does not change what that thread stores.
	 */
	private String currentStatus = DAILY;
	private static final String DAILY = "daily";
	private static final String WEEKLY = "weekly";
	private static final String MONTHLY = "monthly";
	private static final String PETWEEKLY = "pet_weekly";
	private static final String MONEYWEEKLY="money_weekly";
	private static final String BUSINESSWEEKLY="business_weekly";
	/**
	 * Eight-digit year-month-day stamp stored under the DAILY key; comparing it with today's stamp
	 * decides whether the cache is still valid.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	private ProgressDialog dialog;
	private View horos_bar;
	private View front_matchvView;
	private FrameLayout frameLayout;
	/**
	 * Picker icons, indexed 0 to 11 in the order of the signb0 to signb11 ids, Aries first and
	 * Pisces last, matching the index chosen in frontMatchClickListener.
	 */
	private ImageView[] imageViews;
	private ImageView leftImageView, rightImageView;
	/**
	 * leftStatus and rightStatus say whether each match slot holds a sign; isEnd is false while a
	 * picker tap is being animated, so further taps are ignored.
	 */
	private boolean leftStatus = true, rightStatus = false, isEnd = true;
	private Animation animation;
	private View matchClose;
	/**
	 * Name in the left slot; it starts as the detail sign and keeps the last left choice between
	 * openings of the picker.
	 */
	private String leftHoros;
	private String rightHoros;
	/**
	 * Obtained with getPreferences, so the cache file belongs to this activity alone.
	 */
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.horos_detail);
		context = this;
		setTitle(R.string.horoscope);
		// The sign name must be one of the hashMap keys, since it is used to look up both the
		// drawable and the cached and fetched texts.
		constellation = getIntent().getStringExtra("constellation");
		leftHoros = constellation;
		textView = (TextView) findViewById(R.id.textView);
		imageView = (ImageView) findViewById(R.id.horos_ImageView);
		imageView.setBackgroundResource(hashMap.get(constellation));
		horos_textView = (TextView) findViewById(R.id.horos_textView);
		horos_dateView = (TextView) findViewById(R.id.horos_dateView);
		horosPofile = (TextView) findViewById(R.id.horos_pofile);
		horosPositive = (TextView) findViewById(R.id.horos_positive);
		horosNegative = (TextView) findViewById(R.id.horos_negative);
		horosRange = (TextView) findViewById(R.id.horos_range);
		horosAlias = (TextView) findViewById(R.id.horos_alias);
		dailyTextView = (TextView) findViewById(R.id.horos_daily);
		weeklyTextView = (TextView) findViewById(R.id.horos_weekly);
		monthlyTextView = (TextView) findViewById(R.id.horos_monthly);
		moneyWeekly=(TextView)findViewById(R.id.money_weekly);
		petWeekly=(TextView)findViewById(R.id.pet_weekly);
		businessWeekly=(TextView)findViewById(R.id.business_weekly);
		scroll = (ScrollView) findViewById(R.id.horos_scrollView);
		horos_textView.setText(constellation + " Horoscope");
		// This local format, with weekday and month/day/year, is only for the header; the field
		// sdf of the same name is the cache stamp.
		SimpleDateFormat sdf = new SimpleDateFormat("E MM/dd/yyyy");
		time = sdf.format(new Date());
		horos_dateView.setText(time);
		preferences = getPreferences(Activity.MODE_PRIVATE);
		String dailytime = preferences.getString(DAILY, "");
		String timeString = this.sdf.format(new Date());
		// Cached texts are only valid for the day they were fetched
		if (timeString.equals(dailytime)) {
			// A missing key gives an empty string, so the view is left blank rather than failing.
			textView.setText(preferences.getString(DAILY + constellation, ""));
		} else {
			// Clearing wipes the cached texts of all six tabs, not just the daily one, because
			// only the daily fetch writes a stamp; a first launch with no stamp also takes this
			// branch.
			preferences.edit().clear().commit();
			getData();
		}
		dailyTextView.setOnClickListener(buttonClickListener);
		weeklyTextView.setOnClickListener(buttonClickListener);
		monthlyTextView.setOnClickListener(buttonClickListener);
		moneyWeekly.setOnClickListener(buttonClickListener);
		petWeekly.setOnClickListener(buttonClickListener);
		businessWeekly.setOnClickListener(buttonClickListener);
		// The profile loads in parallel with any tab fetch started above; the two write to
		// different views.
		new ParseXml().execute();
		horos_bar = LayoutInflater.from(context).inflate(R.layout.front_bar,
				null);
		// The bar floats over the whole window in the decor view, pinned to the top right corner
		// with margins given in pixels, not density-independent units.
		frameLayout = (FrameLayout) getWindow().getDecorView();
		FrameLayout.LayoutParams flayout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		flayout.gravity = Gravity.RIGHT | Gravity.TOP;
		flayout.topMargin = 150;
		flayout.rightMargin = 5;
		this.frameLayout.addView(horos_bar, flayout);
		horos_bar.setOnClickListener(barClickListener);
		textView.setOnLongClickListener(longClickListener);
		horosPofile.setOnLongClickListener(longClickListener);
		horosPositive.setOnLongClickListener(longClickListener);
		horosNegative.setOnLongClickListener(longClickListener);
	}

	/**
	 * Sign name to large sign drawable, used for the detail image and for both match slots; a name
	 * missing here would make the unboxing of get fail.
	 */
	public static final HashMap<String, Integer> hashMap = new HashMap<String, Integer>();

	static {
		hashMap.put("Gemini", R.drawable.signb2);
		hashMap.put("Cancer", R.drawable.signb3);
		hashMap.put("Leo", R.drawable.signb4);
		hashMap.put("Virgo", R.drawable.signb5);

		hashMap.put("Libra", R.drawable.signb6);
		hashMap.put("Scorpio", R.drawable.signb7);
		hashMap.put("Sagittarius", R.drawable.signb8);
		hashMap.put("Capricorn", R.drawable.signb9);

		hashMap.put("Aquarius", R.drawable.signb10);
		hashMap.put("Pisces", R.drawable.signb11);
		hashMap.put("Aries", R.drawable.signb0);
		hashMap.put("Taurus", R.drawable.signb1);
	}

	/**
	 * Receives each GetDataThread's result on the main thread; several threads can post in turn if
	 * the user switches tabs while a fetch is running.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Runs on the main thread once a GetDataThread posts itself. Its results are cached and
			// shown only while its own progress dialog is still up, so a load the user cancelled
			// with back is dropped rather than stored.
			GetDataThread data = (GetDataThread) msg.obj;
			// A null or empty map is treated as a network failure and falls to the error dialog
			// below.
			if (data.horosMap != null && data.horosMap.size() != 0) {
				if (data.loading.isShowing()) {
					data.loading.dismiss();
					SharedPreferences.Editor editor = preferences.edit();

					if (data.status.equals(DAILY)) {
						// Only the daily fetch stamps the date; other tabs' entries rely on that
						// stamp and are wiped with it when onCreate finds it stale.
						editor.putString(data.status, sdf.format(new Date()));
					}
					// Each entry is stored under status plus sign name, e.g. "weekly" + "Leo"
					// becomes "weeklyLeo", the same keys the tabs read back. The status is the
					// tab that the fetch was started for.
					for (String s : data.horosMap.keySet()) {
						editor.putString(data.status + s, data.horosMap.get(s));

					}
					editor.commit();

					// The fetched map holds every sign, but only this activity's sign is shown.
					textView.setText(data.horosMap.get(constellation));
				}
			} else {
				if (data.loading.isShowing()) {
					data.loading.dismiss();
					new AlertDialog.Builder(context).setTitle(R.string.warnning)
							.setMessage(R.string.network_error_info)
							.setPositiveButton(R.string.confirm, null).show();
				}

			}
		};
	};

	/**
	 * Each case follows one pattern: set the status, highlight only the chosen tab's background,
	 * relabel the header, then show the cached text or start a fetch.
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.horos_daily:
				currentStatus = DAILY;
				dailyTextView.setBackgroundResource(R.drawable.daily_select);
				weeklyTextView.setBackgroundResource(R.drawable.week_unselect);
				monthlyTextView
						.setBackgroundResource(R.drawable.month_unselect);
				moneyWeekly.setBackgroundResource(R.drawable.money_u);
				petWeekly.setBackgroundResource(R.drawable.pet_u);
				businessWeekly.setBackgroundResource(R.drawable.business_u);
				horos_dateView.setText(time + " Daily Horoscope");

				// An empty string means not cached, either never fetched or wiped by onCreate's
				// daily reset.
				String dailyString = preferences.getString(DAILY
						+ constellation, "");
				if (!dailyString.equals("")) {
					textView.setText(dailyString);
				} else {
					getData();
				}
				// Returns to the top so the new text is read from its start.
				scroll.scrollTo(0, 0);
				break;
			case R.id.horos_weekly:
				currentStatus = WEEKLY;

				dailyTextView.setBackgroundResource(R.drawable.daily_unselect);
				weeklyTextView.setBackgroundResource(R.drawable.weekly_select);
				monthlyTextView
						.setBackgroundResource(R.drawable.month_unselect);
				moneyWeekly.setBackgroundResource(R.drawable.money_u);
				petWeekly.setBackgroundResource(R.drawable.pet_u);
				businessWeekly.setBackgroundResource(R.drawable.business_u);
				horos_dateView.setText(time + " Weekly Horoscope");
				String tempString = preferences.getString(WEEKLY + constellation, "");
				if (!tempString.equals("")) {
					textView.setText(tempString);
				} else {
					getData();
				}
				scroll.scrollTo(0, 0);
				break;
			case R.id.horos_monthly:
				currentStatus = MONTHLY;

				dailyTextView.setBackgroundResource(R.drawable.daily_unselect);
				weeklyTextView.setBackgroundResource(R.drawable.week_unselect);
				monthlyTextView
						.setBackgroundResource(R.drawable.monthly_select);
				moneyWeekly.setBackgroundResource(R.drawable.money_u);
				petWeekly.setBackgroundResource(R.drawable.pet_u);
				businessWeekly.setBackgroundResource(R.drawable.business_u);
				horos_dateView.setText(time + " Monthly Horoscope");
				String temp = preferences.getString(MONTHLY + constellation, "");
				if (!temp.equals("")) {
					textView.setText(temp);
				} else {
					getData();
				}
				scroll.scrollTo(0, 0);
				break;
			case R.id.money_weekly:
				currentStatus = MONEYWEEKLY;

				dailyTextView.setBackgroundResource(R.drawable.daily_unselect);
				weeklyTextView.setBackgroundResource(R.drawable.week_unselect);
				monthlyTextView.setBackgroundResource(R.drawable.month_unselect);
				moneyWeekly.setBackgroundResource(R.drawable.money_s);
				petWeekly.setBackgroundResource(R.drawable.pet_u);
				businessWeekly.setBackgroundResource(R.drawable.business_u);
				horos_dateView.setText(time + " Money Weekly Horoscope");
				String money = preferences.getString(MONEYWEEKLY + constellation, "");
				if (!money.equals("")) {
					textView.setText(money);
				} else {
					getData();
				}
				break;
			case R.id.pet_weekly:
				currentStatus = PETWEEKLY;

				dailyTextView.setBackgroundResource(R.drawable.daily_unselect);
				weeklyTextView.setBackgroundResource(R.drawable.week_unselect);
				monthlyTextView.setBackgroundResource(R.drawable.month_unselect);
				moneyWeekly.setBackgroundResource(R.drawable.money_u);
				petWeekly.setBackgroundResource(R.drawable.pet_s);
				businessWeekly.setBackgroundResource(R.drawable.business_u);
				horos_dateView.setText(time + " Pets Weekly Horoscope");
				String pet = preferences.getString(PETWEEKLY + constellation, "");
				if (!pet.equals("")) {
					textView.setText(pet);
				} else {
					getData();
				}
				break;
			case R.id.business_weekly:
				currentStatus = BUSINESSWEEKLY;

				dailyTextView.setBackgroundResource(R.drawable.daily_unselect);
				weeklyTextView.setBackgroundResource(R.drawable.week_unselect);
				monthlyTextView.setBackgroundResource(R.drawable.month_unselect);
				moneyWeekly.setBackgroundResource(R.drawable.money_u);
				petWeekly.setBackgroundResource(R.drawable.pet_u);
				businessWeekly.setBackgroundResource(R.drawable.business_s);
				horos_dateView.setText(time + " Business Weekly Horoscope");
				String business = preferences.getString(BUSINESSWEEKLY + constellation, "");
				if (!business.equals("")) {
					textView.setText(business);
				} else {
					getData();
				}
				break;
			default:
				break;
			}
		}
	};

	private void getData() {
		// The arguments make the dialog non-indeterminate and cancelable, so back closes it, and
		// handler then drops that fetch's result.
		dialog = ProgressDialog.show(this, "", "Loading,please wait..", false,
				true);
		// The dialog field is replaced on every call; the new thread captures the current dialog
		// and status in its field initialisers.
		new GetDataThread().start();
	}

	/**
	 * Picks the provider from the tab selected when the thread was made and always posts itself to
	 * handler, which decides whether the result is usable.
	 */
	private class GetDataThread extends Thread {
		// The tab and the progress dialog of this fetch, taken on the main thread in getData
		private final String status = currentStatus;
		private final ProgressDialog loading = dialog;
		private Map<String, String> horosMap;

		@Override
		public void run() {

			// currentStatus is only ever one of the six constants, so exactly one branch runs; if
			// none did, horosMap would stay null and handler would report a network error.
			if (status.equals(DAILY)) {
				Log.d("HorosDetailActivity", DAILY);
				horosMap = HorosDateProvider.getDailyHoros();
			} else if (status.equals(WEEKLY)) {
				Log.d("HorosDetailActivity", WEEKLY);
				horosMap = HorosDateProvider.getWeeklyHoros();
			} else if (status.equals(MONTHLY)) {
				Log.d("HorosDetailActivity", MONTHLY);
				horosMap = HorosDateProvider.getMonthlyHoros();
			}else if (status.equals(PETWEEKLY)) {
				Log.d("HorosDetailActivity", PETWEEKLY);
				horosMap = HorosDateProvider.getPetWeeklyWeekly();
			}else if (status.equals(MONEYWEEKLY)) {
				Log.d("HorosDetailActivity", MONEYWEEKLY);
				horosMap = HorosDateProvider.getMoneyWeekly();
			}else if (status.equals(BUSINESSWEEKLY)) {
				Log.d("HorosDetailActivity", BUSINESSWEEKLY);
				horosMap = HorosDateProvider.getBusinessWeekly();
			}
			// The thread sends itself as the message object so handler can read its status, dialog
			// and map together.
			handler.obtainMessage(0, this).sendToTarget();

		}
	}

	/**
	 * Loads the sign's profile once in the background and fills the profile views when done.
	 */
	private class ParseXml extends AsyncTask<Void, Void, Horos> {

		@Override
		protected Horos doInBackground(Void... params) {
			// The provider is given the lowercase name, for example "leo" for "Leo".
			return HorosDateProvider.getHoros(context,
					constellation.toLowerCase());
		}

		@Override
		protected void onPostExecute(Horos horos) {
			super.onPostExecute(horos);
			horosPofile.setText(horos.getDescription());
			horosPositive.setText(horos.getPositive());
			horosNegative.setText(horos.getNegative());
			// Shows the sign's date span as "(start to end)" using the two values from the
			// profile.
			horosRange.setText("(" + horos.getStartDate() + " to "
					+ horos.getEndDate() + ")");
			horosAlias.setText(horos.getAlias());
		}

	}

	private View.OnClickListener barClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The match overlay is built lazily on first use
			if (front_matchvView == null) {
				front_matchvView = LayoutInflater.from(context).inflate(
						R.layout.front_match, null);
				FrameLayout.LayoutParams flayout2 = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				flayout2.gravity = Gravity.CENTER;
				frameLayout.addView(front_matchvView, flayout2);
				// Stays hidden until the code below makes it visible, so adding it to the window
				// does not show it yet.
				front_matchvView.setVisibility(View.GONE);
				imageViews = new ImageView[12];
				imageViews[0] = (ImageView) front_matchvView
						.findViewById(R.id.signb0);
				imageViews[1] = (ImageView) front_matchvView
						.findViewById(R.id.signb1);
				imageViews[2] = (ImageView) front_matchvView
						.findViewById(R.id.signb2);
				imageViews[3] = (ImageView) front_matchvView
						.findViewById(R.id.signb3);
				imageViews[4] = (ImageView) front_matchvView
						.findViewById(R.id.signb4);
				imageViews[5] = (ImageView) front_matchvView
						.findViewById(R.id.signb5);
				imageViews[6] = (ImageView) front_matchvView
						.findViewById(R.id.signb6);
				imageViews[7] = (ImageView) front_matchvView
						.findViewById(R.id.signb7);
				imageViews[8] = (ImageView) front_matchvView
						.findViewById(R.id.signb8);
				imageViews[9] = (ImageView) front_matchvView
						.findViewById(R.id.signb9);
				imageViews[10] = (ImageView) front_matchvView
						.findViewById(R.id.signb10);
				imageViews[11] = (ImageView) front_matchvView
						.findViewById(R.id.signb11);
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[i].setOnClickListener(frontMatchClickListener);
				}
				matchClose=front_matchvView
						.findViewById(R.id.match_close);
				leftImageView = (ImageView) front_matchvView
						.findViewById(R.id.leftImageView);
				rightImageView = (ImageView) front_matchvView
						.findViewById(R.id.rightImageView);
				leftImageView.setOnClickListener(imageViewClickListener);
				rightImageView.setOnClickListener(imageViewClickListener);
				matchClose.setOnClickListener(closeClickListener);
			}
			// Every opening resets the slots: left shows leftHoros and counts as filled, right is
			// empty, so the first pick goes to the right slot.
			leftImageView.setBackgroundResource(hashMap.get(leftHoros));
			leftStatus = true;
			rightImageView.setBackgroundResource(R.drawable.signb_bg);
			rightHoros = null;
			rightStatus = false;

			if (animation == null) {
				// Slides the overlay in from 300 pixels to the right over half a second; the same
				// animation object is reused on later openings.
				animation = new TranslateAnimation(300, 0, 0, 0);
				animation.setDuration(500);
			}
			front_matchvView.setVisibility(View.VISIBLE);
			front_matchvView.startAnimation(animation);
			// The bar is hidden while the picker is open and shown again by close.
			horos_bar.setVisibility(View.INVISIBLE);

		}
	};

	private View.OnClickListener closeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			close();
		}
	};

	/**
	 * Attached by close so the overlay is hidden only after its slide-out finishes, not when it
	 * starts.
	 */
	Animation.AnimationListener listener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			front_matchvView.setVisibility(View.GONE);
		}
	};

	private View.OnClickListener frontMatchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d("frontMatchClickListener", v.toString());
			// Ignore clicks until the previous selection animation has finished
			if (isEnd) {
				isEnd = false;
				String temp = null;
				int i = 0;
				switch (v.getId()) {
				case R.id.signb0:
					temp = "Aries";
					i = 0;
					break;
				case R.id.signb1:
					temp = "Taurus";
					i = 1;
					break;
				case R.id.signb2:
					temp = "Gemini";
					i = 2;
					break;
				case R.id.signb3:
					temp = "Cancer";
					i = 3;
					break;
				case R.id.signb4:
					temp = "Leo";
					i = 4;
					break;
				case R.id.signb5:
					temp = "Virgo";
					i = 5;
					break;
				case R.id.signb6:
					temp = "Libra";
					i = 6;
					break;
				case R.id.signb7:
					temp = "Scorpio";
					i = 7;
					break;
				case R.id.signb8:
					temp = "Sagittarius";
					i = 8;
					break;
				case R.id.signb9:
					temp = "Capricorn";
					i = 9;
					break;
				case R.id.signb10:
					temp = "Aquarius";
					i = 10;
					break;
				case R.id.signb11:
					temp = "Pisces";
					i = 11;
				}

				// Grows the tapped icon from half size to full size around its centre over half a
				// second, as feedback for the tap.
				ScaleAnimation scale = new ScaleAnimation(0.5f, 1, 0.5f, 1,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scale.setDuration(500);
				imageViews[i].startAnimation(scale);
				// The left slot is filled first if the user emptied it, otherwise the right slot;
				// when both are filled, only the icon animation plays and neither slot changes.
				if (!leftStatus) {
					leftImageView.setBackgroundResource(hashMap.get(temp));
					leftHoros = temp;
					leftStatus = true;
					AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
					alpha.setDuration(1000);
					leftImageView.startAnimation(alpha);
				} else if (!rightStatus) {
					rightImageView.setBackgroundResource(hashMap.get(temp));
					rightHoros = temp;
					rightStatus = true;
					AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
					alpha.setDuration(1000);
					rightImageView.startAnimation(alpha);
				}
				// Re-enables taps after one second, the length of the slot fade-in.
				handler3.sendEmptyMessageDelayed(0, 1000);
				// For example, opened from Leo with the right slot empty, tapping Aries fills the
				// right slot, both flags become true, and one second later the match screen opens
				// with Leo and Aries.
				if (leftStatus && rightStatus) {
					handler2.sendEmptyMessageDelayed(0, 1000);
				}
			}
		}
	};

	/**
	 * Only clears the tap lock that frontMatchClickListener set.
	 */
	private Handler handler3 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isEnd = true;
		}

	};

	/**
	 * Tapping a filled slot empties it so the next picker tap refills it; the stored name is kept
	 * until a new pick overwrites it.
	 */
	private View.OnClickListener imageViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImageView:
				if (leftStatus) {
					leftImageView.setBackgroundResource(R.drawable.signb_bg);
					leftStatus = false;
				}
				break;
			case R.id.rightImageView:
				if (rightStatus) {
					rightImageView.setBackgroundResource(R.drawable.signb_bg);
					rightStatus = false;
				}
			}
		}
	};

	/**
	 * Runs one second after both slots are filled; it starts the slide-out, hides the overlay at
	 * once, and opens the match screen with both names.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			close();
			front_matchvView.setVisibility(View.GONE);
			Intent intent = new Intent(context, HorosMatchActivity.class);
			intent.putExtra("leftHoros", leftHoros);
			intent.putExtra("rightHoros", rightHoros);
			context.startActivity(intent);
		};
	};

	/**
	 * Slides the overlay 300 pixels to the right over half a second, and listener hides it when
	 * the slide ends; the bar reappears at once.
	 */
	private void close() {
		TranslateAnimation trans = new TranslateAnimation(0, 300, 0, 0);
		trans.setDuration(500);
		trans.setAnimationListener(listener);
		front_matchvView.startAnimation(trans);
		horos_bar.setVisibility(View.VISIBLE);
	}

	/**
	 * A fetch still running posts to handler after this. Its dialog goes with the window, so that
	 * handler finds it closed and shows nothing on a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		// dialog holds only the latest fetch's dialog and is null when the cached text was shown
		// and no fetch was ever started.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids 1, 2 and 3 are the ones onOptionsItemSelected switches on.
		menu.add(0, 1, 0, "Share").setIcon(R.drawable.share);
		menu.add(0, 2, 1, R.string.switchActivity).setIcon(R.drawable.ico_chang);
		menu.add(0, 3, 2, R.string.story).setIcon(R.drawable.feedback);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case 1:
			// Share only shows an information dialog; sharing itself is done by long-pressing the
			// texts.
			new AlertDialog.Builder(context).setTitle(R.string.share)
					.setMessage(R.string.share_info)
					.setPositiveButton(R.string.confirm, null).show();
			break;
		case 2:
			Intent switchIntent = new Intent(this, SwitchActivity.class);
			startActivity(switchIntent);
			break;
		case 3:
			Uri uri = Uri.parse("http://horoscopes.example/story");
			// Opens the page in whatever app handles view intents for that address.
			intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Builds a plain-text share for the long-pressed view and lets the user pick the app
			// in a chooser.
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.putExtra(android.content.Intent.EXTRA_TITLE,
					"Horoscopes");

			switch (v.getId()) {
			case R.id.textView:
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						textView.getText());
				break;
			case R.id.horos_pofile:
			case R.id.horos_positive:
			case R.id.horos_negative:
				// Any of the three profile views shares all three together, with "Positive" and
				// "Negative" as heading lines between them.
				shareIntent.putExtra(
						android.content.Intent.EXTRA_TEXT,
						horosPofile.getText() + "\nPositive\n"
								+ horosPositive.getText() + "\nNegative\n"
								+ horosNegative.getText());
			default:
				break;
			}
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Horoscopes");
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent,
					"Choose a client to send:"));
			// Returning false reports the long click as not consumed.
			return false;
		}
	};
}

/*
 * Shows one Chinese zodiac sign, picked by the "order" intent extra: its images, years, character
 * text and a daily or weekly horoscope. Horoscope text comes from two SharedPreferences stores
 * keyed by sign name plus tab. When nothing is cached, a DownLoadThread fetches the text and hands
 * its result back through handler, which shows and caches it. A bar floating over the window opens
 * a match panel where two signs are chosen. Once both slots are filled, handler2 closes the panel
 * and starts ZodiacMatchActivity with the two indices. The menu offers share info, a switch screen
 * and an external link, and a long press shares the text.
 */
package horoscope.horoscopes.tarot.astrology.zodaic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.widget.TextView;

import horoscope.horoscopes.tarot.astrology.zodaic.util.ZoidacDataProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ZodiacDetailActivity extends Activity {
	/**
	 * Index i of this array, chineseSign, zodiacDes, zodiacId and zodiacYearStrings all describe
	 * the same sign, so the twelve entries must keep one order. The names also form cache keys
	 * and, lowercased, the provider query.
	 */
	public static final String[] zodiacName = { "Rat", "Ox", "Tiger","Rabbit", "Dragon", "Snake", "Horse", "Goat",
	                                                "Monkey","Rooster", "Dog", "Pig" };
	public static final int[] chineseSign = {R.drawable.crat,R.drawable.cox,R.drawable.ctiger,R.drawable.crabbit,
			R.drawable.cdragon,R.drawable.csnake,R.drawable.chorse,R.drawable.cgoat,R.drawable.cmonkey
	,R.drawable.crooster,R.drawable.cdog,R.drawable.cpig};
	
	/**
	 * Raw text resources, read by ZoidacDataProvider.getZodiacString for the character section.
	 */
	private static int[] zodiacDes = {R.raw.rat,R.raw.ox,R.raw.tiger,R.raw.rabbit,R.raw.dragon
		,R.raw.snake,R.raw.horse,R.raw.goat,R.raw.monkey,R.raw.roster,R.raw.dog,R.raw.pig};
	/**
	 * Large sign images used in the detail header and in both match slots.
	 */
	public static final int[] zodiacId = { R.drawable.mouse, R.drawable.ox,
		   R.drawable.tiger, R.drawable.rabbit, R.drawable.dragon, R.drawable.snake,
		   R.drawable.horse, R.drawable.goat, R.drawable.monkey, R.drawable.rooster, R.drawable.god,
		   R.drawable.pig };
	
	private ImageView zodiacDetailImageView;
	private TextView zoidacDetailTextView;
	private TextView zoidacs_textView;
	private TextView zoidac_dateView;
	private TextView zoidac_daily;
	private TextView zoidac_weekly;
	private TextView zoidacCharacter;
	private TextView zodiacYear;
	
	
	/**
	 * Index of the shown sign, from the intent extra with 0 as default; it must lie in 0..11
	 * because it indexes every per-sign array.
	 */
	private int order;
	/**
	 * Either "daily" or "weekly"; it picks the highlighted tab, the cache store and which provider
	 * call DownLoadThread makes.
	 */
	private String currentStatus = "daily";
	/**
	 * Holds the progress dialog of the latest getData call, so each call replaces it and onDestroy
	 * dismisses only the newest.
	 */
	private ProgressDialog dialog;
	private Context context;
	/**
	 * Created once when the class loads and never reset, so WEEK_OF_YEAR read in handler is the
	 * week of that moment.
	 */
	private static final Calendar calendar = Calendar.getInstance();
	/**
	 * Produces an eight-digit day string that is compared with the stored one to detect a new day.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	private SharedPreferences preferencesDaily;
	private SharedPreferences preferencesWeekly;
	private String dateString;
	/**
	 * Three birth years per sign, twelve years apart; sign i starts at 1972+i, so index 0 gives
	 * "1972,1984,1996" and index 11 gives "1983,1995,2007".
	 */
	private static final String[] zodiacYearStrings = new String[]{
		"1972,1984,1996","1973,1985,1997","1974,1986,1998","1975,1987,1999",
		"1976,1988,2000","1977,1989,2001","1978,1990,2002","1979,1991,2003",
		"1980,1992,2004","1981,1993,2005","1982,1994,2006","1983,1995,2007",
	};
	private ImageView csignImageView;
	private View horos_bar;
	private FrameLayout frameLayout;
	private View front_matchvView;
	/**
	 * The twelve pickers in the match panel; picker j selects sign j.
	 */
	private ImageView[] imageViews;
	private View matchClose;
	private ImageView leftImageView;
	private ImageView rightImageView;
	/**
	 * Whether each match slot currently holds a sign; the left slot starts filled with the shown
	 * sign.
	 */
	private boolean leftStatus = true;
	private boolean rightStatus = false;
	/**
	 * Sign indices passed to ZodiacMatchActivity; rightHoros is -1 while the right slot has never
	 * been filled since the panel opened.
	 */
	private int leftHoros;
	private int rightHoros;
	/**
	 * Set false by a picker click and back to true by handler3 one second later, so picks are at
	 * least a second apart.
	 */
	private boolean isEnd = true;
	/**
	 * The slide-in animation, created on first use and reused on every later opening.
	 */
	private Animation animation;
    /**
     * Built when the activity is constructed on the main thread, so handleMessage runs there;
     * msg.obj is the DownLoadThread that posted it.
     */
    private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DownLoadThread data = (DownLoadThread) msg.obj;
			if (data.zodicString == null) {
				// A failed download leaves zodicString null. If the user cancelled its progress
				// dialog it is no longer showing, so no error dialog pops up afterwards.
				if (data.loading.isShowing()) {
					data.loading.dismiss();
					new AlertDialog.Builder(context)
					.setTitle(R.string.warnning)
					.setMessage(R.string.network_error_info)
					.setPositiveButton(R.string.confirm, null).show();
				}
				
			}else {
				data.loading.dismiss();
				// The text is shown only while the tab that the download was started for is
				// still selected.
				if (data.status.equals(currentStatus)) {
					zoidacs_textView.setText(data.zodicString);
				}
				
				// Daily text is saved with today's day string, which onCreate checks for
				// staleness; any other status goes to the weekly store with the week number. Keys
				// join name and tab, for example "Ratdaily" or "Ratweekly".
				if (data.status.equals("daily")) {
					SharedPreferences.Editor editor = preferencesDaily.edit();
					editor.putString(zodiacName[order]+data.status, data.zodicString);
					editor.putString("zodiacDaily", dateString);
					editor.commit();
				}else {
					SharedPreferences.Editor editor = preferencesWeekly.edit();
					editor.putInt("zodiacWeekly", calendar.get(Calendar.WEEK_OF_YEAR));
					editor.putString(zodiacName[order]+data.status, data.zodicString);
					editor.commit();
				}
				
			}
		}
       
    };

    /**
     * Its final fields are set in the constructor, so getData must assign dialog before creating
     * the thread, or loading would hold the previous dialog.
     */
    private class DownLoadThread extends Thread{
		// The tab and the progress dialog of this download, taken on the main thread in getData
		private final String status = currentStatus;
		private final ProgressDialog loading = dialog;
		private String zodicString;

		@Override
		public void run() {
			// The fetch follows the tab selected when the thread was made; any other value leaves
			// the result null.
			if (status.equals("daily")) {
	        	zodicString = ZoidacDataProvider.getDailyZoidac(zodiacName[order].toLowerCase());
			}else if (status.equals("weekly")) {
				zodicString = ZoidacDataProvider.getWeeklyZodic(zodiacName[order].toLowerCase());
			}
        	// The thread goes back through the handler with its result so that views and dialogs
        	// are only touched on the main thread.
        	handler.obtainMessage(0, this).sendToTarget();
		}
    	
    }
    private void getData() {
    	// Indeterminate is false and cancelable is true. Cancelling only hides the dialog: the
    	// thread keeps running and handler still caches its result.
    	dialog = ProgressDialog.show(this, "", "Loading,please wait..", false, true);
    	new DownLoadThread().start();
	}
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoidac_detail);
        context = this;
        setTitle(R.string.chinese);
        // leftHoros starts equal to order, so the match panel first opens with this sign already
        // in the left slot.
        order = getIntent().getIntExtra("order", 0);
        leftHoros = order;
        zodiacDetailImageView = (ImageView) findViewById(R.id.zoidac_detail_image);
        zoidacDetailTextView = (TextView) findViewById(R.id.zoidac_detail_textView);
        zoidacs_textView = (TextView) findViewById(R.id.zoidacs_textView);
        zoidac_dateView = (TextView) findViewById(R.id.zoidac_dateView);
        zoidac_daily = (TextView) findViewById(R.id.zoidac_daily);
        zoidac_weekly = (TextView) findViewById(R.id.zoidac_weekly);
        csignImageView = (ImageView) findViewById(R.id.chinese_sign);
        csignImageView.setBackgroundResource(chineseSign[order]);
        zodiacYear = (TextView) findViewById(R.id.zoidac_year);
        zodiacYear.setText(zodiacYearStrings[order]);
        
        zoidac_daily.setOnClickListener(onClickListener);
        zoidac_weekly.setOnClickListener(onClickListener);
        zoidacCharacter = (TextView) findViewById(R.id.zoidacs_Character);
        String time = new SimpleDateFormat("E,MMM d").format(new Date());
        zoidac_dateView.setText(time);
        zodiacDetailImageView.setBackgroundResource(zodiacId[order]);
        zoidacDetailTextView.setText(zodiacName[order] + " Zodiac");
        preferencesDaily = getSharedPreferences("ZodiacDaily", Activity.MODE_PRIVATE);
        preferencesWeekly = getSharedPreferences("ZodiacWeekly", Activity.MODE_PRIVATE);
        
        // Cached horoscopes are dropped once the stored day no longer matches today
        dateString = sdf.format(new Date());
        // When no daily text has been saved today, this key is empty and differs from dateString.
        // Both stores are then cleared, so weekly text outlives a day change only if daily text
        // was saved that day.
        String dailytime = preferencesDaily.getString("zodiacDaily", "");
        if (!dateString.equals(dailytime)) {
			preferencesDaily.edit().clear().commit();
			preferencesWeekly.edit().clear().commit();
		}
        // The screen starts on the daily tab because currentStatus begins as "daily"; cached text
        // avoids any network call.
        String tempData = preferencesDaily.getString(zodiacName[order]+currentStatus, "");
        if (!tempData.equals("")) {
			zoidacs_textView.setText(tempData);
		}else {
        	getData();
		}
        // Character text comes from a bundled raw resource, so it appears even when the download
        // fails.
        zoidacCharacter.setText(ZoidacDataProvider.getZodiacString(context, zodiacDes[order]));
        
        // The bar is added to the window's decor FrameLayout, so it floats above the layout at the
        // top right; the margins are raw pixels.
        horos_bar  = LayoutInflater.from(context).inflate(R.layout.front_bar, null);
 		frameLayout = (FrameLayout) getWindow().getDecorView();
 		FrameLayout.LayoutParams flayout = new FrameLayout.LayoutParams(
 				FrameLayout.LayoutParams.WRAP_CONTENT,
 				FrameLayout.LayoutParams.WRAP_CONTENT);
 		flayout.gravity = Gravity.RIGHT | Gravity.TOP;
 		flayout.topMargin = 150;
 		flayout.rightMargin = 5;
 		frameLayout.addView(horos_bar, flayout);
 		horos_bar.setOnClickListener(barClickListener);
 		
 		zoidacs_textView.setOnLongClickListener(longClickListener);
 		zoidacCharacter.setOnLongClickListener(longClickListener);
    }
    /**
     * Each tab click sets currentStatus first, so a download started here targets the new tab. A
     * reply that arrives for the other tab is still cached but not shown.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.zoidac_daily:
				currentStatus = "daily";
				zoidac_daily.setBackgroundResource(R.drawable.zoto_select);
				zoidac_weekly.setBackgroundResource(R.drawable.zowe_unselect);
				String tempData = preferencesDaily.getString(zodiacName[order]+currentStatus, "");
				 if (!tempData.equals("")) {
						zoidacs_textView.setText(tempData);
					}else {
			        	getData();
					}
				break;
			case R.id.zoidac_weekly:
				currentStatus = "weekly";
				zoidac_daily.setBackgroundResource(R.drawable.zoto_unselect);
				zoidac_weekly.setBackgroundResource(R.drawable.zowe_select);
				// Weekly text is read only from the weekly store, which onCreate also clears on a
				// new day.
				String tempString = preferencesWeekly.getString(zodiacName[order]+currentStatus, "");
				 if (!tempString.equals("")) {
						zoidacs_textView.setText(tempString);
					}else {
			        	getData();
					}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * A download still running posts to handler after this. Its dialog goes with the window, so
	 * that handler finds it closed and shows nothing on a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1, 2 and 3 are the cases handled in onOptionsItemSelected.
		menu.add(0, 1, 0, "Share").setIcon(R.drawable.share);
		menu.add(0, 2, 1,R.string.switchActivity).setIcon(R.drawable.ico_chang);
		menu.add(0, 3, 2, R.string.story)
				.setIcon(R.drawable.feedback);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			new AlertDialog.Builder(context).setTitle(R.string.share)
					.setMessage(R.string.share_info)
					.setPositiveButton(R.string.confirm, null).show();
			break;
		case 2:
			Intent switchIntent = new Intent(this,SwitchActivity.class);
			startActivity(switchIntent);
			break;
		case 3:
			// ACTION_VIEW on this URI lets the system pick an app, usually a browser, to open the
			// link.
			Uri uri = Uri.parse("http://bit.ly/7ifUFs");
			Intent intentFeed = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intentFeed);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The first click inflates the panel and wires its listeners once; after that,
	 * front_matchvView being non-null skips this setup. Every opening refills the left slot with
	 * leftHoros, the last left pick or else the shown sign, and empties the right slot.
	 */
	private View.OnClickListener barClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			if (front_matchvView == null) {
				front_matchvView = LayoutInflater.from(context).inflate(
						R.layout.zodiac_front_match, null);
				FrameLayout.LayoutParams flayout2 = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				flayout2.gravity = Gravity.CENTER;
				frameLayout.addView(front_matchvView, flayout2);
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

				for (int j = 0; j < imageViews.length; j++) {
					imageViews[j].setOnClickListener(frontMatchClickListener);
				}
				matchClose = front_matchvView.findViewById(R.id.match_close);
				leftImageView = (ImageView) front_matchvView
						.findViewById(R.id.leftImageView);
				rightImageView = (ImageView) front_matchvView
						.findViewById(R.id.rightImageView);
				
				leftImageView.setOnClickListener(imageViewClickListener);
				rightImageView.setOnClickListener(imageViewClickListener);
				
				matchClose.setOnClickListener(closeClickListener);
			}
			
			leftImageView.setBackgroundResource(zodiacId[leftHoros]);
			leftStatus = true;
			rightImageView.setBackgroundResource(R.drawable.zodiac_sign_bg);
			rightHoros = -1;
			rightStatus = false;
			
			if (animation==null) {
				// Slides in from 300 pixels to the right over 500 ms.
				animation=new TranslateAnimation(300, 0, 0, 0);
				animation.setDuration(500);
			}
			front_matchvView.setVisibility(View.VISIBLE);
			front_matchvView.startAnimation(animation);

			// The bar stays hidden while the panel is open; close() shows it again.
			horos_bar.setVisibility(View.INVISIBLE);
			
		}
	};
	private View.OnClickListener closeClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			close();
		}
	};
	/**
	 * The panel becomes GONE only in listener's onAnimationEnd, so it stays visible while it
	 * slides 300 pixels out.
	 */
	private void close() {
		TranslateAnimation trans = new TranslateAnimation(0, 300, 0, 0);
		trans.setDuration(500);
		trans.setAnimationListener(listener);
		front_matchvView.startAnimation(trans);

		horos_bar.setVisibility(View.VISIBLE);
	}
	
	private View.OnClickListener frontMatchClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			Log.d("frontMatchClickListener", v.toString());
			// Ignore clicks until the previous selection animation has finished
			if (isEnd) {
				isEnd = false;
			}else {
				return;
			}
			// Both variables always get the same value from the clicked id. sign picks the image,
			// and index picks the picker to animate.
			int sign = -1;
			int index = 0;
			switch (v.getId()) {
			case R.id.signb0:
				sign = 0;
				index = 0;
				break;
			case R.id.signb1:
				sign = 1;
				index = 1;
				break;
			case R.id.signb2:
				sign = 2;
				index = 2;
				break;
			case R.id.signb3:
				sign = 3;
				index = 3;
				break;
			case R.id.signb4:
				sign = 4;
				index = 4;
				break;
			case R.id.signb5:
				sign = 5;
				index = 5;
				break;
			case R.id.signb6:
				sign = 6;
				index = 6;
				break;
			case R.id.signb7:
				sign = 7;
				index = 7;
				break;
			case R.id.signb8:
				sign = 8;
				index = 8;
				break;
			case R.id.signb9:
				sign = 9;
				index = 9;
				break;
			case R.id.signb10:
				sign = 10;
				index = 10;
				break;
			case R.id.signb11:
				sign = 11;
				index = 11;
				break;
			default:
				break;
			}

			ScaleAnimation scale = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(500);
			imageViews[index].startAnimation(scale);
			// An empty left slot is filled first, then an empty right one; with both full, the
			// click changes nothing. For example, on a fresh opening the left slot is full, so the
			// first pick fills the right slot and both flags become true.
			if (!leftStatus) {
				leftImageView.setBackgroundResource(zodiacId[sign]);
				leftHoros = sign;
				leftStatus = true;
				AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
				alpha.setDuration(1000);
				leftImageView.startAnimation(alpha);

			} else {
				if (!rightStatus) {
					rightImageView.setBackgroundResource(zodiacId[sign]);
					rightHoros = sign;
					rightStatus = true;
					AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
					alpha.setDuration(1000);
					rightImageView.startAnimation(alpha);
				} 

			}
			// The one-second unlock matches the 1000 ms fade, so a new pick cannot start mid-fade.
			handler3.sendEmptyMessageDelayed(0, 1000);
			// Waiting one second lets the fade finish before handler2 leaves for the match screen.
			if (leftStatus&&rightStatus) {
				handler2.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};
	private Handler handler3 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isEnd = true;
		}
		
		
		
	};
	/**
	 * Tapping a filled slot empties it so the next pick refills it; leftHoros and rightHoros keep
	 * their old values until then.
	 */
	private View.OnClickListener imageViewClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImageView:
				
				if (leftStatus) {
					leftImageView
							.setBackgroundResource(R.drawable.zodiac_sign_bg);
					leftStatus = false;
				}
				break;
			case R.id.rightImageView:
				if (rightStatus) {
					rightImageView
							.setBackgroundResource(R.drawable.zodiac_sign_bg);
					rightStatus = false;
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Setting GONE right after close() hides the panel at once instead of waiting for the slide's
	 * end listener. close() also makes the bar visible again before ZodiacMatchActivity starts.
	 */
	private Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			close();
			front_matchvView.setVisibility(View.GONE);
			Intent intent = new Intent(context, ZodiacMatchActivity.class);
			intent.putExtra("leftHoros", leftHoros);
			intent.putExtra("rightHoros", rightHoros);
			context.startActivity(intent);
		}

	};
	/**
	 * Attached only by close(); it hides the panel once the slide-out ends.
	 */
	Animation.AnimationListener listener = new Animation.AnimationListener() {

		public void onAnimationStart(Animation animation) {
			
		}

		public void onAnimationRepeat(Animation animation) {
			
		}

		public void onAnimationEnd(Animation animation) {
			front_matchvView.setVisibility(View.GONE);
			
		}
		
	};
	/**
	 * A long press sends the pressed view's current text through a system chooser as plain text,
	 * with "Horoscopes" as title and subject.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		
		public boolean onLongClick(View v) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TITLE, "Horoscopes");
			switch (v.getId()) {
			case R.id.zoidacs_textView:
				shareIntent.putExtra(Intent.EXTRA_TEXT, zoidacs_textView.getText());
				break;
			case R.id.zoidacs_Character:
				shareIntent.putExtra(Intent.EXTRA_TEXT, zoidacCharacter.getText());
				break;
			default:
				break;
			}
			
			
			
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Horoscopes");
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, "Choose a client to send:"));
			return false;
		}
	};

}

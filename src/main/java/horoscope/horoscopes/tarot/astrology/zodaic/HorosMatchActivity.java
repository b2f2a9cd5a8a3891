/*
 * Shows how two zodiac signs match: their images, names and a match text, with the two sign names
 * taken from the launching intent. A small bar floats over the window's decor view. Tapping it
 * opens a picker overlay, which is built on the first tap and then reused. In the picker, each
 * tapped sign fills the left slot and then the right slot. When both are filled, the top images
 * and names are updated at once, and one second later the overlay closes and the new match text
 * appears. The flags leftStatus, rightStatus and isEnd are shared by the click listeners and the
 * two delayed handlers. A long press on the text, or the options menu, hands off to other
 * activities.
 */
package horoscope.horoscopes.tarot.astrology.zodaic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import horoscope.horoscopes.tarot.astrology.zodaic.util.HorosDateProvider;

import java.util.HashMap;

public class HorosMatchActivity extends Activity {

	private FrameLayout frameLayout;
	View horos_bar;
	private View front_match;
	private View close;
	private Animation animation;
	private ImageView leftImage, rightImage, leftImageView, rightImageView;
	private ImageView[] imageViews;
	private String leftHoros, rightHoros;
	private HashMap<String, Integer> hashMap;
	private TextView matchTextView, leftName, rightName;
	private ScrollView scrollView;
	private String matchString;
	/**
	 * leftStatus and rightStatus record whether each picker slot holds a sign. isEnd is cleared on
	 * every pick and set again by handler3 after 1000 ms, so taps made in between are ignored.
	 */
	private boolean leftStatus = false, rightStatus = false, isEnd = true;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.horos_match);

		context = HorosMatchActivity.this;
		setTitle(R.string.horoscope);
		Intent intent = getIntent();

		leftHoros = intent.getStringExtra("leftHoros");
		rightHoros = intent.getStringExtra("rightHoros");

		leftImage = (ImageView) findViewById(R.id.leftImageView);
		rightImage = (ImageView) findViewById(R.id.rightImageView);
		matchTextView = (TextView) findViewById(R.id.loveMatch_textView);
		leftName = (TextView) findViewById(R.id.leftName);
		rightName = (TextView) findViewById(R.id.rightName);
		scrollView = (ScrollView) findViewById(R.id.horos_scrollView);

		leftName.setText(leftHoros);
		rightName.setText(rightHoros);

		// hashMap maps a sign name to a drawable resource id and is shared statically with
		// HorosDetailActivity. Names are looked up exactly as given, capitalized like "Leo", while
		// getMatch receives lowercase copies. Each lookup here needs an entry, because
		// setBackgroundResource unboxes the Integer.
		hashMap = HorosDetailActivity.hashMap;
		leftImage.setBackgroundResource(hashMap.get(leftHoros));
		rightImage.setBackgroundResource(hashMap.get(rightHoros));
		matchString = HorosDateProvider.getMatch(HorosMatchActivity.this, leftHoros.toLowerCase(), rightHoros.toLowerCase());
		matchTextView.setText(matchString);

		horos_bar = LayoutInflater.from(HorosMatchActivity.this).inflate(R.layout.front_bar, null);

		// The decor view is a FrameLayout, so views added to it float above the content layout.
		// The bar is placed top-right with raw pixel margins of 150 from the top and 5 from the
		// right.
		frameLayout = (FrameLayout) getWindow().getDecorView();
		FrameLayout.LayoutParams flayout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		flayout.gravity = Gravity.RIGHT | Gravity.TOP;
		flayout.topMargin = 150;
		flayout.rightMargin = 5;
		frameLayout.addView(horos_bar, flayout);

		horos_bar.setOnClickListener(barClickListener);
		matchTextView.setOnLongClickListener(longClickListener);
	}

	private OnClickListener barClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The overlay is inflated only once and kept in front_match. It is added as GONE so it
			// stays hidden until the end of this method shows it.
			if (front_match == null) {
				front_match = LayoutInflater.from(HorosMatchActivity.this).inflate(R.layout.front_match, null);
				FrameLayout.LayoutParams flayout2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				flayout2.gravity = Gravity.CENTER;

				frameLayout.addView(front_match, flayout2);
				front_match.setVisibility(View.GONE);

				// Index i holds the view with id signb{i}. The pick listener relies on this when
				// it animates imageViews[i].
				imageViews = new ImageView[12];
				imageViews[0] = (ImageView) front_match.findViewById(R.id.signb0);
				imageViews[1] = (ImageView) front_match.findViewById(R.id.signb1);
				imageViews[2] = (ImageView) front_match.findViewById(R.id.signb2);
				imageViews[3] = (ImageView) front_match.findViewById(R.id.signb3);
				imageViews[4] = (ImageView) front_match.findViewById(R.id.signb4);
				imageViews[5] = (ImageView) front_match.findViewById(R.id.signb5);
				imageViews[6] = (ImageView) front_match.findViewById(R.id.signb6);
				imageViews[7] = (ImageView) front_match.findViewById(R.id.signb7);
				imageViews[8] = (ImageView) front_match.findViewById(R.id.signb8);
				imageViews[9] = (ImageView) front_match.findViewById(R.id.signb9);
				imageViews[10] = (ImageView) front_match.findViewById(R.id.signb10);
				imageViews[11] = (ImageView) front_match.findViewById(R.id.signb11);

				for (int i = 0; i < imageViews.length; i++) {
					imageViews[i].setOnClickListener(frontMatchClickListener);
				}
				leftImageView = (ImageView) front_match.findViewById(R.id.leftImageView);
				rightImageView = (ImageView) front_match.findViewById(R.id.rightImageView);

				leftImageView.setOnClickListener(imageViewClickListener);
				rightImageView.setOnClickListener(imageViewClickListener);

				close = front_match.findViewById(R.id.match_close);
				close.setOnClickListener(closeClickListener);
			}

			// Every opening of the picker clears both slots, so the first pick always fills the
			// left slot.
			leftHoros = null;
			rightHoros = null;
			rightStatus = false;
			leftStatus = false;

			// The slide-in moves from 300 px to the right back into place over 500 ms. It is
			// created once and reused on later openings.
			if (animation == null) {
				animation = new TranslateAnimation(300, 0, 0, 0);
				animation.setDuration(500);
			}
			leftImageView.setBackgroundResource(R.drawable.signb_bg);
			rightImageView.setBackgroundResource(R.drawable.signb_bg);
			front_match.setVisibility(View.VISIBLE);
			front_match.startAnimation(animation);
			// The bar stays hidden while the picker is open, and close() shows it again.
			horos_bar.setVisibility(View.INVISIBLE);
		}
	};

	private OnClickListener frontMatchClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// This guard drops any tap made within one second of the previous pick, while the fade
			// on that slot is still running.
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
					break;

				default:
					break;
				}

				// The tapped sign button grows from half size to full size around its own centre.
				ScaleAnimation scale = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scale.setDuration(500);
				imageViews[i].startAnimation(scale);
				// The sign goes to the first empty slot: the left one, otherwise the right one.
				// For example, tapping Leo and then Pisces puts Leo on the left and Pisces on the
				// right. The second pick then completes the pair below.
				if (!leftStatus) {
					leftImageView.setBackgroundResource(hashMap.get(temp));
					leftHoros = temp;

					leftStatus = true;
					AlphaAnimation alpha = new AlphaAnimation(0, 1);
					alpha.setDuration(1000);
					leftImageView.startAnimation(alpha);

				} else if (!rightStatus) {
					rightImageView.setBackgroundResource(hashMap.get(temp));
					rightHoros = temp;

					rightStatus = true;
					AlphaAnimation alpha = new AlphaAnimation(0, 1);
					alpha.setDuration(1000);
					rightImageView.startAnimation(alpha);
				}

				// This is sent on every pick, so the picker accepts taps again after 1000 ms. That
				// matches the length of the fade on the slot.
				handler3.sendEmptyMessageDelayed(0, 1000);
				// The top images, names and matchString are updated as soon as the second slot
				// fills. The visible text only changes when handler2 runs one second later, after
				// the overlay is dismissed.
				if (leftStatus && rightStatus) {
					handler2.sendEmptyMessageDelayed(0, 1000);
					leftImage.setBackgroundResource(hashMap.get(leftHoros));
					rightImage.setBackgroundResource(hashMap.get(rightHoros));
					leftName.setText(leftHoros);
					rightName.setText(rightHoros);
					matchString = HorosDateProvider.getMatch(HorosMatchActivity.this, leftHoros.toLowerCase(), rightHoros.toLowerCase());
				}
			}

		}
	};

	// allows the next sign selection once the previous animation delay has passed
	private Handler handler3 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isEnd = true;
		}
	};

	private OnClickListener imageViewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImageView:
				// Tapping a filled slot empties it, and the next pick refills it. leftHoros and
				// rightHoros keep their old values until that pick overwrites them. Because the
				// left slot is checked first, emptying the left slot while the right is full means
				// the next pick goes left and completes the pair.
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
				break;

			default:
				break;
			}

		}
	};

	// hides the picker and shows the new match text once both signs are chosen
	private Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			close();
			front_match.setVisibility(View.GONE);
			matchTextView.setText(matchString);
			// The view scrolls back to the top so the new match text is read from its start.
			scrollView.scrollTo(0, 0);
		}
	};

	private OnClickListener closeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			close();
		}
	};

	/**
	 * The overlay slides 300 px to the right over 500 ms, and the listener hides it when the slide
	 * ends. The bar reappears immediately rather than after the slide.
	 */
	private void close() {
		TranslateAnimation trans = new TranslateAnimation(0, 300, 0, 0);
		trans.setDuration(500);

		trans.setAnimationListener(listener);
		front_match.startAnimation(trans);

		horos_bar.setVisibility(View.VISIBLE);
	}

	private AnimationListener listener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Without fillAfter, a view returns to its laid-out position once its animation ends.
			// Hiding the overlay here stops it from reappearing in place after sliding out.
			front_match.setVisibility(View.GONE);

		}
	};

	private OnLongClickListener longClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Sends whatever text is currently shown as plain text through a system chooser, with
			// the same title and subject.
			Intent shareIntent = new Intent(
					Intent.ACTION_SEND);
			
			shareIntent.putExtra(Intent.EXTRA_TITLE, "Horoscopes");
			shareIntent.putExtra(Intent.EXTRA_TEXT, matchTextView.getText());
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Horoscopes");
				shareIntent.setType("text/plain");
				startActivity(Intent
						.createChooser(shareIntent, "Choose a client to send:"));
			// Returning false leaves the long click unconsumed, so the view's own long-press
			// handling can still run.
			return false;
		}
	};


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids Menu.FIRST to Menu.FIRST + 2 are the values that onOptionsItemSelected
		// switches on. The second and third arguments to add set the display order.
		menu.add(Menu.NONE, Menu.FIRST + 0, Menu.NONE, "Share").setIcon(
				R.drawable.share);
		menu.add(Menu.NONE, Menu.FIRST + 1, Menu.FIRST, R.string.switchActivity)
				.setIcon(R.drawable.ico_chang);
		menu.add(Menu.NONE, Menu.FIRST + 2, Menu.FIRST + 1, R.string.story).setIcon(
				R.drawable.feedback);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The Share menu item only shows an information dialog. Sharing the text itself happens
		// through the long press on the match text.
		case Menu.FIRST:
			new AlertDialog.Builder(context).setTitle(R.string.share)
					.setMessage(R.string.share_info).setPositiveButton(R.string.confirm, null).show();
			break;
		case Menu.FIRST + 1:
			// open SwitchActivity
			Intent switchIntent = new Intent(HorosMatchActivity.this, SwitchActivity.class);
			startActivity(switchIntent);
			break;
		case Menu.FIRST + 2:
			// open the story link in a browser
			Uri uri = Uri.parse("http://story.example/");
			Intent intentFeed = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intentFeed);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}

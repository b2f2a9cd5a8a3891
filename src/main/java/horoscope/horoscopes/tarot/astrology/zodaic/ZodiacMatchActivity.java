/*
 * Shows the compatibility text for the two zodiac signs passed in the launching intent, and lets
 * the user pick a new pair from a panel laid over the window. A small bar added to the decor view
 * opens the panel. Taps on its twelve sign buttons fill the left slot and then the right slot, and
 * tapping a filled slot empties it again. Once both slots are set, the names and images change at
 * once, and a delayed handler closes the panel and shows the new match text one second later. The
 * listeners and handlers all read and write the same fields (leftHoros, rightHoros, leftStatus,
 * rightStatus, isEnd) on the main thread.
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
import android.util.Log;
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

import horoscope.horoscopes.tarot.astrology.zodaic.util.ZoidacDataProvider;

public class ZodiacMatchActivity extends Activity {
	private Animation animation;
	private ScrollView scrollView;
	private TextView matchTextView, leftName, rightName;
	private ImageView leftImage, rightImage, rightImageView, leftImageView;
	private View front_matchvView, horos_bar, matchClose;

	private FrameLayout frameLayout;
	private Context context;
	private int leftHoros, rightHoros;
	private String matchString;
	/**
	 * Holds the twelve sign buttons in id order signb0 to signb11, so an array index equals a sign
	 * index; it is filled the first time the bar is tapped.
	 */
	private ImageView imageViews[];
	/**
	 * leftStatus and rightStatus say whether each slot holds a chosen sign; isEnd is true when a
	 * new sign tap may be accepted.
	 */
	private boolean leftStatus = true, rightStatus = false, isEnd = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.zodiac_match);
		// A missing extra defaults to 0, so the first entry of zodiacName and zodiacId is shown;
		// both values must be valid indexes into those arrays.
		leftHoros = getIntent().getIntExtra("leftHoros", 0);
		rightHoros = getIntent().getIntExtra("rightHoros", 0);

		leftImage = (ImageView) findViewById(R.id.leftImageView);
		rightImage = (ImageView) findViewById(R.id.rightImageView);

		matchTextView = (TextView) findViewById(R.id.loveMatch_textView);
		leftName = (TextView) findViewById(R.id.leftName);
		rightName = (TextView) findViewById(R.id.rightName);
		scrollView = (ScrollView) findViewById(R.id.horos_scrollView);

		leftName.setText(ZodiacDetailActivity.zodiacName[leftHoros]);
		rightName.setText(ZodiacDetailActivity.zodiacName[rightHoros]);

		leftImage.setBackgroundResource(ZodiacDetailActivity.zodiacId[leftHoros]);
		rightImage.setBackgroundResource(ZodiacDetailActivity.zodiacId[rightHoros]);

		// The match is looked up by lowercased sign names; for example leftHoros 0 and rightHoros
		// 5 pass zodiacName[0] and zodiacName[5] in lower case.
		matchString = ZoidacDataProvider.getMatch(context, ZodiacDetailActivity.zodiacName[leftHoros].toLowerCase(),
				ZodiacDetailActivity.zodiacName[rightHoros].toLowerCase());
		matchTextView.setText(matchString);
		horos_bar = LayoutInflater.from(context).inflate(R.layout.front_bar, null);
		// The bar goes on the window's decor view so it floats above the content, pinned top-right
		// 150 px below the top and 5 px from the right edge.
		frameLayout = (FrameLayout) getWindow().getDecorView();
		FrameLayout.LayoutParams flayout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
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
			// The panel is inflated only on the first tap, added centered to the decor view and
			// hidden; later taps reuse the same views and listeners.
			if (front_matchvView == null) {
				front_matchvView = LayoutInflater.from(context).inflate(R.layout.zodiac_front_match, null);
				FrameLayout.LayoutParams flayout2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				flayout2.gravity = Gravity.CENTER;
				frameLayout.addView(front_matchvView, flayout2);
				front_matchvView.setVisibility(View.GONE);

				imageViews = new ImageView[12];
				imageViews[0] = (ImageView) front_matchvView.findViewById(R.id.signb0);
				imageViews[1] = (ImageView) front_matchvView.findViewById(R.id.signb1);
				imageViews[2] = (ImageView) front_matchvView.findViewById(R.id.signb2);
				imageViews[3] = (ImageView) front_matchvView.findViewById(R.id.signb3);
				imageViews[4] = (ImageView) front_matchvView.findViewById(R.id.signb4);
				imageViews[5] = (ImageView) front_matchvView.findViewById(R.id.signb5);
				imageViews[6] = (ImageView) front_matchvView.findViewById(R.id.signb6);
				imageViews[7] = (ImageView) front_matchvView.findViewById(R.id.signb7);
				imageViews[8] = (ImageView) front_matchvView.findViewById(R.id.signb8);
				imageViews[9] = (ImageView) front_matchvView.findViewById(R.id.signb9);
				imageViews[10] = (ImageView) front_matchvView.findViewById(R.id.signb10);
				imageViews[11] = (ImageView) front_matchvView.findViewById(R.id.signb11);
				// All twelve buttons share one listener, which tells them apart by view id.
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[i].setOnClickListener(frontMatchClickListener);
				}
				matchClose = front_matchvView.findViewById(R.id.match_close);
				leftImageView = (ImageView) front_matchvView.findViewById(R.id.leftImageView);
				rightImageView = (ImageView) front_matchvView.findViewById(R.id.rightImageView);
				leftImageView.setOnClickListener(imageViewClickListener);
				rightImageView.setOnClickListener(imageViewClickListener);
				matchClose.setOnClickListener(closeClickListener);
			}

			// Every opening clears both slots to the placeholder and marks them empty, so the next
			// two sign taps fill left and then right.
			leftImageView.setBackgroundResource(R.drawable.zodiac_sign_bg);
			rightImageView.setBackgroundResource(R.drawable.zodiac_sign_bg);
			leftHoros = -1;
			rightHoros = -1;
			leftStatus = false;
			rightStatus = false;

			// The slide-in is built once and reused: it starts 300 px to the right and moves into
			// place over 500 ms.
			if (animation == null) {
				animation = new TranslateAnimation(300, 0, 0, 0);
				animation.setDuration(500);

			}

			front_matchvView.setVisibility(View.VISIBLE);
			front_matchvView.startAnimation(animation);

			// The bar stays hidden while the panel is open; close() makes it visible again.
			horos_bar.setVisibility(View.INVISIBLE);

		}
	};

	private OnClickListener closeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			close();
		}
	};

	private OnClickListener frontMatchClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d("frontMatchClickListener", v.toString());
			// ignore taps until handler3 signals the previous selection has finished
			if (!isEnd) {
				return;
			}
			isEnd = false;
			int i = 0, temp = -1;

			// Maps the tapped button's id to its sign index; temp and i always end up with the
			// same value.
			switch (v.getId()) {
				case R.id.signb0:
					temp = 0;
					i = 0;
					break;
				case R.id.signb1:
					temp = 1;
					i = 1;
					break;
				case R.id.signb2:
					temp = 2;
					i = 2;
					break;
				case R.id.signb3:
					temp = 3;
					i = 3;
					break;
				case R.id.signb4:
					temp = 4;
					i = 4;
					break;
				case R.id.signb5:
					temp = 5;
					i = 5;
					break;
				case R.id.signb6:
					temp = 6;
					i = 6;
					break;
				case R.id.signb7:
					temp = 7;
					i = 7;
					break;
				case R.id.signb8:
					temp = 8;
					i = 8;
					break;
				case R.id.signb9:
					temp = 9;
					i = 9;
					break;
				case R.id.signb10:
					temp = 10;
					i = 10;
					break;
				case R.id.signb11:
					temp = 11;
					i = 11;
					break;
			}
			// The tapped button grows from half size to full size about its own center over 500
			// ms.
			ScaleAnimation animation2 = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation2.setDuration(500);
			imageViews[i].startAnimation(animation2);
			// The left slot is filled first. If both slots are already full, the tap only animates
			// the button and changes no selection.
			if (!leftStatus) {
				leftImageView.setBackgroundResource(ZodiacDetailActivity.zodiacId[temp]);
				leftHoros = temp;
				leftStatus = true;
				AlphaAnimation alpha = new AlphaAnimation(0, 1);
				alpha.setDuration(1000);
				leftImageView.startAnimation(alpha);

			} else if (!rightStatus) {
				rightImageView.setBackgroundResource(ZodiacDetailActivity.zodiacId[temp]);
				rightHoros = temp;
				rightStatus = true;
				AlphaAnimation alpha = new AlphaAnimation(0, 1);
				alpha.setDuration(1000);
				rightImageView.startAnimation(alpha);
			}
			// Accepts taps again after 1000 ms, the same length as the slot fade-in, so a second
			// tap cannot land mid-animation.
			handler3.sendEmptyMessageDelayed(0, 1000);
			// Example: signb3 then signb7 gives leftHoros 3 and rightHoros 7, and the second tap
			// updates the headline and fetches the match for zodiacName[3] and zodiacName[7].
			if (leftStatus && rightStatus) {

				// The new match text is shown by handler2 one second later, while the names and
				// images below change right away.
				handler2.sendEmptyMessageDelayed(0, 1000);

				leftName.setText(ZodiacDetailActivity.zodiacName[leftHoros]);
				rightName.setText(ZodiacDetailActivity.zodiacName[rightHoros]);

				leftImage.setBackgroundResource(ZodiacDetailActivity.zodiacId[leftHoros]);
				rightImage.setBackgroundResource(ZodiacDetailActivity.zodiacId[rightHoros]);
				matchString = ZoidacDataProvider.getMatch(context,
						ZodiacDetailActivity.zodiacName[leftHoros].toLowerCase(),
						ZodiacDetailActivity.zodiacName[rightHoros].toLowerCase());

			}

		}
	};

	private Handler handler3 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isEnd = true;
		}

	};

	/**
	 * Tapping a filled slot puts back the placeholder and marks the slot empty, so the next sign
	 * tap fills it; leftHoros or rightHoros keeps its old value until then.
	 */
	private OnClickListener imageViewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.leftImageView:
					if (leftStatus) {
						leftImageView.setBackgroundResource(R.drawable.zodiac_sign_bg);
						leftStatus = false;
					}
					break;
				case R.id.rightImageView:
					if (rightStatus) {
						rightImageView.setBackgroundResource(R.drawable.zodiac_sign_bg);
						rightStatus = false;
					}
					break;

			}
		}
	};
	/**
	 * Slides the panel out, hides it, shows the stored match text and scrolls the text back to the
	 * top.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			close();
			front_matchvView.setVisibility(View.GONE);
			matchTextView.setText(matchString);
			scrollView.scrollTo(0, 0);
		}
	};
	/**
	 * Hides the panel once the slide-out ends; a translate animation does not move the view
	 * itself, so without this it would show in place again.
	 */
	AnimationListener listener = new AnimationListener() {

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

	/**
	 * A long press on the match text offers the shown text as plain text through the system
	 * chooser.
	 */
	private OnLongClickListener longClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TITLE, "Horoscopes");
			shareIntent.putExtra(Intent.EXTRA_TEXT, matchTextView.getText());
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Horoscopes");
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, "Choose a client to send:"));
			return false;
		}
	};

	/**
	 * Slides the panel 300 px right over 500 ms, and the listener hides it at the end. The bar is
	 * shown at once, not after the animation.
	 */
	private void close() {
		TranslateAnimation trans = new TranslateAnimation(0, 300, 0, 0);
		trans.setDuration(500);
		trans.setAnimationListener(listener);
		front_matchvView.startAnimation(trans);
		horos_bar.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1, 2 and 3 are the values matched in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, 0, "Share").setIcon(R.drawable.share);

		menu.add(Menu.NONE, 2, 1, R.string.switchActivity).setIcon(R.drawable.ico_chang);
		menu.add(Menu.NONE, 3, 2, R.string.story).setIcon(R.drawable.feedback);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			// Shows an informational dialog whose confirm button only dismisses it.
			case 1:
				new AlertDialog.Builder(context).setTitle(R.string.share).setMessage(R.string.share_info)
						.setPositiveButton(R.string.confirm, null).show();
				break;

			case 2:
				Intent switchIntent = new Intent(this, SwitchActivity.class);
				startActivity(switchIntent);
				break;
			// Opens the feedback page in whatever app handles viewing the address.
			case 3:
				Uri uri = Uri.parse("http://feedback.example/");
				Intent intentFeed = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intentFeed);
				break;
		}

		return super.onOptionsItemSelected(item);
	}
}

/*
 * Shows three face-down tarot cards that the user taps to draw and flip, then passes the drawn
 * card numbers and the entered first name to TarotDetailActivity. A tap starts the first half of a
 * turn on that card and posts a message 500 ms later. The handler then draws or toggles the card's
 * face and plays the second half of the turn. For each slot, the status field holds the drawn
 * index into tarotCards, or -1 when no card is drawn, and the reverse flag records whether the
 * face is showing. The show button needs all three statuses set; refresh clears them.
 */
package horoscope.horoscopes.tarot.astrology.zodaic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import horoscope.horoscopes.tarot.astrology.zodaic.util.RandomUtil;
import horoscope.horoscopes.tarot.astrology.zodaic.util.Rotate3dAnimation;

public class TarotActivity extends Activity {

	private ImageView tarotImage1;
	private ImageView tarotImage2;
	private ImageView tarotImage3;

	private SharedPreferences preferences;

	/**
	 * Index into tarotCards of the card drawn for each slot, or -1 while the slot has no card;
	 * only the handler sets it and only refresh clears it.
	 */
	private int image1Status = -1;
	private int image2Status = -1;
	private int image3Status = -1;

	/**
	 * True while the slot shows its drawn card's face, false while it shows its back drawable; the
	 * handler flips it on each later tap.
	 */
	private boolean image1Reverse = false;
	private boolean image2Reverse = false;
	private boolean image3Reverse = false;


	private Context context;

	private Button refreshButton;
	private Button showButton;
	private EditText tarotEditText;
	private String firstName;
	
	/**
	 * Card faces indexed by card number 0 to 21; TarotDetailActivity indexes this same array with
	 * the numbers passed to it.
	 */
	public static final int[] tarotCards = { 
		R.drawable.ut0, R.drawable.ut1, R.drawable.ut2,
		R.drawable.ut3, R.drawable.ut4, R.drawable.ut5,
		R.drawable.ut6, R.drawable.ut7, R.drawable.ut8,
		R.drawable.ut9, R.drawable.ut10, R.drawable.ut11,
		R.drawable.ut12, R.drawable.ut13, R.drawable.ut14,
		R.drawable.ut15, R.drawable.ut16, R.drawable.ut17,
		R.drawable.ut18, R.drawable.ut19, R.drawable.ut20,
		R.drawable.ut21 
	};

    /**
     * Item ids for the options menu, matched again in onMenuItemSelected.
     */
    private static final int MENU_HOROS = 1;
    private static final int MENU_LOVE = 2;
    private static final int MENU_CHINESE = 3;
    private static final int MENU_TAROT = 4;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tarot);
		context = this;

		setTitle(R.string.tarot);

		// The show button writes the name to this same preferences file, so the last submitted
		// name is prefilled below.
		preferences = getSharedPreferences("HoroscopeActivity", Context.MODE_PRIVATE);

		tarotImage1 = (ImageView) this.findViewById(R.id.tarot_image1);
		tarotImage2 = (ImageView) this.findViewById(R.id.tarot_image2);
		tarotImage3 = (ImageView) this.findViewById(R.id.tarot_image3);

		tarotEditText = (EditText) this.findViewById(R.id.tarot_EditText);
		tarotEditText.setText(preferences.getString("tarotUserName", ""));

        tarotImage1.setOnClickListener(tarotImageClickListener);
        tarotImage2.setOnClickListener(tarotImageClickListener);
        tarotImage3.setOnClickListener(tarotImageClickListener);

		showButton = (Button) this.findViewById(R.id.show_button);
		refreshButton = (Button) this.findViewById(R.id.tarot_refresh);

        showButton.setOnClickListener(showButtonClickListener);
        refreshButton.setOnClickListener(refreshButtonOnClickListener);
	}



	/**
	 * First half of a flip: rotates the tapped card from 0 to 90 degrees over 500 ms, then
	 * schedules the image change for when that half ends.
	 */
	private OnClickListener tarotImageClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Message message = new Message();
			switch (v.getId()) {
			case R.id.tarot_image1:
				message.what = R.id.tarot_image1;
				// The pivot is the view centre, and the last numeric argument scales with width,
				// so a 200 px wide card gives -80.
				Rotate3dAnimation r = new Rotate3dAnimation(0, 90,
						tarotImage1.getWidth() / 2.0f,
						tarotImage1.getHeight() / 2.0f,
						tarotImage1.getWidth() * -0.4f, false);
				r.setDuration(500);
				tarotImage1.startAnimation(r);
				break;

			case R.id.tarot_image2:
				message.what = R.id.tarot_image2;
				Rotate3dAnimation r2 = new Rotate3dAnimation(0, 90,
						tarotImage2.getWidth() / 2.0f,
						tarotImage2.getHeight() / 2.0f, tarotImage2.getWidth()
								* -0.4f, false);
				r2.setDuration(500);
				tarotImage2.startAnimation(r2);
				break;
			case R.id.tarot_image3:
				message.what = R.id.tarot_image3;
				Rotate3dAnimation r3 = new Rotate3dAnimation(0, 90,
						tarotImage3.getWidth() / 2.0f,
						tarotImage3.getHeight() / 2.0f, tarotImage3.getWidth()
								* -0.4f, false);
				r3.setDuration(500);
				tarotImage3.startAnimation(r3);
				break;
			// An unknown id leaves what at 0, which the handler's switch ignores, so the delayed
			// message has no effect.
			default:
				break;
			}
			// The 500 ms delay equals the animation duration, so the image swap happens only after
			// the card has turned to 90 degrees.
			handler.sendMessageDelayed(message, 500);
		}
	};

	/**
	 * Second half of a flip: updates the slot's image, then rotates it from -90 back to 0 degrees
	 * over 500 ms.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.tarot_image1:
				// The first tap on an empty slot draws a card. RandomUtil.random receives the
				// other two slots' indices, which are -1 for slots not yet drawn. Its result must
				// lie in 0 to 21 to index tarotCards.
				if (image1Status == -1) {
					image1Status = RandomUtil.random(image2Status, image3Status);
					image1Reverse = true;
					Log.d("image1Status", image1Status + "");
					tarotImage1.setBackgroundResource(tarotCards[image1Status]);
				} else {
					if (image1Reverse) {
						tarotImage1.setBackgroundResource(R.drawable.lovebg);
						image1Reverse = false;
					} else {
						tarotImage1.setBackgroundResource(tarotCards[image1Status]);
						image1Reverse = true;
					}
				}
				Rotate3dAnimation r = new Rotate3dAnimation(-90, 0,
						tarotImage1.getWidth() / 2.0f,
						tarotImage1.getHeight() / 2.0f, tarotImage1.getWidth()
								* -0.4f, false);
				r.setDuration(500);
				tarotImage1.startAnimation(r);
				break;

			case R.id.tarot_image2:
				if (image2Status == -1) {
					image2Status = RandomUtil.random(image1Status, image3Status);
					image2Reverse =true;
					Log.d("image2Status", image2Status + "");
					tarotImage2.setBackgroundResource(tarotCards[image2Status]);
				} else {
					if (image2Reverse ) {
						// Each slot has its own back image, and refresh restores that same one.
						tarotImage2.setBackgroundResource(R.drawable.mobg);
						image2Reverse = false;
					} else {
						tarotImage2.setBackgroundResource(tarotCards[image2Status]);
						image2Reverse = true;
					}
				}
				Rotate3dAnimation r2 = new Rotate3dAnimation(-90, 0,
						tarotImage2.getWidth() / 2.0f,
						tarotImage2.getHeight() / 2.0f, tarotImage2.getWidth()
								* -0.4f, false);
				r2.setDuration(500);
				tarotImage2.startAnimation(r2);
				break;
			case R.id.tarot_image3:
				if (image3Status == -1) {
					image3Status = RandomUtil.random(image1Status, image2Status);
					image3Reverse = true;
					Log.d("image3Status", image3Status + "");
					tarotImage3.setBackgroundResource(tarotCards[image3Status]);
				} else {
					if (image3Reverse) {
						tarotImage3.setBackgroundResource(R.drawable.cabg);
						image3Reverse = false;
					} else {
						tarotImage3.setBackgroundResource(tarotCards[image3Status]);
						image3Reverse = true;
					}
				}
				Rotate3dAnimation r3 = new Rotate3dAnimation(-90, 0,
						tarotImage3.getWidth() / 2.0f,
						tarotImage3.getHeight() / 2.0f, tarotImage3.getWidth()
								* -0.4f, false);
				r3.setDuration(500);
				tarotImage3.startAnimation(r3);
				break;
			default:
				break;
			}
		}
	};

    /**
     * Checks for a nonblank name first, then that all three slots hold cards, and shows a toast
     * for the first check that fails.
     */
    private OnClickListener showButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			firstName = tarotEditText.getText().toString();
			if (firstName == null || firstName.trim().equals("")) {
				Toast.makeText(context, "Please input your first name",
						Toast.LENGTH_LONG).show();
			} else if (image1Status == -1
					|| image2Status == -1 
					|| image3Status ==-1 ) {
				Toast.makeText(context, "Please pick 3 cards.",
						Toast.LENGTH_LONG).show();

			} else {
				// The name is saved only when the detail screen opens, and this is the value
				// onCreate reads back.
				preferences.edit().putString("tarotUserName", firstName).commit();
				Intent intent = new Intent(context, TarotDetailActivity.class);
				// Order carries meaning: TarotDetailActivity uses element 0 as love, 1 as mode and
				// 2 as career.
				int[] fileNames = { image1Status, image2Status, image3Status };
				intent.putExtra("fileNames", fileNames);
				intent.putExtra("firstName", firstName);
				context.startActivity(intent);
			}

		}
	};

	private OnClickListener refreshButtonOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			refresh();
		}
	};

	/**
	 * Clears all draws, but only slots currently showing a face are turned back, with a 1000 ms
	 * half turn. A slot already showing its back just loses its index, so its next tap draws a new
	 * card.
	 */
	private void refresh() {
		image1Status = -1;
		image2Status = -1;
		image3Status = -1;
		if (image1Reverse ) {
			tarotImage1.setBackgroundResource(R.drawable.lovebg);
			image1Reverse = false;
			Rotate3dAnimation r = new Rotate3dAnimation(-90, 0,
					tarotImage1.getWidth() / 2.0f,
					tarotImage1.getHeight() / 2.0f, tarotImage1.getWidth()
							* -0.4f, false);
			r.setDuration(1000);
			tarotImage1.startAnimation(r);
		}
		if (image2Reverse ) {
			tarotImage2.setBackgroundResource(R.drawable.mobg);
			image2Reverse = false;
			Rotate3dAnimation r = new Rotate3dAnimation(-90, 0,
					tarotImage2.getWidth() / 2.0f,
					tarotImage2.getHeight() / 2.0f, tarotImage2.getWidth()
							* -0.4f, false);
			r.setDuration(1000);
			tarotImage2.startAnimation(r);
		}
		if (image3Reverse) {
			tarotImage3.setBackgroundResource(R.drawable.cabg);
			image3Reverse = false;
			Rotate3dAnimation r = new Rotate3dAnimation(-90, 0,
					tarotImage3.getWidth() / 2.0f,
					tarotImage3.getHeight() / 2.0f, tarotImage3.getWidth()
							* -0.4f, false);
			r.setDuration(1000);
			tarotImage3.startAnimation(r);
		}
		Toast.makeText(context, "Redraw !", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Items are added in the same order as their ids; the method returns the superclass result
	 * unchanged.
	 */
	public boolean onCreateOptionsMenu(Menu menu){
        boolean result = super.onCreateOptionsMenu(menu);

        menu.add(0, MENU_HOROS, 1, R.string.horoscopes).setIcon(R.drawable.menu_horo);
        menu.add(0, MENU_LOVE, 2, R.string.love).setIcon(R.drawable.menu_love);
        menu.add(0, MENU_CHINESE, 3, R.string.chinese).setIcon(R.drawable.menu_chinese);
        menu.add(0, MENU_TAROT, 4, R.string.tarot).setIcon(R.drawable.menu_tarot);

        return result;
	}

	/**
	 * Starts the chosen screen and then always finishes this one, even for an unknown id. Choosing
	 * tarot replaces this screen with a fresh instance whose draws start empty.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean result = super.onMenuItemSelected(featureId, item);


        switch (item.getItemId()){
            case MENU_HOROS:
                // Both the horoscope and love items open HoroscopeActivity, told apart only by the
                // background extra.
                Intent intent = new Intent(context, HoroscopeActivity.class);
                intent.putExtra("background", "horos");
                context.startActivity(intent);
                break;
            case MENU_LOVE:
                Intent loveIntent = new Intent(context, HoroscopeActivity.class);
                loveIntent.putExtra("background", "love");
                context.startActivity(loveIntent);
                break;
            case MENU_CHINESE:
                Intent zodiac = new Intent(context, ZodiacActivity.class);
                context.startActivity(zodiac);
                break;
            case MENU_TAROT:
                Intent tarotIntent = new Intent(context, TarotActivity.class);
                context.startActivity(tarotIntent);
                break;
            default:
                break;
        }

        finish();
        
        return result;
	}

	/**
	 * Back opens SwitchActivity with CLEAR_TOP, and the key is still passed to the superclass, so
	 * the default back handling also runs.
	 */
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
	  switch (keyCode) {
	  case KeyEvent.KEYCODE_BACK:
		  Intent intent = new Intent(this, SwitchActivity.class);
		  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(intent);
	     break;
	  }
	  return super.onKeyDown(keyCode, event);
	}
}

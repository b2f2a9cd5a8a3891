/*
 * Shows the reading for three drawn cards: their names and face images, the entered first name,
 * and a text built from two raw resource files chosen by the card numbers. The card numbers and
 * name arrive from TarotActivity as the fileNames and firstName extras, with element 0 used as
 * love, 1 as mode and 2 as career. A long press on the text shares it. The options menu offers
 * share info, a switch screen and a feedback page.
 */
package horoscope.horoscopes.tarot.astrology.zodaic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Arrays;

public class TarotDetailActivity extends Activity {

	/**
	 * Names indexed by card number 0 to 21, in the same order as TarotActivity.tarotCards.
	 */
	private static final String[] tarotsString = {
			"The fool", 
			"The magician", 
			"The high priestess",
			"The empress", 
			"The emperor", 
			"The hierophant", 
			"The lovers",
			"The chariot", 
			"The strength", 
			"The hermit", 
			"The wheel of fortune",
			"justice", 
			"The hanged man", 
			"death", 
			"Temperance", 
			"The devil",
			"The tower", "The star", "The moon", "The sun", "The judgement",
			"The world" };

	private String loveText;

	private TextView textView;
    private TextView nameTextView;
	private ImageView loveImageView;
	private ImageView modeImageView;
	private ImageView careerImageView;

    private TextView loveTextView;
    private TextView modeTextView;
    private TextView careerTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tarot_detail);

		setTitle(R.string.tarot);

		textView = (TextView) this.findViewById(R.id.tarot_textView);
		nameTextView = (TextView) this.findViewById(R.id.name_textView);
		loveImageView = (ImageView) this
		.findViewById(R.id.tarot_loveImage);
		modeImageView = (ImageView) this
		.findViewById(R.id.tarot_modeImage);
		careerImageView = (ImageView) this
		.findViewById(R.id.tarot_careerImage);
        loveTextView = (TextView) this
                .findViewById(R.id.love_textView);
        modeTextView = (TextView) this
                .findViewById(R.id.mode_textView);
        careerTextView = (TextView) this
                .findViewById(R.id.career_textView);

		// Needs at least three elements, each 0 to 21, since they index both arrays directly.
		int[] fileNames = getIntent().getIntArrayExtra("fileNames");
		String firstName = getIntent().getStringExtra("firstName");
		// Appends the name to whatever text the layout already gives this view.
		nameTextView.append(firstName);
        loveTextView.setText(tarotsString[fileNames[0]]);
        modeTextView.setText(tarotsString[fileNames[1]]);
        careerTextView.setText(tarotsString[fileNames[2]]);

		loveImageView.setBackgroundResource(TarotActivity.tarotCards[fileNames[0]]);
		modeImageView.setBackgroundResource(TarotActivity.tarotCards[fileNames[1]]);
		careerImageView.setBackgroundResource(TarotActivity.tarotCards[fileNames[2]]);
		
		Log.d("TarotDetailActivity","fileNames"+Arrays.toString(fileNames));
		// card 0 uses the text resources numbered 22
		if(fileNames[0]==0)
			fileNames[0]=22;
		if(fileNames[1]==0)
			fileNames[1]=22;
		if(fileNames[2]==0)
			fileNames[2]=22;
		
		
		// Love text depends on cards 0 and 1, career text on cards 2 and 1. For cards {3, 0, 7},
		// the remapped numbers give tq_l3m22_1 and tq_c7m22_1.
		String loveTextName = "tq_l" + fileNames[0] + "m" + fileNames[1]
				+ "_1";
		String careerTextName = "tq_c" + fileNames[2] + "m" + fileNames[1]
				+ "_1";

		Log.d("TarotDetailActivity",  "loveTextName="+loveTextName);
		Log.d("TarotDetailActivity",  "careerTextName="+careerTextName);

		Field field = null;
		Field field2 = null;
		try {
			// Finds the generated raw resource id by field name, so every card pairing needs a
			// matching raw file; exceptions here are only printed.
			field = R.raw.class.getField(loveTextName);
			field2 = R.raw.class.getField(careerTextName);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		int loveRawId = 0;
		int careerRawId = 0;
		try {
			// The fields are static, so the object passed to getInt is ignored.
			loveRawId = field.getInt(R.raw.class);
			careerRawId =  field2.getInt(R.raw.class);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Log.d("TarotDetailActivity",  loveRawId+"");

		InputStream is = getResources().openRawResource(loveRawId);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		loveText = "";
		try {
			// Only the first line of each file is used.
			loveText = br.readLine();
			br.close();
		} catch (IOException e) {
			Log.e("TarotDetailActivity", e.toString());
		}
		// The (user) placeholder is filled only in the love text, not in the career text.
		loveText = loveText.replace("(user)", firstName);
		
		InputStream is2 = getResources().openRawResource(careerRawId);
		BufferedReader br2 = new BufferedReader(new InputStreamReader(is2));
		String careerText = "";
		try {
			careerText = br2.readLine();
			br2.close();
		} catch (IOException e) {
			Log.e("TarotDetailActivity", e.toString());
		}
		
		
		textView.setText(loveText
				+ "\n" + "\n" + careerText);
		
		textView.setOnLongClickListener(longClickListener);
		
	}

	/**
	 * Share has order 0, which puts it ahead of the other two items.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		
		menu.add(Menu.NONE, 1, Menu.NONE, "Share").setIcon(R.drawable.share);
		menu.add(Menu.NONE, 2, 1, R.string.switchActivity).setIcon(R.drawable.ico_chang);		
		menu.add(Menu.NONE, 3, 2, R.string.story).setIcon(R.drawable.feedback);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Ids match the items added in onCreateOptionsMenu. Item 1 only shows an info dialog; the
		// actual sharing happens through a long press on the text.
		switch (item.getItemId()) {
			case 1:
			new AlertDialog.Builder(this).setTitle(R.string.share).setMessage(R.string.share_info)
					.setPositiveButton(R.string.confirm, null).show();
			break;
		case 2:
			 Intent switchIntent = new Intent(this, SwitchActivity.class);
			 startActivity(switchIntent);
			break;
		case 3:
	    	 // Opens the feedback page in whichever app handles view intents.
	    	 Uri uri = Uri.parse("http://horoscopes.example/feedback");
	    	 Intent intentFeed = new Intent(Intent.ACTION_VIEW,uri);
	    	 startActivity(intentFeed); 
			break;
		}

		return super.onOptionsItemSelected(item);

		
	}
	
	/**
	 * Sends the displayed reading as plain text through a chooser; returning false reports the
	 * long click as not consumed.
	 */
	private OnLongClickListener longClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			Intent intent_share = new Intent(android.content.Intent.ACTION_SEND);
			intent_share.putExtra(Intent.EXTRA_TITLE, "Horoscopes");
			intent_share.putExtra(Intent.EXTRA_TEXT,textView.getText());
			intent_share.putExtra(Intent.EXTRA_SUBJECT, "Horoscopes");
			intent_share.setType("text/plain");
			TarotDetailActivity.this.startActivity(Intent.createChooser(intent_share,"Choose a client to send:"));
			return false;
		}
	};
}

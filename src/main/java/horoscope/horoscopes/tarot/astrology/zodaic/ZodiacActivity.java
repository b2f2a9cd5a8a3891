/*
 * Shows the Chinese signs as a grid, tags each image with its cell position, and sends that
 * position as the "order" extra to ZodiacDetailActivity.
 */
package horoscope.horoscopes.tarot.astrology.zodaic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

/**
 * The twelve Chinese signs in the order of ZodiacDetailActivity.zodiacName. A tap opens the sign
 * by its index.
 */
public class ZodiacActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zodiac_grid);
		setTitle(R.string.chinese);
		ViewGroup grid = (ViewGroup) findViewById(R.id.sign_grid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Each cell holds the sign's image, which takes the tap, under its name.
			View sign = ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
			// Autoboxing stores an Integer, which is the type the listener's cast expects. The
			// cell order alone decides which index a tap sends.
			sign.setTag(i);
			sign.setOnClickListener(clickListener);
		}
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ZodiacActivity.this, ZodiacDetailActivity.class);
			intent.putExtra("order", (Integer) v.getTag());
			startActivity(intent);
		}
	};
}

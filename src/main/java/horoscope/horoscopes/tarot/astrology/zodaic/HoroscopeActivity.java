/*
 * Shows the twelve western signs as a grid and opens the tapped sign's screen with its capitalised
 * name in the "constellation" extra. onCreate tags each cell's image with a name from signs, and
 * the shared listener reads that tag back. The grid's cell order and the array's order must
 * therefore agree.
 */
package horoscope.horoscopes.tarot.astrology.zodaic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

/**
 * The twelve western signs. The "background" extra chooses the screen a sign opens: "horos" the
 * horoscope, "love" the love horoscope.
 */
public class HoroscopeActivity extends Activity {

	/**
	 * The keys of HorosDetailActivity.hashMap in the order of the images signb0 to signb11.
	 */
	private static final String[] signs = { "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
			"Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces" };

	private String background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_grid);
		// A missing extra gives null, which "love".equals treats like any other non-love value, so
		// the title and the target both fall back to the plain horoscope.
		background = getIntent().getStringExtra("background");
		setTitle("love".equals(background) ? R.string.love : R.string.horoscopes);
		ViewGroup grid = (ViewGroup) findViewById(R.id.sign_grid);
		// The layout may hold at most twelve cells, one per entry of signs, or signs[i] throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Each cell holds the sign's image, which takes the tap, under its name.
			View sign = ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
			sign.setTag(signs[i]);
			sign.setOnClickListener(clickListener);
		}
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// background is read when the tap happens, so the value set in onCreate decides the
			// target for every cell.
			Intent intent = new Intent(HoroscopeActivity.this,
					"love".equals(background) ? HorosLoveDeailActivity.class : HorosDetailActivity.class);
			intent.putExtra("constellation", (String) v.getTag());
			startActivity(intent);
		}
	};
}

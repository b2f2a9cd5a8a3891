/*
 * Opens one of four sections from the launcher screen through a single listener that branches on
 * the tapped view's id. Both western sections start HoroscopeActivity and differ only in the
 * "background" extra, which that screen reads to pick its title and its detail screen.
 */
package horoscope.horoscopes.tarot.astrology.zodaic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The launcher: opens the four sections the same way as TarotActivity's options menu.
 */
public class SwitchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.switch_horos).setOnClickListener(clickListener);
		findViewById(R.id.switch_love).setOnClickListener(clickListener);
		findViewById(R.id.switch_chinese).setOnClickListener(clickListener);
		findViewById(R.id.switch_tarot).setOnClickListener(clickListener);
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// An id that is not one of the four buttons reaches default and starts nothing.
			switch (v.getId()) {
			case R.id.switch_horos:
				Intent intent = new Intent(SwitchActivity.this, HoroscopeActivity.class);
				// "horos" is not "love", so HoroscopeActivity opens HorosDetailActivity; any other
				// non-love value would behave the same.
				intent.putExtra("background", "horos");
				startActivity(intent);
				break;
			case R.id.switch_love:
				Intent loveIntent = new Intent(SwitchActivity.this, HoroscopeActivity.class);
				loveIntent.putExtra("background", "love");
				startActivity(loveIntent);
				break;
			case R.id.switch_chinese:
				startActivity(new Intent(SwitchActivity.this, ZodiacActivity.class));
				break;
			case R.id.switch_tarot:
				startActivity(new Intent(SwitchActivity.this, TarotActivity.class));
				break;
			default:
				break;
			}
		}
	};
}

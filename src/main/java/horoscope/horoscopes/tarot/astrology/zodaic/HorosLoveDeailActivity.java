/*
 * Shows the love horoscope for the sign named by the "constellation" intent extra, and offers a
 * second page where the user picks two signs to read their love match. onCreate starts ParseXml to
 * fill in the sign's alias, date range and description. It clears the day cache in
 * SharedPreferences when the stored date is not today, then calls checkUpdate. That call either
 * shows the cached text for the selected day or starts GetDataThread, which posts itself to
 * handler; handler caches the text and shows it. On the match page, leftStatus and rightStatus
 * record which slots hold a sign, and once both do, handler2 looks up the match after a one-second
 * delay.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import horoscope.horoscopes.tarot.astrology.zodaic.bean.Horos;
import horoscope.horoscopes.tarot.astrology.zodaic.util.HorosDateProvider;
import horoscope.horoscopes.tarot.astrology.zodaic.util.HorosLoveDataProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class HorosLoveDeailActivity extends Activity {

    /**
     * The selected day label, one of the three below; it prefixes every cache key and is compared
     * with a download's day before its text is shown.
     */
    private String dateString;

    /**
     * Today's date as yyyyMMdd; stored as "LoveDate" on each successful download and compared in
     * onCreate to drop cached texts from an earlier day.
     */
    private String date;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

    /**
     * The three day labels are matched with equals in GetDataThread.run and also form cache keys,
     * e.g. "Today" + "Leo" gives key "TodayLeo".
     */
    private String yesDateString = "Yestoday";

    private String todDateString = "Today";

    private String tomDateString = "Tomorrow";

    private Button button;

    private TextView horos_textView;

    private TextView horos_dateView;

    private TextView textView;

    private TextView aliasTextView;

    private TextView rangTextView;

    private TextView dailyTextView;

    private TextView weeklyTextView;

    private TextView monthlyTextView;

    private TextView loveDescription;
    
    private TextView loveMatchTextView;

    private ScrollView scrollView2;

    private ProgressDialog dialog;

    private ProgressDialog progressDialog;

    /**
     * Preference file "HoroscopeActivity", holding "LoveDate" and one text per day label and sign.
     */
    private SharedPreferences preferences;

    private String constellation;

    private ImageView imageView;

    private String loveMatch;

    private Context context;

    /**
     * Sign names currently in the two match slots; leftHoros starts as the intent sign, rightHoros
     * stays null until the right slot is first filled.
     */
    private String leftHoros;
    private String rightHoros;

    private ImageButton backButton;

    private Animation slideRightIn;

    private Animation slideRightOut;

    private Animation slideLeftIn;

    private Animation slideLeftOut;

    private ViewFlipper viewFlipper;

    private ImageView leftImageView;

    private ImageView rightImageView;

    /**
     * The twelve sign pickers, indexed 0 to 11 in the same order as the signb ids and the names
     * set in onClickListener.
     */
    ImageView[] imageViews;

    private LinearLayout linearLayout;

    private ScrollView scrollView;

    /**
     * True while the left slot holds a sign; it starts filled with the intent sign.
     */
    private boolean leftStatus = true;

    /**
     * True while the right slot holds a sign; it starts empty with the placeholder image.
     */
    private boolean rightStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.horos_love_detail);
        context = this;
        setTitle(R.string.love);
        date = sdf.format(new Date());
        dateString = todDateString;
        // The extra must be one of the twelve capitalized names in hashMap, since get returns null
        // for any other key and unboxing that null into setBackgroundResource throws a
        // NullPointerException.
        leftHoros = constellation = getIntent().getStringExtra("constellation");
        Log.d("HorosDetailActivity", constellation);
        textView = (TextView) findViewById(R.id.textView);
        imageView = (ImageView) findViewById(R.id.horos_ImageView);
        imageView.setBackgroundResource(hashMap.get(constellation));
        horos_textView = (TextView) findViewById(R.id.horos_textView);
        horos_dateView = (TextView) findViewById(R.id.horos_dateView);
        loveDescription = (TextView) findViewById(R.id.love_description);
        horos_textView.setText(constellation + " Horoscope");
        String time = new SimpleDateFormat("E MM/dd/yyyy").format(new Date());
        horos_dateView.setText(time);
        aliasTextView = (TextView) findViewById(R.id.horos_alias);
        rangTextView = (TextView) findViewById(R.id.horos_range);
        // Runs off the main thread; its onPostExecute runs only after onCreate returns, by which
        // time every view it writes has been looked up.
        new ParseXml().execute();
        dailyTextView = (TextView) findViewById(R.id.horos_daily);
        weeklyTextView = (TextView) findViewById(R.id.horos_weekly);
        monthlyTextView = (TextView) findViewById(R.id.horos_monthly);
        // A missing "LoveDate" reads as "", which never equals a formatted date, so a first run
        // also clears; clear() drops every key in this file, so texts fetched on an earlier day
        // are downloaded again.
        preferences = getSharedPreferences("HoroscopeActivity", Context.MODE_PRIVATE);
        if (!date.equals(preferences.getString("LoveDate", ""))) {
            preferences.edit().clear().commit();
        }
        // Must follow the clearing above, or a stale text from an earlier day would be shown from
        // the cache.
        checkUpdate();// 检查当前所选日期是否有存储的信息，无则下载更新
        dailyTextView.setOnClickListener(buttonClickListener);
        weeklyTextView.setOnClickListener(buttonClickListener);
        monthlyTextView.setOnClickListener(buttonClickListener);

        button = (Button) findViewById(R.id.love_match);
        backButton = (ImageButton) findViewById(R.id.back_button);
        viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
        loveMatchTextView = (TextView) findViewById(R.id.loveMatch_textView);
        leftImageView = (ImageView) findViewById(R.id.leftImageView);
        rightImageView = (ImageView) findViewById(R.id.rightImageView);
        leftImageView.setBackgroundResource(hashMap.get(constellation));
        rightImageView.setBackgroundResource(R.drawable.signb_bg);
        leftImageView.setOnClickListener(imageViewClickListener);
        rightImageView.setOnClickListener(imageViewClickListener);
        
        slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        
        button.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        
        linearLayout = (LinearLayout) findViewById(R.id.horosLove_linearLayout);
        scrollView = (ScrollView) findViewById(R.id.horosLove_scrollView);
        
        scrollView2 = (ScrollView) findViewById(R.id.scroll_view);
        // Filled in index order so that imageViews[i] matches the i set for the same id in
        // onClickListener.
        imageViews  =  new ImageView[12];
        imageViews[0] = (ImageView) findViewById(R.id.signb0);
        imageViews[1] = (ImageView) findViewById(R.id.signb1);
        imageViews[2] = (ImageView) findViewById(R.id.signb2);
        imageViews[3] = (ImageView) findViewById(R.id.signb3);
        imageViews[4] = (ImageView) findViewById(R.id.signb4);
        imageViews[5] = (ImageView) findViewById(R.id.signb5);
        imageViews[6] = (ImageView) findViewById(R.id.signb6);
        imageViews[7] = (ImageView) findViewById(R.id.signb7);
        imageViews[8] = (ImageView) findViewById(R.id.signb8);
        imageViews[9] = (ImageView) findViewById(R.id.signb9);
        imageViews[10] = (ImageView) findViewById(R.id.signb10);
        imageViews[11] = (ImageView) findViewById(R.id.signb11);
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setOnClickListener(onClickListener);
        }
        
        textView.setOnLongClickListener(longClickListener);
        loveDescription.setOnLongClickListener(longClickListener);
        loveMatchTextView.setOnLongClickListener(longClickListener);
    }

    /**
     * The dialog is cancelable (last argument true). It is assigned before the thread is built,
     * because GetDataThread's field initializers copy dialog and dateString while running on the
     * main thread.
     */
    private void getData() {
        dialog = ProgressDialog.show(this, "", "Loading,please wait..", false, true);// loading窗口等待,并可以手动取消
        new GetDataThread().start();
    }

    /**
     * An empty string means nothing is cached for this day and sign, e.g. key "TomorrowAries", so
     * a download starts; otherwise the cached text is shown at once.
     */
    private void checkUpdate() {
        String temp = preferences.getString(dateString + constellation, "");
        if (temp.equals("")) {
            getData();
        } else {
            textView.setText(temp);
        }
    }

    /**
     * Flips between the horoscope page and the match page, setting the slide animations before
     * each flip; the back_button case falls through to default, which only breaks.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.love_match:
                    viewFlipper.setInAnimation(slideLeftIn);
                    viewFlipper.setOutAnimation(slideLeftOut);
                    viewFlipper.showNext();
                    break;
                case R.id.back_button:
                    viewFlipper.setInAnimation(slideRightIn);
                    viewFlipper.setOutAnimation(slideRightOut);
                    viewFlipper.showPrevious();

                default:
                    break;
            }
        }
    };

    /**
     * The three views select, in order, the yesterday, today and tomorrow labels, swap their
     * selected and unselected backgrounds, then show the cached text or download it for that day.
     */
    private OnClickListener buttonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.horos_daily:
                    dateString = yesDateString;
                    dailyTextView.setBackgroundResource(R.drawable.yes_select);
                    weeklyTextView.setBackgroundResource(R.drawable.today_unselect);
                    monthlyTextView.setBackgroundResource(R.drawable.tom_unselect);
                    checkUpdate();
                    break;
                case R.id.horos_weekly:
                    dateString = todDateString;
                    dailyTextView.setBackgroundResource(R.drawable.yes_unselect);
                    weeklyTextView.setBackgroundResource(R.drawable.today_select);
                    monthlyTextView.setBackgroundResource(R.drawable.tom_unselect);
                    checkUpdate();
                    break;
                case R.id.horos_monthly:
                    dateString = tomDateString;
                    dailyTextView.setBackgroundResource(R.drawable.yes_unselect);
                    weeklyTextView.setBackgroundResource(R.drawable.today_unselect);
                    monthlyTextView.setBackgroundResource(R.drawable.tom_select);
                    checkUpdate();
                    break;
                default:
                    break;
            }
            scrollView2.scrollTo(0, 0); // 切换日期时滚动到顶部
        }
    };

    /**
     * A download or match still running posts to its handler after this. Their dialogs go with the
     * window, so that the handlers find them closed and show nothing on a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Item ids 1 to 3 set here are the cases handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "Share").setIcon(R.drawable.share);
        menu.add(0, 2, 1, R.string.switchActivity).setIcon(R.drawable.ico_chang);
        menu.add(0, 3, 2, R.string.story).setIcon(R.drawable.feedback);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Share only shows an informational dialog; nothing is sent from this item.
            case 1:
                new AlertDialog.Builder(context).setTitle(R.string.share).setMessage(
                        R.string.share_info).setPositiveButton(R.string.confirm, null).show();
                break;
            case 2:
                Intent switchIntent = new Intent(this, SwitchActivity.class);
                startActivity(switchIntent);
                break;
            case 3:
                // Opens the web page in whatever app handles ACTION_VIEW for this URI.
                Uri uri = Uri.parse("http://bit.ly/7ifUFs");
                Intent intentFeed = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intentFeed);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Once its dialog is cancelled, the user can pick another day and start a second download;
     * each thread keeps its own day and dialog, so a late result is filed under the right key.
     */
    private class GetDataThread extends Thread {
        // The day and the progress dialog of this download, taken on the main thread in getData
        private final String day = dateString;
        private final ProgressDialog loading = dialog;
        private String loveString;

        public void run() {
            if (day.equals(yesDateString)) {
                Log.d("HorosDetailActivity", yesDateString);
                loveString = HorosLoveDataProvider.getYestady(constellation);
            } else if (day.equals(todDateString)) {
                Log.d("HorosDetailActivity", todDateString);
                loveString = HorosLoveDataProvider.getToday(constellation);
            } else if (day.equals(tomDateString)) {
                Log.d("HorosDetailActivity", tomDateString);
                loveString = HorosLoveDataProvider.getTomorrow(constellation);
            }
            // loveString is assigned on this worker thread and read in handler on the main thread,
            // which this thread is posted to. If day matches none of the three labels, it stays null.
            handler.obtainMessage(0, this).sendToTarget();
        }
    }

    /**
     * Loads the sign's alias, date range and description through HorosDateProvider, using the
     * lowercased sign name.
     */
    private class ParseXml extends AsyncTask<Void, Void, Horos> {

        @Override
        protected Horos doInBackground(Void... params) {
            return HorosDateProvider.getHoros(context, constellation.toLowerCase());
        }

        @Override
        protected void onPostExecute(Horos result) {
            // Expects a non-null Horos; the range is shown as "(" + start + " to " + end + ")".
            rangTextView.setText("(" + result.getStartDate() + " to " + result.getEndDate() + ")");
            aliasTextView.setText(result.getAlias());
            loveDescription.setText(result.getDescription());
            super.onPostExecute(result);
        }
    }

    /**
     * Runs on the main thread, which created it, so it can touch views and the dialog the download
     * thread carried.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null result means the fetch failed. The alert is shown only if its loading dialog
            // is still up, so a user who cancelled the dialog gets no error popup.
            GetDataThread data = (GetDataThread) msg.obj;
            if (data.loveString == null) {
                if (data.loading.isShowing()) {
                    data.loading.dismiss();
                    new AlertDialog.Builder(context).setTitle(R.string.warnning).setMessage(
                            R.string.network_error_info).setPositiveButton(R.string.confirm, null)
                            .show();
                }
            } else {
                // On success the dialog is dismissed even if the user already cancelled it.
                data.loading.dismiss();
                SharedPreferences.Editor editor = preferences.edit();
                // Writing today's date with each text keeps the cache valid for the rest of the
                // day and marks it stale in onCreate from the next day on.
                editor.putString("LoveDate", date);
                // The key uses the day that the download was started for. The text is shown only
                // while that day is still selected.
                editor.putString(data.day + constellation, data.loveString);
                if (data.day.equals(dateString)) {
                    textView.setText(data.loveString);
                }
                editor.commit();
            }
        }
    };

    /**
     * i and temp are fields of this listener, kept between clicks; only the twelve picker views
     * register it, so every click sets both.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        int i = 0;

        String temp = null;

        @Override
        public void onClick(View v) {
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
            // Scales the tapped picker from half to full size around its centre over 500 ms as
            // visual feedback.
            ScaleAnimation scale = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(500);
            imageViews[i].startAnimation(scale);
            // Fills the left slot first if empty, else the right one; if both are already full, no
            // slot changes and the block below reruns the match for the current pair.
            if (!leftStatus) {
                leftImageView.setBackgroundResource(hashMap.get(temp));
                leftHoros = temp;
                leftStatus = true;
                AlphaAnimation alpha = new AlphaAnimation(0.0f,1.0f);
                alpha.setDuration(1000);
                leftImageView.startAnimation(alpha);
            } else if (!rightStatus) {
                rightImageView.setBackgroundResource(hashMap.get(temp));
                rightHoros = temp;
                rightStatus = true;
                AlphaAnimation alpha = new AlphaAnimation(0.0f,1.0f);
                alpha.setDuration(1000);
                rightImageView.startAnimation(alpha);
            }
            // Both slots hold a name at this point, so handler2 can lowercase leftHoros and
            // rightHoros; the 1000 ms delay keeps the loading dialog on screen before the lookup.
            if (leftStatus && rightStatus) {
                progressDialog = ProgressDialog.show(context,"","Loading,please wait..",false,true);
                handler2.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Tapping a filled slot empties it back to the placeholder image and clears its status; the
     * rightImageView case falls through to default, which only breaks.
     */
    private OnClickListener imageViewClickListener = new OnClickListener() {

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

                default:
                    break;
            }
            // With either slot empty, the sign picker is shown again and the match result is
            // hidden until both slots are filled.
            if (!leftStatus || !rightStatus) {
                linearLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Runs on the main thread after the delayed message. It closes the dialog, shows the result
     * area and reads the match for the pair through HorosLoveDataProvider.getLoveMatch.
     */
    private Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.dismiss();
            linearLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            loveMatch = HorosLoveDataProvider.getLoveMatch(context,leftHoros.toLowerCase(),rightHoros.toLowerCase());
            loveMatchTextView.setText(loveMatch);
        }
    };
    /**
     * Long-pressing the day text, the sign description or the match text shares that view's text
     * as plain text through a chooser.
     */
    private OnLongClickListener longClickListener = new OnLongClickListener() {
        
        @Override
        public boolean onLongClick(View v) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TITLE, "Horoscopes");
            switch (v.getId()) {
                case R.id.textView:
                    shareIntent.putExtra(Intent.EXTRA_TEXT, textView.getText());
                    break;
                case R.id.love_description:
                    shareIntent.putExtra(Intent.EXTRA_TEXT, loveDescription.getText());
                    break;
                case R.id.loveMatch_textView:
                    shareIntent.putExtra(Intent.EXTRA_TEXT, loveMatchTextView.getText());
                    break;
                default:
                    break;
            }
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Horoscopes");
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "Choose a client to send:"));
            // Returning false reports the long click as not consumed.
            return false;
        }
    };
    
    /**
     * Maps the twelve capitalized sign names to their signb drawables, numbered as the picker ids,
     * e.g. "Aries" to signb0 and "Pisces" to signb11; lookups are case-sensitive, so names stay
     * capitalized here while lowercased copies go to the providers.
     */
    public static final HashMap<String, Integer> hashMap;
    static {
        hashMap = new HashMap<String, Integer>();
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
    
}

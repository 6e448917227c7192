/*
 * Shows an unlock screen and checks a drawn pattern against the one saved in preferences. It
 * reuses the setter's layout, hides the setter's buttons, fills in date and time labels and loads
 * a background image from external storage. The grid reports a finished pattern through
 * onPatternDetected, which turns the cells into a sequence string and hands it to check. On a
 * match, check returns RESULT_OK and finishes the activity. Otherwise it shows a tip and clears
 * the grid. Subclasses swap the layout and background file through the protected constructor and
 * attach their own listener type by overriding listen.
 */
package com.viyu.lockpattern;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.lock.pattern.lock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lock theme 8's unlock screen. The right pattern gives RESULT_OK and finishes; a wrong one shows a
 * tip and clears the pattern. With "invisiblePattern" on, the drawn path is not shown.
 */
public class VerifyLockPatternActivity extends Activity implements LockPatternView.OnPatternListener {

    /**
     * Fixed at construction, so onCreate always inflates this layout and loads this background
     * file.
     */
    private final int layout;
    private final String fileName;
    private PatternGridView<?> mLockPatternView;
    private TextView mTip;

    /**
     * Android creates activities through a public no-argument constructor, and this one fixes
     * theme 8's layout and background file.
     */
    public VerifyLockPatternActivity() {
        this(R.layout.activity_set_lockpattern, "lock8_bg.jpg");
    }

    /** For theme 9's screen, which differs only in layout, background file and pattern view. */
    protected VerifyLockPatternActivity(int layout, String fileName) {
        this.layout = layout;
        this.fileName = fileName;
    }

    /**
     * Called from onCreate before the grid is used, and the cast here fails unless a subclass
     * whose layout holds another grid type overrides this method.
     */
    protected void listen(View patternView) {
        ((LockPatternView) patternView).setOnPatternListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        mLockPatternView = (PatternGridView<?>) findViewById(R.id.lock_pattern_view);
        listen(mLockPatternView);
        // The "invisiblePattern" preference defaults to false, so the path is drawn unless the
        // user has turned stealth on.
        mLockPatternView.setInStealthMode(PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("invisiblePattern", false));

        // The layout also carries the setter's buttons, and hiding them leaves only the grid and
        // the tip to act on.
        int[] setterButtons = {R.id.next, R.id.process_btn, R.id.cancel_btn, R.id.reset, R.id.gallery, R.id.retry};
        for (int id : setterButtons) {
            findViewById(id).setVisibility(View.GONE);
        }
        mTip = (TextView) findViewById(R.id.tip_textview);
        mTip.setText("Draw your unlock pattern");

        // A single instant feeds all three labels so that they agree; with "hh" and "aa", 21:05
        // shows as "09:05" and "PM".
        Date now = Calendar.getInstance().getTime();
        ((TextView) findViewById(R.id.rnd_theme_txt_date)).setText(new SimpleDateFormat("EEE, MMMM dd", Locale.getDefault()).format(now));
        ((TextView) findViewById(R.id.rnd_theme_txt_time)).setText(new SimpleDateFormat("hh:mm").format(now));
        ((TextView) findViewById(R.id.rnd_theme_txt_AM_PM)).setText(new SimpleDateFormat("aa").format(now));

        LinearLayout rl = (LinearLayout) findViewById(R.id.rl);
        // BitmapFactory.decodeFile yields null when the file is missing or can't be decoded.
        rl.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(
                Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background/" + fileName)));
    }

    public void onPatternStart() {
    }

    public void onPatternCleared() {
    }

    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    /**
     * The cell list is turned into the same string form that loadFromPreferences returns, so the
     * two can be compared with equals.
     */
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        check(LockPatternUtils.convertToSequence(pattern));
    }

    /**
     * With no pattern saved, loadFromPreferences's null makes every attempt count as wrong.
     */
    protected void check(String drawn) {
        String saved = LockPatternUtils.loadFromPreferences(this);
        if (saved != null && saved.equals(drawn)) {
            setResult(RESULT_OK);
            finish();
        } else {
            mTip.setText("Wrong pattern, try again");
            // Clearing the grid lets the user draw again at once, and the activity stays open.
            mLockPatternView.clearPattern();
        }
    }
}

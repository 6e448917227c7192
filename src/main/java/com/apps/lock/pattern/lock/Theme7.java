/*
 * Runs a four-digit PIN lock screen whose keypad keys are tiles cut from one background picture,
 * with a blurred copy of that picture behind them. onCreate reads the intent flags and saved
 * preferences, binds the views, and splits the background into 18 tiles through splitImage. It
 * then trims and applies the tiles and blurs the full image for the root layout. Each digit press
 * goes through btnClickListener, which appends to password, refreshes the dots with InsertDot and
 * hands off to reset, selectpass, passconfirm or exitActivity, chosen by the isfromchange_pass,
 * oldpass and newpass flags. The views and the background bitmap are static so that setImageLinear
 * can redraw the theme after the bundled picture is restored, which requires onCreate to have run
 * first.
 */
package com.apps.lock.pattern.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import applock.suport.act.MyAppLockService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import utils.ThemeModel;

/**
 * Acts as click listener only for the backspace and clear tiles (textView12 and textView16); the
 * digit tiles use btnClickListener instead.
 */
public class Theme7 extends Activity implements android.view.View.OnClickListener {
    public static boolean isBlack = true;
    public static ImageView image;
    /**
     * Set to 1 just before CameraView is started after repeated wrong PINs in exitActivity.
     */
    public static int cameraID = 0;
    /**
     * Both are bound to the same layout id in onCreate, so a background set through either one
     * replaces the other.
     */
    static LinearLayout rootLayout, backgroundLayout;
    /**
     * Full background picture that splitImage cuts into tiles and blurImage blurs; it is loaded
     * from the file at name, or from the bundled asset when that file cannot be decoded.
     */
    static Bitmap DefaultBitmap;
    /**
     * Absolute path of the saved background JPEG under the app's external data folder; the reset
     * button writes there and setImageLinear decodes it again.
     */
    static String name;
    /**
     * The 18 keypad tiles in the same row-major order as the chunk list, three per row over six
     * rows; ten of them carry digits and two act as backspace and clear.
     */
    static TextView digitView1, digitView2, digitView3, digitView4, digitView5,
            digitView6, digitView7, digitView8, digitView9, digitView10,
            digitView11, digitView12, digitView13, digitView14, digitView15,
            digitView16, digitView17, digitView18;
    /**
     * isnewtheme is preview mode, where the keypad is ignored and the apply, reset and gallery
     * controls are shown; isfromreset makes any four digits become the new password in
     * exitActivity.
     */
    boolean isAnswered, isnewtheme, isPhoto, isfromreset;
    View dotsLayout;
    ToggleButton dotToggle1, dotToggle2, dotToggle3, dotToggle4;
    private LinearLayout ll_date;
    EditText mEdtxtPassword;
    Typeface face;
    SoundPool sp;
    int snap, screenHeight, screenWidth;
    /**
     * oldpass and newpass mark the creation stages: oldpass waits for the first entry and newpass
     * for its confirmation; with both false and isfromchange_pass false, entries are checked for
     * unlock.
     */
    boolean firstTime, oldpass, newpass, confirmpass, loaded;
    Context context;
    private TextView mTextDate, mTextTime, mTextTime_AM_PM;
    TextView title;
    /**
     * pass holds the stored password read from preferences; temp_pass holds the first entry while
     * it waits to be confirmed.
     */
    String pass, temp_pass;
    Animation shake;
    boolean doOpenAct;
    Button galleryButton;
    SharedPreferences mSharedPreference;
    SharedPreferences.Editor mEditor;
    ImageView Apply, reset, gallery;
    /**
     * Counts wrong unlock attempts and goes back to zero when CameraView is launched.
     */
    int failCount = 0;
    File backgroundFile;
    private ImageButton imgClearPwd, imgDeletePwd;
    /**
     * True when the stored password has three characters or fewer, which includes the preference
     * fallback, so an unlock entry is then handed on as a new password.
     */
    private boolean wasNotSet;
    private final int RESULT_LOAD_IMAGE = 200;
    /**
     * Digits typed so far; InsertDot reads its length, and every stage handler waits until the
     * mirrored text field holds exactly 4 characters.
     */
    String password = "";
    /**
     * One entry per typed digit, kept in step with password; the clear and backspace keys only act
     * when it is not empty.
     */
    ArrayList<String> tmp = new ArrayList<String>();
    /**
     * Starts true and is overwritten only when the launching intent carries extras, so an intent
     * without extras begins by asking for the old password.
     */
    boolean isfromchange_pass = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme7);
        Intent it = getIntent();
        // The flags are read only when extras exist; otherwise the field defaults above stay in
        // force.
        if (it.getExtras() != null) {
            isAnswered = it.getBooleanExtra("isAnswered", false);
            doOpenAct = it.getBooleanExtra("doOpenAct", true);
            isnewtheme = it.getBooleanExtra("isnewtheme", false);
            isfromreset = it.getBooleanExtra("theme_7", false);
            isfromchange_pass = it.getBooleanExtra(
                    "isfromchange_pass", false);
        }
        AssetManager asset = this.getAssets();
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        mEditor = mSharedPreference.edit();
        // Snapshot setting: exitActivity opens the camera only when this reads 0, and the fallback
        // is 1.
        snap = mSharedPreference.getInt("snapshotss", 1);
        TextView titleView = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);
        face = Typeface.createFromAsset(asset, "fonts/AvenirLTStd-Medium.otf");

        Apply = (ImageView) findViewById(R.id.apply);
        ImageView setting = (ImageView) findViewById(R.id.setting);
        reset = (ImageView) findViewById(R.id.reset);
        gallery = (ImageView) findViewById(R.id.gallery);
        backgroundLayout = (LinearLayout) findViewById(R.id.rl);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);

        mTextTime = (TextView) findViewById(R.id.rnd_theme_txt_time);
        mTextTime_AM_PM = (TextView) findViewById(R.id.rnd_theme_txt_AM_PM);
        mTextDate = (TextView) findViewById(R.id.rnd_theme_txt_date);
        title = (TextView) findViewById(R.id.rnd_theme_textview_titlelock);
        title.setTypeface(face);
        mTextTime.setTypeface(face);
        mTextDate.setTypeface(face);
        mTextTime_AM_PM.setTypeface(face);
        // Preview mode disables settings and shows the theme controls; btnClickListener also
        // ignores digit keys in this mode.
        if (isnewtheme) {
            setting.setEnabled(false);
            Apply.setVisibility(View.VISIBLE);
            reset.setVisibility(View.VISIBLE);
            gallery.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }
        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(Theme7.this,
                        ForgateAndResetPassword.class);
                startActivity(i);
                finish();
            }
        });
        // The settings entry is hidden during the old-password check, so that flow cannot jump to
        // the reset screen.
        if (getIntent().hasExtra("isfromchange_pass")
                && getIntent().getExtras().getBoolean("isfromchange_pass")) {
            setting.setVisibility(View.GONE);
        }

        // The date shows the abbreviated day name, full month name and two-digit day in the device
        // locale; the time uses a 12-hour clock such as 07:05, with the AM/PM marker in its own
        // view.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "EEE, MMMM dd", Locale.getDefault());
        String formatted = simpleDateFormat.format(Calendar.getInstance()
                .getTime());
        mTextDate.setText(formatted);
        Calendar cTime = Calendar.getInstance();
        String timeformat = new SimpleDateFormat("hh:mm").format(cTime
                .getTime());
        String timeAM_PM = new SimpleDateFormat("aa").format(cTime.getTime());
        mTextTime.setText(timeformat);
        mTextTime_AM_PM.setText(timeAM_PM);

        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();
        mEdtxtPassword = (EditText) findViewById(R.id.lock_editText1);
        // Disabled so that text only arrives through the keypad handlers, which copy password into
        // it.
        mEdtxtPassword.setEnabled(false);
        // The clock and date are hidden while the old password is requested.
        if (isfromchange_pass) {
            title.setText("Please Enter Old Password");
            mTextTime.setVisibility(View.INVISIBLE);
            mTextTime_AM_PM.setVisibility(View.INVISIBLE);
            mTextDate.setVisibility(View.INVISIBLE);
        }
        rootLayout = (LinearLayout) findViewById(R.id.rl);
        digitView1 = (TextView) findViewById(R.id.textView1);
        digitView2 = (TextView) findViewById(R.id.textView2);
        digitView3 = (TextView) findViewById(R.id.textView3);
        digitView4 = (TextView) findViewById(R.id.textView4);
        digitView5 = (TextView) findViewById(R.id.textView5);
        digitView6 = (TextView) findViewById(R.id.textView6);
        digitView7 = (TextView) findViewById(R.id.textView7);
        digitView8 = (TextView) findViewById(R.id.textView8);
        digitView9 = (TextView) findViewById(R.id.textView9);
        digitView10 = (TextView) findViewById(R.id.textView10);
        digitView11 = (TextView) findViewById(R.id.textView11);
        digitView12 = (TextView) findViewById(R.id.textView12);
        digitView13 = (TextView) findViewById(R.id.textView13);
        digitView14 = (TextView) findViewById(R.id.textView14);
        digitView15 = (TextView) findViewById(R.id.textView15);
        digitView16 = (TextView) findViewById(R.id.textView16);
        digitView17 = (TextView) findViewById(R.id.textView17);
        digitView18 = (TextView) findViewById(R.id.textView18);

        digitView1.setTypeface(face);
        digitView2.setTypeface(face);
        digitView3.setTypeface(face);
        digitView4.setTypeface(face);
        digitView5.setTypeface(face);
        digitView6.setTypeface(face);
        digitView7.setTypeface(face);
        digitView8.setTypeface(face);
        digitView9.setTypeface(face);
        digitView10.setTypeface(face);
        digitView11.setTypeface(face);
        digitView12.setTypeface(face);
        digitView13.setTypeface(face);
        digitView14.setTypeface(face);
        digitView15.setTypeface(face);
        digitView16.setTypeface(face);
        digitView17.setTypeface(face);
        digitView18.setTypeface(face);
        // Must run before firstTimePassword below, because that calls InsertDot, which needs the
        // dot toggles bound here.
        InitViewResources();

        // An empty stored password switches to creation mode and hides the settings entry.
        if (pass.equals("")) {
            firstTime = true;
            setting.setVisibility(View.GONE);
            firstTimePassword();
        }


        // The background step only prepares a Looper on the worker thread when it has none, and
        // returns null.
        new AsyncTask<Void, Void, Void>() {
            Bitmap bmp;

            @Override
            protected Void doInBackground(Void... params) {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();
        // Recomputed on every onCreate; the reset button writes its restored picture to this same
        // path.
        name = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background" + "/lock6_bg.jpg";
        DefaultBitmap = BitmapFactory.decodeFile(name);
        if (DefaultBitmap == null) { // lock6_bg.jpg is not copied yet
            // decodeFile yields null when the file is missing or unreadable, so the bundled
            // picture with index 6 is used instead.
            DefaultBitmap = BitmapHelper.decodeBundledBackground(this, 6, null);
        }
        // Records theme 6 in MyAppLockService only when doOpenAct is true; either way the activity
        // returns RESULT_OK and closes.
        Apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (doOpenAct) {
                    MyAppLockService.theme_no = 6;
                    overridePendingTransition(0, 0);
                    setResult(RESULT_OK);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        // Restores the bundled picture. It reads the seventh entry of the assets background folder
        // and decodes it subsampled to the screen size less 100 pixels of height. It then writes
        // the result as a JPEG at quality 70 over the saved background file and redraws through
        // setImageLinear.
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                try {
                    File f = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Background" +
                            "/lock6_bg.jpg");
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int h = metrics.heightPixels;
                    int w = metrics.widthPixels;
                    BitmapFactory.Options opts1 = new BitmapFactory.Options();
                    opts1.inJustDecodeBounds = false;
                    BitmapHelper.decodeBundledBackground(Theme7.this, 6, opts1);
                    // The target passed is the screen width and the height minus 100; on a
                    // 1080x1920 screen that is 1080x1820.
                    opts1.inSampleSize = BitmapHelper.calculateInSampleSize(
                            opts1, w, h - 100);
                    opts1.inJustDecodeBounds = false;
                    // Index 6 depends on the order in which AssetManager lists the background
                    // folder; with fewer than seven entries the array access throws.
                    InputStream in = getAssets()
                                            .open("background/"
                                                    + getAssets().list(
                                                    "background")[6]);
                    Bitmap bmp = BitmapFactory
                            .decodeStream(in,
                                    new Rect(0, 0, 0, 0), opts1);
                    in.close();
                    // The parent folders are created first because FileOutputStream fails when the
                    // directory does not exist.
                    f.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(f);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.close();
                    setImageLinear(bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // The picked image comes back through onActivityResult with request code 1000.
        gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 1000);
            }
        });

        // splitImage stores its tiles in Util.chunkedImages2 rather than returning them, so it
        // must run before that list is read.
        splitImage();
        // Chunk i goes to digitView i+1, so indices 0 to 2 fill the top row of tiles and 15 to 17
        // the bottom row.
        ArrayList<Bitmap> imageChunks = Util.chunkedImages2;
        BitmapDrawable bd1 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(0)));
        digitView1.setBackgroundDrawable(bd1);
        BitmapDrawable bd2 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(1)));
        digitView2.setBackgroundDrawable(bd2);
        BitmapDrawable bd3 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(2)));
        digitView3.setBackgroundDrawable(bd3);
        BitmapDrawable bd4 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(3)));
        digitView4.setBackgroundDrawable(bd4);
        BitmapDrawable bd5 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(4)));
        digitView5.setBackgroundDrawable(bd5);
        BitmapDrawable bd6 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(5)));
        digitView6.setBackgroundDrawable(bd6);
        BitmapDrawable bd7 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(6)));
        digitView7.setBackgroundDrawable(bd7);
        BitmapDrawable bd8 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(7)));
        digitView8.setBackgroundDrawable(bd8);
        BitmapDrawable bd9 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(8)));
        digitView9.setBackgroundDrawable(bd9);
        BitmapDrawable bd10 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(9)));
        digitView10.setBackgroundDrawable(bd10);
        BitmapDrawable bd11 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(10)));
        digitView11.setBackgroundDrawable(bd11);
        BitmapDrawable bd12 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(11)));
        digitView12.setBackgroundDrawable(bd12);
        BitmapDrawable bd13 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(12)));
        digitView13.setBackgroundDrawable(bd13);
        BitmapDrawable bd14 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(13)));
        digitView14.setBackgroundDrawable(bd14);
        BitmapDrawable bd15 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(14)));
        digitView15.setBackgroundDrawable(bd15);
        BitmapDrawable bd16 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(15)));
        digitView16.setBackgroundDrawable(bd16);
        BitmapDrawable bd17 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(16)));
        digitView17.setBackgroundDrawable(bd17);
        BitmapDrawable bd18 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(17)));
        digitView18.setBackgroundDrawable(bd18);

        // The backdrop uses a blurred copy of the full image, while the tiles above use the sharp
        // image.
        BitmapDrawable bdBackground = new BitmapDrawable(blurImage(DefaultBitmap));
        rootLayout.setBackgroundDrawable(bdBackground);


    }

    /**
     * Clears the entry and dots and enters the first creation stage by setting oldpass and
     * clearing isfromchange_pass; the selectpass call at the end does nothing yet, because the
     * entry is empty.
     */
    private void firstTimePassword() {
        password = "";
        mEdtxtPassword.setText("");
        tmp.clear();
        InsertDot();
        oldpass = true;
        isfromchange_pass = false;
        title.setText("Create a passcode to lock apps");
        selectpass();
    }

    /**
     * Digit key handler. Ten tiles map to digits in a non-sequential layout, for example
     * textView14 is 0 and textView7 is 1. After appending, the flags pick exactly one stage:
     * isfromchange_pass checks the old password, oldpass captures a new one, newpass confirms it,
     * and otherwise the entry is checked for unlock.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // In preview mode a tap adds nothing and runs no stage handler.
            if (!isnewtheme) {
                switch (v.getId()) {
                    case R.id.textView14:
                        password += "0";
                        tmp.add("0");
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView7:
                        tmp.add("1");
                        password += "1";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView5:
                        tmp.add("2");
                        password += "2";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView3:
                        tmp.add("3");
                        password += "3";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView10:
                        tmp.add("4");
                        password += "4";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView8:
                        tmp.add("5");
                        password += "5";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView6:
                        tmp.add("6");
                        password += "6";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView13:
                        tmp.add("7");
                        password += "7";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView11:
                        tmp.add("8");
                        password += "8";
                        mEdtxtPassword.setText(password);
                        break;
                    case R.id.textView9:
                        tmp.add("9");
                        password += "9";
                        mEdtxtPassword.setText(password);
                        break;

                    // An unmapped id adds nothing, but the stage handler below still runs with the
                    // unchanged entry.
                    default:
                        break;
                }
                // Dots are refreshed before the stage handler, which may clear the entry and
                // refresh them again.
                InsertDot();
                if (isfromchange_pass) {
                    reset();
                } else if (oldpass) {
                    selectpass();
                } else if (newpass) {
                    passconfirm();
                } else
                    exitActivity();
            }
        }
    };

    /**
     * Rereads the stored password and wires the keypad: ten digit tiles go to btnClickListener,
     * and textView12 and textView16 go to this activity's onClick. The remaining six tiles get no
     * listener. It also binds the four dot toggles and loads the shake animation.
     */
    private void InitViewResources() {
        pass = mSharedPreference.getString("password", "123");
        mEditor = mSharedPreference.edit();
        // A stored four-digit PIN has length 4 and leaves wasNotSet false; the three-character
        // fallback sets it.
        if (pass.length() <= 3) {
            wasNotSet = true;
        }

        digitView3.setOnClickListener(btnClickListener);
        digitView12.setOnClickListener(this);
        digitView16.setOnClickListener(this);
        digitView5.setOnClickListener(btnClickListener);
        digitView6.setOnClickListener(btnClickListener);
        digitView7.setOnClickListener(btnClickListener);
        digitView8.setOnClickListener(btnClickListener);
        digitView9.setOnClickListener(btnClickListener);
        digitView10.setOnClickListener(btnClickListener);
        digitView14.setOnClickListener(btnClickListener);
        digitView13.setOnClickListener(btnClickListener);
        digitView11.setOnClickListener(btnClickListener);

        dotToggle1 = (ToggleButton) findViewById(R.id.tb1);
        dotToggle2 = (ToggleButton) findViewById(R.id.tb2);
        dotToggle3 = (ToggleButton) findViewById(R.id.tb3);
        dotToggle4 = (ToggleButton) findViewById(R.id.tb4);
        dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        // When the shake ends, InsertDot runs so the dots show the entry that was cleared before
        // the shake began; reset, passconfirm and exitActivity rely on this instead of calling
        // InsertDot themselves.
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                InsertDot();
            }
        });
    }

    /**
     * Old-password check in the change flow. On a match the entry is cleared and oldpass is set,
     * so the next four digits go to selectpass as the new password. On a mismatch the entry is
     * cleared and the dots shake, leaving the flow on this step.
     */
    private void reset() {
        if (mEdtxtPassword.getText().length() == 4) {
            if (mEdtxtPassword.getText().toString().equals(pass)) {
                password = "";
                mEdtxtPassword.setText("");
                tmp.clear();
                InsertDot();
                oldpass = true;
                isfromchange_pass = false;
                title.setText("Please Enter New Password");
            } else {
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                dotsLayout.startAnimation(shake);
            }

        }
    }

    /**
     * First stage of creating a password: once four digits are in, they are kept in temp_pass, and
     * the flow moves to confirmation by clearing oldpass and setting newpass.
     */
    private void selectpass() {
        if (mEdtxtPassword.getText().length() == 4) {
            temp_pass = mEdtxtPassword.getText().toString();
            password = "";
            mEdtxtPassword.setText("");
            tmp.clear();
            InsertDot();
            oldpass = false;
            newpass = true;
            title.setText("Please Confirm Passowrd");
            newpass = true;
        }
    }

    /**
     * Confirmation stage. A match hands the PIN to QuestionActivity in the pwd extra, together
     * with doOpenAct, and closes this screen; nothing is written to preferences here. A mismatch
     * keeps temp_pass and newpass, so only the confirmation has to be retyped.
     */
    private void passconfirm() {
        if (mEdtxtPassword.getText().length() == 4) {
            if (mEdtxtPassword.getText().toString().equals(temp_pass)) {
                Intent itQue = new Intent(Theme7.this,
                        QuestionActivity.class);
                itQue.putExtra("pwd", mEdtxtPassword.getText().toString()
                        .trim());
                itQue.putExtra("doOpenAct", doOpenAct);
                startActivity(itQue);
                finish();

            } else {
                Toast.makeText(getApplicationContext(),
                        "Password is Not Match", 2000).show();
                mEdtxtPassword.setText("");
                password = "";
                tmp.clear();
                dotsLayout.startAnimation(shake);
            }
        }
    }

    /**
     * Lights the first n of the four dot toggles for an entry of n digits; for example, "37"
     * lights dots 1 and 2. Any other length leaves the dots as they are.
     */
    void InsertDot() {
        switch (password.length()) {
            case 0:
                dotToggle1.setChecked(false);
                dotToggle2.setChecked(false);
                dotToggle3.setChecked(false);
                dotToggle4.setChecked(false);
                break;
            case 1:
                dotToggle1.setChecked(true);
                dotToggle2.setChecked(false);
                dotToggle3.setChecked(false);
                dotToggle4.setChecked(false);
                break;
            case 2:
                dotToggle1.setChecked(true);
                dotToggle2.setChecked(true);
                dotToggle3.setChecked(false);
                dotToggle4.setChecked(false);
                break;
            case 3:
                dotToggle1.setChecked(true);
                dotToggle2.setChecked(true);
                dotToggle3.setChecked(true);
                dotToggle4.setChecked(false);
                break;
            case 4:
                dotToggle1.setChecked(true);
                dotToggle2.setChecked(true);
                dotToggle3.setChecked(true);
                dotToggle4.setChecked(true);
                break;

            default:
                break;
        }
    }

    /**
     * Unlock stage, acting once four digits are entered. In order: with no stored password the PIN
     * goes to QuestionActivity and this screen stays open; reset mode stores the entry as the new
     * password; a match returns RESULT_OK; anything else counts as a failure.
     */
    private void exitActivity() {
        if (mEdtxtPassword.getText().length() == 4) {
            if (wasNotSet) {    // no password stored yet
                Intent itQue = new Intent(Theme7.this,
                        QuestionActivity.class);
                itQue.putExtra("pwd", mEdtxtPassword.getText().toString()
                        .trim());
                itQue.putExtra("doOpenAct", doOpenAct);
                startActivity(itQue);
            } else {
                // Reset mode accepts any four digits: they are saved with the default and pin
                // flags, the main screen opens and a toast shows the new PIN.
                if (isfromreset) {
                    pass = mEdtxtPassword.getText().toString();
                    startActivity(new Intent(getApplicationContext(),
                            MainScreenActivity.class));
                    overridePendingTransition(0, 0);
                    setResult(RESULT_OK);
                    mEditor.putString("password", pass);
                    mEditor.putBoolean("default", true);
                    mEditor.putBoolean("pin", true);
                    mEditor.commit();
                    Toast.makeText(getApplicationContext(),
                            "Your Password Reset To" + pass, 2000).show();
                    finish();
                    return;
                }
                if (mEdtxtPassword.getText().toString().equals(pass)) {
                    // MainScreenActivity opens only when doOpenAct is true; otherwise the caller
                    // just gets RESULT_OK and this screen closes.
                    if (doOpenAct) {
                        startActivity(new Intent(getApplicationContext(),
                                MainScreenActivity.class));
                        overridePendingTransition(0, 0);
                        setResult(RESULT_OK);
                    }
                    setResult(RESULT_OK);
                    finish();
                } else if (!mEdtxtPassword.getText().toString().equals(temp_pass)
                        && failCount >= 3 && snap == 0) {
                    // too many wrong attempts: take a snapshot
                    failCount = 0;
                    // With snap at 0, the fourth wrong entry in a row lands here: failures one to
                    // three raise failCount from 0 to 3 in the branch below, and the next one
                    // finds failCount >= 3. This activity finishes right after starting
                    // CameraView.
                    cameraID = 1;
                    Intent i = new Intent(Theme7.this, CameraView.class);
                    startActivityForResult(i, 999);
                    finish();
                } else {
                    // A wrong entry clears the field, shakes the dots and counts one more failure.
                    mEdtxtPassword.setText("");
                    password = "";
                    tmp.clear();
                    dotsLayout.startAnimation(shake);
                    failCount++;
                }
            }
        }
    }

    /**
     * Cuts DefaultBitmap into a grid of 6 rows by 3 columns, row by row, and publishes the list as
     * Util.chunkedImages2. For a 720x1280 image each tile is 240 wide and 213 high, and tiles
     * start at x 0, 240 and 480. The bottom 2 pixel rows (1280 - 6*213) are left out.
     */
    private static void splitImage() {
        ArrayList<Bitmap> chunkedImages = new ArrayList<Bitmap>();
        BitmapDrawable drawable = new BitmapDrawable(DefaultBitmap);
        Bitmap bitmap = drawable.getBitmap();
        // Scaling to its own width and height yields a bitmap of the same size, which is the one
        // the tiles are copied from.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                bitmap.getWidth(), bitmap.getHeight(), true);
        int rows, cols;
        int chunkHeight, chunkWidth;

        // xCoord and yCoord are the pixel positions of the image chunks
        rows = (int) Math.sqrt(36);
        cols = (int) Math.sqrt(9);
        chunkHeight = bitmap.getHeight() / rows;
        chunkWidth = bitmap.getWidth() / cols;
        int yCoord = 0;
        for (int x = 0; x < rows; x++) {
            int xCoord = 0;
            for (int y = 0; y < cols; y++) {
                chunkedImages.add(Bitmap.createBitmap(scaledBitmap, xCoord, yCoord,
                        chunkWidth, chunkHeight));
                // The shared list is reassigned on every pass; after the loops it holds all 18
                // tiles.
                Util.chunkedImages2 = chunkedImages;
                xCoord += chunkWidth;
            }
            yCoord += chunkHeight;
        }
    }

    /**
     * Copies the tile into a new ARGB bitmap, keeping only the part inside rect; with roundPx at 0
     * the corners stay square. rect starts at one eighth of the width, so a 240-pixel tile keeps
     * columns 30 to 240 and its left 30 columns stay transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(bitmap.getWidth() / 8, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 0;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN draws the tile only where the opaque grey mask was painted, so the mask colour
        // itself never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Blurs by shrinking and then enlarging. The image is drawn at one eighth of its size and
     * blurred there by BlurView.doBlur with radius 1. It is then stretched back to the original
     * size, so a 720x1280 input becomes 90x160 for the blur and 720x1280 again on return.
     */
    private static Bitmap blurImage(Bitmap bkg) {
        float scaleFactor = 8;
        // Blur radius
        int radius = 1;
        int inputWidth = bkg.getWidth();
        int inputHeight = bkg.getHeight();
        // Create a smaller bitmap for blur effect
        Bitmap overlay = Bitmap.createBitmap((int) (inputWidth / scaleFactor),
                (int) (inputHeight / scaleFactor), Bitmap.Config.ARGB_8888);
        // Scale down the background image
        Canvas canvas = new Canvas(overlay);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale, so the small copy averages pixels instead of
        // skipping them.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        // Blur the overlay and scale it back up
        return getResizedBitmap(BlurView.doBlur(overlay, radius, true), inputHeight, inputWidth, true);
    }

    /**
     * Returns a new bitmap stretched to newWidth by newHeight through a scale matrix; the height
     * parameter comes before the width. From blurImage, a 90x160 input with a 720x1280 target is
     * scaled by 8 on both axes.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth,
                                          boolean willDelete) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * Request code 200 loads the image into Util.image, stores its URI and moves to
     * CropImageActivity, closing this screen. Request code 1000, from the gallery button, queries
     * the picked image's file path column, stores only the URI, and sets ThemeModel.cropimg and
     * lockTheme7. It then opens CropImageActivity while this screen stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), selectedImage);
                Util.image = bitmap;
                ThemeModel.selectedImageUri = selectedImage;
                Intent intent = new Intent(getApplicationContext(),CropImageActivity.class);
                startActivity(intent);
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 1000 && resultCode == RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            cursor.getString(columnIndex);
            cursor.close();
            ThemeModel.selectedImageUri = selectedImage;
            ThemeModel.cropimg = true;
            ThemeModel.lockTheme7 = true;
            Intent i = new Intent(this,CropImageActivity.class);
            startActivity(i);
        }
    }

    /**
     * Redraws the theme after the background file changed. It reloads DefaultBitmap from name,
     * rebuilds and reapplies the 18 tiles and the blurred backdrop, then sets bm as the background
     * of backgroundLayout. Because backgroundLayout and rootLayout are the same view, bm is what
     * ends up shown. Static, so it depends on onCreate having set name and the views.
     */
    public static void setImageLinear(Bitmap bm) {
        // The tiles come from the file at name, not from bm.
        DefaultBitmap = BitmapFactory.decodeFile(name);
        splitImage();
        ArrayList<Bitmap> imageChunks = Util.chunkedImages2;
        BitmapDrawable bd1 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(0)));
        digitView1.setBackgroundDrawable(bd1);
        BitmapDrawable bd2 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(1)));
        digitView2.setBackgroundDrawable(bd2);
        BitmapDrawable bd3 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(2)));
        digitView3.setBackgroundDrawable(bd3);
        BitmapDrawable bd4 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(3)));
        digitView4.setBackgroundDrawable(bd4);
        BitmapDrawable bd5 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(4)));
        digitView5.setBackgroundDrawable(bd5);
        BitmapDrawable bd6 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(5)));
        digitView6.setBackgroundDrawable(bd6);
        BitmapDrawable bd7 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(6)));
        digitView7.setBackgroundDrawable(bd7);
        BitmapDrawable bd8 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(7)));
        digitView8.setBackgroundDrawable(bd8);
        BitmapDrawable bd9 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(8)));
        digitView9.setBackgroundDrawable(bd9);
        BitmapDrawable bd10 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(9)));
        digitView10.setBackgroundDrawable(bd10);
        BitmapDrawable bd11 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(10)));
        digitView11.setBackgroundDrawable(bd11);
        BitmapDrawable bd12 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(11)));
        digitView12.setBackgroundDrawable(bd12);
        BitmapDrawable bd13 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(12)));
        digitView13.setBackgroundDrawable(bd13);
        BitmapDrawable bd14 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(13)));
        digitView14.setBackgroundDrawable(bd14);
        BitmapDrawable bd15 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(14)));
        digitView15.setBackgroundDrawable(bd15);
        BitmapDrawable bd16 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(15)));
        digitView16.setBackgroundDrawable(bd16);
        BitmapDrawable bd17 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(16)));
        digitView17.setBackgroundDrawable(bd17);
        BitmapDrawable bd18 = new BitmapDrawable(getRoundedCornerBitmap(imageChunks.get(17)));
        digitView18.setBackgroundDrawable(bd18);

        BitmapDrawable bdBackground = new BitmapDrawable(blurImage(DefaultBitmap));
        rootLayout.setBackgroundDrawable(bdBackground);


        BitmapDrawable background = new BitmapDrawable(bm);
        backgroundLayout.setBackgroundDrawable(background);
    }

    /**
     * Finishes and then lets the default back handling run.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Handles the two edit keys. textView16 wipes the whole entry with a shake, and textView12
     * removes the last digit from both password and tmp, so "371" becomes "37". Both do nothing on
     * an empty entry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView16:
                if (!tmp.isEmpty()) {
                    mEdtxtPassword.setText("");
                    password = "";
                    tmp.clear();
                    dotsLayout.startAnimation(shake);
                    InsertDot();
                }
                break;
            case R.id.textView12:
                if (!tmp.isEmpty()) {
                    // ".$" matches the final character, so replaceFirst drops exactly one digit.
                    password = password.replaceFirst(".$", "");
                    tmp.remove(tmp.size() - 1);
                    InsertDot();
                }
                break;


            default:
                break;
        }

    }

}
